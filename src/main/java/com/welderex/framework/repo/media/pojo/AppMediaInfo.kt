/*
 * A Moshi-serialisable and Parcelable holder for one media item, carrying its ids, titles, cover,
 * play position, progress and lyrics. Each field is a mutable property that starts at a default,
 * so the no-argument constructor gives an empty item that JSON parsing or callers then fill in.
 * The Parcel constructor and writeToParcel must read and write the same fields in the same order,
 * or every field after the first mismatch is decoded wrongly.
 */
package com.welderex.framework.repo.media.pojo

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Moshi builds a generated adapter for this class, so JSON keys map to the property names below.
 */
@JsonClass(generateAdapter = true)
class AppMediaInfo() : Parcelable {
    /**
     * //dtype： 消息类型
     */
    var dtype: String? = null

    /**
     * //grant： 账号
     */
    var grant: String? = null

    /**
     * 词库名
     */
    var cikuName: String? = null

    /**
     * mediaId： 音频id
     */
    var mediaId: String? = null

    /**
     * mediaType： 播放模块类型：0视频 1音频
     */
    var mediaType: Int = 0

    /**
     * 点状id：默认0
     */
    var kcId: String? = null

    /**
     * title： 点状资源标题
     */
    var title: String? = null

    /**
     * mainTitle： 绘本标题
     */
    var mainTitle: String? = null

    /**
     * parentTitle： 一级资源标题
     */
    var parentTitle: String? = null

    /**
     * subTitle： 二级资源标题
     */
    var subTitle: String? = null

    /**
     * 封面
     */
    var cover: String? = null

    /**
     * 记录播放的位置
     */
    var mediaIndex: Int = -1

    var tempProgress: Int = 0

    var lyrics: List<String>? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them: strings and ints alternate at
     * fixed positions, so the two lists must change together.
     */
    constructor(parcel: Parcel) : this() {
        dtype = parcel.readString()
        grant = parcel.readString()
        cikuName = parcel.readString()
        mediaId = parcel.readString()
        mediaType = parcel.readInt()
        kcId = parcel.readString()
        title = parcel.readString()
        mainTitle = parcel.readString()
        parentTitle = parcel.readString()
        subTitle = parcel.readString()
        cover = parcel.readString()
        mediaIndex = parcel.readInt()
        tempProgress = parcel.readInt()
        // A null lyrics list survives the round trip, because createStringArrayList returns null
        // for a list written as null.
        lyrics = parcel.createStringArrayList()
    }

    /**
     * Any mediaType other than 0 or 1 makes both isVideo and isAudio false.
     */
    val isVideo
        get() = mediaType == MEDIA_TYPE_VIDEO

    val isAudio
        get() = mediaType == MEDIA_TYPE_AUDIO

    /**
     * cikuName, tempProgress and lyrics are left out of this text.
     */
    override fun toString(): String {
        return "WelderexMediaInfo(dtype=$dtype, grant=$grant, mediaId=$mediaId, mediaType=$mediaType, kcId=$kcId, title=$title, mainTitle=$mainTitle, parentTitle=$parentTitle, subTitle=$subTitle, cover=$cover, mediaIndex=$mediaIndex)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dtype)
        parcel.writeString(grant)
        parcel.writeString(cikuName)
        parcel.writeString(mediaId)
        parcel.writeInt(mediaType)
        parcel.writeString(kcId)
        parcel.writeString(title)
        parcel.writeString(mainTitle)
        parcel.writeString(parentTitle)
        parcel.writeString(subTitle)
        parcel.writeString(cover)
        parcel.writeInt(mediaIndex)
        parcel.writeInt(tempProgress)
        parcel.writeStringList(lyrics)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR lets Android find the Parcelable creator on the class, and the
     * media type constants live beside it.
     */
    companion object CREATOR : Parcelable.Creator<AppMediaInfo> {
        const val MEDIA_TYPE_VIDEO = 0
        const val MEDIA_TYPE_AUDIO = 1
        const val MEDIA_DEFAULT_KC = "0"
        override fun createFromParcel(parcel: Parcel): AppMediaInfo {
            return AppMediaInfo(parcel)
        }

        override fun newArray(size: Int): Array<AppMediaInfo?> {
            return arrayOfNulls(size)
        }
    }
}
