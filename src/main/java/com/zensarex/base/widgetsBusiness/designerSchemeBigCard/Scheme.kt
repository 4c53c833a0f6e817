package com.zensarex.base.widgetsBusiness.designerSchemeBigCard

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class Scheme(
    val schemeUrl: String? = null,
    val price: Long? = null,
    val schemeType: Int? = null,
    val buildingName: String? = null,
    val houseParam: String? = null,
    val buildingArea: Long? = null,
    val workDays: Int? = null,
    val schemeId: Long? = null,
    val schemeImage: String? = null,
    val styleName: String? = null
)
