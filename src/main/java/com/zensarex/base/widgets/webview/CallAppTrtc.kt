/*
 * Every field is nullable with a null default, so a request without params leaves params null and
 * readers must check it.
 */
package com.zensarex.base.widgets.webview

/**
 * H5 要求进出语音房间：type 为 CallAppTrtcType 的名字，进房时 params 给出房间和签名
 */
data class CallAppTrtc(
    val type: String? = null,
    val params: Params? = null
) {
    data class Params(
        val sdkAppId: Int? = null,
        val userId: String? = null,
        val roomId: Int? = null,
        val userSig: String? = null
    )

    enum class CallAppTrtcType {
        joinRoom,
        leaveRoom
    }
}
