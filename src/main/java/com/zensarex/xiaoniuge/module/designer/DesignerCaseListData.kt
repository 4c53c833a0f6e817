package com.zensarex.xiaoniuge.module.designer

/**
 * Server data.
 */
data class DesignerCaseListData(
    val id: Long? = null,
    val name: String? = null,
    val mainImg: String? = null,
    val tagName: String? = null,
    val bedroomNum: Int? = null,
    val livingRoomNum: Int? = null,
    val kitchenNum: Int? = null,
    val bathroomNum: Int? = null,
    val buildingArea: String? = null
)
