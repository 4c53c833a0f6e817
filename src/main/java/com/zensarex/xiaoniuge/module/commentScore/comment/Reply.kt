package com.zensarex.xiaoniuge.module.commentScore.comment

import java.io.Serializable

/**
 * One comment or reply on a record (server data). replyToName is set when it answers someone.
 */
data class Reply(
    val replyName: String? = null,
    val replyToName: String? = null,
    val replyTime: String? = null,
    val content: String? = null
) : Serializable
