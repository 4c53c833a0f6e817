package com.zensarex.xiaoniuge.module.account.phoneLogin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.zensarex.customerview.statusbutton.StatusButton
import com.zensarex.xiaoniuge.R
import com.zensarex.xiaoniuge.base.BaseActivity
import com.zensarex.xiaoniuge.databinding.ActivityPhoneLoginBinding
import unnamed.PhoneUtils
import unnamed.ToastUtils
import unnamed.ToolbarUtils

/**
 * 登录用户手机号页面
 */
class PhoneLoginActivity : BaseActivity() {


    companion object {

        const val PAGE_TYPE = "PAGE_TYPE"
        private const val WX_LOGIN_TOKEN = "WX_LOGIN_TOKEN"

        //LOGIN：登录，BIND：绑定手机号，CHANGE：变更手机号(UI 与 BIND 一致)
        enum class TYPE { LOGIN, BIND, CHANGE }

        /**
         * The token defaults to an empty string, so LOGIN pages need not pass one.
         */
        fun intentFor(context: Context, type: TYPE, wxLoginToken: String? = ""): Intent {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            intent.putExtra(PAGE_TYPE, type)
            intent.putExtra(WX_LOGIN_TOKEN, wxLoginToken)
            return intent
        }

    }

    /**
     * Reads the lateinit type, so it is only valid once onCreate has assigned it.
     */
    override fun getUMPageName(): String? {
        return if (type == TYPE.LOGIN) {
            "Registration_page"
        } else "Binding_mobile_phone"
    }

    lateinit var type: TYPE

    lateinit var wxLoginToken: String

    lateinit var binding: ActivityPhoneLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This inflates the layout, so it must run before any findViewById below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_phone_login)

        val viewModel =
                ViewModelProviders.of(this, ViewModelFactory(this)).get(PhoneLoginViewModel::class.java)

        binding.viewModel = viewModel

        ToolbarUtils.setup(binding.include.toolbar, this)

        // Throws if the activity was not started through intentFor, because PAGE_TYPE would be
        // missing.
        type = intent.getSerializableExtra(PAGE_TYPE) as TYPE

        wxLoginToken = intent.getStringExtra(WX_LOGIN_TOKEN)

        when (type) {
            TYPE.LOGIN -> {
                findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.home)
                findViewById<StatusButton>(R.id.btn_wx_login).text = resources.getString(R.string.login)
            }
            TYPE.BIND -> {
                findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.bind_mobile_num)
                findViewById<StatusButton>(R.id.btn_wx_login).text = getString(R.string.bind)
            }
            TYPE.CHANGE -> {
                findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.bind_mobile_num)
                findViewById<StatusButton>(R.id.btn_wx_login).text = getString(R.string.bind)
            }
        }

        findViewById<EditText>(R.id.edt_mobile_num).addTextChangedListener(MobileTextWatcher(this))

        findViewById<EditText>(R.id.edt_sms_code).addTextChangedListener(SmsCodeTextWatcher(this))

        findViewById<ImageView>(R.id.iv_clear_mobile).setOnClickListener(ClearMobileClickListener(this))

        findViewById<ImageView>(R.id.iv_clear_sms_code).setOnClickListener(ClearSmsCodeClickListener(this))

        findViewById<TextView>(R.id.tv_get_sms_code).setOnClickListener(SendSmsClickListener(this))

        findViewById<StatusButton>(R.id.btn_wx_login).setOnClickListener(WxLoginClickListener(this))

        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(UserAgreementClickListener(this))

    }

    private fun loginByPhoneNumber(needToBind: Boolean) {

        val mobileNum = findViewById<EditText>(R.id.edt_mobile_num).text.toString()

        if (!PhoneUtils.isValidMobile(mobileNum)) {
            ToastUtils.show("请输入正确格式的手机号")
            return
        }

        val smsCode = findViewById<EditText>(R.id.edt_sms_code).text.toString()

        // Only the length is checked here, so any 6 characters pass this step.
        if (smsCode.length != 6) {
            ToastUtils.show("请输入6位数字验证码")
            return
        }

        // If the view model is unset, the safe calls skip the request and show no message.
        binding.viewModel?.checkSmsCode(mobileNum, smsCode)?.observe(this, CheckSmsCodeObserver(this, needToBind))
    }

    private fun timeCount() {
        // The grey colour marks the code button as counting down until the timer ends.
        findViewById<TextView>(R.id.tv_get_sms_code).setTextColor(resources.getColor(R.color._999999))
        // 60000 ms total with 1000 ms ticks gives 60 one-second countdown steps.
        SmsCountDownTimer(this, 60000, 1000).start()
    }

    private fun sendSmsCode() {

        val mobileNum = findViewById<EditText>(R.id.edt_mobile_num).text.toString()

        if (!PhoneUtils.isValidMobile(mobileNum)) {
            ToastUtils.show("请输入正确格式的手机号")
            return
        }

        // Each page type sends its own numeric sms type: LOGIN 0, BIND 1, CHANGE 2.
        val smsType = when (type) {
            TYPE.LOGIN -> 0
            TYPE.BIND -> 1
            TYPE.CHANGE -> 2
        }

        binding.viewModel?.sendSmsCode(mobileNum, smsType)?.observe(this, SendSmsCodeObserver(this))
    }

    private fun othersBindPhone() {

        // Sends the token taken from the intent, which is empty unless the caller supplied one.
        binding.viewModel?.loginByWxPhone(wxLoginToken,
                findViewById<EditText>(R.id.edt_mobile_num).text.toString(),
                findViewById<EditText>(R.id.edt_sms_code).text.toString())?.observe(this, LoginObserver(this))
    }

    private fun changePhoneNumber() {
        binding.viewModel?.loginByPhone(
                findViewById<EditText>(R.id.edt_mobile_num).text.toString(),
                findViewById<EditText>(R.id.edt_sms_code).text.toString()
        )?.observe(this, LoginResultObserver(this))
    }
}
