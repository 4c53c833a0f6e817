// Stand-in for the Aliyun push SDK's Huawei auxiliary channel, which Maven does not serve.
// Not the real library: there is no vendor channel here, so register only logs and returns false.
package com.alibaba.sdk.android.push.huawei;

import android.content.Context;
import android.util.Log;

public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static boolean register(Context context) {
        Log.d("PushStandIn", "Huawei auxiliary push not available (stand-in)");
        return false;
    }
}
