// Stand-in for the QuickGame SDK's QGOrderInfo: the order handed to pay.
package com.quickgame.android.sdk.bean;

public class QGOrderInfo {
    private String productOrderId;
    private String orderSubject;
    private float amount;
    private String goodsId;
    private String extrasParams;
    private String suggestCurrency;
    private String callbackURL;

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    @Override
    public String toString() {
        return "QGOrderInfo{productOrderId=" + productOrderId + ", orderSubject=" + orderSubject
                + ", amount=" + amount + ", goodsId=" + goodsId + ", extrasParams=" + extrasParams
                + ", suggestCurrency=" + suggestCurrency + ", callbackURL=" + callbackURL + "}";
    }
}
