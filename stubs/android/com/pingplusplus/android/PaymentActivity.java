// Stand-in for the Ping++ payment screen (com.pingplusplus.android), which Maven does not serve.
// Not the real library: it pays nothing and returns Pingpp.standInResult as pay_result.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", Pingpp.standInResult);
        if ("fail".equals(Pingpp.standInResult)) {
            result.putExtra("error_msg", "stand-in: no payment service");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
