/*
 * Shows a non-cancelable dialog that displays a hotline or phone number and opens the dialer for
 * it. newInstance stores the title and a normalized number in the arguments, and onCreate reads
 * them back. onViewCreated then chooses the label text and wires the two buttons. Back-key
 * dismissal is handled by a key listener set in onCreateView.
 */
package com.zensarex.base.widgets.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import app.push.R

import unnamed.showToast

/***
 * 客服热线弹窗
 */
class ServicePhoneDialogFragment : AppCompatDialogFragment() {
    private var title: String? = null
    private var phoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The number arrives with dashes and spaces already removed by newInstance, so later
        // matching compares digits only.
        arguments?.apply {
            title = getString(TITLE_ARG)
            phoneNumber = getString(PHONE_NUMBER_ARG)
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Turning cancelation off stops outside taps and the normal back handling from closing the
        // dialog; the key listener below supplies back dismissal itself.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
            }
            // Returning true consumes every key event, not only back, so the dialog itself never
            // acts on any key.
            true
        }
        return inflater.inflate(R.layout.fragment_service_phone_dialog, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The configured hotline is stripped of dashes before the containment test, so a
        // configured "400-1234" matches a stored "4001234". On a match, the configured form with
        // dashes is shown, not the stored number.
        if (phoneNumber?.contains(getString(R.string.config_service_mobile).replace("-", "")) == true) {
            requireView().findViewById<TextView>(R.id.tv_phone).text =
                "客服热线：${getString(R.string.config_service_mobile)}"
            requireView().findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
        } else {
            // An empty or missing title falls back to a generic call label.
            if (title.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_phone).text = "拨打电话：${phoneNumber}"
            } else {
                requireView().findViewById<TextView>(R.id.tv_phone).text = "${title}：${phoneNumber}"
            }
            requireView().findViewById<TextView>(R.id.tv_content).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            try {
                context?.apply {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    startActivity(
                        Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:${phoneNumber}")
                        )
                    )
                }
            } catch (e: Exception) {
                // A device with nothing to handle the dial intent ends up here and gets a toast.
                // The dialog is dismissed in both outcomes.
                e.printStackTrace()
                showToast("设备不支持拨打电话")
            }
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        const val TITLE_ARG = "title"
        const val PHONE_NUMBER_ARG = "phoneNumber"

        fun newInstance(title: String?, phoneNumber: String) = ServicePhoneDialogFragment().apply {
            val args = Bundle()
            args.putString(TITLE_ARG, title)
            // Dashes and spaces are removed so that onViewCreated can match the number against the
            // configured hotline.
            args.putString(PHONE_NUMBER_ARG, phoneNumber.replace("-", "").replace(" ", ""))
            arguments = args
        }
    }
}
