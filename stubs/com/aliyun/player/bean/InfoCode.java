// Stand-in for the Aliyun player SDK's com.aliyun.player.bean.InfoCode (the SDK is not served).
package com.aliyun.player.bean;

public enum InfoCode {
    AutoPlayStart,
    CurrentPosition,
    LoopingStart
}
