// Stand-in for the Aliyun push SDK's OPPO auxiliary channel, which Maven does not serve.
// Not the real library: there is no vendor channel here, so register only logs and returns false.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public final class OppoRegister {
    private OppoRegister() {
    }

    public static boolean register(Context context, String appKey, String appSecret) {
        Log.d("PushStandIn", "OPPO auxiliary push not available (stand-in)");
        return false;
    }
}
