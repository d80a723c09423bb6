/*
 * Turns a subscription response into product fields plus lists of prices, payment types and
 * banners. parse checks the response envelope, hands the "product" object to fromJson, and caches
 * that object's JSON text only when parsing succeeds; fromJson can also rebuild a ProductInfo from
 * the cached text. Numeric validity times are shown as dates. getPayItems keeps only the payment
 * types the app has an icon for.
 */
package welderex.hub;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 产品信息(订阅接口 subscription.php 的 product)
 */
public class ProductInfo {

    private String productCode;
    private String payAmount;
    private String buyNotice;
    private String validFrom;
    private String validTo;
    private boolean needLogin;
    private boolean freeActive;
    private String freeActiveText;
    private final List<PriceItem> priceList = new ArrayList<>();
    private final List<PayItem> payItems = new ArrayList<>();
    private final List<String> bannerUrls = new ArrayList<>();

    /**
     * 解析应答; 成功时同时写入 ProductInfoCache，失败返回 null
     */
    public static ProductInfo parse(String src) {
        JSONObject root = JsonUtil.parseJsonObject(src);
        // The status must be exactly "succ"; any other status, or text that does not parse, gives
        // null.
        if (root == null || !"succ".equals(JsonUtil.getString(root, "status"))) {
            return null;
        }
        JSONObject product = JsonUtil.getJsonObject(root, "product");
        if (product == null) {
            return null;
        }
        // Only the product object is cached, in the same form fromJson reads back.
        String json = product.toString();
        ProductInfo info = fromJson(json);
        if (info != null) {
            ProductInfoCache.save(json);
        }
        return info;
    }

    static ProductInfo fromJson(String json) {
        JSONObject product = JsonUtil.parseJsonObject(json);
        if (product == null) {
            return null;
        }
        ProductInfo info = new ProductInfo();
        // Missing string keys become empty strings, and missing booleans become false.
        info.productCode = product.optString("code");
        info.payAmount = product.optString("payAmount");
        info.buyNotice = product.optString("buyNotice");
        info.validFrom = formatDate(product.optString("validFrom"));
        info.validTo = formatDate(product.optString("validTo"));
        info.needLogin = product.optBoolean("needLogin");
        info.freeActive = product.optBoolean("freeActive");
        info.freeActiveText = product.optString("freeActiveText");

        JSONArray prices = product.optJSONArray("priceList");
        for (int i = 0; prices != null && i < prices.length(); i++) {
            JSONObject price = prices.optJSONObject(i);
            if (price != null) {
                // "name" stands in when "title" is missing. note stays null, not an empty string,
                // when its key is absent.
                String title = price.has("title") ? price.optString("title") : price.optString("name");
                info.priceList.add(new PriceItem(title, price.optString("price"), price.has("note") ? price.optString("note") : null));
            }
        }

        JSONArray pays = product.optJSONArray("payItems");
        // Each element is either an object with "type" and "value", or a plain string naming the
        // type with a null value. Empty strings are skipped.
        for (int i = 0; pays != null && i < pays.length(); i++) {
            JSONObject pay = pays.optJSONObject(i);
            if (pay != null) {
                info.payItems.add(new PayItem(pay.optString("type"), pay.optString("value")));
            } else if (!StringUtils2.isEmpty(pays.optString(i))) {
                info.payItems.add(new PayItem(pays.optString(i), null));
            }
        }

        JSONArray banners = product.optJSONArray("bannerUrls");
        for (int i = 0; banners != null && i < banners.length(); i++) {
            // Empty banner entries are skipped.
            if (!StringUtils2.isEmpty(banners.optString(i))) {
                info.bannerUrls.add(banners.optString(i));
            }
        }
        return info;
    }

    /**
     * 以秒计的时间显示为日期，其他原样
     */
    private static String formatDate(String value) {
        // Only values made entirely of digits are converted. Empty values and any other text come
        // back unchanged.
        if (StringUtils2.isEmpty(value) || !value.matches("\\d+")) {
            return value;
        }
        // The value counts seconds, so it is multiplied by 1000 for Date's milliseconds and
        // formatted in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(value) * 1000L));
    }

    public String getProductCode() {
        return productCode;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getBuyNotice() {
        return buyNotice;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public boolean canFreeActive() {
        return freeActive;
    }

    public String getFreeActiveText() {
        return freeActiveText;
    }

    public List<PriceItem> getPriceList() {
        // Returns the internal list itself, so changes made by a caller show up here.
        return priceList;
    }

    public List<String> getBannerUrls() {
        return bannerUrls;
    }

    /**
     * 本应用有图标的支付方式
     */
    public List<PayItem> getPayItems(Context context) {
        List<PayItem> items = new ArrayList<>();
        for (PayItem item : payItems) {
            // A type is kept only if a drawable named "trade_" plus the type exists; type "card",
            // for example, needs "trade_card".
            if (ResourceUtils.getDrawableId(context, "trade_" + item.getPayType()) != 0) {
                items.add(item);
            }
        }
        return items;
    }

    public List<String> getPayTypeNames() {
        // Lists every type, in the order received, without checking for icons.
        List<String> names = new ArrayList<>();
        for (PayItem item : payItems) {
            names.add(item.getPayType());
        }
        return names;
    }
}
