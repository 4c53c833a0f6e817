// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), which Maven does not serve.
// Not the real library: only the members this app calls. There is no push channel: register and
// the alias calls report failure; the device id is a local id kept in SharedPreferences.
package com.alibaba.sdk.android.push.noonesdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public final class PushServiceFactory {
    private static final String TAG = "PushStandIn";
    private static final String UNAVAILABLE = "STAND_IN_NO_PUSH_CHANNEL";
    private static LocalPushService service;

    private PushServiceFactory() {
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AmsGlobalHolder.setPackageName(app.getPackageName());
        if (service == null) {
            service = new LocalPushService(app);
        }
    }

    /** Throws if init has not run, as nothing could be registered without a context. */
    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            throw new IllegalStateException("PushServiceFactory.init must be called first");
        }
        return service;
    }

    private static final class LocalPushService implements CloudPushService {
        private final Context context;
        private String deviceId;
        private boolean debug;
        private int logLevel;

        LocalPushService(Context context) {
            this.context = context;
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            SharedPreferences sp = this.context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
            String id = sp.getString("device_id", null);
            if (id == null) {
                // The device id is a random UUID with its dashes removed (32 hex characters), made
                // on the first register call and reused on later ones, unlike the Aliyun SDK,
                // whose id comes from its push service.
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("device_id", id).apply();
            }
            deviceId = id;
            log("registered local device id " + id + "; no push channel in this build");
            if (callback != null) {
                callback.onFailed(UNAVAILABLE, "push service not available (stand-in), local device id " + id);
            }
        }

        @Override
        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        @Override
        public void setLogLevel(int level) {
            this.logLevel = level;
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public void addAlias(String alias, CommonCallback callback) {
            log("addAlias " + alias + " not sent: no push channel");
            if (callback != null) {
                callback.onFailed(UNAVAILABLE, "push service not available (stand-in)");
            }
        }

        @Override
        public void removeAlias(String alias, CommonCallback callback) {
            log("removeAlias " + alias + " not sent: no push channel");
            if (callback != null) {
                callback.onFailed(UNAVAILABLE, "push service not available (stand-in)");
            }
        }

        @Override
        public void clearNotifications() {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancelAll();
            }
        }

        private void log(String msg) {
            if (debug || logLevel >= 0) {
                Log.d(TAG, msg);
            }
        }
    }
}
