package com.zensarex.xiaoniuge.module.pelleNix.recordList.data

import java.io.Serializable

/**
 * Server data: one image or video of a record.
 */
data class Muilt(
    val url: String? = null
) : Serializable
