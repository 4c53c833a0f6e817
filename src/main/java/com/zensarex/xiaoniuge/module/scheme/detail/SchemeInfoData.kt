package com.zensarex.xiaoniuge.module.scheme.detail

import com.zensarex.base.widgetsBusiness.designerSchemeBigCard.SchemeListData

/**
 * Server data.
 * The scheme outline: the scheme and its designer (as in a scheme list), plus the item counts of
 * the hard, soft and base price tabs.
 */
data class SchemeInfoData(
    val hardCount: Int? = null,
    val softCount: Int? = null,
    val baseCount: Int? = null,
    val softSpecialFeeCent: Long? = null
) : SchemeListData(null, null)
