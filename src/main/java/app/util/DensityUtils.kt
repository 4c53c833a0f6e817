/*
 * Uses the system display metrics, not those of a context.
 */
package app.util

import android.content.Context
import android.content.res.Resources

/**
 * dp 与像素的换算，以及状态栏高度
 */
object DensityUtils {

    /** dp 转像素（四舍五入） */
    @JvmStatic
    fun dp2px(dp: Float): Int {
        // Adding 0.5 before truncation rounds the result: 10dp at density 2.75 is 27.5, which
        // gives 28.
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    /** 状态栏高度（像素）；系统没有该尺寸时为 0 */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // The lookup by name returns 0 when the dimen is absent.
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
