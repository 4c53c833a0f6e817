/*
 * Extends the platform MediaController so that every show and hide, after the base class has done
 * its work, is passed on to one optional listener.
 */
package com.zensarex.base.multishow

import android.content.Context
import android.widget.MediaController

/**
 * MediaController that tells a listener when its controls show or hide, so the pager can show
 * and hide its close button with them.
 */
class MyMediaController(context: Context, useFastForward: Boolean) : MediaController(context, useFastForward) {

    /**
     * A second call to setOnShowOrHideListener replaces the first listener; while it is null, the
     * events are dropped.
     */
    private var listener: OnShowOrHideListener? = null

    fun setOnShowOrHideListener(listener: OnShowOrHideListener) {
        this.listener = listener
    }

    override fun show(timeout: Int) {
        super.show(timeout)
        listener?.show()
    }

    override fun hide() {
        super.hide()
        listener?.onHide()
    }

    interface OnShowOrHideListener {
        fun onHide()
        fun show()
    }
}
