// Stand-in for the Xiaomi game center SDK's prepaid phone-card purchase order.
package com.xiaomi.gamecenter.sdk.entry;

public class CardBuyInfo {
    private final String cardNumber;
    private final String cardPassword;
    private final String cpOrderId;
    private final String cpUserInfo;
    private final CardType cardType;
    private final int amount;

    public CardBuyInfo(String cardNumber, String cardPassword, String cpOrderId, String cpUserInfo,
            CardType cardType, int amount) {
        this.cardNumber = cardNumber;
        this.cardPassword = cardPassword;
        this.cpOrderId = cpOrderId;
        this.cpUserInfo = cpUserInfo;
        this.cardType = cardType;
        this.amount = amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public int getAmount() {
        return amount;
    }
}
