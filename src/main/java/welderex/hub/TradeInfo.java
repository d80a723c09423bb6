package welderex.hub;

/**
 * 按地区的购买信息(dictinfo.php 的 content)
 */
public class TradeInfo {
    /**
     * TradeInfoParser fills these with optString, so a missing key gives "" rather than null.
     */
    public String title;
    public String price;
}
