/*
 * Base fragment that forwards loading-dialog calls to its host when the host is a BaseActivity. It
 * reports page start and end to Analytics for subclasses that supply a page name. Its own view
 * cache is looked up in the fragment's view and cleared in onDestroyView, so views from a
 * destroyed hierarchy are not reused.
 */
package com.zensarex.base.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import analytics.Analytics
import java.util.HashMap
import unnamed.logI

/**
 * Fragment的基类
 *
 */
abstract class BaseFragment : Fragment() {
    /**
     * 与保存的缓存框在同一休缓存框中
     */
    fun showDialogProgress(msg: String, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) {
        // With any other host, or while detached and activity is null, the call does nothing.
        if (activity is BaseActivity) {
            (activity as BaseActivity).showDialogProgress(msg, cancelable, cancelListener)
        }
    }

    /**
     * 显示缓存加载框
     */
    fun showDialogProgress(msg: String) {
        if (activity is BaseActivity) {
            (activity as BaseActivity).showDialogProgress(msg)
        }
    }

    /**
     * 隐藏缓存加载框
     */
    fun dismissDialog() {
        if (activity is BaseActivity) {
            (activity as BaseActivity).dismissDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        "pagePath：${javaClass?.getName()}".logI()
    }

    override fun onPause() {
        super.onPause()
        // onResume starts the page and onPause ends it, so each resumed stretch counts as one
        // visit.
        val pageName = getUMPageName()
        if(pageName!= null) {
            Analytics.onPageEnd(pageName)
        }
    }

    override fun onResume() {
        super.onResume()
        val pageName = getUMPageName()
        if(pageName!= null) {
            Analytics.onPageStart(pageName)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    open fun findCachedView(viewId: Int): View?  {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var value = viewCache?.get(viewId)
        if (value == null) {
            // Before the view exists or after it is gone, this returns null without caching
            // anything.
            value = view?.findViewById<View>(viewId) ?: return null
            viewCache?.put(viewId, value)
        }
        return value
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Subclasses override this to opt in to page tracking; the default null turns tracking off.
     */
    open fun getUMPageName(): String? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
