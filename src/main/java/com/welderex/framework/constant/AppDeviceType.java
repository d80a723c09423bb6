/*
 * Lists six device form factors, each bound to a lowercase string code that is fixed at
 * construction and returned by getValue for callers that need the text form.
 */
package com.welderex.framework.constant;

import org.jetbrains.annotations.NotNull;

public enum AppDeviceType {
    DEVICE_TYPE_WEAR("wear"),
    DEVICE_TYPE_PHONE("phone"),
    DEVICE_TYPE_TABLET("tablet"),
    DEVICE_TYPE_FOLDABLE("foldable"),
    DEVICE_TYPE_PEN("pen"),
    DEVICE_TYPE_INK_SCREEN("ink_screen");

    @NotNull
    private final String value;

    AppDeviceType(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
