package com.zensarex.xiaoniuge.module.scheme.detail.baseDecorate

/**
 * Server data.
 * The base decoration total (in cents) and the names of the items it covers.
 */
data class BaseDecorateListData(
    val total: Long? = null,
    val basicList: List<String>? = null
)
