/*
 * Reads title and price from JSON text into a TradeInfo. loadLocalTradeInfo feeds parseTradeInfo
 * with the content value taken from the stored trade.json. It returns null when the file text is
 * empty, and parseTradeInfo returns null when JsonUtil gives no object.
 */
package welderex.hub;

import org.json.JSONObject;

/**
 * 解析购买信息; 本地保存的是整个应答(FileManagerTool.getJsonDir() + "trade.json")
 */
public class TradeInfoParser {

    public static TradeInfo parseTradeInfo(String content) {
        JSONObject json = JsonUtil.parseJsonObject(content);
        if (json == null) {
            return null;
        }
        TradeInfo info = new TradeInfo();
        // optString gives an empty string rather than null for a missing key.
        info.title = json.optString("title");
        info.price = json.optString("price");
        return info;
    }

    public static TradeInfo loadLocalTradeInfo() {
        String src = FileManagerTool.readFileText(FileManagerTool.getJsonDir() + "trade.json");
        if (StringUtils2.isEmpty(src)) {
            return null;
        }
        return parseTradeInfo(JsonUtil.getStringValue(src, "content"));
    }
}
