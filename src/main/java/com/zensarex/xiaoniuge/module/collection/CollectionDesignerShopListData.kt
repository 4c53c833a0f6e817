package com.zensarex.xiaoniuge.module.collection

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class CollectionDesignerShopListData(
    val designerId: Long? = null,
    val name: String? = null,
    val headUrl: String? = null,
    val cityName: String? = null,
    val experience: String? = null
)
