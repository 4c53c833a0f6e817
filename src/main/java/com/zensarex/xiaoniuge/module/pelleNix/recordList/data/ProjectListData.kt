package com.zensarex.xiaoniuge.module.pelleNix.recordList.data

/**
 * Server data.
 */
data class ProjectListData(
    val id: Long? = null,
    val name: String? = null
)
