package com.zensarex.xiaoniuge.module.pelleNix.recordList.data

import java.io.Serializable

/**
 * One role's score on a record (server data): roleType 0 is the owner, 4 the quality inspector;
 * scoreLevel runs from 0 to 4.
 */
data class Score(
    val roleType: Int? = null,
    val scoreLevel: Int? = null,
    val raters: String? = null
) : Serializable
