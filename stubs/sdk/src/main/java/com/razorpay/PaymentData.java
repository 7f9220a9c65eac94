// Stand-in for Razorpay Checkout: the ids of a payment, as the listeners receive them.
package com.razorpay;

public class PaymentData {
    private String paymentId;
    private String orderId;
    private String signature;

    public PaymentData() {
    }

    public PaymentData(String paymentId, String orderId, String signature) {
        this.paymentId = paymentId;
        this.orderId = orderId;
        this.signature = signature;
    }

    public String getPaymentId() { return paymentId; }

    public String getOrderId() { return orderId; }

    public String getSignature() { return signature; }
}
