/*
 * Keeps the last product-info JSON in private shared preferences so the purchase page can show it
 * before a fresh reply arrives. save writes the raw string asynchronously, and get parses it again
 * on each call.
 */
package welderex.hub;

import android.content.Context;
import android.content.SharedPreferences;

import com.welderex.framework.base.AppBaseApplication;

/**
 * 上一次取得的产品信息(请求 31 的应答)，购买页打开时先显示
 */
public class ProductInfoCache {

    private static final String PREFS_NAME = "hdlg_ryfyrm_product";
    private static final String KEY = "product_info";

    private static SharedPreferences prefs() {
        return AppBaseApplication.Companion.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ProductInfo get() {
        String json = prefs().getString(KEY, null);
        // A missing or empty stored string gives null, and no parse is attempted.
        return StringUtils2.isEmpty(json) ? null : ProductInfo.fromJson(json);
    }

    public static void save(String json) {
        prefs().edit().putString(KEY, json).apply();
    }
}
