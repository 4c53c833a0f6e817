/*
 * Cancels the dialog, then calls onPositive if a listener was given; with null it only closes.
 */
package app.util

import android.content.DialogInterface

class PositiveCancelClickListener(
    private val listener: DialogUtils.ButtonClickListener?
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
        listener?.onPositive()
    }
}
