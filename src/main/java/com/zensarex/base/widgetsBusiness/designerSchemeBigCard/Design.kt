package com.zensarex.base.widgetsBusiness.designerSchemeBigCard

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class Design(
    val designHead: String? = null,
    val designName: String? = null,
    val tags: List<DesignTag>? = null
)
