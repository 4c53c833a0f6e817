package com.zensarex.xiaoniuge.module.pelleNix.recordList.data

import java.io.Serializable

/**
 * One image or video of a record (server data).
 */
data class Muilt(
    val url: String? = null
) : Serializable
