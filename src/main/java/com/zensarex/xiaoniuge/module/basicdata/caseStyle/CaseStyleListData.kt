package com.zensarex.xiaoniuge.module.basicdata.caseStyle

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class CaseStyleListData(
    val id: Long? = null,
    val name: String? = null
)
