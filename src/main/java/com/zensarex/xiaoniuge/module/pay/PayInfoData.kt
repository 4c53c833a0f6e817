package com.zensarex.xiaoniuge.module.pay

/**
 * Server data.
 */
data class PayInfoData(
    val tradeId: Long? = null,
    val paymentStage: Int? = null,
    val paymentStageName: String? = null,
    val stageShouldPayment: Long? = null,
    val stagePayment: Long? = null,
    val stageOtherShouldPayment: Long? = null,
    val overpayment: Long? = null,
    val shouldAllPayment: Long? = null,
    val paymentAll: Long? = null,
    val auditingNum: Int? = null,
    val auditFailureNum: Int? = null,
    // Read by the older pay/payChoice screen, which does sums on them: absent fields read as 0.
    val shouldPayment: Long = 0,
    val earnestMoney: Long = 0,
    val paymented: Long = 0,
    val isEndStage: Boolean = false
)
