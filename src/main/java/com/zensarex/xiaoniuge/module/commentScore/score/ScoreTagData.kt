package com.zensarex.xiaoniuge.module.commentScore.score

/**
 * Server data.
 */
data class ScoreTagData(
    val tagId: Long? = null,
    val desc: String? = null
)
