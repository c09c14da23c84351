// Stand-in for the wpax billing SDK: builds the pay screen's intent and reads its result. Unpaid unless the
// result says otherwise: no result or RESULT_CANCELED is "user_canceled"; RESULT_OK carries status, order_no,
// tran_id.
package cn.wpax.a.sdk.pay;

import android.app.Activity;
import android.content.Intent;

public class PayCenter {
    public static Intent buildPayIntent(PayRequest request, Activity activity) {
        return new Intent("cn.wpax.a.sdk.PAY").putExtra("order_no", request.orderNo).putExtra("amount", request.amount)
                .putExtra("subject", request.subject).putExtra("notify_url", request.notifyUrl);
    }

    public static PayResponse buildPayResponse(int resultCode, Intent data) {
        PayResponse response = new PayResponse();
        if (resultCode != Activity.RESULT_OK || data == null) {
            response.status = "user_canceled";
        } else {
            response.status = data.getStringExtra("status");
            response.orderNo = data.getStringExtra("order_no");
            response.tranId = data.getStringExtra("tran_id");
        }
        return response;
    }
}
