package com.zensarex.xiaoniuge.module.collection

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class CollectionCountData(
    // collected schemes
    val collectionNum: Int? = null,
    // collected (followed) design shops
    val designerNum: Int? = null
)
