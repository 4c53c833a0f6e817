package com.zensarex.xiaoniuge.module.basicdata.caseStyle

/**
 * Server data.
 */
data class CaseStyleListData(
    val id: Long? = null,
    val name: String? = null
)
