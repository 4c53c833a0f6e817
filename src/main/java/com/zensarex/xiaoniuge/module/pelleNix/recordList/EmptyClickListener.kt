package com.zensarex.xiaoniuge.module.pelleNix.recordList

import android.view.View

/**
 * A shared, stateless listener. Setting it makes a view clickable, so taps are consumed.
 */
object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Intentionally empty: the click is consumed without any action.
    }
}
