/*
 * Shows a popup anchored to the bottom of the screen for writing a comment, with an optional
 * highlighted line that shows what is being replied to. The caller's IComment gets the text
 * through onSend when the send button is pressed. It gets the text through onDismiss whenever the
 * popup closes, and a send click also dismisses the popup. Input is capped by a 100-character
 * filter, the soft keyboard is toggled shortly after showing, and after each edit the send button
 * tracks whether the field is empty.
 */
package app.comment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.util.SimpleTextWatcher
import app.util.TextColorFulUtils
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusButton

object CommentPopWindowUtils {
    interface IComment {
        fun onSend(content: String)
        /**
         * This runs on every dismissal, so after a send it receives the same text that onSend has
         * just been given.
         */
        fun onDismiss(content: String)
    }

    fun showCommentDialog(
        context: Context,
        viewLocation: View,
        hint: String? = null,
        content: String? = null,
        keyword: String? = null,
        replyContent: String? = null,
        iComment: IComment
    ) {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.layout_comment_popwindow, null)
        val edtContent = contentView.findViewById<TextView>(R.id.edtContent)
        val tvToWho = contentView.findViewById<TextView>(R.id.tv_to_who)
        val layoutRepeatWho = contentView.findViewById<FrameLayout>(R.id.layout_repeat_who)
        // Both reply views stay hidden when replyContent is null or empty, even if keyword is set;
        // otherwise keyword, or an empty string if it is null, is shown first in one color,
        // followed by replyContent in another.
        if (replyContent.isNullOrEmpty()) {
            tvToWho.visibility = View.GONE
            layoutRepeatWho.visibility = View.GONE
        } else {
            layoutRepeatWho.visibility = View.VISIBLE
            tvToWho.visibility = View.VISIBLE
            val replyStr = TextColorFulUtils.builder()
                .appendColor(
                    keyword ?: "",
                    R.color._3271F5
                )
                .appendColor(replyContent, R.color._666666)
                .build()
            tvToWho.text = replyStr
        }
        edtContent.hint = hint
        // The text is set before the length filter is installed, so a prefilled content longer
        // than 100 characters is not cut.
        edtContent.text = content
        edtContent.requestFocus()
        //设置最大输入字符
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = InputFilter.LengthFilter(100)
        // Replacing the array drops any filters defined in the layout; LengthFilter keeps only
        // what fits within 100 characters, and pasted text is trimmed too.
        edtContent.filters = filters as Array<InputFilter>
        val btnSend = contentView.findViewById<StatusButton>(R.id.btn_send)
        val popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The background drawable together with outside touch lets a tap outside close the popup,
        // and focusable lets the field receive keyboard input.
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isFocusable = true
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // viewLocation only supplies the window to attach to; placement comes from Gravity.BOTTOM
        // with zero offsets.
        popupWindow.showAtLocation(viewLocation, Gravity.BOTTOM, 0, 0)
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                iComment.onDismiss(edtContent.text.toString())
            }
        })
        // Handler() binds to the calling thread's Looper, so this must be called on a looper
        // thread. The 50 ms delay lets the popup attach first; toggleSoftInput shows the keyboard
        // if it is hidden and hides it if it is shown.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val imm =
                    context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(
                    0,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }, 50)

        btnSend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // onSend runs before dismiss, so the caller always gets onSend first and then
                // onDismiss with the same text.
                iComment.onSend(edtContent.text.toString())
                popupWindow.dismiss()
            }
        })

        // setMaxEms limits the width in ems; the character cap comes from the filter above.
        edtContent.setMaxEms(100)
        edtContent.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only emptiness is checked, so text made only of spaces still enables the button.
                btnSend.isEnabled = !TextUtils.isEmpty(edtContent.text.toString())
            }
        })
    }

}
