/*
 * Tells server tags (HOT, STYLE) apart from local preset groups.
 */
package com.zensarex.xiaoniuge.module.scheme.filter

/** Kind of a [FilterData] tag. */
enum class TAG_TYPE {
    HOT,
    STYLE,
    HOUSE_TYPE,
    HOUSE_AREA,
    HOUSE_BUDGET
}
