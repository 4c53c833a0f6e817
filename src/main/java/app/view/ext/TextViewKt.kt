/*
 * Sets a TextView's text and hides the view when the text is empty, and places compound drawables.
 * The one-side helpers load a resource and delegate to setDrawablePadding. setDrawablePadding
 * sizes each non-null drawable to its minimum width and height before calling
 * setCompoundDrawables. setDrawableStartWithSize instead sizes the start drawable from dp values
 * converted through DensityUtils.dp2px.
 */
package app.view.ext

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.util.DensityUtils

/**
 * 设置文字样式的扩展函数
 *
 * */

/**
 * 如果字符串是null或者为空，那么编辑框隐藏
 * @param s 要设置的字符串
 * */
fun TextView.setTextOrHide(s: String?) {
    // Null or empty text gives GONE, so the view takes no layout space, though the text is still
    // assigned.
    visibility = if (s.isNullOrEmpty()) {
        View.GONE
    } else {
        View.VISIBLE
    }
    text = s
}

fun TextView.setDrawableBottom(@DrawableRes res: Int) {
    val drawable = ContextCompat.getDrawable(context, res)
    // The other three sides get null, which clears any drawable set there earlier.
    setDrawablePadding(
        null, null, null, drawable
    )
}

fun TextView.setDrawableEnd(@DrawableRes res: Int) {
    val drawable = ContextCompat.getDrawable(context, res)
    setDrawablePadding(
        null, null, drawable, null
    )
}

fun TextView.setDrawableTop(@DrawableRes res: Int) {
    val drawable = ContextCompat.getDrawable(context, res)
    setDrawablePadding(
        null, drawable, null, null
    )
}

/**
 * 设置带指定宽高的res
 * @param res id，传null代表不使用这个drawable
 * @param width 指定的宽度，单位dp
 * @param height 指定的高度，单位dp
 * */
fun TextView.setDrawableStartWithSize(
    @DrawableRes res: Int?,
    width: Float? = null,
    height: Float? = null
) {
    val drawable =
        res?.let { ContextCompat.getDrawable(context, it) }
    //将图片的宽高设置为指定宽高，未指定时使用图片的最小宽高
    val w =
        if (width == null) {
            drawable?.minimumWidth
        } else {
            DensityUtils.dp2px(width)
        }
    val h =
        if (height == null) {
            drawable?.minimumHeight
        } else {
            DensityUtils.dp2px(height)
        }
    // With a null res the safe call skips evaluating its arguments, so the !! never runs.
    // Otherwise an unspecified side keeps the drawable's minimum: width 24f with no height gives
    // dp2px(24f) by minimumHeight.
    drawable?.setBounds(0, 0, w!!, h!!)
    setCompoundDrawables(
        drawable, null, null, null
    )
}

/**
 * 设置四个方向的drawable，大小为各自的最小宽高
 * @param drawableStart 左侧drawable
 * @param drawableTop 顶部drawable
 * @param drawableEnd 右侧drawable
 * @param drawableBottom 底部drawable
 * */
fun TextView.setDrawablePadding(
    drawableStart: Drawable? = null,
    drawableTop: Drawable? = null,
    drawableEnd: Drawable? = null,
    drawableBottom: Drawable? = null
) {
    // setCompoundDrawables does not size drawables itself, so bounds are set here before the call.
    drawableStart?.setBounds(0, 0, drawableStart.minimumWidth, drawableStart.minimumHeight)
    drawableTop?.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)
    drawableEnd?.setBounds(0, 0, drawableEnd.minimumWidth, drawableEnd.minimumHeight)
    drawableBottom?.setBounds(0, 0, drawableBottom.minimumWidth, drawableBottom.minimumHeight)
    setCompoundDrawables(
        drawableStart, drawableTop, drawableEnd, drawableBottom
    )
}
