package com.zensarex.xiaoniuge.module.commentScore.comment

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class CommentData(
    val replyName: String? = null,
    val replyToName: String? = null,
    val replyTime: String? = null,
    val content: String? = null
)
