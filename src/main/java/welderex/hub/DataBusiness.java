/*
 * Static helpers that carry out the app's dictionary, account, sync, purchase and offline-package
 * tasks. Most of them take an HttpResponse, read their inputs from its params array where needed,
 * fill in success, resultCode and data, and return the same object. Word lookups go from
 * queryWordByAppType or queryWord through a prebuilt lexicon, then queryWordByKey or
 * queryWordByUwid, which read a local cache and fall back to requestWordData for signed or plain
 * server requests. Shared state lives in the AppSettings singleton (server time gap, start image,
 * verify time, authority roles) and in files written under FileManagerTool directories.
 * syncUserData clears local records before its sync calls, so server data replaces what was there.
 */
package welderex.hub;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.BaseWord;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.Word;
import cn.telleto.android.digitize.dictionary.WordStroke;
import cn.telleto.android.digitize.downloadnew.OffLineCiku;
import cn.telleto.android.digitize.downloadnew.OffLineLessonInstall;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.framework.api.WelderexAppAccountApi;
import com.welderex.framework.api.WelderexAppAuthApi;
import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.framework.api.WelderexAppFileApi;
import com.welderex.framework.api.WelderexAppRequestApi;
import com.welderex.framework.repo.db.pojo.AppAccountInfo;
import com.welderex.log.api.WelderexLogApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataBusiness {
    /**
     * The two values written to resp.resultCode by the HttpResponse methods. Callers compare
     * against them, although updateCityInfo stores a city id in that field instead.
     */
    public static String RESULT_SUCCESS = "OK";
    public static String RESULT_FAIL = "fail";

    /**
     * Tag passed to Logger by the methods of this class.
     */
    public static String LOG_TAG = "DataBusiness";

    /**
     * Makes sure the OCR training data file is present and matches the expected MD5 digest,
     * copying it from assets when it is not. It is synchronized so that two callers cannot delete
     * and copy the file at the same time. success is always true; only resultCode tells whether
     * usable data is in place.
     */
    public static synchronized HttpResponse prepareOcrData(HttpResponse resp) {
        resp.success = true;
        resp.resultCode = RESULT_FAIL;

        // Searches for an existing copy of the training file; an empty result means none was
        // found, and then md5 stays null.
        String traineddataPath = FileManagerTool.findTypedFile("eng.traineddata", 6);
        String md5 = StringUtils2.isEmpty(traineddataPath) ? null : StringUtils2.getFileMd5(traineddataPath);

        // A missing file gives a null md5, and equals(null) is false, so both "absent" and "digest
        // differs" lead to the asset copy below.
        boolean hasLocalData = "0B46661B827BFEF84FAD07D67AECAB38".equals(md5);

        // Only a file that exists but fails the digest check is removed, so the fresh copy does
        // not land beside a stale one.
        if (!hasLocalData && !StringUtils2.isEmpty(traineddataPath)) {
            FileManagerTool.deletePath(traineddataPath);
        }

        if (!hasLocalData) {
            // The copy's boolean result becomes the new hasLocalData. A copied file is not checked
            // against the digest again.
            hasLocalData = FileManagerTool.copyAssetFile("ocr", "eng.traineddata", FileManagerTool.getTessdataDir());
        }

        if (hasLocalData) {
            resp.success = true;
            resp.resultCode = RESULT_SUCCESS;
        }

        return resp;
    }

    /**
     * Returns true when either source holds a non-empty client id: the one from ApiUrls or the one
     * held by the request API.
     */
    public static boolean hasCid() {
        String cid = ApiUrls.getClientId();
        if (!StringUtils2.isEmpty(cid) || !TextUtils.isEmpty(WelderexAppRequestApi.Companion.getCid())) {
            return true;
        }
        return false;
    }

    /**
     * Fetches feature HTML only when the server's md5 differs from the cached one. data ends as 0
     * when there was no usable reply or an error, as the HTML content with RESULT_SUCCESS when new
     * content arrived, and as 1 when the md5 is unchanged.
     */
    public static HttpResponse updateFeatureHtml(HttpResponse resp) {
        resp.success = true;
        resp.resultCode = RESULT_FAIL;
        resp.data = 0;

        try {
            String featurePath = FileManagerTool.getDownloadDir() + "Feature.html";
            String oldJson = null;
            // The cache file holds the whole previous JSON reply, not just the HTML, so its md5
            // can be read back here.
            if (FileManagerTool.fileExists(featurePath)) {
                oldJson = FileManagerTool.readFileText(featurePath);
            }

            String oldMd5 = null;
            if (!StringUtils2.isEmpty(oldJson)) {
                // Malformed cached JSON throws here. The catch below logs it, and resp stays at
                // RESULT_FAIL with data 0.
                JSONObject js = new JSONObject(oldJson);
                oldMd5 = JsonUtil.getString(js, "md5");
            }

            // The old md5, which may be null, is sent along so the server can compare versions.
            String url = ApiUrls.getSpecialDictUrl(oldMd5);
            String json = WelderexAppRequestApi.Companion.request(url, false, false);

            if (StringUtils2.isEmpty(json)) {
                return resp;
            }

            JSONObject js = new JSONObject(json);
            String status = JsonUtil.getString(js, "status");
            String newMd5 = JsonUtil.getString(js, "md5");
            // Both a "succ" status and a non-empty md5 are needed. Any other reply leaves data at
            // 0.
            if ("succ".equals(status) && !StringUtils2.isEmpty(newMd5)) {
                if (!newMd5.equals(oldMd5)) {
                    // The full reply is written, not only its content, so the next call can
                    // compare md5 values.
                    FileManagerTool.writeTextFile(featurePath, json);

                    resp.resultCode = RESULT_SUCCESS;
                    String html = JsonUtil.getString(js, "content");
                    resp.data = html;
                } else {
                    resp.resultCode = RESULT_FAIL;
                    resp.data = 1;
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }

        return resp;
    }

    /**
     * Looks up pronunciation-training HTML for the key in params[0]. It is synchronized because a
     * miss triggers a dictionary reload that other callers would otherwise race with.
     */
    public static synchronized HttpResponse getPronTrainHtml(HttpResponse resp) {
        resp.success = true;
        resp.resultCode = RESULT_FAIL;

        Object[] params = resp.params;
        // A null params array or a null first entry ends the call with RESULT_FAIL and no data.
        if (params == null || params[0] == null) {
            return resp;
        }
        String pron = (String) params[0];
        String html = LocalDictSearch.getInstance().searchPronTrainByKey(pron);
        if (StringUtils2.isEmpty(html)) {
            // On a miss the local dictionary is reloaded and the lookup is tried once more. A
            // second miss is only logged.
            LocalDictSearch.getInstance().reloadLocalDict();
            html = LocalDictSearch.getInstance().searchPronTrainByKey(pron);
        }
        if (!StringUtils2.isEmpty(html)) {
            Logger.info(LOG_TAG, "html获得成功");
            html = html.replace("@base_url", "file:///android_asset/resource/pron_trained");
            resp.data = html;
            resp.success = true;
            resp.resultCode = RESULT_SUCCESS;
        } else {
            Logger.info(LOG_TAG, "html获得失败");
        }

        return resp;
    }

    /**
     * Sends the user's word data for sync. ApiUrls builds a JSON body from the data directory; a
     * null body means a plain request to url, otherwise the body is posted. The reply always goes
     * to SyncResultParser.process, whatever it holds.
     */
    private static void postRequestWithData(String url, String uid, String token) {
        String dir = FileUtil.getDataDir();
        String json = ApiUrls.getSyncWordsUrl(dir, uid, token);
        String response;

        if (json == null) {
            response = WelderexAppRequestApi.Companion.request(url, true, false);
        } else {
            response = WelderexAppRequestApi.Companion.stringRequest(url, json, false);
        }
        SyncResultParser.process(response);
    }

    /**
     * Downloads a sound file from http_url to the path given as params[0]. success and resultCode
     * change only when the download returns a non-null path.
     */
    public static HttpResponse downloadSound(String http_url, HttpResponse resp) {
        resp.resultCode = RESULT_FAIL;

        // The failure message is set first, so every early return below carries it as data.
        resp.data = DigitizeApplication.getInstance().getString(R.string.sound_requesting_fail);

        // 请求地址不为空
        if (StringUtils2.isEmpty(http_url))
            return resp;

        Object[] params = resp.params;
        if (params == null || params.length == 0) {
            return resp;
        }

        // String.valueOf turns any params[0] object into the target path text.
        String path = String.valueOf(params[0]);

        String tempPath = WelderexAppRequestApi.Companion.downloadFileRequest(http_url,
                path, null, false);
        if (tempPath != null) {
            resp.success = true;
            resp.resultCode = RESULT_SUCCESS;
        }

        return resp;
    }

    /**
     * 同步服务器时间
     */
    public static HttpResponse syncServerTime(String src, HttpResponse resp) {
        if (StringUtils2.isEmpty(src)) {
            resp.resultCode = RESULT_FAIL;
            resp.data = null;
            return resp;
        }

        UpdateInfo info = new UpdateInfo();
        info.parse(src);

        // A missing IP is stored as an empty string, so a stale IP from an earlier call does not
        // survive.
        if (info.getUserIp() != null) {
            AppSettings.getInstance().setUserIp(info.getUserIp());
        } else {
            AppSettings.getInstance().setUserIp("");
        }

        // Clock values are written only for a positive server time; otherwise resp.data still
        // receives the parsed info.
        if (info.getServerTime() > 0) {
            // The cast needs a Long; any other type, or a null params array, throws here, and this
            // method has no catch.
            long requesTime = (Long) resp.params[0];
            // Half the round trip, in whole seconds. Example: a start at 1,000,000 ms and a
            // current time of 1,004,000 ms give 4,000 / 2,000 = 2 s. Integer division means any
            // round trip under 2,000 ms adds 0.
            requesTime = (System.currentTimeMillis() - requesTime) / 2000;
            long time = System.currentTimeMillis() / 1000;

            // The server's seconds value plus the one-way delay estimate. With serverTime 5,000
            // and a delay of 2, st is 5,002. It is stored in milliseconds as 5,002,000.
            long st = info.getServerTime() + requesTime;
            AppSettings.getInstance().setServerTime(st * 1000);
            // The monotonic elapsed-realtime clock is recorded at the same moment as the server
            // time, so the pair can be read together later.
            AppSettings.getInstance().setAppStartTime(SystemClock.elapsedRealtime());

            // Seconds between the adjusted server time and the local clock. A positive gap means
            // the server is ahead: st 5,002 against a local 5,000 gives 2.
            long timeGap = st - time;
            AppSettings.getInstance().setTimeGap(timeGap);
            // 同步服务器时间,服务器时间,当前时间,本地时间差
            Logger.debug(LOG_TAG, "requesTime=" + requesTime + ",serverTime="
                    + info.getServerTime() + ",localTime=" + time + ",timeGap=" + timeGap);
        }

        resp.data = info;

        return resp;
    }

    /**
     * 默认请求方式
     */
    private static String requestDefault(String append) {
        // Shortcut that passes isPurchased as false, so requestWithCtype always takes its
        // plain-request branch from here.
        return requestWithCtype(append, false);
    }

    /**
     * isPurchased 为 true 且存有 Google Play 通知数据时，附加 ctype 与 ctype_data 参数提交
     */
    private static String requestWithCtype(String append, boolean isPurchased) {
        // Builds the role URL from append, then chooses between a POST that carries purchase data
        // and a plain request.
        append = ApiUrls.getBuyRoleUrl(append);
        String paras = AppSettings.getInstance().getGooglePlayNotifyData();
        String src = null;
        StringBuilder sb = new StringBuilder();
        // The POST branch needs both a true isPurchased and a non-empty notification payload from
        // settings. Either one missing falls back to the plain request.
        if (isPurchased && !StringUtils2.isEmpty(paras)) {
            // The body starts with '&' and holds the fixed ctype value followed by the raw stored
            // payload.
            sb.append("&ctype=googleplay").append("&ctype_data=" + paras);
            src = WelderexAppRequestApi.Companion.stringRequest(append, sb.toString(), false);
        } else {
            src = WelderexAppRequestApi.Companion.request(append, false, true);
        }
        return src;
    }

    /**
     * Fetches word data from the server and returns the raw reply text, or null. With an unlocked
     * certificate for the logged-in user it posts a signed JSON request. Otherwise it sends a
     * plain search URL.
     */
    public static String requestWordData(boolean online, String word, String langType, String version, String app_type,
                                         boolean isSecurity, long sn) {
        String uid = WelderexAppAccountApi.Companion.getCurrentLoginUserUid();
        CertificateInfo cer = CertificateStore.getCertificate(uid);
        String src = null;

        if (cer != null && !cer.locked) {
            // The timestamp is in seconds and goes into both the signed body and the URL, so the
            // two must match.
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String data = ApiRequestBuilder.getInstance().buildRequestJson(uid, cer.secret, langType,
                    String.valueOf(ApiRequestBuilder.getInstance().getVersionCode()), word, version, timestamp);

            String url = ApiUrls.getPayDictUrl(timestamp);
            src = WelderexAppRequestApi.Companion.stringRequest(url, data, true);
            Logger.info(LOG_TAG, "data: " + src);

            try {
                if (!StringUtils2.isEmpty(src)) {
                    JSONObject js = new JSONObject(src);
                    // A state of -1 that comes with a servertime value causes the body and URL to
                    // be rebuilt once with the server's timestamp, and the request is sent again.
                    // No further retry follows, and the second reply is returned whatever it
                    // holds.
                    if (JsonUtil.getInt(js, "state") == -1) {
                        String serverTime = JsonUtil.getString(js, "servertime");
                        if (!StringUtils2.isEmpty(serverTime)) {
                            url = ApiUrls.getPayDictUrl(serverTime);
                            data = ApiRequestBuilder.getInstance().buildRequestJson(uid, cer.secret, langType, String.valueOf(ApiRequestBuilder.getInstance().getVersionCode()), word, version, serverTime);
                            src = WelderexAppRequestApi.Companion.stringRequest(url, data, true);
                            Logger.info(LOG_TAG, "data: " + src);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without a certificate, or with a locked one, the plain search URL carries all lookup
            // fields, including the serial number sn.
            String url = ApiUrls.getSearchUrl(word, uid, langType, version, app_type, isSecurity, sn);
            src = WelderexAppRequestApi.Companion.request(url, true, false);
        }
        return src;
    }


    /**
     * Sets data to TRUE only when the reply's "state" field is "1"; any other value or a parse
     * exception leaves FALSE. resultCode and success are not touched.
     */
    public static HttpResponse isSuccessState(String src, HttpResponse resp) {
        resp.data = Boolean.FALSE;
        try {
            String state = JsonUtil.getStringValue(src, "state");
            if ("1".equalsIgnoreCase(state)) {
                resp.data = Boolean.TRUE;
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return resp;
    }

    /**
     * 同步SCB数据
     *
     * @return 1、2：同步成功（2 为完整同步）；0：同步失败；
     */
    private static int syncScbStatus(String uid, String token, String baseUrl) {
        String json = ApiUrls.getSyncScbUrl(uid, token);
        Logger.info(LOG_TAG, "syncScb: " + json);
        String response = WelderexAppRequestApi.Companion.request(baseUrl + json, false, false);
        SyncResultParser parser = new SyncResultParser();
        if (parser.parseSyncResult(uid, response)) {
            return parser.fullSync ? 2 : 1;
        }
        return 0;
    }

    /**
     * Refreshes the splash image at most once every 86,400,000 ms (24 hours). RESULT_SUCCESS is
     * set whenever the notice reply has state "1", whether or not a new image was needed.
     */
    public static HttpResponse updateStartImage2(HttpResponse resp) {
        resp.success = true;
        resp.resultCode = RESULT_FAIL;

        try {
            long time = AppSettings.getInstance().getStartImageRequestTime();
            long cur_time = DateUtils.getCurrentTimeMillis();
            // Example: a last request at T and a current time of T+90,000,000 pass this check; at
            // T+80,000,000 the method returns RESULT_FAIL at once without any request.
            if (time + 86400000L < cur_time) {
                // With no network the method returns before the timestamp is saved, so the next
                // call tries again without waiting a day.
                if (!NetworkUtil.isNetworkAvailable()) {
                    Logger.debug(LOG_TAG, "updateStartImage()--无有效网络");
                    return resp;
                }

                // The timestamp is saved before the request, so an empty reply or a failed
                // download still waits out the full day before the next try.
                AppSettings.getInstance().setStartImageRequestTime(cur_time);
                String url = ApiUrls.getNoticeUrl();
                String src = WelderexAppRequestApi.Companion.request(url, false, false);
                if (StringUtils2.isEmpty(src))
                    return resp;

                Logger.info(LOG_TAG, "StartImage: " + src);
                JSONObject response = new JSONObject(src);
                String state = JsonUtil.getString(response, "state");
                if ("1".equals(state)) {
                    JSONObject obj = JsonUtil.getObject(response, "splash");
                    String sver = JsonUtil.getString(obj, "sver");
                    String img_url = JsonUtil.getString(obj, "img_url");

                    // A download happens only when the server's sver is non-empty and differs from
                    // the stored one. A missing img_url gives a null path and nothing is saved.
                    if (!StringUtils2.isEmpty(sver) && !sver.equals(AppSettings.getInstance().getStartImageSver())) {
                        String path = !StringUtils2.isEmpty(img_url)
                                ? WelderexAppRequestApi.Companion.downloadFileRequest(img_url,
                                FileManagerTool.getPictureDir() + StringUtils2.getFileName(img_url), null, false)
                                : null;

                        // sver and the URL are stored only after the download succeeds, so a
                        // failed download leaves the old sver in place and the next eligible call
                        // tries again.
                        if (!StringUtils2.isEmpty(path)) {
                            AppSettings.getInstance().setStartImageSver(sver);
                            AppSettings.getInstance().setStartImageUrl(img_url);
                            // 图片展示时间
                            String begin = JsonUtil.getString(obj, "begin");
                            String end = JsonUtil.getString(obj, "end");
                            if (!StringUtils2.isEmpty(begin) && !StringUtils2.isEmpty(end)) {
                                // The display window is stored as "begin:end", and only when both
                                // ends are present; otherwise the previous window is kept.
                                AppSettings.getInstance().setStartImageTime(begin + ":" + end);
                            }
                        }
                    }

                    resp.resultCode = RESULT_SUCCESS;
                }
            }

        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return resp;
    }

    /**
     * Runs the verify request when forced by more, when no verification has ever been recorded
     * (time 0), or when 5,184,000,000 ms (60 days) have passed. It returns 1 only when
     * SyncResultParser accepts the reply as verified, and only that case updates the stored time.
     */
    private static int syncScbIfDue(String uid, String token, String baseUrl, boolean more) {
        long time = AppSettings.getInstance().getLastVerifyTime();
        if (more || time == 0 || time + 5184000000L < System.currentTimeMillis()) {
            String json = ApiUrls.getSyncVerifyUrl(uid, token);
            String response = WelderexAppRequestApi.Companion.request(baseUrl + json, false, false);

            if (SyncResultParser.isVerified(uid, response)) {
                AppSettings.getInstance().setLastVerifyTime(System.currentTimeMillis());
                return 1;
            }
        }
        return 0;
    }

    /**
     * 激活码激活
     */
    public static HttpResponse activateLicense(HttpResponse resp) {
        resp.success = true;
        resp.resultCode = RESULT_FAIL;


        Object[] params = resp.params;
        // 激活码
        String code = null;
        if (params[0] != null) {
            code = (String) params[0];
        }

        String sn = null;
        if (params.length > 2 && params[2] != null) {
            sn = (String) params[2];
        }

        // Authorization state is checked before the request: state 1 returns the fail2 message
        // without contacting the server.
        int state = getAuthorizeState(code);
        if (state == 1) {
            resp.data = DigitizeApplication.getInstance().getString(R.string.trade_license_active_fail2);
            return resp;
        } else if (state == 2) {
            resp.data = DigitizeApplication.getInstance().getString(R.string.trade_license_active_fail1);
            return resp;
        }

        String url = ApiUrls.getActiveCodeUrl((String) resp.params[1], sn, code);
        String source = WelderexAppRequestApi.Companion.request(url, false, false);
        // An empty reply and a non-"succ" status both end with a failure message; for a non-"succ"
        // status the server's msg is used when it has one.
        if (StringUtils2.isEmpty(source)) {
            resp.data = DigitizeApplication.getInstance().getString(R.string.trade_license_active_fail1);
            return resp;
        }

        String status = JsonUtil.getStringValue(source, "status");
        String msg = JsonUtil.getStringValue(source, "msg");
        if (!"succ".equalsIgnoreCase(status)) {
            msg = StringUtils2.isEmpty(msg) ? DigitizeApplication.getInstance().getString(
                    R.string.trade_license_active_fail1) : msg;
            resp.data = msg;
            return resp;
        }

        // After a successful activation the app grant is re-authorized through the request API,
        // and authorization is checked again. Only a state of 1 at that point gives
        // RESULT_SUCCESS.
        WelderexAppRequestApi.Companion.auth(WelderexAppEnvApi.Companion.getAppGrant());

        state = getAuthorizeState(code);
        if (state == 1) {
            resp.resultCode = RESULT_SUCCESS;
            resp.data = DigitizeApplication.getInstance().getString(R.string.trade_license_active_succ);
        }
        if (state == 2 || state == 0) {
            resp.data = DigitizeApplication.getInstance().getString(R.string.trade_license_active_fail1);
        }

        return resp;
    }

    /**
     * Re-runs authorization for the app grant and always reports success, whatever the auth call
     * did.
     */
    public static HttpResponse authorizeApp(HttpResponse httpResponse) {
        String grant = WelderexAppEnvApi.Companion.getAppGrant();
        WelderexAppRequestApi.Companion.auth(grant);
        httpResponse.success = true;
        httpResponse.resultCode = DataBusiness.RESULT_SUCCESS;
        return httpResponse;
    }

    /**
     * Looks up a word by key, with the local cache first and the server second. It returns a
     * parsed Word, a Word whose status is "2" (log in again) or "6" (no network and no cache), or
     * null. Keys containing "kc_" are read from lesson data and skip the server checks.
     */
    public static Word queryWordByKey(String key, boolean isNetwork, String langType) {
        Logger.info(LOG_TAG, "通过key查询单词,word=" + key);

        Word word = null;

        try {
            // 是否有本地缓存数据
            String data = null;
            String ver = null;
            // 数据本地是否过期
            boolean isExpire = false;
            String uwid = null;
            // 是否在内置词库中可查询
            boolean hasWord = false;
            // 数据是否来自服务器，需要保存
            boolean needSave = false;

            // The cache check and the network flag decide whether local data is read directly. In
            // offline mode without a cache, the key must be supported by the free built-in
            // dictionary.
            boolean isCache = FileUtil.isLocalWordCached(key);

            // 联网模式或已有缓存时直接读取本地数据
            if (isNetwork || isCache) {
                hasWord = true;
            } else {
                hasWord = LocalDictSearch.getInstance().supportInFreeByUwid(key);
            }

            if (hasWord) {
                Logger.info(LOG_TAG, "本地查词,word=" + key);
                BaseWord localWord = BaseWordFactory.getWord(key);
                if (localWord != null) {
                    data = localWord.getWordData();
                    uwid = localWord.getUwid();
                    // A cached word that is past its expiry triggers a server check below, and its
                    // data version is sent so the server can reply that nothing changed.
                    isExpire = localWord.isCacheDataOverdue();
                    ver = localWord.getDataVer();
                }
            }

            // The fixed app type is sent with requests and used in parsing; local keys use an
            // empty app type instead.
            String appType = "hdlg_ryfyrm";
            if (StringUtils2.isLocalKey(key)) {
                appType = "";
            }

            if (!key.contains("kc_")) {
                if (!StringUtils2.isEmpty(data)) {
                    if (isExpire) {
                        Logger.info(LOG_TAG, "缓存过期,检测服务器是否有更新,word=" + key);
                        String reqJson = requestWordData(isNetwork, key, langType, ver, appType, false,
                                SnValidator.getInstance().generate(1));
                        if (!StringUtils2.isEmpty(reqJson)) {
                            // Status 1 replaces data with the new reply and marks it for saving.
                            // Status 2 removes the cached entry, but the old data is still parsed
                            // and returned this time. Status 3 returns a Word with status "2",
                            // which queryWord treats as an expired login.
                            int status = WordParser.parseWordStatus(reqJson);
                            if (status == 1) {
                                Logger.info(LOG_TAG, "服务器有更新");
                                data = reqJson;
                                needSave = true;
                            } else if (status == 2) {
                                Logger.info(LOG_TAG, "服务器无更新");
                                BaseWordFactory.removeWord(uwid);
                            } else if (status == 3) {
                                Logger.info(LOG_TAG, "重新登录");
                                Word word2 = new Word();
                                word2.setStatus("2");
                                return word2;
                            }
                        }
                    }
                } else {
                    Logger.info(LOG_TAG, "无本地缓存,网络查词,word=" + key);
                    // Without cached data and without a network, a Word with status "6" is
                    // returned and no request is made.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        Logger.info(LOG_TAG, "无网络，授权账号已过期，提示用户联网，验证session");
                        Word word2 = new Word();
                        word2.setStatus("6");
                        return word2;
                    }

                    // 无缓存数据
                    data = requestWordData(isNetwork, key, langType, null, appType, false,
                            SnValidator.getInstance().generate(1));
                    if (!StringUtils2.isEmpty(data)) {
                        needSave = true;
                    }
                }
            } else {
                // Lesson words come from the lesson store when it has inside JSON data; otherwise
                // they come from a lesson-key dictionary search.
                Word openWord = BaseWordFactory.getLessonWord(key);
                if (openWord == null || StringUtils2.isEmpty(openWord.getInsideJsonData())) {
                    word = LocalDictSearch.getInstance().searchbyLessonKey(key, null);
                } else {
                    word = openWord;
                }
            }

            // Any non-empty data replaces word here. For a "kc_" key with cached data, the lesson
            // result above is overwritten by this parse.
            if (!StringUtils2.isEmpty(data)) {
                word = WordParser.parseWord(data, needSave, appType);

                // Only fresh server data that parses and passes check() is saved, so
                // expired-but-unchanged data is never written back.
                if (needSave && word != null && word.check()) {
                    BaseWordFactory.saveWord(word);
                }
            }

        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }

        return word;
    }

    /**
     * Looks up a word by uwid in the same cache-then-server order as queryWordByKey, but with no
     * lesson branch, and the network check comes before the empty-cache request.
     */
    public static Word queryWordByUwid(String uwid, boolean isNetwork, String langType) {
        Logger.info(LOG_TAG, "根据uwid查找单词,uwid=" + uwid);

        Word word = null;
        try {
            // 是否有本地缓存数据
            String data = null;
            String ver = null;
            // 数据本地是否过期
            boolean isExpire = false;
            // 是否在内置词库中可查询
            boolean hasWord = false;
            // 数据是否来自服务器，需要保存
            boolean needSave = false;

            boolean isCache = FileUtil.isLocalWordCached(uwid);

            // 联网模式或已有缓存时直接读取本地数据
            if (isNetwork || isCache) {
                hasWord = true;
            } else {
                hasWord = LocalDictSearch.getInstance().supportInFreeByUwid(uwid);
            }

            if (hasWord) {
                Logger.info(LOG_TAG, "本地查词,uwid=" + uwid);
                BaseWord localWord = BaseWordFactory.getWord(uwid);
                if (localWord != null) {
                    data = localWord.getWordData();
                    isExpire = localWord.isCacheDataOverdue();
                    ver = localWord.getDataVer();
                }
            }

            String appType = "hdlg_ryfyrm";
            // Local uwids use an empty app type; all others send the fixed app type.
            if (StringUtils2.isLocalUwid(uwid)) {
                appType = "";
            }

            if (StringUtils2.isEmpty(data)) {
                if (!NetworkUtil.isNetworkAvailable()) {
                    Logger.info(LOG_TAG, "无网络，授权账号已过期，提示用户联网，验证session");
                    Word word2 = new Word();
                    word2.setStatus("6");
                    return word2;
                }
                Logger.info(LOG_TAG, "无本地缓存,网络查词,uwid=" + uwid);
                // 无缓存数据
                data = requestWordData(isNetwork, uwid, langType, null, appType, false,
                        SnValidator.getInstance().generate(1));
                if (!StringUtils2.isEmpty(data)) {
                    needSave = true;
                }
            } else if (isExpire) {
                Logger.info(LOG_TAG, "本地缓存过期,检测服务器是否有更新,uwid=" + uwid);
                String reqJson = requestWordData(isNetwork, uwid, langType, ver, appType, false,
                        SnValidator.getInstance().generate(1));
                if (!StringUtils2.isEmpty(reqJson)) {
                    int status = WordParser.parseWordStatus(reqJson);
                    if (status == 1) {
                        Logger.info(LOG_TAG, "服务器有更新");
                        data = reqJson;
                        needSave = true;
                    } else if (status == 2) {
                        Logger.info(LOG_TAG, "服务器无更新");
                        BaseWordFactory.removeWord(uwid);
                    } else if (status == 3) {
                        Logger.info(LOG_TAG, "重新登录");
                        Word word2 = new Word();
                        word2.setStatus("2");
                        return word2;
                    }
                }
            }

            word = WordParser.parseWord(data, needSave, appType);

            if (needSave && word != null && word.check()) {
                BaseWordFactory.saveWord(word);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }

        return word;
    }

    /**
     * 获取离线词库列表
     */
    public static HttpResponse fetchOfflineCikuList(HttpResponse resp) {
        String url = ApiUrls.getCikubaoUrl();
        String src = WelderexAppRequestApi.Companion.request(url, false, false);

        if (!StringUtils2.isEmpty(src)) {
            resp.resultCode = RESULT_FAIL;
            resp.success = true;
            List<OffLineCiku> ciku_list = CikuListParser.parse(src);
            // The raw reply is written to disk only when it yields at least one entry, so an empty
            // reply never overwrites the cached list.
            if (!StringUtils2.isListEmpty(ciku_list)) {
                String path = FileManagerTool.getXmlDir() + "cikulist.xml";
                FileManagerTool.writeTextFile(path, src);

                resp.resultCode = RESULT_SUCCESS;
                resp.data = ciku_list;
            } else {
                // 列表为空时清除词库下载标记
                AppSettings.getInstance().setIsDownloadCiku(false);
            }

        }

        return resp;
    }

    /**
     * Reads the nested "data" object of a location reply. When it has a city_id, the IP, city and
     * county are saved, the city id is put in resultCode (not OK/fail), and data is set to TRUE.
     * Callers must pass a params array of length one or more, because the no-city branch writes
     * params[0].
     */
    public static HttpResponse updateCityInfo(String src, HttpResponse resp) {
        resp.data = Boolean.FALSE;
        if (JsonUtil.getStringValue(src, "data") != null) {
            String mdata = JsonUtil.getStringValue(src, "data");
            if (JsonUtil.getStringValue(mdata, "city_id") != null) {
                String city_id = JsonUtil.getStringValue(mdata, "city_id");
                String county_id = JsonUtil.getStringValue(mdata, "county_id");
                CityInfoStore.saveCityInfo(JsonUtil.getStringValue(mdata, "ip"), city_id,
                        county_id);
                resp.resultCode = city_id;
                resp.data = Boolean.TRUE;
            } else {
                // "data" is present but has no city_id: params[0] is cleared to "" and data stays
                // FALSE.
                resp.params[0] = "";
            }
        }
        return resp;
    }

    /**
     * Queries a word with params[0] as the word or uwid, params[1] as a Boolean network flag, and
     * params[2] as the language. The prebuilt dictionary is tried first, then the key or uwid
     * lookup, then queryWordOnline. A null or non-Boolean params[1] throws, and the catch leaves
     * RESULT_FAIL.
     */
    public static HttpResponse queryWord(HttpResponse resp) {
        resp.success = true;
        resp.resultCode = RESULT_FAIL;
        try {
            String word = String.valueOf(resp.params[0]);

            boolean isNetwork = (Boolean) resp.params[1];

            String langType = String.valueOf(resp.params[2]);

            // App type rule: a uwid gets the fixed app type unless it is local, and a plain key
            // gets it unless it is a local key. Local entries keep "".
            String appType = "";
            if (StringUtils2.isUwid(word)) {
                if (!StringUtils2.isLocalUwid(word)) {
                    appType = "hdlg_ryfyrm";
                }
            } else if (!StringUtils2.isLocalKey(word)) {
                appType = "hdlg_ryfyrm";
            }

            // 优先查询预置的内置词库
            BaseWord out = null;
            // An empty prebuilt data path skips the lexicon. A lexicon miss or a parse that
            // returns null falls through to the cache and server lookup.
            String userDir = WelderexAppFileApi.Companion.getEducationalDevicesPreBuildInDataPath("hdlg_ryfyrm.dict");
            if (!TextUtils.isEmpty(userDir)) {
                LuaLexicon lexicon = LexiconManager.Companion.getInstance().openLexicon("hdlg_ryfyrm.dict", userDir);
                if (lexicon != null) {
                    String data = lexicon.lookup(word);
                    if (!TextUtils.isEmpty(data)) {
                        out = WordParser.parseWord(data, false, appType);
                    }
                }
            }
            if (out == null) {
                if (!StringUtils2.isUwid(word)) {
                    out = queryWordByKey(word, isNetwork, langType);
                } else {
                    out = queryWordByUwid(word, isNetwork, langType);
                }
            }

            // When the key and uwid lookups also return null, queryWordOnline runs the same lookup
            // again and its result becomes this call's result.
            if (out == null) {
                // 查询离在线
                return queryWordOnline(resp);
            } else {
                // Status "2" means the server asked for a new login: a broadcast is sent and the
                // current account is logged out, but the word is still returned as a success.
                if ("2".equals(out.getStatus())) {
                    // 授权账号过期
                    DigitizeApplication.getInstance().requestBroadcast();
                    WelderexAppAccountApi.Companion.quitCurrentAccount();
                }
                resp.resultCode = RESULT_SUCCESS;
                resp.data = out;
            }
        } catch (Exception e) {
            resp.resultCode = RESULT_FAIL;
            Logger.error(LOG_TAG, e);
        }

        return resp;
    }

    /**
     * Same as queryWord without the prebuilt-lexicon step, with the same params layout. A null
     * lookup result leaves RESULT_FAIL with no data.
     */
    public static HttpResponse queryWordOnline(HttpResponse resp) {
        resp.success = true;
        resp.resultCode = RESULT_FAIL;
        try {
            String word = String.valueOf(resp.params[0]);

            boolean isNetwork = (Boolean) resp.params[1];

            String langType = String.valueOf(resp.params[2]);

            BaseWord out = null;
            if (!StringUtils2.isUwid(word)) {
                out = queryWordByKey(word, isNetwork, langType);
            } else {
                out = queryWordByUwid(word, isNetwork, langType);
            }

            if (out != null) {
                if ("2".equals(out.getStatus())) {
                    // 授权账号过期
                    DigitizeApplication.getInstance().requestBroadcast();
                    WelderexAppAccountApi.Companion.quitCurrentAccount();
                }
                resp.resultCode = RESULT_SUCCESS;
                resp.data = out;
            }
        } catch (Exception e) {
            resp.resultCode = RESULT_FAIL;
            Logger.error(LOG_TAG, e);
        }

        return resp;
    }

    /**
     * 获取授权词典的授权信息(包括授权状态和价格信息)
     */
    public static HttpResponse getTradePrice(HttpResponse resp) {
        resp.success = true;
        resp.resultCode = RESULT_FAIL;
        // 授权信息
        resp.data = 3;

        AppAccountInfo userInfo = WelderexAppAccountApi.Companion.getLoginUserInfo();
        // The logged-in user's auth value is passed when there is a user, and null otherwise.
        int state = getAuthorizeState(userInfo != null ? userInfo.getAuth() : null);
        if (state == 2) {
            resp.data = 2;
            return resp;
        } else if (state == 1) {
            resp.data = 1;
            return resp;
        }

        String url = ApiUrls.getDictInfoUrl();
        String src = WelderexAppRequestApi.Companion.request(url, false, false);
        if (!StringUtils2.isEmpty(src)) {
            try {
                JSONObject js = new JSONObject(src);
                // JSONObject.getString throws on a missing key. The catch below logs it and leaves
                // whatever resultCode and data were already set.
                String status = js.getString("status");
                if ("succ".equalsIgnoreCase(status)) {
                    resp.resultCode = RESULT_SUCCESS;

                    // 没有授权信息
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("price", js.getString("price"));
                    data.put("content", js.getString("content"));

                    resp.data = data;
                }
            } catch (Exception e) {
                Logger.error(LOG_TAG, e);
            }
        }

        return resp;
    }

    /**
     * 获取授权词典的授权信息(包括授权状态和价格信息)
     */
    public static HttpResponse loadTradeInfo(HttpResponse resp) {
        resp.success = true;
        resp.resultCode = RESULT_FAIL;
        // 授权信息
        resp.data = 3;

        AppAccountInfo userInfo = WelderexAppAccountApi.Companion.getLoginUserInfo();
        int state = getAuthorizeState(userInfo != null ? userInfo.getAuth() : null);
        if (state == 2) {
            resp.data = 2;
            return resp;
        } else if (state == 1) {
            resp.data = 1;
            return resp;
        }

        String url = ApiUrls.getDictInfoByRegionUrl();
        String src = WelderexAppRequestApi.Companion.request(url, true, false);
        if (!StringUtils2.isEmpty(src)) {
            try {
                JSONObject js = new JSONObject(src);
                String status = js.getString("status");
                if ("succ".equalsIgnoreCase(status)) {
                    String content = JsonUtil.getStringValue(src, "content");
                    if (!StringUtils2.isEmpty(content)) {
                        TradeInfo tradeInfo = TradeInfoParser.parseTradeInfo(content);
                        if (tradeInfo != null) {
                            String filePath = FileManagerTool.getJsonDir() + "trade.json";
                            // The md5 is saved only when the file write succeeds, so the stored
                            // md5 always describes a written file. A failed write still returns
                            // the parsed info.
                            if (FileManagerTool.writeTextFile(filePath, js.toString())) {
                                AppSettings.getInstance().setTradeMd5(js.getString("md5"));
                            }
                            resp.data = tradeInfo;
                            resp.resultCode = RESULT_SUCCESS;
                        }
                    } else {
                        // 无内容时读取之前保存的文件
                        if (FileManagerTool.fileExists(FileManagerTool.getJsonDir() + "trade.json")) {
                            TradeInfo tradeInfo = TradeInfoParser.loadLocalTradeInfo();
                            if (tradeInfo != null) {
                                resp.data = tradeInfo;
                                resp.resultCode = RESULT_SUCCESS;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(LOG_TAG, e);
            }
        }

        return resp;
    }

    /**
     * @param src  请求得到的推荐数据
     * @param resp 返回解析到的推荐列表
     */
    public static HttpResponse parseRecommendList(String src, HttpResponse resp) {

        if (StringUtils2.isEmpty(src)) {
            resp.resultCode = RESULT_FAIL;
            resp.data = null;
            return resp;
        }

        List<RecommendItem> list = RecommendParser.parse(src);
        if (list == null) {
            resp.resultCode = RESULT_FAIL;
            resp.data = null;

            return resp;
        }

        // 缓存推荐列表
        FileManagerTool.writeTextFile(FileManagerTool.getXmlDir() + "recommend.xml", src);

        resp.resultCode = RESULT_SUCCESS;
        resp.data = list;

        return resp;
    }

    /**
     * 批量获取单词
     */
    public static HttpResponse queryWordList(HttpResponse resp) {
        resp.success = true;
        resp.resultCode = RESULT_FAIL;
        try {
            List<WordListItem> entries = (List<WordListItem>) resp.params[0];

            boolean isNetwork = (Boolean) resp.params[1];

            String langType = String.valueOf(resp.params[2]);

            Word out = null;
            if (!StringUtils2.isListEmpty(entries)) {
                for (WordListItem item : entries) {
                    if (!StringUtils2.isUwid(item.getKey())) {
                        out = queryWordByKey(item.getKey(), isNetwork, langType);
                    } else {
                        out = queryWordByUwid(item.getKey(), isNetwork, langType);
                    }
                    item.setWord(out);
                }

                // The re-login check looks at out, which holds the result of the final entry only.
                if (out != null) {
                    if ("2".equals(out.getStatus())) {
                        // 授权账号过期
                        DigitizeApplication.getInstance().requestBroadcast();
                        WelderexAppAccountApi.Companion.quitCurrentAccount();
                    }
                }
            }

            resp.resultCode = RESULT_SUCCESS;
            resp.data = entries;
        } catch (Exception e) {
            resp.resultCode = RESULT_FAIL;
            Logger.error(LOG_TAG, e);
        }
        return resp;
    }

    /**
     * Free educational-device builds use queryWord, which includes the prebuilt lexicon; all other
     * builds go straight to the cache and server lookup.
     */
    public static HttpResponse queryWordByAppType(HttpResponse resp) {
        if (WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
            return queryWord(resp);
        } else {
            return queryWordOnline(resp);
        }
    }

    /**
     * 更新用户数据
     */
    public static HttpResponse syncUserData(HttpResponse resp) {
        try {
            resp.success = true;
            resp.resultCode = RESULT_FAIL;
            resp.data = DigitizeApplication.getInstance().getString(R.string.sync_fail);

            String uid = String.valueOf(resp.params[0]);
            String token = String.valueOf(resp.params[1]);

            if (!StringUtils2.isEmpty(uid) && !StringUtils2.isEmpty(token)) {
                FileUtil.clearWordFiles(uid);
                FileUtil.clearLessonFiles(uid);
                // 先清除生词本数据
                WordRecordDao.clearRecords(uid);
                // 清除学习进度信息
                LessonProgressDao.clearProgress(uid);
                // 暂时清除课程包单词
                // 暂时清除学习型课程单词
                LessonCountDao.clearLessonCount(uid);
                LessonCountDao.resetLessonCount(uid);
                // 抓取生词
                String baseUrl = ApiUrls.CAPI_URL + "scb/sync.php?";
                // 0 means the sync failed, and nothing further runs. 2 means a full sync, which
                // forces the verify step below without waiting for the 60-day timer.
                int now = syncScbStatus(uid, token, baseUrl);
                if (now > 0) {
                    // 上传/抓取成功后过60天执行数据校验
                    now = syncScbIfDue(uid, token, baseUrl, now > 1);
                    if (now > 0) {
                        // A successful verify is followed by a second scb sync. Example: a first
                        // result of 2 passes more=true; a verify result of 1 then runs
                        // syncScbStatus again before the data upload.
                        syncScbStatus(uid, token, baseUrl);
                    }
                    // 进行个人数据同步请求
                    postRequestWithData(baseUrl, uid, token);
                    resp.resultCode = RESULT_SUCCESS;
                    resp.data = DigitizeApplication.getInstance().getString(R.string.sync_success);
                }
            }

        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }

        return resp;
    }

    /**
     * On a "succ" status, params is replaced by a new four-slot String array whose first slot
     * holds the order id and whose other slots are null. Any other reply leaves success false and
     * params untouched.
     */
    public static HttpResponse parseOrderId(String src, HttpResponse resp) {
        resp.success = false;
        if (!StringUtils2.isEmpty(src)) {
            JSONObject js = JsonUtil.parseJsonObject(src);
            String state = JsonUtil.getString(js, "status");
            if ("succ".equals(state)) {
                resp.success = true;
                JSONObject content = JsonUtil.parseJsonObject(JsonUtil.getString(js, "content"));
                String orderid = JsonUtil.getString(content, "orderid");
                String[] params = new String[4];
                resp.params = params;
                params[0] = orderid;
            }
        }

        return resp;
    }

    /**
     * Parses the user-role reply into AppSettings and, when the role fields are valid, into a
     * UserRole in data. The status must be "succ" before anything is stored. The phone, service
     * and expire values are saved even when no role is produced.
     */
    public static HttpResponse parseUserRole(String src, HttpResponse resp, boolean isLogin) {
        resp.resultCode = RESULT_FAIL;
        resp.data = null;

        if (StringUtils2.isEmpty(src))
            return resp;

        // 服务器返回错误时
        String status = JsonUtil.getStringValue(src, "status");
        if (!"succ".equalsIgnoreCase(status))
            return resp;

        AppSettings settings = AppSettings.getInstance();

        String m_phone = JsonUtil.getStringValue(src, "phone");
        String m_service = JsonUtil.getStringValue(src, "service");
        String expire_date = JsonUtil.getStringValue(src, "expire_date");
        settings.setServicePhone(m_phone);
        settings.setServiceTime(m_service);
        settings.setExpireDate(expire_date);
        // 解析系统权限
        String[] array = new String[]{"sm", "role1", "role2", "role3", "role4"};
        for (int i = 0; i < array.length; i++) {
            String auth_data = JsonUtil.getStringValue(src, array[i]);
            if (!StringUtils2.isEmpty(auth_data)) {
                try {
                    StringBuilder sb = new StringBuilder();
                    JSONArray js_array = new JSONArray(auth_data);
                    for (int j = 0; j < js_array.length(); j++) {
                        sb.append(js_array.getString(j));

                        if (j != js_array.length() - 1) {
                            sb.append("\n");
                        }

                    }

                    if (sb.length() > 0) {
                        if ("sm".equals(array[i])) {
                            settings.setAuthoritySm(sb.toString());
                        } else if ("role1".equals(array[i])) {
                            settings.setAuthorityRole1(sb.toString());
                        } else if ("role2".equals(array[i])) {
                            settings.setAuthorityRole2(sb.toString());
                        } else if ("role3".equals(array[i])) {
                            settings.setAuthorityRole3(sb.toString());
                        } else if ("role4".equals(array[i])) {
                            settings.setAuthorityRole4(sb.toString());
                        }
                    }
                } catch (Exception e) {
                    Logger.error(LOG_TAG, e);
                }
            }
        }

        // 解析权限
        String msg = JsonUtil.getStringValue(src, "msg");
        // Only msg values "0", "1" and "2" produce a role; any other msg returns RESULT_FAIL.
        if ("1".equals(msg) || "0".equals(msg) || "2".equals(msg)) {
            String orderStr = JsonUtil.getStringValue(src, "from");
            Logger.debug("TAG", "orderStr = " + orderStr);
            // An empty "from" field gives a type 1 role carrying msg as its status. All three
            // branches below set the same success result.
            if (StringUtils2.isEmpty(orderStr)) {
                UserRole role = new UserRole();
                role.type = 1;
                role.status = msg;
                if (!isLogin) {
                    resp.resultCode = RESULT_SUCCESS;
                    resp.data = role;
                } else if (WelderexAppAccountApi.Companion.getLoginUserInfo() != null) {
                    resp.resultCode = RESULT_SUCCESS;
                    resp.data = role;
                } else {
                    resp.resultCode = RESULT_SUCCESS;
                    resp.data = role;
                }
            } else if (orderStr.contains("-")) {
                String arr[] = orderStr.split("-");
                if (StringUtils2.isEmpty(arr[0]) || StringUtils2.isEmpty(arr[1])) {
                    return resp;
                }
                UserRole role = new UserRole();
                role.type = 2;
                role.status = msg;
                role.serviceId = arr[1];
                role.dictId = arr[0];

                if ("1".equals(msg)) {
                    resp.resultCode = RESULT_SUCCESS;
                    resp.data = role;
                }
            } else {
                return resp;
            }
        } else {
            return resp;
        }

        Logger.info(LOG_TAG, "getUserRole end");
        return resp;
    }

    /**
     * 根据编码查询笔顺数据
     */
    public static WordStroke queryStrokeByKey(String word) {
        WordStroke stroke = null;

        stroke = LocalDictSearch.getInstance().searchStrokeByKey(word, false);

        if (stroke == null) {
            if (WelderexAppAuthApi.Companion.isAuthorize(WelderexAppEnvApi.Companion.getAppGrant(), false)
                    && LocalDictSearch.getInstance().isLoadOfflineStroke()
                    && LocalDictSearch.getInstance().isLoadedByType(DictType.getStrokeDictType(), true)) {
                stroke = LocalDictSearch.getInstance().searchStrokeByKey(word, true);
            }

            // 查询预置的内置笔顺数据
            if (WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp() && stroke == null) {
                String userDir = WelderexAppFileApi.Companion.getEducationalDevicesPreBuildInDataPath("hdlg_ryfyrm.kv");
                if (!TextUtils.isEmpty(userDir)) {
                    LuaLexicon strokeData = LexiconManager.Companion.getInstance().openLexicon("hdlg_ryfyrm.kv", userDir);
                    if (strokeData != null) {
                        String data = strokeData.lookup(word);
                        if (data != null) {
                            stroke = InsideDataParser.parseStroke(word, data);
                        }
                    }
                }
            }
        }

        if (stroke != null) {
            stroke.setWord(word);
        }

        return stroke;
    }

    /**
     * 获取笔顺状态
     *
     * @return 2：需购买笔顺；3：需安装笔顺
     */
    public static int getStrokeStatus(String path, boolean idNumber) {
        int ret = 0;

        // strokeTmep holds the free-dictionary result, which may be filled from the prebuilt data
        // below. stroke holds only the offline-dictionary result, and only when offline strokes
        // are loaded.
        WordStroke strokeTmep = LocalDictSearch.getInstance().searchStrokeByKey(path, false);

        boolean isStroke = LocalDictSearch.getInstance().isLoadOfflineStroke();

        WordStroke stroke = null;
        if (isStroke) {
            stroke = LocalDictSearch.getInstance().searchStrokeByKey(path, true);
        }

        // 查询预置的内置笔顺数据
        if (WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp() && strokeTmep == null) {
            String userDir = WelderexAppFileApi.Companion.getEducationalDevicesPreBuildInDataPath("hdlg_ryfyrm.kv");
            if (!TextUtils.isEmpty(userDir)) {
                LuaLexicon strokeData = LexiconManager.Companion.getInstance().openLexicon("hdlg_ryfyrm.kv", userDir);
                if (strokeData != null) {
                    String data = strokeData.lookup(path);
                    if (data != null) {
                        strokeTmep = InsideDataParser.parseStroke(path, data);
                    }
                }
            }
        }
        boolean isFreeApp = WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp();
        // Example: no free result, idNumber false, quota available, offline strokes loaded and an
        // offline match found gives 1. The same case with no offline match gives 3.
        if (strokeTmep == null) {
            if (idNumber) {
                if (isStroke || isFreeApp) { // 检查笔顺
                    if (stroke == null) {
                        ret = 3;
                    }
                } else {
                    ret = 2;
                }
            } else {
                if (PurchaseDialogs.isDailyQuotaAvailable(idNumber, path)) {
                    if (!isStroke && !isFreeApp) {
                        ret = 2;
                    } else {
                        if (stroke == null) {
                            ret = 3;
                        } else {
                            ret = 1;
                        }
                    }
                } else {
                    ret = 1;
                }
            }
        }

        // A free stroke found directly, or the idNumber case where an offline match exists, still
        // consults the quota. An exhausted quota turns 0 into 1, and the use is recorded either
        // way.
        if (ret == 0) {
            if (!PurchaseDialogs.isDailyQuotaAvailable(idNumber, path)) {
                ret = 1;
            }
            PurchaseDialogs.recordDailyUse(idNumber, path);
        }

        return ret;
    }

    /**
     * 请求获得cid号码
     */
    public static HttpResponse requestCid(HttpResponse resp) {
        resp.success = true;
        resp.resultCode = RESULT_SUCCESS;

        String cid = ApiUrls.getClientId();
        if (StringUtils2.isEmpty(cid)) {
            Logger.info(LOG_TAG, "请求cid");
            hasCid();
        }

        return resp;
    }

    /**
     * 请求下载离线词典包,并进行校验
     */
    public static HttpResponse downloadDict(HttpResponse resp) {
        resp.success = true;
        resp.resultCode = RESULT_FAIL;

        Object[] params = resp.params;
        String pkg_name = null;
        String tmpAccount = null;
        String uid = null;
        if (params[0] != null) {
            pkg_name = String.valueOf(params[0]);
        }

        if (params[1] != null) {
            tmpAccount = String.valueOf(params[1]);
        }

        if (params[2] != null) {
            uid = String.valueOf(params[2]);
        }

        if (StringUtils2.isEmpty(pkg_name)) {
            return resp;
        }

        String url = ApiUrls.getPackageDownloadUrl(pkg_name, uid, tmpAccount, false);
        String src = WelderexAppRequestApi.Companion.request(url, true, false);
        if (StringUtils2.isEmpty(src)) {
            return resp;
        }
        try {
            // The URL is logged with "true" before parsing, and with "false" from the catch when
            // parsing or installation throws.
            WelderexLogApi.INSTANCE.uLog(url + "true");
            JSONObject js = JsonUtil.parseJsonObject(src);
            // 返回的状态
            String state = JsonUtil.getString(js, "status");
            // 词典下载地址
            String durl = JsonUtil.getString(js, "durl");
            if ("0".equals(state)) {
                // 状态为0则正常下载
                Logger.info(LOG_TAG, "durl = " + durl);
                // 保存下载下来的词典包
                String path = WelderexAppRequestApi.Companion.downloadFileRequest(durl,
                        FileManagerTool.getDownloadDir() + pkg_name + ".dict", null, true);
                // The package is saved as <name>.dict in the download directory. Only a verify
                // result of 1 gives data "1" and a word record for the uid. The file is deleted
                // after verification whatever the outcome.
                if (path != null) {
                    DictVerifier verifier = new DictVerifier();
                    if (1 == verifier.verify(path)) {
                        resp.success = true;
                        resp.resultCode = RESULT_SUCCESS;
                        resp.data = "1";
                        WordRecordDao.addWordRecord(uid, pkg_name);
                    }
                    // 校验之后就删除词典包
                    FileManagerTool.deletePath(path);
                }
            } else if ("3".equals(state)) {
                // 已下载
                resp.success = true;
                resp.resultCode = RESULT_SUCCESS;
                resp.data = "3";
            }
        } catch (Exception e) {
            WelderexLogApi.INSTANCE.uLog(url + "false");
            Logger.error(LOG_TAG, e);
        }

        return resp;
    }

    /**
     * Installs one prebuilt lesson package for the StudyEntity in params[0]. The package name is
     * the fixed app prefix plus "-kc_", the id and ".tgz": for id "42" it ends in "-kc_42.tgz". An
     * empty id skips installation and gives RESULT_FAIL.
     */
    public static HttpResponse installBuiltInLesson(HttpResponse resp) {
        Object[] params = resp.params;
        if (params == null || params.length == 0) {
            return resp;
        }
        Logger.info(LOG_TAG, "开始安装内置课程包");
        StudyEntity entry = (StudyEntity) resp.params[0];

        boolean status = false;

        if (!StringUtils2.isEmpty(entry.getId())) {
            String package_name = "hdlg_ryfyrm-kc_" + entry.getId() + ".tgz";
            OffLineCiku ciku_tmp = new OffLineCiku();
            ciku_tmp.id = entry.getId();
            ciku_tmp.package_name = package_name;
            ciku_tmp.name = entry.getName();
            ciku_tmp.package_type = 0;
            ciku_tmp.packagePath = WelderexAppFileApi.Companion.getEducationalDevicesPreBuildInDataPath(package_name);
            status = OffLineLessonInstall.installPackage(ciku_tmp);
        }

        resp.success = true;
        if (status) {
            resp.resultCode = RESULT_SUCCESS;
        } else {
            resp.resultCode = RESULT_FAIL;
        }
        return resp;
    }

    /**
     * Installs a prebuilt package for each StudyEntity in params[0] and returns one Boolean per
     * entry, in input order. The package name always contains the literal prefix, so no entry is
     * skipped. An empty list gives an empty result list, and resultCode is not set.
     */
    public static HttpResponse installBuiltInCikuPackages(HttpResponse resp) {
        Object[] params = resp.params;
        if (params == null || params.length == 0) {
            return resp;
        }
        List<Boolean> results = new ArrayList<>();
        List<StudyEntity> ciku_list = (List<StudyEntity>) resp.params[0];
        //处理离线词库包
        if (!StringUtils2.isListEmpty(ciku_list)) {
            Logger.info(LOG_TAG, "开始校验内置词库包");
            for (StudyEntity entry : ciku_list) {
                String package_name = "hdlg_ryfyrm-kc_" + entry.getId() + ".tgz";
                if (!StringUtils2.isEmpty(package_name)) {
                    OffLineCiku ciku_tmp = new OffLineCiku();
                    ciku_tmp.id = entry.getId();
                    ciku_tmp.package_name = package_name;
                    ciku_tmp.name = entry.getName();
                    ciku_tmp.package_type = 0;
                    ciku_tmp.packagePath = WelderexAppFileApi.Companion.getEducationalDevicesPreBuildInDataPath(ciku_tmp.package_name);
                    boolean status = OffLineLessonInstall.installPackage(ciku_tmp);
                    results.add(status);
                }
            }
        } else {
            Logger.info(LOG_TAG, "内置词库包配置异常");
        }

        resp.success = true;
        resp.data = results;
        return resp;
    }

    /**
     * Copies the lesson for the entity in params[0] out of the assets first. The returned file
     * name becomes the package name and is appended to the download directory to form the install
     * path. An empty copy result gives RESULT_FAIL.
     */
    public static HttpResponse installLocalLesson(HttpResponse resp) {
        Object[] params = resp.params;
        if (params == null || params.length == 0) {
            return resp;
        }
        Logger.info(LOG_TAG, "开始安装内置课程包");
        StudyEntity entry = (StudyEntity) resp.params[0];

        boolean status = false;

        String myCikuVerPath = OffLineLessonInstall.copyLessonFromAssets(entry.getId());
        if (!StringUtils2.isEmpty(myCikuVerPath)) {
            OffLineCiku ciku_tmp = new OffLineCiku();
            ciku_tmp.id = entry.getId();
            ciku_tmp.package_name = myCikuVerPath;
            ciku_tmp.name = entry.getName();
            ciku_tmp.package_type = 0;
            ciku_tmp.packagePath = FileManagerTool.getDownloadDir() + myCikuVerPath;
            status = OffLineLessonInstall.installPackage(ciku_tmp);
        }

        resp.success = true;
        if (status) {
            resp.resultCode = RESULT_SUCCESS;
        } else {
            resp.resultCode = RESULT_FAIL;
        }
        return resp;
    }

    /**
     * For each StudyEntity in params[0] that has an offline lesson asset, copies it to the
     * download directory and installs it. Entries without an asset add no result, so the Boolean
     * list can be shorter than the input and its positions need not match the input.
     */
    public static HttpResponse verifyAndInstallCikus(HttpResponse resp) {
        Object[] params = resp.params;
        if (params == null || params.length == 0) {
            return resp;
        }
        List<Boolean> results = new ArrayList<>();
        List<StudyEntity> ciku_list = (List<StudyEntity>) resp.params[0];
        //处理离线词库包
        if (!StringUtils2.isListEmpty(ciku_list)) {
            Logger.info(LOG_TAG, "开始校验内置词库包");
            for (StudyEntity entry : ciku_list) {
                boolean hasMyCiku = !StringUtils2.isEmpty(OffLineLessonInstall.findOfflineLessonAsset(entry.getId()));
                if (hasMyCiku) {
                    OffLineCiku ciku_tmp = new OffLineCiku();
                    ciku_tmp.id = entry.getId();
                    ciku_tmp.package_name = OffLineLessonInstall.copyLessonFromAssets(ciku_tmp.id);
                    ciku_tmp.name = entry.getName();
                    ciku_tmp.package_type = 0;
                    ciku_tmp.packagePath = FileManagerTool.getDownloadDir() + ciku_tmp.package_name;
                    boolean status = OffLineLessonInstall.installPackage(ciku_tmp);
                    results.add(status);
                }
            }
        } else {
            Logger.info(LOG_TAG, "内置词库包配置异常");
        }

        resp.success = true;
        resp.data = results;
        return resp;
    }


    /**
     * Same asset check, copy and install as verifyAndInstallCikus, but for LessonEntity items. The
     * result list likewise skips entries that have no asset.
     */
    public static HttpResponse verifyAndInstallCikuList(HttpResponse resp) {
        Object[] params = resp.params;
        if (params == null || params.length == 0) {
            return resp;
        }
        List<Boolean> results = new ArrayList<>();
        List<LessonEntity> ciku_list = (List<LessonEntity>) resp.params[0];
        //处理离线词库包
        if (!StringUtils2.isListEmpty(ciku_list)) {
            Logger.info(LOG_TAG, "开始校验内置词库包");
            for (LessonEntity entry : ciku_list) {
                boolean hasMyCiku = !StringUtils2.isEmpty(OffLineLessonInstall.findOfflineLessonAsset(entry.getId()));
                if (hasMyCiku) {
                    OffLineCiku ciku_tmp = new OffLineCiku();
                    ciku_tmp.id = entry.getId();
                    ciku_tmp.package_name = OffLineLessonInstall.copyLessonFromAssets(ciku_tmp.id);
                    ciku_tmp.name = entry.getName();
                    ciku_tmp.package_type = 0;
                    ciku_tmp.packagePath = FileManagerTool.getDownloadDir() + ciku_tmp.package_name;
                    boolean status = OffLineLessonInstall.installPackage(ciku_tmp);
                    results.add(status);
                }
            }
        } else {
            Logger.info(LOG_TAG, "内置词库包配置异常");
        }

        resp.success = true;
        resp.data = results;
        return resp;
    }

    /**
     * Installs one lesson from the bundled assets, with params[0] as the id and params[1] as the
     * name; both are read, so two entries are needed. data is the install result as a Boolean and
     * stays false when either value is empty or no asset exists.
     */
    public static HttpResponse installOfflinePackage(HttpResponse resp) {
        Logger.info(LOG_TAG, "正在安装离线安装包");
        Object[] params = resp.params;
        if (params == null || params.length == 0) {
            return resp;
        }
        boolean status = false;
        String mLessonId = (String) resp.params[0];
        String mLessonName = (String) resp.params[1];
        if (!StringUtils2.isEmpty(mLessonId) && !StringUtils2.isEmpty(mLessonName)) {
            Logger.info(LOG_TAG, "开始校验内置词库包");
            boolean hasMyCiku = !StringUtils2.isEmpty(OffLineLessonInstall.findOfflineLessonAsset(mLessonId));
            if (hasMyCiku) {
                OffLineCiku ciku_tmp = new OffLineCiku();
                ciku_tmp.id = mLessonId;
                ciku_tmp.package_name = OffLineLessonInstall.copyLessonFromAssets(mLessonId);
                ciku_tmp.name = mLessonName;
                ciku_tmp.package_type = 0;
                ciku_tmp.packagePath = FileManagerTool.getDownloadDir() + ciku_tmp.package_name;
                status = OffLineLessonInstall.installPackage(ciku_tmp);
            }
        } else {
            Logger.info(LOG_TAG, "内置词库包配置异常");
        }

        resp.success = true;
        resp.data = status;
        return resp;
    }

    /**
     * 获取当前应用的授权状态
     *
     * @return int 1：已授权；0：未授权；
     */
    private static int getAuthorizeState(String appKey) {
        String grant = WelderexAppEnvApi.Companion.getAppGrant();
        boolean flag = false;

        if (WelderexAppAuthApi.Companion.isAuthorize(grant, false))
            flag = true;

        int auth_state;
        if (flag) {
            auth_state = 1;
        } else {
            auth_state = 0;
        }
        return auth_state;
    }
}
