package com.zensarex.xiaoniuge.module.customMyHome.search

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class BuildingListData(
    val name: String? = null
)
