// Stand-in for Tencent TRTC (com.tencent.liteav:LiteAVSDK_TRTC), not the real SDK: only the members this app
// uses (see TRTCCloudListener.java for why). There is no TRTC service here: entering a room only records the
// room locally and reports onEnterRoom (the time taken, in ms, at least 1) on the main thread; nobody else
// ever joins, and no audio is captured or played.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TRTCCloud {
    private static TRTCCloud instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = System.currentTimeMillis();
        room = params;
        mainHandler.post(() -> {
            if (room != null && listener != null) {
                listener.onEnterRoom(Math.max(1, System.currentTimeMillis() - start));
            }
        });
    }

    public void startLocalAudio() {
    }

    /**
     * Only forgets the room; the real SDK reports leaving through the listener's onExitRoom, which
     * this stub never calls.
     */
    public void exitRoom() {
        room = null;
    }
}
