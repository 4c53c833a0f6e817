package com.zensarex.base.widgetsBusiness.designerSchemeBigCard

/**
 * One label of a designer (text and its colors as "#rrggbb" strings), as the match screen shows it.
 */
data class DesignTag(
    val text: String? = null,
    val borderColor: String? = null,
    val textColor: String? = null
)
