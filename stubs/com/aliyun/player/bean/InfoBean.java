// Stand-in for the Aliyun player SDK's com.aliyun.player.bean.InfoBean (the SDK is not served; the
// stand-in player sends none).
package com.aliyun.player.bean;

public class InfoBean {

    private InfoCode code;
    private long extraValue;

    public InfoCode getCode() {
        return code;
    }

    public long getExtraValue() {
        return extraValue;
    }
}
