package welderex.hub;

/**
 * 购买页的一种支付方式; payValue 为该方式的附加取值(微信支付时区分 wxpay/nowwxpay)
 */
public class PayItem {

    private final String payType;
    private final String payValue;

    public PayItem(String payType, String payValue) {
        this.payType = payType;
        this.payValue = payValue;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayValue() {
        return payValue;
    }
}
