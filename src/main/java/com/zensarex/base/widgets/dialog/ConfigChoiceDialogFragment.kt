/*
 * Offers a bottom sheet for choosing a server address, and also shows analytics and push
 * identifiers. The chosen address goes to the callback given to show(). A non-empty typed address
 * comes first; otherwise the checked radio button's label is used, and cancel sends the default
 * address. Because the sheet is not cancelable, the user has to leave through one of the two
 * buttons.
 */
package com.zensarex.base.widgets.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.FragmentManager
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import analytics.Analytics
import com.zensarex.base.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_config_dialog.*
import unnamed.getSp
import unnamed.showToast

/**
 * <pre>
 * desc   : 环境选择 & 友盟设备号 & 推送号 & 默认地址
 */
class ConfigChoiceDialogFragment : BottomSheetDialogFragment() {

    /**
     * Holds the id of the last checked radio button and stays null until the user checks one.
     * onViewCreated's button handler uses it to find that button.
     */
    var checkedId: Int? = null

    var clickListener: ((url: String) -> Unit?)? = null

    fun show(manager: FragmentManager, clickListener: (url: String) -> Unit) {
        this.clickListener = clickListener
        show(manager, "ConfigChoiceDialogFragment")
    }

    companion object {
        fun newInstance(): ConfigChoiceDialogFragment {
            return ConfigChoiceDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 透明背景
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside touches are blocked, so the sheet closes only through the OK
        // and cancel buttons.
        isCancelable = false
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_config_dialog, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        edt_umeng_device_id.let {
            val inputInfo = Analytics.getDeviceInfo(context)
            val cloudPushService: CloudPushService = PushServiceFactory.getCloudPushService()
            // Joins the analytics device info, the push device id and the value stored under
            // SP_LOGIN_TOKEN, which is an empty string when nothing is stored.
            it.setText("友盟集成测试设备信息：" + inputInfo + "\n推送设备：" + cloudPushService.deviceId+ "\n推送别名：" + getSp().getString("SP_LOGIN_TOKEN", ""))
        }
        tv_default_url.let {
            it.text = "默认地址：https://server.example/"
        }
        radioGroup
            .setOnCheckedChangeListener { _, i ->
                checkedId = i
            }
        btn_ok.setOnClickListener {
            // The only check is that the text is not empty, so an entry of just spaces is still
            // passed on as the address.
            if (edt_input_url.text.toString().isNotEmpty()) {
                clickListener?.invoke(edt_input_url.text.toString())
                dismiss()
            } else {
                if (checkedId == null) {
                    showToast("请选择环境")
                } else {
                    val radioButton = view.findViewById<RadioButton>(checkedId!!)
                    // 取“：”后面的地址
                    clickListener?.invoke(radioButton.text.toString().substringAfter("："))
                    dismiss()
                }
            }
        }
        btn_cancel.setOnClickListener {
            // Cancel still calls the callback, with the default address, so the caller always gets
            // an address when the sheet closes.
            clickListener?.invoke("https://server.example/")
            dismiss()
        }
    }

}
