package com.zensarex.base.widgetsBusiness.designerSchemeBigCard

/**
 * A designer with one of their schemes, as shown on a designer big card.
 */
data class DesignerListData(
    val designerId: Long? = null,
    val designerName: String? = null,
    val designerHead: String? = null,
    val schemeId: Long? = null,
    val schemeName: String? = null,
    val schemeImage: String? = null
)
