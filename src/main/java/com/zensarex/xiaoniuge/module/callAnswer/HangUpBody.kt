package com.zensarex.xiaoniuge.module.callAnswer

/**
 * 接听/挂断请求体
 */
data class HangUpBody(
    val type: Int?,
    val roomId: Long?,
    val callTimeInSec: Int?
)
