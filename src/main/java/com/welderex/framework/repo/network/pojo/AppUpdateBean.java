/*
 * Mutable holders that AppUpdateBeanJsonAdapter fills from JSON. The outer bean adds one nested
 * app object to the inherited msg, servertime and state. That object carries strings, optional
 * Boolean flags, lists, one long and two primitive flags. It also holds a nested group of five
 * primitive flags and a list of entries that each have a position, an action and a label. No
 * method does more than read or store a field, and nothing is checked or copied. Boxed types can
 * stay null to mark a missing value, while primitive fields fall back to false or zero.
 */
package com.welderex.framework.repo.network.pojo;

import com.squareup.moshi.JsonClass;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Pairs the bean with AppUpdateBeanJsonAdapter. Only app is declared here; msg, servertime and
 * state are read through the inherited accessors.
 */
@JsonClass(generateAdapter = true)
public final class AppUpdateBean extends AppBaseRequestBean {
    /**
     * Null when the JSON had no app property or had app explicitly null. The adapter calls setApp
     * only when the name appeared.
     */
    @Nullable
    private AppServerAppInfo app;

    @Nullable
    public final AppServerAppInfo getApp() {
        return this.app;
    }

    /**
     * Replaces the whole nested object; passing null clears it.
     */
    public final void setApp(@Nullable AppServerAppInfo app) {
        this.app = app;
    }

    @JsonClass(
            generateAdapter = true
    )
    public static final class AppServerAppInfo {
        /**
         * Every String field in this class may be null, and nothing here checks format, emptiness
         * or length. version and vlimit are kept as text, never parsed into numbers.
         */
        @Nullable
        private String version;
        @Nullable
        private String vlimit;
        @Nullable
        private String durl;
        /**
         * Boxed, so it stays null when unset. Unboxing a null from getHuaweipay throws
         * NullPointerException, so callers must test for null first. The same holds for
         * emulatorSupported, mall, app_disable, app_clear_pkey, mobreg and mailreg.
         */
        @Nullable
        private Boolean huaweipay;
        /**
         * The getter returns the stored list itself, and the setter keeps the caller's list, so
         * changes on either side show through this object. emulatorIdentifier and market_popup
         * behave the same.
         */
        @Nullable
        private List<String> ac;
        /**
         * A primitive long that starts at 0, so a stored 0 cannot be told apart from a value that
         * was never set.
         */
        private long flash_disabled_ts;
        @Nullable
        private Boolean emulatorSupported;
        @Nullable
        private List<String> emulatorIdentifier;
        /**
         * Primitive, so it reads false when never set, and an explicit false looks the same.
         * enable_en behaves the same.
         */
        private boolean jycs;
        /**
         * Null when unset. When present, each of its five flags defaults to false.
         */
        @Nullable
        private AppMarketScoreInfo market_score;
        @Nullable
        private String update_title;
        @Nullable
        private Boolean mall;
        @Nullable
        private String mallkefu;
        @Nullable
        private String mallclosecontent;
        @Nullable
        private String log_mask;
        @Nullable
        private String hdify_yfd;
        @Nullable
        private String hdify_yffx;
        @Nullable
        private String hdify_fy;
        @Nullable
        private String wxUrl;
        @Nullable
        private String dict_ver;
        @Nullable
        private String fulu_url_prefix;
        @Nullable
        private String fulu_url;
        @Nullable
        private String svmd5;
        @Nullable
        private Boolean app_disable;
        @Nullable
        private String sugg_modified_at;
        @Nullable
        private Boolean app_clear_pkey;
        @Nullable
        private String sv;
        @Nullable
        private String negativeText;
        @Nullable
        private String positiveText;
        /**
         * May be null or empty. Nothing here sorts the entries by pos or removes duplicates.
         */
        @Nullable
        private List<AppMarketPopUpInfo> market_popup;
        @Nullable
        private Boolean mobreg;
        @Nullable
        private Boolean mailreg;
        @Nullable
        private String corpId;
        private boolean enable_en;
        /**
         * Separate from the servertime inherited by the outer bean. The outer adapter reads that
         * one from the top-level object, while this one belongs to the nested app object.
         */
        @Nullable
        private String servertime;
        @Nullable
        private String questionnaire;

        @Nullable
        public final String getVersion() {
            return this.version;
        }

        public final void setVersion(@Nullable String version) {
            this.version = version;
        }

        @Nullable
        public final String getVlimit() {
            return this.vlimit;
        }

        public final void setVlimit(@Nullable String vlimit) {
            this.vlimit = vlimit;
        }

        @Nullable
        public final String getDurl() {
            return this.durl;
        }

        public final void setDurl(@Nullable String durl) {
            this.durl = durl;
        }

        @Nullable
        public final Boolean getHuaweipay() {
            return this.huaweipay;
        }

