/*
 * Reads app switches from a private preferences file and hands them out through typed getters with
 * fixed defaults. The whole file is read with getAll into a static map on the first lookup, or
 * earlier through refreshConfig. Later lookups use that map until refreshConfig reads the file
 * again. Each getter takes the stored value only when it has the expected Java type; a missing
 * key, a wrong type or no application yet gives the default. List switches are stored as one comma
 * separated string.
 */
package welderex.hub;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.telleto.android.digitize.app.DigitizeApplication;

/**
 * Build switches of the app. Each switch is one key of the prefs file below with one default, so
 * another variant (for example another home screen through APP_TYPE_KEY) is reached by storing
 * another value. The file is read once and again on refreshConfig.
 */
public class AppConfig
{
    public static final String PREFS_FILE_NAME = "hdlg_ryfyrm_config";
    // 1-7: MainV1..V7Fragment, 99: MainDesignFragment
    public static final String APP_TYPE_KEY = "app_type";
    public static final String DEFAULT_APP_TYPE = "99";

    /**
     * Result of the last getAll. It is null until a load succeeds with an application present, and
     * only refreshConfig replaces it.
     */
    private static Map<String, ?> values;

    /**
     * Without an application it returns and keeps the current map. When that map is still null,
     * the next getValue tries again, so a read before startup does not stay stuck on defaults.
     */
    public static void refreshConfig()
    {
        Application app = DigitizeApplication.getInstance();
        if (app == null) {
            return;
        }
        values = app.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getAll();
    }

    /**
     * Loads on first use. It returns null while no application exists, which sends every typed
     * getter to its default.
     */
    private static Object getValue(String key)
    {
        if (values == null) {
            refreshConfig();
        }
        return values == null ? null : values.get(key);
    }

    private static boolean getBoolean(String key, boolean defValue)
    {
        Object value = getValue(key);
        // Only a stored Boolean counts: a string "true" under new_style fails the check, and
        // isNewStyle returns its default true.
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    private static int getInt(String key, int defValue)
    {
        Object value = getValue(key);
        // A Long or a string is not an Integer: text_size stored as the string "16" or as a long
        // gives getTextSize 14, not 16.
        return value instanceof Integer ? (Integer) value : defValue;
    }

    private static String getString(String key, String defValue)
    {
        Object value = getValue(key);
        // Non-string values fall back to defValue, so the result is null only if defValue is.
        return value instanceof String ? (String) value : defValue;
    }

    // comma separated ids
    private static List<String> getList(String key)
    {
        String value = getString(key, "");
        if (StringUtils2.isEmpty(value)) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(value.split(",")));
    }

    /**
     * An absent or non-string app_type gives "99"; a stored "3" is returned as "3".
     */
    public static String getAppType() { return getString(APP_TYPE_KEY, DEFAULT_APP_TYPE); }

    /**
     * Same value as getAppType; there is no separate key for the app id.
     */
    public static String getAppId() { return getAppType(); }

    public static String getCourseType() { return getString("course_type", ""); }

    public static String getLessonType() { return getString("lesson_type", ""); }

    public static String getPlayingType() { return getString("playing_type", ""); }

    /**
     * Defaults to "kc" rather than an empty string.
     */
    public static String getStudyId() { return getString("study_id", "kc"); }

    public static List<String> getFreeStudyList() { return getList("free_study_list"); }

    public static List<String> getQueuedIds() { return getList("queued_ids"); }

    /**
     * Shares the default 14 with getTextSize but reads its own key, so the two can differ.
     */
    public static int getDefaultWebFontSize() { return getInt("default_web_font_size", 14); }

    public static int getTextSize() { return getInt("text_size", 14); }

    public static int getDownloadMode() { return getInt("download_mode", 1); }

    public static int getFreeBit() { return getInt("free_bit", 0); }

    public static int getHiddenCount() { return getInt("hidden_count", 0); }

    public static int getRoleStatus() { return getInt("role_status", 0); }

    /**
     * id_level, max_level and offline_level default to -1, unlike the other int switches, whose
     * defaults are 0 or above.
     */
    public static int getIdLevel() { return getInt("id_level", -1); }

    public static int getMaxLevel() { return getInt("max_level", -1); }

    public static int getOfflineLevel() { return getInt("offline_level", -1); }

    public static int getLessonStyle() { return getInt("lesson_style", 0); }

    /**
     * Reads lesson_mode_type, a different key from the lesson_mode behind isLessonMode, so storing
     * one does not change the other.
     */
    public static int getLessonMode() { return getInt("lesson_mode_type", 0); }

    public static int getMode() { return getInt("mode", 0); }

    public static int getPackageMode() { return getInt("package_mode", 0); }

    public static int getPlatform() { return getInt("platform", 0); }

    public static int getStudyMode() { return getInt("study_mode", 0); }

    public static int getTagMode() { return getInt("tag_mode", 0); }

    public static boolean isNewStyle() { return getBoolean("new_style", true); }

