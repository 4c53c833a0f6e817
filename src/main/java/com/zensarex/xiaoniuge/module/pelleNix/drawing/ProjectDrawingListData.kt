package com.zensarex.xiaoniuge.module.pelleNix.drawing

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class ProjectDrawingListData(
    val name: String? = null,
    val url: String? = null,
    val createTime: String? = null
)
