// Stand-in for the wpax billing SDK's result.
package cn.wpax.a.sdk.pay;

public class PayResponse {
    public String status, orderNo, tranId;
}
