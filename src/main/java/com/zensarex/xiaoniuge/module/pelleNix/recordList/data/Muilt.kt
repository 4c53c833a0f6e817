package com.zensarex.xiaoniuge.module.pelleNix.recordList.data

import java.io.Serializable

/**
 * Server data: one image or video of a record; members are added as the code that reads them
 * comes into the build.
 */
data class Muilt(
    val url: String? = null
) : Serializable
