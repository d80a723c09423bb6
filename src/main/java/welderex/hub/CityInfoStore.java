/*
 * Keeps a private SharedPreferences file that maps an IP to the city code followed by the county
 * code. A null IP is stored under the empty key, which is the same key CityCodeHelper reads for a
 * null IP.
 */
package welderex.hub;

import android.content.Context;
import android.content.SharedPreferences;

import com.welderex.framework.base.AppBaseApplication;

/**
 * 按 IP 保存所在城市与区县编码
 */
public class CityInfoStore {

    private static final String PREFS_NAME = "hdlg_ryfyrm_city";

    static SharedPreferences prefs() {
        return AppBaseApplication.Companion.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveCityInfo(String ip, String cityId, String countyId) {
        // Null codes add nothing: city "A1" with county null is stored as "A1". apply writes in
        // the background, and a later value for the same IP replaces the earlier one.
        prefs().edit().putString(ip == null ? "" : ip, (cityId == null ? "" : cityId) + (countyId == null ? "" : countyId)).apply();
    }
}
