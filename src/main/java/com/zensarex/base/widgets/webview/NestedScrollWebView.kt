/*
 * WebView that only turns on nested scrolling in its constructor, so scroll events are dispatched
 * to a nested-scrolling parent.
 */
package com.zensarex.base.widgets.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * 放在 NestedScrollView 里的 WebView：开启嵌套滚动，滚动交给外层一起处理
 */
class NestedScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    init {
        isNestedScrollingEnabled = true
    }
}
