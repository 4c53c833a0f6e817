package com.zensarex.base.widgets.webview

/**
 * 回给 H5 的登录用户信息；未登录时全为 null
 */
data class UserInfoRes(
    val userName: String? = null,
    val mobile: String? = null,
    val token: String? = null,
    val userId: Long? = null
)
