/*
 * Lazily created singleton over a private SharedPreferences file, read and written as strings.
 */
package welderex.hub;

import android.content.SharedPreferences;

import cn.telleto.android.digitize.app.DigitizeApplication;

public class WebPrefs {
    private static WebPrefs instance = null;
    private static SharedPreferences prefs = null;

    /**
     * The constructor fills the static prefs, so prefs stays null until getInstance first runs.
     */
    private WebPrefs() {
        prefs = DigitizeApplication.getInstance()
                .getSharedPreferences("hdlg_ryfyrm_web",
                        android.content.Context.MODE_PRIVATE);
    }

    /**
     * 获取单例对象
     */
    public static WebPrefs getInstance() {
        if (null == instance) {
            instance = new WebPrefs();
        }
        return instance;
    }

    public String getString(String key, String value) {
        // Falls back to the given default while no preferences are loaded.
        return prefs == null ? value : prefs.getString(key, value);
    }

    public void putString(String key, String value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }
}
