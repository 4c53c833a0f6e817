package com.zensarex.xiaoniuge.module.pay.history.historyAll

import com.zensarex.xiaoniuge.module.pay.history.PayHistoryListData

/**
 * Server data.
 */
data class PayAllDetailListData(
    val tradeId: Long? = null,
    val tradeCreateTime: String? = null,
    val tradeTotalFee: Long? = null,
    val discountAmount: Long? = null,
    val contractPayment: Long? = null,
    val accumulatePayment: Long? = null,
    val needPay: Long? = null,
    val stageBills: List<StageBill>? = null
)

/** One payment stage of the bill with the payments made for it. */
data class StageBill(
    val stageName: String? = null,
    val shouldPay: Long? = null,
    val accumulatePayment: Long? = null,
    val paymentSeries: List<PayHistoryListData>? = null
)
