/*
 * Covers content with one of three states: a loading view, a message view for empty or error, or
 * nothing once showContent hides it. Both child views are inflated once and switched by
 * visibility. showEmpty and showRetry go through showMessage, which also resets the drawable and
 * click handler left by the previous call. The inject helpers place a new StateView over an
 * Activity's content or over a given view, and it stays hidden until a show method runs.
 */
package com.zensarex.customerview.stateview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.zensarex.customerview.R

/**
 * 覆盖在内容上的状态视图：加载中、空数据（或提示文字）、出错重试；显示内容时自身隐藏
 */
class StateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val loadingView: View =
        LayoutInflater.from(context).inflate(R.layout.base_state_loading, this, false)
    private val messageView: View =
        LayoutInflater.from(context).inflate(R.layout.base_state_message, this, false)
    private val messageText: TextView = messageView.findViewById(R.id.tv_state_message)!!

    /**
     * Fallback for showRetry when it is given no onClick; showEmpty never uses it.
     */
    private var onRetryClickListener: (() -> Unit)? = null

    init {
        addView(loadingView)
        addView(messageView)
        // Touches stay on the state view so the content under it is not clicked.
        isClickable = true
        visibility = View.GONE
    }

    fun setOnRetryClickListener(listener: () -> Unit) {
        onRetryClickListener = listener
    }

    fun showLoading() {
        visibility = View.VISIBLE
        loadingView.visibility = View.VISIBLE
        messageView.visibility = View.GONE
    }

    fun showContent() {
        visibility = View.GONE
    }

    /**
     * 空数据或提示文字；有 [onClick] 时点击文字调用它
     */
    fun showEmpty(msg: String? = null, onClick: (() -> Unit)? = null) {
        showMessage(msg ?: context.getString(R.string.base_empty), onClick)
    }

    /**
     * 空数据，文字上方显示图片 [imageRes]
     */
    fun showEmpty(msg: String?, @DrawableRes imageRes: Int) {
        // This call runs first because showMessage clears the compound drawables; the image is
        // added afterwards.
        showEmpty(msg)
        messageText.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0)
    }

    /**
     * 出错；点击时调用 [onClick]，没有则调用 [setOnRetryClickListener] 设置的监听
     */
    fun showRetry(msg: String? = null, onClick: (() -> Unit)? = null) {
        // An explicit onClick wins over the stored listener; with neither, the message is not
        // clickable.
        showMessage(msg ?: context.getString(R.string.base_load_failed), onClick ?: onRetryClickListener)
    }

    private fun showMessage(msg: String, onClick: (() -> Unit)?) {
        visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        messageView.visibility = View.VISIBLE
        messageText.text = msg
        messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        if (onClick == null) {
            messageView.setOnClickListener(null)
            // setOnClickListener leaves a view clickable even when it is given null, so clickable
            // is turned off afterwards.
            messageView.isClickable = false
        } else {
            messageView.setOnClickListener { onClick() }
        }
    }

    companion object {

        /**
         * 覆盖在 Activity 的内容区上；[hasActionBar] 时留出 ActionBar 的高度
         */
        fun inject(activity: Activity, hasActionBar: Boolean = false): StateView {
            val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
            val stateView = StateView(activity)
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            if (hasActionBar) {
                val value = TypedValue()
                // If the theme has no actionBarSize, the top margin stays 0.
                if (activity.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
                    params.topMargin = TypedValue.complexToDimensionPixelSize(
                        value.data, activity.resources.displayMetrics
                    )
                }
            }
            // Added last, so it draws above the Activity's existing content.
            content.addView(stateView, params)
            return stateView
        }

        /**
         * 覆盖在 [view] 上：可叠放子视图的容器直接加入；其他视图在原位置包进一个 FrameLayout
         */
        fun inject(view: View): StateView {
            // Built with the view's context, so it uses that view's theme.
            val stateView = StateView(view.context)
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // ScrollView and NestedScrollView are FrameLayouts but hold only one child, so they
            // take the wrapping branch.
            if (view is ViewGroup && view !is ScrollView && view !is NestedScrollView &&
                (view is FrameLayout || view is RelativeLayout || view is CoordinatorLayout)
            ) {
                view.addView(stateView, params)
                return stateView
            }
            // For wrapping, the view must already sit in a parent ViewGroup.
            val parent = view.parent as ViewGroup
            val index = parent.indexOfChild(view)
            val wrapper = FrameLayout(view.context)
            parent.removeViewAt(index)
            // The wrapper takes the view's index and layout params, so it fills the view's old
            // place; the view and the state view then both fill the wrapper.
            parent.addView(wrapper, index, view.layoutParams)
            wrapper.addView(view, params)
            wrapper.addView(stateView, params)
            return stateView
        }
    }
}
