/*
 * Shows a prompt dialog with an icon, a title and one button, which the user cannot cancel.
 * `create` writes the icon value, title and button text into the arguments. `onCreate` reads them
 * back into fields, and `onViewCreated` binds those fields to the inflated views. A button click
 * hands the dialog to the callback, or dismisses it when there is no callback.
 */
package com.zensarex.base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zensarex.base.R
import com.zensarex.customerview.statusbutton.StatusStrokeButton

/**
 * @description 通用提示用对话框
 */
class MyDialogFragment(
    val callback: OnDialogCallBack? = null
) : DialogFragment() {

    private var iconType: Int? = null
    private var title: String? = null
    private var btnText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // A missing "icon" entry defaults to 0, the same value as `IconType.SUCCESS`.
            iconType = getInt("icon", 0)
            title = getString("title")
            btnText = getString("btnText")
        }
        // Back presses and outside taps do not close the dialog, so it closes only through the
        // button path.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background lets the layout's own background show as the dialog's
        // visible shape.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_my_dialog, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only value 0 sets an image, so any other value keeps the layout's default icon.
        when (iconType) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.ic_success)
            }
        }

        requireView().findViewById<TextView>(R.id.tv_title).text = title
        requireView().findViewById<Button>(R.id.btn).text = btnText

        requireView().findViewById<StatusStrokeButton>(R.id.btn).setOnClickListener {
            // `onConfirm` returns Unit, which is non-null, so `dismiss` runs only when `callback`
            // is null, and the callback must close the dialog itself.
            callback?.onConfirm(this) ?: dismiss()
        }
    }

    /**
     * 回调接口
     */
    interface OnDialogCallBack {
        fun onConfirm(dialog: DialogFragment)
    }

    enum class IconType(val value: Int) {
        SUCCESS(0)
    }

    companion object {
        /**
         * 构建dialog 的方法
         */
        fun create(
            icon: IconType, title: String, btnText: String,
            callback: OnDialogCallBack? = null
        ): MyDialogFragment {
            val myDialogFragment = MyDialogFragment(callback)
            val bundle = Bundle()
            // The stored value is the enum's `value`, not its ordinal, and `onCreate` reads it
            // back as `iconType`.
            bundle.putInt("icon", icon.value)
            bundle.putString("title", title)
            bundle.putString("btnText", btnText)
            myDialogFragment.arguments = bundle
            return myDialogFragment
        }
    }

}
