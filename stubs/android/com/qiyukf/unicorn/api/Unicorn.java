// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which Maven does not serve.
// Not the real library: only the members this app uses.
// There is no service connection here: no messages arrive, the unread count stays 0, and
// openServiceActivity opens nothing.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

import com.qiyukf.unicorn.api.msg.UnicornMessage;

import java.util.concurrent.CopyOnWriteArrayList;

public final class Unicorn {
    private static final String TAG = "QiYuStandIn";
    private static final CopyOnWriteArrayList<UnreadCountChangeListener> listeners = new CopyOnWriteArrayList<>();
    private static Context appContext;
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static int getUnreadCount() {
        return 0;
    }

    /** The last message received; none ever arrives here. */
    public static UnicornMessage queryLastMessage() {
        return null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.d(TAG, "customer service not available (stand-in): " + title
                + (source != null ? " group " + source.groupId : ""));
    }

    /** register true adds the listener, false removes it. */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean register) {
        // Listeners are stored but never called in this stub, as the count never changes; the real
        // SDK calls them when unread messages arrive or are read.
        if (register) {
            listeners.addIfAbsent(listener);
        } else {
            listeners.remove(listener);
        }
    }

    public static void clearCache() {
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }
}
