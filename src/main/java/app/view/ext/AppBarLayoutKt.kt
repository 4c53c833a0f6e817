/*
 * Adds two helpers to AppBarLayout. One switches scrolling of the first child on or off through
 * its scroll flags. The other turns raw offset callbacks into EXPANDED, COLLAPSED and IDLE
 * transitions. It keeps the last state in a variable captured by the registered listener, so
 * `listener` fires once per change while `callBack` receives every offset.
 */
package app.view.ext

import com.google.android.material.appbar.AppBarLayout

/**
 * @Description:    AppBarLayout扩展函数
 */

/**
 * 设置AppBarLayout是否可以滚动
 */
fun AppBarLayout.scrollEnable(isAble: Boolean) {
    val appBarChildView = getChildAt(0)
    val layoutParams = appBarChildView.layoutParams as AppBarLayout.LayoutParams
    layoutParams.scrollFlags = if (isAble) {
        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
    } else {
        AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
    }
    // Reassigning the params triggers a new layout, so the changed flags take effect.
    appBarChildView.layoutParams = layoutParams
}

/**
 * 给AppBarLayout添加一个状态监听
 */
fun AppBarLayout.addOnStateChangeListener(listener: (appBarLayout: AppBarLayout, state: AppBarState) -> Unit, callBack: ((offSet: Int) -> Unit)? = null) {
    // Starts as IDLE, so a first offset of 0 reports EXPANDED, but a first mid-range offset
    // reports nothing.
    var state = AppBarState.IDLE
    addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {         //偏移量监听
        override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
            callBack?.invoke(offset)
            state = when {
                offset == 0 -> {                    //状态为展开状态
                    //当之前状态为非展开状态时, 调回调, 以此类推
                    if (state != AppBarState.EXPANDED) {
                        listener.invoke(appBarLayout, AppBarState.EXPANDED)
                    }
                    AppBarState.EXPANDED
                }
                // Offsets run from 0 down to negative values: with totalScrollRange 300, an offset
                // of -300 counts as collapsed and -120 as IDLE.
                Math.abs(offset) >= appBarLayout.totalScrollRange -> {    //状态为关闭状态
                    if (state != AppBarState.COLLAPSED) {
                        listener.invoke(appBarLayout, AppBarState.COLLAPSED)
                    }
                    AppBarState.COLLAPSED
                }
                else -> {          //当之前状态不为中间状态时, 调回调, 以此类推
                    if (state != AppBarState.IDLE) {
                        listener.invoke(appBarLayout, AppBarState.IDLE)
                    }
                    AppBarState.IDLE
                }
            }
        }
    })
}
