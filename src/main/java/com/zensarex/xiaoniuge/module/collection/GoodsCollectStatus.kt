package com.zensarex.xiaoniuge.module.collection

/**
 * Server data.
 */
data class GoodsCollectStatus(
    // -1 while the goods is collected
    val isCancel: Int? = null
)
