package com.zensarex.xiaoniuge.module.collection

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class GoodsCollectStatus(
    // -1 while the goods is collected
    val isCancel: Int? = null
)
