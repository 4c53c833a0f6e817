/*
 * Sets the status bar colour, the layout under the bar and the icon tint by changing window flags
 * and decor view system UI flags. setTranslucentForView calls setTranslucent, then
 * setStatusBarColor, then pads the given view. The flag edits are ORed in or masked out, so other
 * flags stay as they were. Below Lollipop the colour and layout calls do nothing, and below M the
 * icon calls do nothing.
 */
package app.core.base.ui.statusbar

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import app.util.DensityUtils

/**
 * 状态栏：颜色、沉浸（内容画到状态栏下面）、亮色/暗色图标，都作用在Activity的window上
 */
object StatusBarUtil {

    /** 状态栏高度（像素） */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = DensityUtils.getStatusBarHeight(context)

    /** 状态栏背景色（含透明度）；内容是否画到状态栏下面不变 */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        // The colour is only drawn when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /** 沉浸式：内容画到状态栏下面，状态栏透明 */
    @JvmStatic
    fun setTranslucent(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Colour 0 is fully transparent, so the content laid out under the bar shows through.
        setStatusBarColor(activity, 0)
    }

    /**
     * 沉浸式，状态栏为color；view（多为顶部栏）加上状态栏高度的上边距，使其内容落在状态栏下方
     */
    @JvmStatic
    fun setTranslucentForView(activity: Activity, @ColorInt color: Int, view: View?) {
        setTranslucent(activity)
        setStatusBarColor(activity, color)
        // The status bar height is added to the existing top padding on every call, so a second
        // call on the same view adds it again.
        view?.setPadding(
            view.paddingLeft,
            view.paddingTop + getStatusBarHeight(activity),
            view.paddingRight,
            view.paddingBottom
        )
    }

    /** 亮色状态栏：深色图标文字（浅色背景用） */
    @JvmStatic
    fun setLightMode(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** 暗色状态栏：白色图标文字（深色背景或图片上用） */
    @JvmStatic
    fun setDarkMode(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
