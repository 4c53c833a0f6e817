package com.zensarex.base.widgets.webview

/**
 * H5 要分享成微信小程序卡片的内容
 */
data class ShareMiniProgramInfo(
    val schemeId: Long? = null,
    val shareImage: String? = null,
    val shareTitle: String? = null,
    val shareDesc: String? = null,
    val shareLink: String? = null,
    val from: String? = null
)
