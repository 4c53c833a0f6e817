/*
 * Base activity that adds each instance to ActivityStack in onCreate and removes it in onDestroy,
 * and logs its class name. It owns a single reusable loading dialog that fragments reach through
 * BaseFragment. A lazily built id-to-view map caches findViewById results until clearViewCache
 * empties it.
 */
package com.zensarex.base.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.util.ActivityStack
import com.zensarex.base.widgets.dialog.DialogLoadingFragment
import java.util.HashMap
import unnamed.logI

/**
 * Activity的基类
 */
abstract class BaseActivity : AppCompatActivity() {

    private var dialog: DialogLoadingFragment? = null

    /**
     * 显示缓存加载框
     */
    fun showDialogProgress(msg: String, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) {
        // The dialog is created once. Later calls reuse it, showing it again only when it is not
        // resumed and then replacing its message.
        if (dialog == null) {
            dialog = DialogLoadingFragment.newInstance(msg)
            dialog?.show(supportFragmentManager)
        } else {
            if (!dialog!!.isResumed) {
                dialog?.show(supportFragmentManager)
            }
            dialog?.updateMessage(msg)
        }
    }

    /**
     * 显示缓存加载框
     */
    fun showDialogProgress(msg: String) {
        showDialogProgress(msg, false, null)
    }

    /**
     * 隐藏缓存加载框
     */
    fun dismissDialog() {
        if (dialog != null) {
            dialog?.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().addActivity(this)
        "pagePath：${javaClass?.getName()}".logI()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().removeActivity(this)
    }

    private var viewCache: HashMap<Int, View?>? = null
    open fun findCachedView(viewId: Int): View?  {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var value = viewCache?.get(viewId)
        // A null lookup is stored but still counts as a miss, so ids absent from the layout are
        // searched again on every call.
        if (value == null) {
            value = findViewById<View>(viewId)
            viewCache?.put(viewId, value)
        }
        return value
    }

    /**
     * Entries survive until this runs, so views from an earlier content view keep being returned
     * until it is called.
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }
}
