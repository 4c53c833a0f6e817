package com.zensarex.xiaoniuge.module.pelleNix.live

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class LiveInfoData(
    val rtmp: String? = null
)
