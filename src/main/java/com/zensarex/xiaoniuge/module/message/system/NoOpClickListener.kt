/*
 * A single shared click listener that ignores every click, used for disabled cards.
 */
package com.zensarex.xiaoniuge.module.message.system

import android.view.View

internal object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View) {
    }
}
