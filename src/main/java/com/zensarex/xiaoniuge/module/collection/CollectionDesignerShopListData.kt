package com.zensarex.xiaoniuge.module.collection

/**
 * Server data.
 */
data class CollectionDesignerShopListData(
    val designerId: Long? = null,
    val name: String? = null,
    val headUrl: String? = null,
    val cityName: String? = null,
    val experience: String? = null
)
