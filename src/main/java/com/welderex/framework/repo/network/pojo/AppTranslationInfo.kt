/*
 * Moshi models for a translation result. AppTranslationInfo wraps one TranslationData, which holds
 * target and source text plus a list of SplitInfo entries. All three classes are Parcelable. Each
 * parcel constructor reads values in exactly the order its writeToParcel writes them, so any field
 * added to one must be added to the other at the same position. Writing is nested: the outer
 * object writes data with writeParcelable, and TranslationData writes its list with
 * writeTypedList, which is read back through SplitInfo's CREATOR.
 */
package com.welderex.framework.repo.network.pojo

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AppTranslationInfo() : AppBaseRequestBean(), Parcelable {
    var data: TranslationData? = null

    constructor(parcel: Parcel) : this() {
        // readParcelable needs TranslationData's class loader to rebuild the nested object, and a
        // null data that was written comes back as null.
        data = parcel.readParcelable(TranslationData::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only data is written. Inherited fields are not, so after a round trip through a parcel
        // they hold their defaults.
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's parcel
     * code looks up when rebuilding the object.
     */
    companion object CREATOR : Parcelable.Creator<AppTranslationInfo> {
        override fun createFromParcel(parcel: Parcel): AppTranslationInfo {
            return AppTranslationInfo(parcel)
        }

        override fun newArray(size: Int): Array<AppTranslationInfo?> {
            return arrayOfNulls(size)
        }
    }

    @JsonClass(generateAdapter = true)
    class TranslationData() : Parcelable {
        var TargetText: String? = null
        var Source: String? = null
        var splitlist: List<SplitInfo>? = null


        constructor(parcel: Parcel) : this() {
            TargetText = parcel.readString()
            Source = parcel.readString()
            // createTypedArrayList rebuilds each element with SplitInfo's CREATOR. This matches
            // writeTypedList in writeToParcel, and a list written as null comes back as null.
            splitlist = parcel.createTypedArrayList(SplitInfo)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(TargetText)
            parcel.writeString(Source)
            parcel.writeTypedList(splitlist)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TranslationData> {
            override fun createFromParcel(parcel: Parcel): TranslationData {
                return TranslationData(parcel)
            }

            override fun newArray(size: Int): Array<TranslationData?> {
                return arrayOfNulls(size)
            }
        }


    }

    @JsonClass(generateAdapter = true)
    class SplitInfo() : Parcelable {
        var uwid: String? = null
        var Word: String? = null
        var Pos: String? = null
        var isPhrases = false

        constructor(parcel: Parcel) : this() {
            uwid = parcel.readString()
            Word = parcel.readString()
            Pos = parcel.readString()
            // The boolean is stored as one byte, 1 for true and 0 for false. Any nonzero byte
            // reads back as true.
            isPhrases = parcel.readByte() != 0.toByte()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(uwid)
            parcel.writeString(Word)
            parcel.writeString(Pos)
            parcel.writeByte(if (isPhrases) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SplitInfo> {
            override fun createFromParcel(parcel: Parcel): SplitInfo {
                return SplitInfo(parcel)
            }

            override fun newArray(size: Int): Array<SplitInfo?> {
                return arrayOfNulls(size)
            }
        }


    }
}
