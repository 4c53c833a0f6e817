package com.zensarex.xiaoniuge.module.commentScore.comment

/**
 * Server data.
 */
data class CommentData(
    val replyName: String? = null,
    val replyToName: String? = null,
    val replyTime: String? = null,
    val content: String? = null
)
