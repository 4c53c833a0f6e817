package com.zensarex.xiaoniuge.module.message.system

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class MessageListData(
    val title: String? = null,
    /** Time of the notice in milliseconds. */
    val notifyAt: Long? = null
)
