package com.zensarex.xiaoniuge.module.commentScore.score

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class ScoreTagData(
    val tagId: Long? = null,
    val desc: String? = null
)
