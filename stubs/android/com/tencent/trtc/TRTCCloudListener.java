// Stand-in for Tencent TRTC (com.tencent.liteav:LiteAVSDK_TRTC), not the real SDK: only the members this app
// uses. The real SDK is served but runs through native JNI libraries (Android ABIs only), so it cannot run
// under Robolectric.
package com.tencent.trtc;

import android.os.Bundle;

/** Room events; every callback is empty unless overridden. */
public abstract class TRTCCloudListener {
    public void onEnterRoom(long result) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onConnectionLost() {
    }

    public void onTryToReconnect() {
    }

    public void onConnectionRecovery() {
    }
}
