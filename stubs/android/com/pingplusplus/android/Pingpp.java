// Stand-in for the Ping++ payment SDK (com.pingplusplus.android), which Maven does not serve.
// Not the real library: no payment is made. createPayment opens PaymentActivity, which answers at
// once with the result in standInResult: "cancel" (unpaid) unless a test sets it.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    /** Request code of the payment result in onActivityResult. */
    public static final int REQUEST_CODE_PAYMENT = 0x9527;

    public static boolean DEBUG = false;

    /** The pay_result the stand-in answers: "success", "cancel", "fail" or "invalid". */
    public static String standInResult = "cancel";

    /** The charge JSON of the last createPayment call. */
    public static String lastCharge;

    public static void createPayment(Activity activity, String charge) {
        lastCharge = charge;
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
