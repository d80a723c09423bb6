/*
 * Names two authorization modes, each bound to a fixed string code that getValue returns
 * unchanged.
 */
package com.welderex.framework.constant;

import org.jetbrains.annotations.NotNull;

public enum AppAuthType {
    AUTH_TYPE_NORMAL("auth_normal"),
    AUTH_TYPE_SERIAL_AUTHORIZATION("auth_serial_authorization");

    @NotNull
    private final String value;

    AppAuthType(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
