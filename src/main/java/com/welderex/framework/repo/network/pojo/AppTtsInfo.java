/*
 * Holds the values that AppTtsInfoJsonAdapter reads from and writes to JSON. These are an
 * audioTtsPath string and an optional nested AudioConfigInfo with a url, a header map and a data
 * string. The msg, servertime and state properties come from AppBaseRequestBean. Every field
 * declared here starts null and changes only through its setter, so a property missing from the
 * JSON leaves it null.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Pairs the class with AppTtsInfoJsonAdapter, which Moshi finds by adding the JsonAdapter suffix
 * to the class name.
 */
@JsonClass(generateAdapter = true)
public final class AppTtsInfo extends AppBaseRequestBean {
    @Nullable
    private String audioTtsPath;
    @Nullable
    private AppTtsInfo.AudioConfigInfo audioconfig;

    @Nullable
    public final String getAudioTtsPath() {
        return this.audioTtsPath;
    }

    public final void setAudioTtsPath(@Nullable String audioTtsPath) {
        this.audioTtsPath = audioTtsPath;
    }

    @Nullable
    public final AppTtsInfo.AudioConfigInfo getAudioconfig() {
        return this.audioconfig;
    }

    public final void setAudioconfig(@Nullable AppTtsInfo.AudioConfigInfo audioconfig) {
        this.audioconfig = audioconfig;
    }

    public static final class AudioConfigInfo {
        @Nullable
        private String url;
        @Nullable
        private Map<String, String> header;
        @Nullable
        private String data;

        @Nullable
        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(@Nullable String url) {
            this.url = url;
        }

        @Nullable
        public final Map<String, String> getHeader() {
            return this.header;
        }

        /**
         * Stores the caller's map itself, not a copy, so later edits to that map show through
         * getHeader.
         */
        public final void setHeader(@Nullable Map<String, String> header) {
            this.header = header;
        }

        @Nullable
        public final String getData() {
            return this.data;
        }

        public final void setData(@Nullable String data) {
            this.data = data;
        }
    }
}
