package com.zensarex.xiaoniuge.module.pay

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class PayResultData(
    /** 1 = not paid yet, 2 = paid. */
    val status: Int? = null
)
