/*
 * Three-button positive handler: cancels the dialog, then calls onPositive on the listener.
 */
package app.util

import android.content.DialogInterface

class PositiveTripleClickListener(private val listener: DialogUtils.ButtonClickListener) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
        listener.onPositive()
    }
}
