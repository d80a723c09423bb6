/*
 * Builds the request addresses and payloads used by the app's network calls. Host names are
 * derived once, when the class loads, from one domain with fixed prefixes: the CAPI prefix, dict.,
 * audio. and pkgdl. Each getter appends a path and query, and most query values pass through
 * encode, so nulls become empty and reserved characters are percent-escaped. Account and
 * environment values such as uid, auth, client id, grant and channel are read at call time, so
 * results follow the current login. The sync helpers return parameter strings or a JSON body, not
 * full URLs.
 */
package welderex.hub;

import android.net.Uri;

import com.welderex.framework.api.WelderexAppAccountApi;
import com.welderex.framework.api.WelderexAppEnvApi;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用层各接口的请求地址
 */
public class ApiUrls {
    private static final String TAG = "ApiUrls";

    /**
     * Computed once at class load. It must stay above the URL constants: static fields initialize
     * in textual order and this is not a compile-time constant, so moving it lower would put the
     * text null into every host.
     */
    private static final String DOMAIN = UrlConfig.Companion.getDomain(false);

    /**
     * Public base for the capi host; the getters append file names such as config.php directly
     * after it.
     */
    public static final String CAPI_URL = UrlConfig.HTTPS_SCHEME + UrlConfig.CAPI_PREFIX + DOMAIN;

    private static final String DICT_URL = UrlConfig.HTTPS_SCHEME + "dict." + DOMAIN;

    private static final String AUDIO_URL = UrlConfig.HTTPS_SCHEME + "audio." + DOMAIN;

    private static final String DOWNLOAD_URL = UrlConfig.HTTPS_SCHEME + "pkgdl." + DOMAIN;

    /**
     * Inserted into the package download query without encoding.
     */
    private static final String APP_TYPE = "hdlg_ryfyrm";

    public static String getClientId() {
        return WelderexAppEnvApi.Companion.getClientId();
    }

    /**
     * 给外部页面地址加上设备参数
     */
    public static String appendDeviceParams(String url) {
        // When StringUtils2.isEmpty reports the url as empty, it is returned unchanged with no
        // parameters added.
        if (StringUtils2.isEmpty(url)) {
            return url;
        }
        // The separator depends only on whether the url already contains a question mark. For
        // example, page?x=1 becomes page?x=1&cid=...&atype=12008&ver=...&chn=..., while page
        // becomes page?cid=.... The atype value is fixed, and the other three values are encoded.
        return url + (url.contains("?") ? "&" : "?") + "cid=" + encode(getClientId()) + "&atype=12008&ver="
                + encode(AppVersion.getVersion()) + "&chn=" + encode(WelderexAppEnvApi.Companion.getChannel());
    }

    public static String getUpdateUrl() {
        // The millisecond timestamp makes each call return a different URL.
        return CAPI_URL + UrlConfig.UPDATE_PATH + "ts=" + System.currentTimeMillis();
    }

    public static String getUpdateCheckUrl() {
        // Returns exactly the same string as getUpdateUrl, including a fresh timestamp on each
        // call.
        return getUpdateUrl();
    }

    public static String getNoticeUrl() {
        return CAPI_URL + "notice.php?";
    }

    public static String getConfigUrl() {
        return CAPI_URL + "config.php?";
    }

    public static String getUserInfoUrl() {
        // Reads the uid at call time. When no user is logged in and the uid is null, encode yields
        // uid= with an empty value.
        return CAPI_URL + "userinfo.php?uid=" + encode(WelderexAppAccountApi.Companion.getCurrentLoginUserUid());
    }

    public static String getSubscriptionUrl() {
        return CAPI_URL + "subscription.php?grant=" + encode(WelderexAppEnvApi.Companion.getAppGrant());
    }

    public static String getRecommendUrl(String recommendVer) {
        return CAPI_URL + "recommend.php?recommend_ver=" + encode(recommendVer);
    }

    public static String getCikubaoUrl() {
        return CAPI_URL + "cikubao.php?";
    }

    public static String getDictInfoUrl() {
        return CAPI_URL + "dictinfo.php?";
    }

    public static String getDictInfoByRegionUrl() {
        // The region is the default locale's country code. A device set to en_US gives region=US,
        // and a locale with no country gives region= with an empty value.
        return CAPI_URL + "dictinfo.php?region=" + encode(Locale.getDefault().getCountry())
                + "&md5=" + encode(AppSettings.getInstance().getTradeMd5());
    }

    public static String getSpecialDictUrl(String md5) {
        return CAPI_URL + "feature.php?md5=" + encode(md5);
    }

