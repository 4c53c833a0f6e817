/*
 * Presents a non-cancelable consent dialog whose body text holds two bracketed titles, each made
 * clickable to open the web view route with a URL string resource. buildAgreementText finds the
 * titles in a fixed string. It adds underline, click and color spans to the first title, and click
 * and color spans to the second. onViewCreated sets that text along with the LinkMovementMethod
 * that routes taps to the spans. Agreeing writes a boolean flag to the preferences from getSp and
 * then dismisses; cancelling or pressing back only dismisses.
 */
package com.zensarex.base.widgets.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import app.push.AppResources
import app.route.RouterHelper
import unnamed.getSp

class ServiceAgreementDialogFragment : AppCompatDialogFragment() {
    companion object {
        fun newInstance() = ServiceAgreementDialogFragment()
    }

    private fun buildAgreementText(): SpannableString {
        val content = "请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为你提供消息推送，内容推荐等服务，我们需要收集你的设备信息，操作日志等个人信息。\n" +
                "你可以阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击”同意“开始接受我们的服务。"
        return SpannableString(content).apply {
            val userTitle = "《服务协议》"
            val privacyTitle = "《隐私政策》"
            // indexOf returns the first match. The first sentence names the titles with different
            // quote marks, so both matches land in the second sentence. If a title were missing,
            // start would be -1 and setSpan would throw.
            val start = content.indexOf(userTitle)
            // Each title is six characters including its brackets, so end = start + 6 covers
            // exactly the bracketed title.
            val end = start + userTitle.length
            setSpan(
                UnderlineSpan(), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                object : ClickableSpan() {
                    // getString runs at tap time, not when the text is built, so the fragment must
                    // still be attached when the link is clicked.
                    override fun onClick(widget: View) {
                        RouterHelper.buildPostcard("/utils/webView")
                            .withString(
                                "url",
                                getString(AppResources.StringRes.config_user_agreement)
                            )
                            .navigation()
                    }
                }, start, end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        AppResources.ColorRes._4a90e2
                    )
                ), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val start2 = content.indexOf(privacyTitle)
            val end2 = start2 + privacyTitle.length
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        RouterHelper.buildPostcard("/utils/webView")
                            .withString(
                                "url",
                                getString(AppResources.StringRes.config_privacy_policy)
                            )
                            .navigation()
                    }
                }, start2, end2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        AppResources.ColorRes._4a90e2
                    )
                ), start2, end2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The listener returns true for every key, so no key event reaches the dialog's default
        // handling. Back still dismisses even though isCancelable is false, and it does so without
        // writing the agreement flag.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
            }
            true
        })
        return inflater.inflate(
            AppResources.LayoutRes.fragment_service_agreement_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val contentTv = view.findViewById<TextView>(AppResources.IdRes.tv_content)
        contentTv.text = buildAgreementText()
        // Without LinkMovementMethod the ClickableSpans never get taps.
        contentTv.movementMethod = LinkMovementMethod.getInstance()

        view.findViewById<TextView>(AppResources.IdRes.btn_ok).setOnClickListener {
            // edit from core-ktx applies the change without committing synchronously by default.
            // The agreed key is written only here, so cancel and back leave whatever value it had
            // before.
            getSp().edit {
                putBoolean("SP_APP_SERVICE_AGREEMENT_AGREED", true)
            }
            dismiss()
        }
        view.findViewById<TextView>(AppResources.IdRes.btn_cancel).setOnClickListener {
            dismiss()
        }
    }
}
