// Stand-in for Razorpay Checkout (billing can't be had here): every payment ends unpaid, reported as
// a failure to the activity's payment listener on the main thread, as the real sheet does on close.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_NOT_COMPLETED = 0;
    private static final String NOT_PAID = "Payment not completed: no payment service is available";

    public static void preload(Context context) {
    }

    public void setKeyID(String keyId) {
    }

    public void open(Activity activity, JSONObject options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity instanceof PaymentResultWithDataListener) {
                ((PaymentResultWithDataListener) activity).onPaymentError(PAYMENT_NOT_COMPLETED, NOT_PAID, new PaymentData());
            } else if (activity instanceof PaymentResultListener) {
                ((PaymentResultListener) activity).onPaymentError(PAYMENT_NOT_COMPLETED, NOT_PAID);
            }
        });
    }
}
