// Stand-in for the Aliyun player SDK's com.aliyun.player.nativeclass.MediaInfo (the SDK is not served;
// the stand-ins never find media).
package com.aliyun.player.nativeclass;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo {

    private String videoId;
    private List<TrackInfo> trackInfos = new ArrayList<TrackInfo>();

    public String getVideoId() {
        return videoId;
    }

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }
}
