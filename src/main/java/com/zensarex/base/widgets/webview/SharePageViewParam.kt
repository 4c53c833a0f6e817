package com.zensarex.base.widgets.webview

import java.io.Serializable

/**
 * H5 打开分享页时给的方案信息（随 Intent 传给 ShareActivity）
 */
data class SharePageViewParam(
    val schemeId: Long? = null,
    val workId: Long? = null,
    val vrType: Int? = null,
    val groupId: String? = null,
    val mainPic: String? = null,
    val buildingName: String? = null,
    val buildingArea: Double? = null,
    val houseParamStr: String? = null,
    val style: String? = null,
    val shareTitle: String? = null
) : Serializable
