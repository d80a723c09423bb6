/*
 * Returns the code that CityInfoStore saved for the IP, but only when it has at least six
 * characters; otherwise it returns null.
 */
package welderex.hub;

/**
 * 城市编码: 前 6 位为城市, 其后为区县(CityInfoStore 保存)
 */
public class CityCodeHelper {

    public static String getCityCode(String ip) {
        String code = CityInfoStore.prefs().getString(ip == null ? "" : ip, null);
        return code != null && code.length() >= 6 ? code : null;
    }
}
