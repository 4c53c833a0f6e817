// Stand-in for the Aliyun push SDK's Xiaomi auxiliary channel, which Maven does not serve.
// Not the real library: there is no vendor channel here, so register only logs and returns false.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public final class MiPushRegister {
    private MiPushRegister() {
    }

    public static boolean register(Context context, String appId, String appKey) {
        Log.d("PushStandIn", "Xiaomi auxiliary push not available (stand-in)");
        return false;
    }
}
