package com.zensarex.xiaoniuge.module.callAnswer

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class AnswerData(
    val answer: Boolean? = null,
    val error: String? = null
)
