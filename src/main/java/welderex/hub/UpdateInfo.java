package welderex.hub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answer of the update check (request 10), in the form of the framework's update bean:
 * {state, msg, servertime, ip, app:{version, vlimit, durl, update_title}}. An update is forced
 * when the installed version is below vlimit; a state other than 0 carries its msg as the error.
 * update.php answers request 10 with the fields at the top level instead (version, apkUrl, ...).
 */
public class UpdateInfo {
    private static final String TAG = "UpdateInfo";

    private String version = null;
    private String apkUrl = null;
    private List<String> updateDetails = null;
    private String error = null;
    private String userIp = null;
    private long serverTime = 0L;
    private boolean forceUpdate = false;

    public void parse(String src) {
        try {
            JSONObject json = new JSONObject(src);
            // A missing state counts as 0, which means no error.
            if (json.optInt("state", 0) != 0) {
                error = json.optString("msg", "");
            }
            serverTime = json.optLong("servertime", 0L);
            userIp = json.has("ip") ? json.optString("ip") : null;
            JSONObject app = json.optJSONObject("app");
            if (app != null) {
                version = app.has("version") ? app.optString("version") : null;
                apkUrl = app.has("durl") ? app.optString("durl") : null;
                // Arrays.asList gives a fixed-size list, so adding to it throws. For example,
                // "a\nb" becomes ["a", "b"].
                updateDetails = app.has("update_title") ? Arrays.asList(app.optString("update_title").split("\n")) : null;
                // An empty or missing vlimit never forces an update. Otherwise the update is
                // forced when the installed version compares below vlimit.
                String limit = app.optString("vlimit", "");
                forceUpdate = !StringUtils2.isEmpty(limit)
                        && AppVersionInfo.INSTANCE.compare(AppVersion.getVersionName(), limit) < 0;
            } else {
                // the update.php answer to request 10: the same fields at the top level
                version = json.has("version") ? json.optString("version") : null;
                apkUrl = json.has("apkUrl") ? json.optString("apkUrl") : null;
                forceUpdate = json.optBoolean("forceUpdate", false);
                JSONArray notes = json.optJSONArray("updateDetails");
                // Null when the array is missing; an empty array gives an empty list.
                updateDetails = notes == null ? null : new ArrayList<String>();
                for (int i = 0; notes != null && i < notes.length(); i++) {
                    updateDetails.add(notes.optString(i));
                }
                // Only a non-empty "error" replaces a msg taken from state.
                error = StringUtils2.isEmpty(json.optString("error")) ? error : json.optString("error");
                // userIp and serverTime fall back to the "ip" and "servertime" values read above.
                userIp = json.has("userIp") ? json.optString("userIp") : userIp;
                serverTime = json.optLong("serverTime", serverTime);
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
            // Fields set before the failure keep their values. error takes the exception message,
            // or TAG when it has none.
            error = e.getMessage() == null ? TAG : e.getMessage();
        }
    }

    public String getVersion() {
        return version;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public List<String> getUpdateDetails() {
        return updateDetails;
    }

    /**
     * Returns the same list as getUpdateDetails.
     */
    public List<String> getUpdateContents() {
        return updateDetails;
    }

    public String getError() {
        return error;
    }

    /**
     * Returns the same value as getError.
     */
    public String getErrorMessage() {
        return error;
    }

    public String getUserIp() {
        return userIp;
    }

    public long getServerTime() {
        return serverTime;
    }
}
