package com.zensarex.base.widgets.webview

/**
 * H5 给出的分享内容
 */
data class ShareInfoRes(
    val shareTitle: String? = null,
    val shareDesc: String? = null,
    val shareLink: String? = null,
    val bitmap: ByteArray? = null
)
