/*
 * Shows a non-cancelable card dialog with a title, optional content text, an image and one button.
 * The three strings travel through the arguments Bundle built by newInstance and are read back in
 * onCreate. The image and click callback are set on fields by showCard just before it shows the
 * dialog. onViewCreated binds all of them to the inflated layout.
 */
package com.zensarex.base.widgets.dialog

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import app.push.AppResources
import com.zensarex.customerview.statusbutton.StatusStrokeButton
import unnamed.show

class ImageCardDialogFragment : AppCompatDialogFragment() {
    companion object {
        const val TITLE_KEY = "title"
        const val CONTENT_KEY = "content"
        const val BTN_TITLE_KEY = "btnTitle"
        /**
         * content defaults to null but btnTitle has no default, so callers must pass it even when
         * it is null; null values are stored in the Bundle as they are.
         */
        fun newInstance(title: String, content: String? = null, btnTitle: String?) = ImageCardDialogFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE_KEY, title)
                putString(CONTENT_KEY, content)
                putString(BTN_TITLE_KEY, btnTitle)
            }
        }
    }

    private var title: String? = null
    private var content: String? = null
    private var btnTitle: String? = null
    /**
     * imageDrawable and clickListener live only in fields, not in the arguments, so they are not
     * restored if the system recreates the fragment.
     */
    private var imageDrawable: Drawable? = null

    var clickListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            title = getString(TITLE_KEY)
            content = getString(CONTENT_KEY)
            btnTitle = getString(BTN_TITLE_KEY)
        }

        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppResources.LayoutRes.fragment_image_card_dialog, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(AppResources.IdRes.tv_title).text = title
        val contentView = view.findViewById<TextView>(AppResources.IdRes.tv_content)
        // show receives false for both null and empty content, and true otherwise.
        contentView.show(!content.isNullOrEmpty())
        contentView.text = content
        view.findViewById<StatusStrokeButton>(AppResources.IdRes.btn_ok).apply {
            text = btnTitle
            // The dialog is dismissed before the listener runs. The listener gets the button
            // itself, because this inside the lambda refers to the apply receiver.
            setOnClickListener {
                dismiss()
                clickListener?.onClick(this)
            }
        }
        view.findViewById<ImageView>(AppResources.IdRes.iv_image).setImageDrawable(imageDrawable)
    }

    fun showCard(manager: FragmentManager, drawable: Drawable?, listener: View.OnClickListener? = null) {
        clickListener = listener
        imageDrawable = drawable
        show(manager, "ImageCardDialogFragment")
    }
}
