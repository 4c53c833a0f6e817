/*
 * Shows a non-cancelable dialog with a title, a text field and OK/cancel buttons, and passes the
 * entered text to an OnClickCallBack on confirm. newInstance stores the title, initial text and
 * length limit in the arguments bundle, onCreate reads them back, and onViewCreated applies them
 * to the inflated layout. The OK button is enabled only while the field is non-empty, and a text
 * watcher keeps that state current. The listener is set by show(manager, listener) or directly;
 * when it is null, confirm only closes the dialog.
 */
package com.zensarex.base.widgets.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import app.push.base.R
import app.util.SimpleTextWatcher
import com.zensarex.customerview.statusbutton.StatusButton
import com.zensarex.customerview.statusbutton.StatusStrokeButton

/**
 * Des：修改文字弹窗
 */
class AlterTextDialogFragment : AppCompatDialogFragment() {

    //标题
    private var title: String? = null

    //输入框提示文字
    private var hintText: String? = null

    //输入框可输入的最大字数
    private var maxLength: Int? = null

    /**
     * This is a plain field and is not put in arguments, so a fragment the system recreates has
     * null here.
     */
    var clickListener: OnClickCallBack? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            title = getString(TITLE_KEY)
            hintText = getString(HINT_TEXT_KEY)
            // getInt returns 0 for a missing key, so once arguments exist maxLength is never null.
            // A bundle without the key gives a limit of 0.
            maxLength = getInt(MAX_LENGTH_KEY)
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps do not close the dialog; only the two buttons do.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_alter_text, container, false)

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tv_title).text = title

        // The hint is set as real content rather than as a hint, so the field starts prefilled.
        view.findViewById<EditText>(R.id.edt_input).setText(hintText)

        view.findViewById<StatusButton>(R.id.btn_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
                // The text is read at click time, so it includes any edits made after the dialog
                // opened.
                clickListener?.onConfirm(requireView().findViewById<EditText>(R.id.edt_input).text.toString())
            }
        })
        // The initial state is set here because the watcher below reacts only to later changes;
        // for example, a null hintText leaves OK disabled until the first character is typed.
        view.findViewById<StatusButton>(R.id.btn_ok).isEnabled =
            view.findViewById<EditText>(R.id.edt_input).text.toString().isNotEmpty()

        view.findViewById<StatusStrokeButton>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        view.findViewById<EditText>(R.id.edt_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                requireView().findViewById<StatusButton>(R.id.btn_ok).isEnabled =
                    requireView().findViewById<EditText>(R.id.edt_input).text.toString().isNotEmpty()
            }
        })

        // This replaces any filters from the layout, and a null maxLength falls back to 1000. The
        // filter is set after setText, so prefilled text longer than the limit is not cut.
        view.findViewById<EditText>(R.id.edt_input).filters =
            arrayOf(InputFilter.LengthFilter(maxLength ?: 1000))
    }

    /**
     * 显示提示框
     */
    fun show(manager: FragmentManager, clickListener: OnClickCallBack) {
        this.clickListener = clickListener
        // The listener is stored before the dialog is added under a fixed tag.
        show(manager, "AlterTextDialogFragment")
    }

    interface OnClickCallBack {
        fun onConfirm(text: String)
    }

    companion object {

        const val TITLE_KEY = "title"

        const val HINT_TEXT_KEY = "hintText"

        const val MAX_LENGTH_KEY = "maxLength"

        /**
         * title: 弹框标题
         * hintText: 输入框提示文字
         * maxLength: 输入框可输入的最大字数
         */
        fun newInstance(title: String, hintText: String? = null, maxLength: Int = 1000) = AlterTextDialogFragment().apply {
            // maxLength is always written, with a default of 1000, so fragments built here never
            // fall back to getInt's 0.
            arguments = Bundle().apply {
                putString(TITLE_KEY, title)
                putString(HINT_TEXT_KEY, hintText)
                putInt(MAX_LENGTH_KEY, maxLength)
            }
        }
    }
}
