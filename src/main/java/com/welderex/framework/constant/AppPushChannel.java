/*
 * Names two push channels, each bound to a fixed lowercase string code that getPipe returns
 * unchanged.
 */
package com.welderex.framework.constant;

import org.jetbrains.annotations.NotNull;

public enum AppPushChannel {
    CHANNEL_ZHY("huawei"),
    CHANNEL_MIUI("miui");

    @NotNull
    private final String pipe;

    AppPushChannel(String pipe) {
        this.pipe = pipe;
    }

    @NotNull
    public final String getPipe() {
        return pipe;
    }
}
