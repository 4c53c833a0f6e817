package com.zensarex.xiaoniuge.module.designer

/**
 * Server data.
 */
data class DesignerInfoData(
    val name: String? = null,
    val headUrl: String? = null,
    val score: String? = null,
    val tags: List<String>? = null,
    val cityName: String? = null,
    val experience: String? = null,
    val phone: String? = null,
    val followerCount: Int? = null,
    val popularity: Int? = null,
    val follow: Boolean? = null,
    val onSaleGoodsCount: Int? = null,
    val caseCount: Int? = null,
    val profile: String? = null,
    val reward: String? = null
)
