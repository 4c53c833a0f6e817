/*
 * Generic envelope whose data holds a payload such as UserEnterRoom or UserLeaveRoom; every field
 * defaults to null.
 */
package com.zensarex.base.widgets.webview

/**
 * 通知 H5 的语音房间消息：type 为 NotifyTrtcH5Type 的名字
 */
data class NotifyTrtcH5<T>(
    val type: String? = null,
    val data: T? = null
) {
    enum class NotifyTrtcH5Type {
        onRemoteUserEnterRoom,
        onRemoteUserLeaveRoom
    }

    data class UserEnterRoom(val userId: String? = null)

    data class UserLeaveRoom(val userId: String? = null, val reason: Int? = null)
}
