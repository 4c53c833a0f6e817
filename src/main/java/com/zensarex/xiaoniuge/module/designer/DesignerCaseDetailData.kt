package com.zensarex.xiaoniuge.module.designer

/**
 * Server data.
 */
data class DesignerCaseDetailData(
    val id: Long? = null,
    val name: String? = null,
    val mainImg: String? = null,
    val pageView: Int? = null,
    // HTML body of the case article
    val description: String? = null
)
