package com.zensarex.xiaoniuge.module.callAnswer

/**
 * trtc日志请求体
 */
data class TrtcLogBody(
    val type: Int?,
    val stage: Int?,
    val roomId: Long?
)
