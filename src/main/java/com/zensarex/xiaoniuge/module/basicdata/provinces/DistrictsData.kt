package com.zensarex.xiaoniuge.module.basicdata.provinces

/**
 * Server data.
 */
class DistrictsData(
    val name: String? = null
)
