/*
 * Resizes the content view's first child so it fits the part of the window left visible, tracking
 * the soft keyboard. init hooks a global layout listener onto that child. On each layout pass the
 * visible height is compared with the last one seen, and only on a change is the child's height
 * reset and a relayout requested. init must be called once the content view has a child.
 */
package app.webview

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import app.core.base.ui.statusbar.StatusBarUtil

class KeyBoardListener(private val activity: Activity ) {
    companion object {
        private var instance: KeyBoardListener? = null

        fun create(activity: Activity): KeyBoardListener {
            instance = KeyBoardListener(activity)
            return instance!!
        }
    }

    fun init() {
        val content = activity.findViewById<View>(android.R.id.content) as FrameLayout
        childOfContent = content.getChildAt(0)
        childOfContent!!.viewTreeObserver.addOnGlobalLayoutListener {
            possiblyResizeChildOfContent()
        }
        frameLayoutParams =
            childOfContent!!.layoutParams as FrameLayout.LayoutParams
    }

    private var usableHeightPrevious = 0
    private var frameLayoutParams: FrameLayout.LayoutParams? = null
    private var childOfContent: View? = null

    /**
     * 重新计算布局.
     */
    private fun possiblyResizeChildOfContent() {
        // Visible frame plus status bar height. For example, with a 1600 frame, an 80 status bar
        // and a 2400 root, the difference is 720, which exceeds 600, so the height becomes 1680.
        val usableHeightNow: Int = computeUsableHeight() + StatusBarUtil.getStatusBarHeight(activity)
        if (usableHeightNow != usableHeightPrevious) {
            val usableHeightSansKeyboard = childOfContent!!.rootView.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // keyboard probably just became visible
                frameLayoutParams!!.height = usableHeightSansKeyboard - heightDifference
            } else {
                // keyboard probably just became hidden
                frameLayoutParams!!.height = usableHeightSansKeyboard
            }
            childOfContent!!.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        childOfContent!!.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top
    }

}
