package com.zensarex.xiaoniuge.module.collection

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class CollectionGoodsListData(
    // the collected goods (SKU) id
    val targetId: Long? = null,
    val name: String? = null,
    val image: String? = null,
    // in fen
    val price: Long? = null
)
