/*
 * Describes one collected scheme as the server sends it. Every field is nullable and defaults to
 * null, so each reader must handle null.
 */
package com.zensarex.xiaoniuge.module.collection

/**
 * Server data.
 */
data class CollectionSchemeListData(
    // the re-styled work's id (works list)
    val id: Long? = null,
    val schemeId: Long? = null,
    val vrType: Int? = null,
    val image: String? = null,
    val authorPic: String? = null,
    // in fen
    val price: Long? = null,
    // 1 whole decoration plus furniture, 2 furniture only
    val type: Int? = null,
    val buildingName: String? = null,
    val buildingArea: Int? = null,
    val houseParams: HouseParams? = null,
    val style: String? = null,
    val updatedAt: String? = null
) {
    /**
     * The room counts of the scheme's house, carried in houseParams; any count may be null.
     */
    data class HouseParams(
        val bedroomNum: Int? = null,
        val livingRoomNum: Int? = null,
        val kitchenNum: Int? = null,
        val bathroomNum: Int? = null
    )
}
