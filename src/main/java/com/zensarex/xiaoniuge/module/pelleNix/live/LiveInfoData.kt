package com.zensarex.xiaoniuge.module.pelleNix.live

/**
 * Server data.
 */
data class LiveInfoData(
    val rtmp: String? = null
)
