package com.zensarex.xiaoniuge.module.collection

/**
 * Server data.
 */
data class CollectionCountData(
    // collected schemes
    val collectionNum: Int? = null,
    // collected (followed) design shops
    val designerNum: Int? = null
)
