/*
 * A single shared click listener whose onClick does nothing.
 */
package com.zensarex.xiaoniuge.module.scheme.decorateDetail.goodsDecorate

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
