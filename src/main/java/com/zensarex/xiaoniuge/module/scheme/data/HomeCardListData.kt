/*
 * Holds one home feed card as parsed server data. The card's type decides which nested part is
 * filled, and the other parts stay null. Every field is nullable and defaults to null, so a key
 * missing from the response leaves that field null instead of failing the parse.
 */
package com.zensarex.xiaoniuge.module.scheme.data

import com.zensarex.base.widgetsBusiness.designerSchemeBigCard.DesignerListObject

/**
 * One card of the home feed. [type] says which part is filled: -1, 3 and 4 a scheme
 * ([schemeVO]), 1 and 2 an operation resource ([operationResourceVO]), 5 a row of designers
 * ([designerVO]), 0 the city and search header.
 */
data class HomeCardListData(
    val type: Int? = null,
    val tagName: String? = null,
    val schemeVO: SchemeVO? = null,
    val operationResourceVO: OperationResourceVO? = null,
    val designerVO: DesignerListObject? = null
) {
    /**
     * Scheme card payload. collectNum and collected are the only mutable fields, so a card's
     * collect count and state can be changed in place.
     */
    data class SchemeVO(
        val id: Long? = null,
        val name: String? = null,
        val image: String? = null,
        val mobileIcon: String? = null,
        val buildingArea: Int? = null,
        val houseParamStr: String? = null,
        val studioName: String? = null,
        val designerId: Long? = null,
        val designerHeadUrl: String? = null,
        val price: Long? = null,
        val vrType: Int? = null,
        var collectNum: Int? = null,
        var collected: Boolean? = null
    )

    /**
     * Operation resource payload. Its room counts are strings here, unlike the Int counts in the
     * quotation data.
     */
    data class OperationResourceVO(
        val title: String? = null,
        val outline: String? = null,
        val mainImgs: List<String>? = null,
        val contentLink: String? = null,
        val buildingArea: Int? = null,
        val bedroomNum: String? = null,
        val livingRoomNum: String? = null,
        val kitchenNum: String? = null,
        val bathroomNum: String? = null,
        val balconyNum: String? = null,
        val styleName: String? = null
    )
}
