package com.zensarex.base.widgetsBusiness.designerSchemeBigCard

/** A row of designer cards in the home feed. */
data class DesignerListObject(
    val designs: List<DesignerListData>? = null
)
