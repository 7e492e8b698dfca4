/*
 * Mutable record for one payment order, passed from the game to PaymentManager and on to the
 * gateway whose getID matches gwId. Fields default to empty strings, zero and false rather than
 * null.
 */
package com.obravan.payment;

public class OrderInfo {
    public boolean isFastPay = false;
    public String orderId = "";
    public String uidStr = "";
    public String sdkUID = "";
    public String unameStr = "";
    public String itemName = "";
    public String itemId = "";
    public double payAmount = 0;
    public String token = "";
    public boolean isSinglePlayerOrder = false;
    public int gwId = 0;
    public boolean isWebOrder = false;
    public WebPaymentCallback webPaymentCallback = null;

    @Override
    public String toString() {
        // token and webPaymentCallback are left out of the text.
        return "OrderInfo{orderId=" + orderId + ", gwId=" + gwId + ", itemId=" + itemId + ", itemName=" + itemName
                + ", payAmount=" + payAmount + ", uid=" + uidStr + ", sdkUID=" + sdkUID + ", uname=" + unameStr
                + ", isFastPay=" + isFastPay + ", isSinglePlayerOrder=" + isSinglePlayerOrder
                + ", isWebOrder=" + isWebOrder + "}";
    }
}
