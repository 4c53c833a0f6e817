package com.zensarex.xiaoniuge.module.callAnswer

/**
 * 拒绝通话请求体
 */
data class RejectAnswerBody(
    val userId: Long?,
    val accountId: Long?,
    val roomId: Int?,
    val schemeId: Long?,
    val vrType: Int?
)
