// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), which Maven does not serve.
// Not the real library: only the members this app calls.
package com.alibaba.sdk.android.push;

import android.content.Context;

/** The push service handed out by PushServiceFactory. */
public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void setDebug(boolean debug);

    void setLogLevel(int level);

    /** The id of this device, or null before register ran. */
    String getDeviceId();

    void addAlias(String alias, CommonCallback callback);

    void removeAlias(String alias, CommonCallback callback);

    void clearNotifications();
}
