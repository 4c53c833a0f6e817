package com.zensarex.xiaoniuge.module.collection

/**
 * Server data.
 */
data class CollectionGoodsListData(
    // the collected goods (SKU) id
    val targetId: Long? = null,
    val name: String? = null,
    val image: String? = null,
    // in fen
    val price: Long? = null
)
