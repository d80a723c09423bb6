/*
 * Enumerates the two media play modes, background and foreground.
 */
package com.welderex.framework.repo.media;

public enum AppMediaPlayMode {
    /**
     * background
     */
    MEDIA_PLAY_MODE_BACKGROUND,

    /**
     * foreground
     */
    MEDIA_PLAY_MODE_FOREGROUND,
}