    public static String getBuyRoleUrl(String append) {
        String uid = WelderexAppAccountApi.Companion.getCurrentLoginUserUid();
        String auth = WelderexAppAccountApi.Companion.getCurrentLoginUserAuth();
        // append is concatenated raw, so the caller must supply its own ampersand and encoded
        // values. For example, &x=1 yields ...&auth=...&x=1, and null adds nothing.
        return CAPI_URL + "role.php?uid=" + encode(uid) + "&auth=" + encode(auth) + (append == null ? "" : append);
    }

    public static String getActiveCodeUrl(String p1, String sn, String code) {
        return CAPI_URL + "activate.php?p1=" + encode(p1) + "&sn=" + encode(sn) + "&code=" + encode(code);
    }

    public static String getPayDictUrl(String ts) {
        return DICT_URL + "paydict.php?ts=" + encode(ts);
    }

    public static String getSearchUrl(String word, String uid, String langType, String version, String appType,
                                      boolean isSecurity, long sn) {
        // sec is sent as 1 or 0 and sn as a plain decimal number. Text values are encoded, so the
        // word a b is sent as q=a%20b.
        return DICT_URL + "centerdict.php?q=" + encode(word) + "&uid=" + encode(uid) + "&lang=" + encode(langType)
                + "&version=" + encode(version) + "&app_type=" + encode(appType) + "&sec=" + (isSecurity ? 1 : 0)
                + "&sn=" + sn + "&cid=" + encode(getClientId());
    }

    public static String getAudioUrl(String key, String id) {
        return AUDIO_URL + "sound.php?key=" + encode(key) + "&id=" + encode(id);
    }

    public static String getAudioWelderexUrl(String lang, String key) {
        // Unlike getAudioUrl, this variant sends lang and key plus a fixed ver=5, and no id.
        return AUDIO_URL + "sound.php?lang=" + encode(lang) + "&key=" + encode(key) + "&ver=5";
    }

    /**
     * @param direct 为 true 时直接返回包文件，否则返回 {status, durl}
     */
    public static String getPackageDownloadUrl(String packageName, String uid, String session, boolean direct) {
        // With direct set, &direct=1 is appended; otherwise the parameter is left out entirely.
        return DOWNLOAD_URL + "package.php?pkg=" + encode(packageName) + "&uid=" + encode(uid) + "&session="
                + encode(session) + "&app_type=" + APP_TYPE + (direct ? "&direct=1" : "");
    }

    public static String getSyncScbUrl(String uid, String token) {
        // Returns only a form-style parameter string with no host or path; uid and token are
        // encoded.
        return "action=get&uid=" + encode(uid) + "&token=" + encode(token);
    }

    public static String getSyncVerifyUrl(String uid, String token) {
        // Same shape as getSyncScbUrl, differing only in action=verify.
        return "action=verify&uid=" + encode(uid) + "&token=" + encode(token);
    }

    /**
     * 用户在数据目录下的生词本文件，组成同步上传的内容；没有文件时返回 null
     */
    public static String getSyncWordsUrl(String dir, String uid, String token) {
        // Bails out early, because an empty uid would make every file in the directory match the
        // prefix test below.
        if (StringUtils2.isEmpty(dir) || StringUtils2.isEmpty(uid)) {
            return null;
        }
        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // also yields null here.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray();
            for (File file : files) {
                // Only regular files directly inside dir whose names start with uid are taken.
                // Subdirectories are not descended, and entries keep the order that listFiles
                // returns.
                if (file.isFile() && file.getName().startsWith(uid)) {
                    JSONObject item = new JSONObject();
                    item.put("name", file.getName());
                    // The whole file is read as text and embedded in the JSON, so the body grows
                    // with the size of the files.
                    item.put("data", FileManagerTool.readFileText(file.getAbsolutePath()));
                    array.put(item);
                }
            }
            // When no file matches, null is returned instead of a put request with an empty files
            // array.
            if (array.length() == 0) {
                return null;
            }
            JSONObject json = new JSONObject();
            json.put("action", "put");
            json.put("uid", uid);
            json.put("token", token);
            json.put("files", array);
            return json.toString();
        } catch (Exception e) {
            // Any failure while reading or building the JSON is logged and falls through to null,
            // the same result as having nothing to sync.
            Logger.error(TAG, e);
        }
        return null;
    }

    private static String encode(String value) {
        // Null becomes an empty string instead of the text null, and other values are
        // percent-escaped by Uri.encode, so a b becomes a%20b.
        return value == null ? "" : Uri.encode(value);
    }
}
