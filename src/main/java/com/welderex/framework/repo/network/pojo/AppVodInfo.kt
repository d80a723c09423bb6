/*
 * Moshi and Parcelable model for video playback: either a playauth plus VideoMetaData, or a live
 * stream URL, along with region and the inherited state, msg and servertime. The parcel
 * constructor reads six values in the same order writeToParcel writes them. isVideoValid checks
 * whether either playback path has the values it needs, and logs the result.
 */
package com.welderex.framework.repo.network.pojo

import android.os.Parcel
import android.os.Parcelable
import com.welderex.log.api.WelderexLogApi
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AppVodInfo() : AppBaseRequestBean(), Parcelable {
    var videometa: VideoMetaData? = null
    var region: String? = null
    var playauth: String? = null
    var liveStreamUrl: String? = null

    // videometa is not written to the parcel
    constructor(parcel: Parcel) : this() {
        region = parcel.readString()
        playauth = parcel.readString()
        liveStreamUrl = parcel.readString()
        // state, msg and servertime come from AppBaseRequestBean and follow the three string
        // fields in the parcel.
        state = parcel.readInt()
        msg = parcel.readString()
        servertime = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(region)
        parcel.writeString(playauth)
        parcel.writeString(liveStreamUrl)
        parcel.writeInt(state)
        parcel.writeString(msg)
        parcel.writeString(servertime)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun isVideoValid(): Boolean {
        // True when playauth and videometa's VideoId are both non-empty, or when liveStreamUrl is
        // non-empty. For example, playauth "a" with a null videometa gives false unless a live URL
        // exists. After a parcel round trip videometa is null, so only liveStreamUrl can make this
        // true.
        val result = ((!playauth.isNullOrEmpty() && !videometa?.VideoId.isNullOrEmpty())
                || !liveStreamUrl.isNullOrEmpty())
        WelderexLogApi.nLog("checkVideoParams result=$result")
        return result
    }

    override fun toString(): String {
        return "AppVodInfo(region=$region, playauth=$playauth, videometa=${videometa?.toString()}, liveStreamUrl=$liveStreamUrl)"
    }

    companion object CREATOR : Parcelable.Creator<AppVodInfo> {
        override fun createFromParcel(parcel: Parcel): AppVodInfo {
            return AppVodInfo(parcel)
        }

        override fun newArray(size: Int): Array<AppVodInfo?> {
            return arrayOfNulls(size)
        }
    }

    @JsonClass(generateAdapter = true)
    class VideoMetaData {
        var CoverURL: String? = null
        var Status: String? = null
        var VideoId: String? = null
        var Duration: String? = null
        var Title: String? = null

        override fun toString(): String {
            return "VideoMetaData(CoverURL=$CoverURL, Status=$Status, VideoId=$VideoId, Duration=$Duration, Title=$Title)"
        }
    }
}
