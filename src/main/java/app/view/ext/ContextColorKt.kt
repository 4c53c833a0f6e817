/*
 * Resolves a color resource id to a color int through ContextCompat for this Context.
 */
package app.view.ext

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * 获取color资源，需使用@ColorRes标识资源
 * */
fun Context.getMyColor(@ColorRes color: Int): Int {
    return ContextCompat.getColor(this, color)
}
