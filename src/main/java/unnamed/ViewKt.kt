/*
 * Sets a view's visibility from a nullable flag and attaches click handlers; from API 23, onClick
 * also adds the theme's borderless press foreground.
 */
package unnamed

import android.os.Build
import android.util.TypedValue
import android.view.View
import androidx.annotation.Nullable

/**
 *  显示
 */
fun View.show(isShow: Boolean?) {
    // Null counts as false and gives GONE, which takes no layout space.
    visibility = if (isShow == true) View.VISIBLE else View.GONE
}

/**
 *  点击事件
 */
fun View.onClick(@Nullable l: () -> Unit) {
    setOnClickListener { l.invoke() }
    // 添加点击效果
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val value = TypedValue()
        // Finds the style behind the theme attribute, then reads its drawable, which replaces any
        // existing foreground.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)
        val attrs = intArrayOf(android.R.attr.selectableItemBackgroundBorderless)
        foreground = context.theme.obtainStyledAttributes(value.resourceId, attrs).getDrawable(0)
    }
}

/**
 *  点击事件（不加点击效果）
 */
fun View.onClick2(l: () -> Unit) {
    setOnClickListener { l.invoke() }
}

/**
 * Both functions compile to onClick2(View, Function0), so this one needs another JVM name.
 */
@JvmName("onClick2Of")
fun onClick2(view: View, l: () -> Unit) = view.onClick2(l)
