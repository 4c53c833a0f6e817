/*
 * Holds the goods detail as the server sends it, with its SKUs and attribute groups. The nested
 * types are Serializable as well. Java serialization needs every object in the graph to be
 * Serializable, so the whole object can go into arguments.
 */
package com.zensarex.xiaoniuge.module.goods.goodsDetail

import java.io.Serializable

/**
 * Server data.
 * Serializable: the detail tabs receive it in their arguments.
 */
data class GoodsDetailData(
    val name: String? = null,
    val subtitle: String? = null,
    val status: Int? = null,
    val selectedSkuId: Long? = null,
    val skus: List<Sku>? = null,
    val images: List<String>? = null,
    val guarantee: List<String>? = null,
    // fees in cents
    val logisticsfee: Long? = null,
    val setupfee: Long? = null,
    val brandName: String? = null,
    val brandLogo: String? = null,
    val attrs: List<Attr>? = null,
    // inspection report images
    val inspection: List<String>? = null,
    // HTML of the picture-and-text detail
    val details: String? = null
) : Serializable {

    /**
     * One variant of the goods. salesAttr holds the variant's own attribute groups.
     */
    data class Sku(
        val id: Long? = null,
        val image: String? = null,
        val status: Int? = null,
        // prices in cents
        val price: Long? = null,
        val tagPrice: Long? = null,
        val salesAttr: List<Attr>? = null
    ) : Serializable

    /**
     * An attribute name and its values. Used both for the goods' attributes and for a SKU's sales
     * attributes.
     */
    data class Attr(
        val name: String? = null,
        val values: List<String>? = null
    ) : Serializable
}
