package com.zensarex.xiaoniuge.module.callAnswer

/**
 * Server data.
 */
data class AnswerData(
    val answer: Boolean? = null,
    val error: String? = null
)
