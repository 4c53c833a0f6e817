package com.zensarex.xiaoniuge.module.basicdata.provinces

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class DistrictsData(
    val name: String? = null
)
