package com.zensarex.xiaoniuge.module.message.system

/**
 * Server data.
 */
data class MessageListData(
    val title: String? = null,
    /** Time of the notice in milliseconds. */
    val notifyAt: Long? = null,
    val content: String? = null,
    /** Name/value rows shown under the content. */
    val props: List<Prop>? = null,
    /** Label of the card's action; the card opens [actionUrl] when that is set. */
    val actionName: String? = null,
    val actionUrl: String? = null
)

/**
 * One "name：value" row of a notice.
 */
data class Prop(
    val name: String? = null,
    val value: String? = null
)
