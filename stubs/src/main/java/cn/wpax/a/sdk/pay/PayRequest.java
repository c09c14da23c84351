// Stand-in for the wpax billing SDK's request: rejects an order without number or amount.
package cn.wpax.a.sdk.pay;

public class PayRequest {
    final String appId, appKey, orderNo, subject, notifyUrl, payInfo;
    final long amount;

    public PayRequest(String appId, String appKey, String orderNo, String subject, long amount, String notifyUrl, String payInfo) {
        if (orderNo == null || orderNo.isEmpty() || amount <= 0) throw new IllegalArgumentException("order number and amount required");
        this.appId = appId;
        this.appKey = appKey;
        this.orderNo = orderNo;
        this.subject = subject;
        this.amount = amount;
        this.notifyUrl = notifyUrl;
        this.payInfo = payInfo;
    }
}