    public static boolean isPlanEnabled() { return getBoolean("plan_enabled", true); }

    public static boolean isPlanFilterEnabled() { return getBoolean("plan_filter_enabled", true); }

    public static boolean isLessonDownloadEnabled() { return getBoolean("lesson_download_enabled", true); }

    public static boolean isDownloadEnabled() { return getBoolean("download_enabled", true); }

    /**
     * Defaults to false, while isDownloadEnabled defaults to true; each reads only its own key.
     */
    public static boolean isDownloadOnly() { return getBoolean("download_only", false); }

    public static boolean isShowDownloadProgress() { return getBoolean("show_download_progress", true); }

    public static boolean isShowProgress() { return getBoolean("show_progress", true); }

    public static boolean isWordBookEnabled() { return getBoolean("word_book_enabled", true); }

    public static boolean isWordDetailEnabled() { return getBoolean("word_detail_enabled", true); }

    public static boolean isSettingEnabled() { return getBoolean("setting_enabled", true); }

    public static boolean isSimplifiedSettings() { return getBoolean("simplified_settings", false); }

    public static boolean isNotificationSettingEnabled() { return getBoolean("notification_setting_enabled", true); }

    public static boolean isStudyNotifyHidden() { return getBoolean("study_notify_hidden", false); }

    public static boolean isClearCacheHidden() { return getBoolean("clear_cache_hidden", false); }

    public static boolean isSearchEnabled() { return getBoolean("search_enabled", true); }

    /**
     * search_mode and search_enabled are separate keys, both true by default.
     */
    public static boolean isSearchMode() { return getBoolean("search_mode", true); }

    public static boolean isSearchButtonEnabled() { return getBoolean("search_button_enabled", true); }

    public static boolean isSearchRightHidden() { return getBoolean("search_right_hidden", false); }

    public static boolean isClearButtonHidden() { return getBoolean("clear_button_hidden", false); }

    public static boolean isVoiceDisabled() { return getBoolean("voice_disabled", false); }

    public static boolean isFeatureEnabled() { return getBoolean("feature_enabled", true); }

    public static boolean isLabEnabled() { return getBoolean("lab_enabled", false); }

    /**
     * Reads lesson_mode as a Boolean, not the int key lesson_mode_type.
     */
    public static boolean isLessonMode() { return getBoolean("lesson_mode", false); }

    public static boolean isLessonCheckEnabled() { return getBoolean("lesson_check_enabled", true); }

    public static boolean isUnitMode() { return getBoolean("unit_mode", false); }

    public static boolean isListMode() { return getBoolean("list_mode", false); }

    public static boolean isExamMode() { return getBoolean("exam_mode", false); }

    public static boolean isTestMode() { return getBoolean("test_mode", false); }

    public static boolean isOnlineMode() { return getBoolean("online_mode", false); }

    public static boolean isFavoriteMode() { return getBoolean("favorite_mode", false); }

    public static boolean isHomeReady() { return getBoolean("home_ready", false); }

    public static boolean isIconStyle() { return getBoolean("icon_style", false); }

    public static boolean isShowIcon() { return getBoolean("show_icon", false); }

    public static boolean isShowFoot() { return getBoolean("show_foot", false); }

    public static boolean isScbToolEnabled() { return getBoolean("scb_tool_enabled", true); }

    public static boolean isLoggedIn() { return getBoolean("logged_in", false); }

    public static boolean isPronunciationHidden() { return getBoolean("pronunciation_hidden", false); }

    public static boolean isRestrictedMenu() { return getBoolean("restricted_menu", false); }

    public static boolean isEntryDisabled() { return getBoolean("entry_disabled", false); }

    public static boolean isTradeHidden() { return getBoolean("trade_hidden", false); }

    public static boolean isActivateHidden() { return getBoolean("activate_hidden", false); }

    public static boolean isPermissionCourse() { return getBoolean("permission_course", false); }

    public static boolean isSortByStudyCount() { return getBoolean("sort_by_study_count", false); }

    public static boolean isUseCache() { return getBoolean("use_cache", false); }

    public static boolean isHardwareAccelerated() { return getBoolean("hardware_accelerated", true); }

    /**
     * hardware_layer is a separate key from hardware_accelerated; both default to true.
     */
    public static boolean supportsHardwareLayer() { return getBoolean("hardware_layer", true); }

    public static boolean showPaperButtons() { return getBoolean("show_paper_buttons", true); }

    public static boolean openQuestionDirectly() { return getBoolean("open_question_directly", false); }

    public static boolean useLessonCount() { return getBoolean("use_lesson_count", false); }

    public static boolean useFullLessonId() { return getBoolean("use_full_lesson_id", false); }

    public static boolean useAlternateProgress() { return getBoolean("use_alternate_progress", false); }

    public static boolean useAlternateHtmlType() { return getBoolean("use_alternate_html_type", false); }

    /**
     * Like the other use getters above, this is false unless the key holds Boolean true.
     */
    public static boolean useAltImage() { return getBoolean("use_alt_image", false); }
}
