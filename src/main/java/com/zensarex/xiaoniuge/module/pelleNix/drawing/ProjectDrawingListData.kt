package com.zensarex.xiaoniuge.module.pelleNix.drawing

/**
 * Server data.
 */
data class ProjectDrawingListData(
    val name: String? = null,
    val url: String? = null,
    val createTime: String? = null
)