        public final void setHuaweipay(@Nullable Boolean huaweipay) {
            this.huaweipay = huaweipay;
        }

        @Nullable
        public final List<String> getAc() {
            return this.ac;
        }

        public final void setAc(@Nullable List<String> ac) {
            this.ac = ac;
        }

        /**
         * Returns 0 both for an explicit 0 and for a value never set.
         */
        public final long getFlash_disabled_ts() {
            return this.flash_disabled_ts;
        }

        public final void setFlash_disabled_ts(long flash_disabled_ts) {
            this.flash_disabled_ts = flash_disabled_ts;
        }

        @Nullable
        public final Boolean getEmulatorSupported() {
            // Returns null when unset, so Boolean.TRUE.equals(getEmulatorSupported()) treats
            // absent as false without risking an unboxing exception.
            return this.emulatorSupported;
        }

        public final void setEmulatorSupported(@Nullable Boolean emulatorSupported) {
            this.emulatorSupported = emulatorSupported;
        }

        @Nullable
        public final List<String> getEmulatorIdentifier() {
            // Returns the stored list itself, or null; nothing here removes blank or repeated
            // identifiers.
            return this.emulatorIdentifier;
        }

        public final void setEmulatorIdentifier(@Nullable List<String> emulatorIdentifier) {
            this.emulatorIdentifier = emulatorIdentifier;
        }

        public final boolean getJycs() {
            return this.jycs;
        }

        public final void setJycs(boolean jycs) {
            this.jycs = jycs;
        }

        @Nullable
        public final AppMarketScoreInfo getMarket_score() {
            // Returns the stored nested object itself, so setting its flags changes this object's
            // state.
            return this.market_score;
        }

        public final void setMarket_score(@Nullable AppMarketScoreInfo market_score) {
            this.market_score = market_score;
        }

        @Nullable
        public final String getUpdate_title() {
            return this.update_title;
        }

        public final void setUpdate_title(@Nullable String update_title) {
            this.update_title = update_title;
        }

        @Nullable
        public final Boolean getMall() {
            return this.mall;
        }

        public final void setMall(@Nullable Boolean mall) {
            this.mall = mall;
        }

        @Nullable
        public final String getMallkefu() {
            return this.mallkefu;
        }

        public final void setMallkefu(@Nullable String mallkefu) {
            this.mallkefu = mallkefu;
        }

        @Nullable
        public final String getMallclosecontent() {
            return this.mallclosecontent;
        }

        public final void setMallclosecontent(@Nullable String mallclosecontent) {
            this.mallclosecontent = mallclosecontent;
        }

        @Nullable
        public final String getLog_mask() {
            return this.log_mask;
        }

        public final void setLog_mask(@Nullable String log_mask) {
            this.log_mask = log_mask;
        }

        @Nullable
        public final String getHdify_yfd() {
            return this.hdify_yfd;
        }

        public final void setHdify_yfd(@Nullable String hdify_yfd) {
            this.hdify_yfd = hdify_yfd;
        }

        @Nullable
        public final String getHdify_yffx() {
            return this.hdify_yffx;
        }

        public final void setHdify_yffx(@Nullable String hdify_yffx) {
            this.hdify_yffx = hdify_yffx;
        }

        @Nullable
        public final String getHdify_fy() {
            return this.hdify_fy;
        }

        public final void setHdify_fy(@Nullable String hdify_fy) {
            this.hdify_fy = hdify_fy;
        }

        @Nullable
        public final String getWxUrl() {
            return this.wxUrl;
        }

        public final void setWxUrl(@Nullable String wxUrl) {
            this.wxUrl = wxUrl;
        }

        @Nullable
        public final String getDict_ver() {
            return this.dict_ver;
        }

        public final void setDict_ver(@Nullable String dict_ver) {
            this.dict_ver = dict_ver;
        }

        @Nullable
        public final String getFulu_url_prefix() {
            return this.fulu_url_prefix;
        }

        public final void setFulu_url_prefix(@Nullable String fulu_url_prefix) {
            this.fulu_url_prefix = fulu_url_prefix;
        }

        @Nullable
        public final String getFulu_url() {
            return this.fulu_url;
        }

        public final void setFulu_url(@Nullable String fulu_url) {
            this.fulu_url = fulu_url;
        }

        @Nullable
        public final String getSvmd5() {
            return this.svmd5;
        }

        public final void setSvmd5(@Nullable String svmd5) {
            this.svmd5 = svmd5;
        }

        @Nullable
        public final Boolean getApp_disable() {
            return this.app_disable;
        }

        public final void setApp_disable(@Nullable Boolean app_disable) {
            this.app_disable = app_disable;
        }

        @Nullable
        public final String getSugg_modified_at() {
            return this.sugg_modified_at;
        }

