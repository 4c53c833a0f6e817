/*
 * Builds and shows AlertDialogs with one, two or three buttons and routes each press to a
 * ButtonClickListener. Each method configures an AlertDialog.Builder, creates and shows the
 * dialog, and only then recolours its buttons. Presses go through the
 * DialogInterface.OnClickListener classes in this package, which cancel the dialog before calling
 * onPositive, onNegative or onNeutral. The shorter overloads forward to fuller ones with
 * cancelable set to true.
 */
package app.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.push.AppResources
import app.view.ext.getMyColor

object DialogUtils {
    /**
     * Shows title as the message body with no separate title bar; the listener and both button
     * texts may be null, and a null listener leaves the buttons only closing the dialog.
     */
    fun showDialog(
        context: Context,
        title: String? = null,
        negativeTxt: String? = null,
        positiveTxt: String? = null,
        listener: ButtonClickListener? = null,
        cancelable: Boolean = true
    ) {
        AlertDialog.Builder(context).apply {
            setMessage(title)
                .setCancelable(cancelable)
                .setNegativeButton(negativeTxt, NegativeCancelClickListener(listener))
                .setPositiveButton(positiveTxt, PositiveCancelClickListener(listener))
        }.create().apply { show() }.run {
            // Colours are set after show() because getButton returns the buttons only once the
            // dialog has been shown; negative takes _333333 and positive takes colorPrimary.
            getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getMyColor(AppResources.color._333333))
            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getMyColor(AppResources.color.colorPrimary))
        }
    }

    /**
     * 显示两个按钮的Dialog
     */
    fun showDialog(
        context: Context, title: String, msg: String,
        negativeTxt: String, positiveTxt: String, listener: ButtonClickListener
    ) {
        // Forwards with cancelable true; here title fills the title bar and msg the body.
        showDialog(context, title, msg, negativeTxt, positiveTxt, true, listener)
    }

    /**
     * 显示两个按钮的Dialog
     */
    fun showDialog(
        context: Context, title: String, msg: String,
        negativeTxt: String?, positiveTxt: String?, cancelable: Boolean,
        listener: ButtonClickListener
    ) {
        AlertDialog.Builder(context).apply {
            setMessage(msg).setTitle(title).setCancelable(cancelable)
            // Null or empty text skips that button, so a caller can show only one side, and the
            // listener then gets calls only for buttons that were added.
            if (!negativeTxt.isNullOrEmpty()) {
                setNegativeButton(negativeTxt, NegativeClickListener(listener))
            }
            if (!positiveTxt.isNullOrEmpty()) {
                setPositiveButton(positiveTxt, PositiveClickListener(listener))
            }
        }.create().apply { show() }.run {
            getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getMyColor(AppResources.color._333333))
            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getMyColor(AppResources.color.colorPrimary))
        }
    }

    /**
     * 显示三个按钮的Dialog
     */
    fun showThreeButtonDialog(
        context: Context, title: String, msg: String,
        neutralTxt: String, negativeTxt: String, positiveTxt: String,
        listener: ButtonClickListener
    ) {
        // Forwards with cancelable true.
        showThreeButtonDialog(context, title, msg, neutralTxt, negativeTxt, positiveTxt, true, listener)
    }

    /**
     * 显示三个按钮的可关闭的Dialog
     */
    fun showThreeButtonDialog(
        context: Context, title: String, msg: String,
        neutralTxt: String, negativeTxt: String, positiveTxt: String,
        cancelable: Boolean, listener: ButtonClickListener
    ) {
        AlertDialog.Builder(context).apply {
            setMessage(msg).setTitle(title).setCancelable(cancelable)
                .setNeutralButton(neutralTxt, NeutralClickListener(listener))
                .setNegativeButton(negativeTxt, NegativeTripleClickListener(listener))
                .setPositiveButton(positiveTxt, PositiveTripleClickListener(listener))
        }.create().apply { show() }.run {
            // Only negative and positive are recoloured; the neutral button keeps the theme's
            // colour.
            getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getMyColor(AppResources.color._333333))
            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getMyColor(AppResources.color.colorPrimary))
        }
    }

    /**
     * 显示单按钮的Dialog
     */
    fun showDialogOneBtn(
        context: Context, title: String, msg: String,
        positiveTxt: String, cancelable: Boolean,
        listener: ButtonClickListener
    ) {
        AlertDialog.Builder(context).apply {
            // With cancelable false, back presses and outside taps do not close the dialog, so the
            // single button is the only way out.
            setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(positiveTxt, SinglePositiveClickListener(listener))
        }.create().apply {
            show()
        }.run {
            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getMyColor(AppResources.color.colorPrimary))
        }
    }

    /**
     * Lets callers implement only onPositive, for example with showDialogOneBtn; negative and
     * neutral presses then do nothing beyond closing the dialog.
     */
    abstract class ButtonClickListenerAbstract : ButtonClickListener {
        override fun onNegative() {
        }

        override fun onNeutral() {
        }
    }

    /**
     * Each method is called only after the dialog has already been cancelled.
     */
    interface ButtonClickListener {
        fun onPositive()

        fun onNegative()

        fun onNeutral()
    }
}
