package com.zensarex.xiaoniuge.module.pay

/**
 * Server data.
 */
data class PayResultData(
    /** 1 = not paid yet, 2 = paid. */
    val status: Int? = null
)
