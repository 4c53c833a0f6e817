package com.zensarex.xiaoniuge.module.pay.history

/**
 * Server data.
 */
data class PayHistoryListData(
    /** Amount in fen; null while a transfer is still being audited. */
    val payment: Long? = null,
    /** 1 = Alipay, 2 = bank transfer. */
    val payType: Int? = null,
    /** 0 = auditing, 1 = confirmed, 2 = rejected. */
    val status: Int? = null,
    val createTime: String? = null,
    val imgUrls: List<String>? = null
)
