// Stand-in for the Aliyun player SDK's com.aliyun.player.nativeclass.TrackInfo (the SDK is not served;
// the stand-in player has no tracks).
package com.aliyun.player.nativeclass;

public class TrackInfo {

    public enum Type {
        TYPE_VOD
    }

    private int index;
    private String vodDefinition;

    public int getIndex() {
        return index;
    }

    public String getVodDefinition() {
        return vodDefinition;
    }
}
