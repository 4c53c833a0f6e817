/*
 * Five room events: entry, error text, reconnection, and remote users joining or leaving with a
 * reason.
 */
package app.trtc

/**
 * TRTCUtils passes room events here (each has an empty default, so a listener overrides only what
 * it needs).
 */
interface TRTCCloudCallBack {
    fun onEnterRoomSuccess() {}

    fun onError(msg: String) {}

    fun onConnectionRecovery() {}

    fun onRemoteUserEnterRoom(userId: String) {}

    fun onRemoteUserLeaveRoom(userId: String, reason: Int) {}
}
