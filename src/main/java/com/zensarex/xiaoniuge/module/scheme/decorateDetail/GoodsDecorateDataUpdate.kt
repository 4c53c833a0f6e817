package com.zensarex.xiaoniuge.module.scheme.decorateDetail

/**
 * Server data.
 * The quotation recomputed after goods were ticked or unticked: the new total and category totals
 * (cents).
 */
data class GoodsDecorateDataUpdate(
    val payment: Long? = null,
    val backInfo: BackInfo? = null
)
