package com.zensarex.xiaoniuge.module.scheme.filter

/**
 * One filter tag: a hot building or a style from the server, or a local preset (house type, area,
 * budget). [tagType] tells the kinds apart; [checked] is the tag's selection state in the lists.
 */
data class FilterData(
    val id: Long? = null,
    val name: String? = null,
    var tagType: TAG_TYPE? = null,
    var checked: Boolean = false
)
