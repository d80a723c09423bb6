// Stand-in for the Aliyun player SDK's com.aliyun.player.nativeclass.PlayerConfig (the SDK is not
// served). Times in milliseconds.
package com.aliyun.player.nativeclass;

public class PlayerConfig {

    public int mNetworkTimeout;
    public int mNetworkRetryCount;
    public int mMaxDelayTime;
    public int mMaxBufferDuration;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
}
