package com.zensarex.xiaoniuge.module.pelleNix.recordList.data

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class ProjectListData(
    val id: Long? = null,
    val name: String? = null
)