        public final void setSugg_modified_at(@Nullable String sugg_modified_at) {
            this.sugg_modified_at = sugg_modified_at;
        }

        @Nullable
        public final Boolean getApp_clear_pkey() {
            return this.app_clear_pkey;
        }

        public final void setApp_clear_pkey(@Nullable Boolean app_clear_pkey) {
            this.app_clear_pkey = app_clear_pkey;
        }

        @Nullable
        public final String getSv() {
            return this.sv;
        }

        public final void setSv(@Nullable String sv) {
            this.sv = sv;
        }

        @Nullable
        public final String getNegativeText() {
            return this.negativeText;
        }

        public final void setNegativeText(@Nullable String negativeText) {
            this.negativeText = negativeText;
        }

        @Nullable
        public final String getPositiveText() {
            return this.positiveText;
        }

        public final void setPositiveText(@Nullable String positiveText) {
            this.positiveText = positiveText;
        }

        @Nullable
        public final List<AppMarketPopUpInfo> getMarket_popup() {
            // Returns the stored list itself; entries added through it become part of this object.
            return this.market_popup;
        }

        public final void setMarket_popup(@Nullable List<AppMarketPopUpInfo> market_popup) {
            this.market_popup = market_popup;
        }

        @Nullable
        public final Boolean getMobreg() {
            return this.mobreg;
        }

        public final void setMobreg(@Nullable Boolean mobreg) {
            this.mobreg = mobreg;
        }

        @Nullable
        public final Boolean getMailreg() {
            return this.mailreg;
        }

        public final void setMailreg(@Nullable Boolean mailreg) {
            this.mailreg = mailreg;
        }

        /**
         * Touches the same primitive field as the declaration above, which defaults to false.
         */
        public final boolean getEnable_en() {
            return this.enable_en;
        }

        public final void setEnable_en(boolean enable_en) {
            this.enable_en = enable_en;
        }

        @Nullable
        public final String getCorpId() {
            return this.corpId;
        }

        public final void setCorpId(@Nullable String corpId) {
            this.corpId = corpId;
        }

        /**
         * Reads only the nested value, not the top-level servertime the adapter handles.
         */
        @Nullable
        public final String getServertime() {
            return this.servertime;
        }

        public final void setServertime(@Nullable String servertime) {
            this.servertime = servertime;
        }

        @Nullable
        public final String getQuestionnaire() {
            return this.questionnaire;
        }

        public final void setQuestionnaire(@Nullable String questionnaire) {
            this.questionnaire = questionnaire;
        }
    }

    /**
     * Five independent primitive flags. Each reads false both when explicitly false and when
     * absent, so a reader cannot tell the two apart.
     */
    @JsonClass(
            generateAdapter = true
    )
    public static final class AppMarketScoreInfo {
        private boolean game_clearance;
        private boolean nd_play_bihua;
        private boolean nd_play_sound;
        private boolean voice_evaluation;
        private boolean after_buy;

        public final boolean getGame_clearance() {
            return this.game_clearance;
        }

        public final void setGame_clearance(boolean game_clearance) {
            this.game_clearance = game_clearance;
        }

        public final boolean getNd_play_bihua() {
            return this.nd_play_bihua;
        }

        public final void setNd_play_bihua(boolean nd_play_bihua) {
            this.nd_play_bihua = nd_play_bihua;
        }

        public final boolean getNd_play_sound() {
            return this.nd_play_sound;
        }

        public final void setNd_play_sound(boolean nd_play_sound) {
            this.nd_play_sound = nd_play_sound;
        }

        public final boolean getVoice_evaluation() {
            return this.voice_evaluation;
        }

        public final void setVoice_evaluation(boolean voice_evaluation) {
            this.voice_evaluation = voice_evaluation;
        }

        public final boolean getAfter_buy() {
            return this.after_buy;
        }

        public final void setAfter_buy(boolean after_buy) {
            this.after_buy = after_buy;
        }
    }

    /**
     * One entry of the market_popup list: a primitive int position plus action and label strings
     * that may be null.
     */
    @JsonClass(
            generateAdapter = true
    )
    public static final class AppMarketPopUpInfo {
        /**
         * Defaults to 0 when never set, so an entry at pos 0 may also be one whose position was
         * never given.
         */
        private int pos;
        @Nullable
        private String action;
        @Nullable
        private String label;

        public final int getPos() {
            return this.pos;
        }

        public final void setPos(int pos) {
            this.pos = pos;
        }

        @Nullable
        public final String getAction() {
            return this.action;
        }

        public final void setAction(@Nullable String action) {
            this.action = action;
        }

        @Nullable
        public final String getLabel() {
            return this.label;
        }

        public final void setLabel(@Nullable String label) {
            this.label = label;
        }
    }
}
