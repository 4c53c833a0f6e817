package com.zensarex.base.widgets.webview

/**
 * 顶部导航：isHidden 1 隐藏，0 显示
 */
data class TopNavigationBarParam(val isHidden: Int? = null)
