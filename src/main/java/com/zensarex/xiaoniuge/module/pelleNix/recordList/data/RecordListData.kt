package com.zensarex.xiaoniuge.module.pelleNix.recordList.data

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class RecordListData(
    val id: Long? = null
)
