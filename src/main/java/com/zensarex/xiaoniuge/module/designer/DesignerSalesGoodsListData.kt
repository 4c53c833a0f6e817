package com.zensarex.xiaoniuge.module.designer

/**
 * Server data.
 */
data class DesignerSalesGoodsListData(
    val id: Long? = null,
    val type: Int? = null,
    val vrType: Int? = null,
    val name: String? = null,
    val mainImg: String? = null,
    val tagName: String? = null,
    val buildingName: String? = null,
    val buildingArea: String? = null,
    val bedroomNum: Int? = null,
    val livingRoomNum: Int? = null,
    val styleName: String? = null,
    var collectCount: Int? = null,
    var collected: Boolean? = null
)
