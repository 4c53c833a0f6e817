package com.zensarex.xiaoniuge.module.customMyHome.search

/**
 * Server data.
 */
data class BuildingListData(
    val name: String? = null
)
