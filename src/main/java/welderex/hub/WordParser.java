/*
 * Turns JSON responses into status codes or Word objects. For responses that carry an active
 * status, it checks their sn through SnValidator before accepting them. parseWordStatus, and
 * parseWord with updateSettings, also copy validity windows into AppSettings: start and end times
 * arrive in seconds and are stored in milliseconds, and parseWord further stores day counts and a
 * certificate. Every parser catches its own failures. A bad single numeric field is logged and
 * skipped, while a response that cannot be read at all falls back to a default status or null.
 */
package welderex.hub;

import cn.telleto.android.digitize.dictionary.Word;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class WordParser {
    public static final String LOG_TAG = "WordParser";

    /**
     * Statuses 0, 3, 4 and 5 count as active and are the only ones that require a validated sn.
     * Any other value, null included, skips the check.
     */
    private static boolean isActiveStatus(final String status) {
        return "0".equals(status) || "3".equals(status) || "4".equals(status) || "5".equals(status);
    }

    /**
     * Maps the response status to this method's own codes: 0 becomes 1, 2 becomes 3, and any other
     * value, empty input or unreadable response gives 2. status is overwritten only at the end, so
     * any exception leaves 2.
     */
    public static int parseWordStatus(final String jsonString) {
        int status = 2;
        try {
            if (!StringUtils2.isEmpty(jsonString)) {
                JSONTokener jsonTokener = new JSONTokener(jsonString);
                // The cast throws ClassCastException when the text is a JSON array or scalar, and
                // the outer catch turns that into the default 2.
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                String responseStatus = JsonUtil.getString(jsonObject, "status");
                int parsedStatus = 2;
                if ("0".equals(responseStatus)) {
                    parsedStatus = 1;
                } else if ("2".equals(responseStatus)) {
                    parsedStatus = 3;
                }
                
                // 验证SN
                if (isActiveStatus(responseStatus)) {
                    // A missing or non-numeric sn is passed as -1, and the validator's verdict on
                    // that value decides acceptance. The second argument is 1 here and in
                    // parseWord, and 2 in parseSimpleStatus.
                    long retSn = -1;
                    if (jsonObject.has("sn")) {
                        try {
                            retSn = Long.parseLong(JsonUtil.getString(jsonObject, "sn"));
                            Logger.info(LOG_TAG, "retSn = " + retSn);
                        } catch (NumberFormatException e) {
                            Logger.error(LOG_TAG, e);
                        }
                    }
                    
                    SnValidator snValidator = SnValidator.getInstance();
                    // Rejection returns 2 before any time window is written, so settings change
                    // only for accepted responses.
                    if (!snValidator.validate(retSn, 1)) {
                        // SN验证失败，拒绝响应
                        return 2;
                    }
                }
                
                // starttime is read as seconds and multiplied by 1000; for example, "1700" is
                // stored as 1700000 ms. A non-numeric value is logged and the stored start line
                // stays as it was.
                if (jsonObject.has("starttime")) {
                    try {
                        long milliseconds = Long.parseLong(JsonUtil.getString(jsonObject, "starttime")) * 1000l;
                        Logger.info(LOG_TAG, "starttime = " + milliseconds + " , " + DateUtils.format(milliseconds, null));
                        AppSettings.getInstance().setStartLine(milliseconds);
                    } catch (NumberFormatException e) {
                        Logger.error(LOG_TAG, e);
                    }
                }

                // The same seconds-to-milliseconds conversion applies to endtime, which is stored
                // as the dead line.
                if (jsonObject.has("endtime")) {
                    try {
                        long milliseconds = Long.parseLong(JsonUtil.getString(jsonObject, "endtime")) * 1000l;
                        Logger.info(LOG_TAG, "endtime = " + milliseconds + " , " + DateUtils.format(milliseconds, null));
                        AppSettings.getInstance().setDeadLine(milliseconds);
                    } catch (NumberFormatException e) {
                        Logger.error(LOG_TAG, e);
                    }
                }
                status = parsedStatus;
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return status;
    }

    /**
     * Like parseWordStatus but with identity codes: 0 stays 0, 2 stays 2, and every other value
     * and every failure gives 1. It validates the sn with argument 2 and never touches
     * AppSettings.
     */
    public static int parseSimpleStatus(final String jsonString) {
        int status = 1;
        try {
            if (!StringUtils2.isEmpty(jsonString)) {
                JSONTokener jsonTokener = new JSONTokener(jsonString);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                String responseStatus = JsonUtil.getString(jsonObject, "status");
                int parsedStatus;
                if ("0".equals(responseStatus)) {
                    parsedStatus = 0;
                } else if ("2".equals(responseStatus)) {
                    parsedStatus = 2;
                } else {
                    parsedStatus = 1;
                }
                
                // 验证SN
                if (isActiveStatus(responseStatus)) {
                    long retSn = -1;
                    if (jsonObject.has("sn")) {
                        try {
                            retSn = Long.parseLong(JsonUtil.getString(jsonObject, "sn"));
                            Logger.info(LOG_TAG, "retSn = " + retSn);
                        } catch (NumberFormatException e) {
                            Logger.error(LOG_TAG, e);
                        }
                    }
                    
                    SnValidator snValidator = SnValidator.getInstance();
                    // Rejection returns the default 1, the same code an unrecognised status
                    // produces.
                    if (!snValidator.validate(retSn, 2)) {
                        return status;
                    }
                }
                status = parsedStatus;
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return status;
    }
    
    /**
     * Builds a Word from a response, or returns null for empty input, a failed sn check or any
     * exception while parsing. dsec is stored on the word and decides whether the full response is
     * kept as word data. updateSettings turns on the sn check, the settings updates and storage of
     * the raw text.
     */
    public static Word parseWord(final String jsonString, final boolean updateSettings, final String dsec) {
        Word word = null;
        try {
            if (!StringUtils2.isEmpty(jsonString)) {
                JSONTokener jsonTokener = new JSONTokener(jsonString);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();

                word = new Word();
                // A state field takes precedence over status. State 1 is recorded on the word as
                // status 0, and any other state leaves the word's status unset. The local status
                // variable then holds the state value for every later check.
                String status = "";
                if(jsonObject.has("state")){
                    status = JsonUtil.getString(jsonObject, "state");
                    if(!StringUtils2.isEmpty(status) && status.equals("1"))
                        word.setStatus("0");
                }else{
                    status = JsonUtil.getString(jsonObject, "status");
                    word.setStatus(status);
                }
                // Without updateSettings no sn check runs, so the word is built whatever sn the
                // response carries.
                if (updateSettings) {
                    // 验证SN
                    if (isActiveStatus(status)) {
                        long retSn = -1;
                        if (jsonObject.has("sn")) {
                            try {
                                retSn = Long.parseLong(JsonUtil.getString(jsonObject, "sn"));
                                Logger.info(LOG_TAG, "retSn = " + retSn);
                            } catch (NumberFormatException e) {
                                Logger.error(LOG_TAG, e);
                            }
                        }
                        
                        SnValidator snValidator = SnValidator.getInstance();
                        // Rejection discards the word and returns null before any setting is
                        // written.
                        if (!snValidator.validate(retSn, 1)) {
                            // SN验证失败，拒绝响应
                            return null;
                        }
                    }
                    
                    AppSettings settings = AppSettings.getInstance();
                    if (jsonObject.has("starttime")) {
                        try {
                            long milliseconds = Long.parseLong(JsonUtil.getString(jsonObject, "starttime")) * 1000l;
                            Logger.info(LOG_TAG, "starttime = " + milliseconds + " , " + DateUtils.format(milliseconds, null));
                            settings.setStartLine(milliseconds);
                        } catch (NumberFormatException e) {
                            Logger.error(LOG_TAG, e);
                        }
                    }
                    if (jsonObject.has("endtime")) {
                        try {
                            long milliseconds = Long.parseLong(JsonUtil.getString(jsonObject, "endtime")) * 1000l;
                            Logger.info(LOG_TAG, "endtime = " + milliseconds + " , " + DateUtils.format(milliseconds, null));
                            settings.setDeadLine(milliseconds);
                        } catch (NumberFormatException e) {
                            Logger.error(LOG_TAG, e);
                        }
                    }
                    // Day counts are stored as given, with no unit conversion. A non-integer is
                    // logged and ignored, as with the two day fields below.
                    if (jsonObject.has("exp_in_day_count")) {
                        try {
                            int day = Integer.parseInt(JsonUtil.getString(jsonObject, "exp_in_day_count"));
                            Logger.info(LOG_TAG, "exp_in_day_count = " + day);
                            settings.setValidateSearchWordTime(day);
                        } catch (NumberFormatException e) {
                            Logger.error(LOG_TAG, e);
                        }
                    }
                    if (jsonObject.has("exp_out_day_count")) {
                        try {
                            int day = Integer.parseInt(JsonUtil.getString(jsonObject, "exp_out_day_count"));
                            Logger.info(LOG_TAG, "exp_out_day_count = " + day);
                            settings.setInvalidateSearchWordTime(day);
                        } catch (NumberFormatException e) {
                            Logger.error(LOG_TAG, e);
                        }
                    }
                    // The certificate string goes to CertificateStore as read from the response.
                    if (jsonObject.has("cert")) {
                        try {
                            String cert = JsonUtil.getString(jsonObject, "cert");
                            CertificateStore.save(cert);
                        } catch (NumberFormatException e) {
                            Logger.error(LOG_TAG, e);
                        }
                    }
                }

                // Body fields are read only for status 0 or state 1; for other values the word
                // carries just its status. Because status holds the state value when state is
                // present, state 0 also passes. Top-level values are read first, and the nested
                // object fills any that come back empty.
                if ("0".equals(status) || (jsonObject.has("state") && status.equals("1"))) {
                    word.setKey(JsonUtil.getString(jsonObject, "key"));
                    word.setUwid(JsonUtil.getString(jsonObject, "uwid"));
                    word.setDataVer(JsonUtil.getString(jsonObject, "ts"));
                    word.setType(JsonUtil.getString(jsonObject, "type"));
                    word.setPreWid(JsonUtil.getString(jsonObject, "prev"));
                    word.setNextWid(JsonUtil.getString(jsonObject, "next"));
                    word.setParentId(JsonUtil.getString(jsonObject, "parentID"));

                    JSONObject data = null;
                    // detail is preferred over json. If that lookup yields null, the word keeps
                    // only its top-level fields and no dsec or word data is set.
                    if(jsonObject.has("detail"))
                        data = JsonUtil.getJsonObject(jsonObject, "detail");
                    else
                        data = JsonUtil.getJsonObject(jsonObject, "json");
                    if (data != null) {
                        if (StringUtils2.isEmpty(word.getKey())) {
                            word.setKey(JsonUtil.getString(data, "key"));
                        }
                        if (StringUtils2.isEmpty(word.getUwid())) {
                            word.setUwid(JsonUtil.getString(data, "uwid"));
                        }
                        if (StringUtils2.isEmpty(word.getPreWid())) {
                            word.setPreWid(JsonUtil.getString(data, "prev"));
                        }
                        if (StringUtils2.isEmpty(word.getNextWid())) {
                            word.setNextWid(JsonUtil.getString(data, "next"));
                        }
                        if (StringUtils2.isEmpty(word.getType())) {
                            word.setType(JsonUtil.getString(data, "type"));
                        }
                        if (StringUtils2.isEmpty(word.getParentId())) {
                            word.setParentId(JsonUtil.getString(data, "parentID"));
                        }
                        // Type falls back to "word" only when both levels lack one and a nested
                        // object was found.
                        if (StringUtils2.isEmpty(word.getType())) {
                            word.setType("word");
                        }
                        word.setDsec(dsec);
                        // The whole response is kept as word data only for the two dsec values
                        // compared here. Any other dsec leaves word data unset.
                        if("".equals(dsec)){
                            word.setWordData(jsonObject.toString());
                        }else if("hdlg_ryfyrm".equals(dsec)){
                            word.setWordData(jsonObject.toString());
                        }
                    }

                    // 保存格式应该和服务器端返回的一致，不要加工
                    if (updateSettings) {
                        // Raw bytes are stored only when settings are updated. Every Java platform
                        // must support UTF-8, so the default-charset branch is a formal fallback.
                        try {
                            word.setData(jsonString.getBytes("UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            word.setData(jsonString.getBytes());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including one after settings were already written, makes the method
            // return null.
            Logger.error(LOG_TAG, e);
            word = null;
        }

        return word;
    }
}
