// Stand-in for the Aliyun push SDK's Vivo auxiliary channel, which Maven does not serve.
// Not the real library: there is no vendor channel here, so register only logs and returns false.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public final class VivoRegister {
    private VivoRegister() {
    }

    public static boolean register(Context context) {
        Log.d("PushStandIn", "Vivo auxiliary push not available (stand-in)");
        return false;
    }
}
