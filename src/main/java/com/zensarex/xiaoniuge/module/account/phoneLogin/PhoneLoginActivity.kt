/*
 * Phone-number screen serving three modes taken from the intent: LOGIN, BIND and CHANGE. onCreate
 * reads the mode and the WeChat token, sets the title and button text, and attaches listeners that
 * call back into the activity's private methods. Those methods check the inputs, call
 * PhoneLoginViewModel, and give the returned LiveData to a matching observer class. The observer
 * shows progress or a toast, then saves user info, starts the bind call, or finishes the page. A
 * successful code request starts a 60-second countdown that blocks the resend link; type must be
 * set in onCreate before any of this runs.
 */
package com.zensarex.xiaoniuge.module.account.phoneLogin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.edit
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.route.RouterHelper
import app.util.SimpleTextWatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.customerview.statusbutton.StatusButton
import com.zensarex.business.R
import com.zensarex.xiaoniuge.databinding.ActivityPhoneLoginBinding
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.account.UserInfoData
import unnamed.getSp
import unnamed.init
import unnamed.isPhoneNumber
import unnamed.saveUserInfo
import unnamed.showToast

/**
 * 登录用户手机号页面
 */
@Route(path = "/account/loginByPhone")
class PhoneLoginActivity : BaseActivity() {


    companion object {

        const val PAGE_TYPE = "PAGE_TYPE"
        private const val WX_LOGIN_TOKEN = "WX_LOGIN_TOKEN"

        //LOGIN：登录，BIND：绑定手机号，CHANGE：变更手机号(UI 与 BIND 一致)
        enum class TYPE { LOGIN, BIND, CHANGE }

        /**
         * The mode travels as a Serializable enum extra; a null token is stored as a null extra
         * and turned into "" by onCreate.
         */
        fun intentFor(context: Context, type: TYPE, wxLoginToken: String? = ""): Intent {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            intent.putExtra(PAGE_TYPE, type)
            intent.putExtra(WX_LOGIN_TOKEN, wxLoginToken)
            return intent
        }

    }

    /**
     * Reads the lateinit type, so calling it before onCreate has set type throws; BIND and CHANGE
     * share one name.
     */
    fun getUMPageName(): String? {
        return if (type == TYPE.LOGIN) {
            "Registration_page"
        } else "Binding_mobile_phone"
    }

    /**
     * Set once in onCreate, then read by SubmitClickListener and sendSmsCode to pick the request.
     */
    lateinit var type: TYPE

    /**
     * Never null after onCreate: a missing extra becomes "". Only othersBindPhone sends it.
     */
    lateinit var wxLoginToken: String

    lateinit var binding: ActivityPhoneLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPhoneLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The factory ignores the requested class and builds the model with the account
        // repository.
        val viewModel =
                ViewModelProviders.of(this, ViewModelFactory(this)).get(PhoneLoginViewModel::class.java)

        // The binding's viewModel is nullable, so every request below uses ?. and is skipped, not
        // failed, when it is null.
        binding.viewModel = viewModel

        binding.include.toolbar.init(this)

        // A route URL carries no PAGE_TYPE (or only its name as a string): it opens the LOGIN page.
        type = intent.getSerializableExtra(PAGE_TYPE) as? TYPE
            ?: intent.getStringExtra(PAGE_TYPE)?.let { TYPE.valueOf(it) } ?: TYPE.LOGIN

        wxLoginToken = intent.getStringExtra(WX_LOGIN_TOKEN).orEmpty()

        // CHANGE uses the same title and button text as BIND; only LOGIN shows the home and login
        // strings.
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

        // These watchers only toggle the clear icons; they do not enable or disable the submit
        // button.
        findViewById<EditText>(R.id.edt_mobile_num).addTextChangedListener(MobileTextWatcher(this))

        findViewById<EditText>(R.id.edt_sms_code).addTextChangedListener(SmsCodeTextWatcher(this))

        findViewById<ImageView>(R.id.iv_clear_mobile).setOnClickListener(ClearMobileClickListener(this))

        findViewById<ImageView>(R.id.iv_clear_sms_code).setOnClickListener(ClearSmsCodeClickListener(this))

        findViewById<TextView>(R.id.tv_get_sms_code).setOnClickListener(SendSmsClickListener(this))

        findViewById<StatusButton>(R.id.btn_wx_login).setOnClickListener(SubmitClickListener(this))

        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(UserAgreementClickListener(this))

    }

    /**
     * Checks run in order and stop at the first failure: a valid phone with code "12345" toasts
     * the 6-digit message and sends nothing. Only the code's length is checked here.
     */
    private fun loginByPhoneNumber(needToBind: Boolean) {

        val mobileNum = findViewById<EditText>(R.id.edt_mobile_num).text.toString()

        if (!mobileNum.isPhoneNumber()) {
            showToast("请输入正确格式的手机号")
            return
        }

        val smsCode = findViewById<EditText>(R.id.edt_sms_code).text.toString()

        if (smsCode.length != 6) {
            showToast("请输入6位数字验证码")
            return
        }

        // Each submit observes a fresh LiveData, bound to this activity's lifecycle; needToBind
        // picks what happens after a successful login.
        binding.viewModel?.loginSubmit(mobileNum, smsCode)?.observe(this, CheckSmsCodeObserver(this, needToBind))
    }

    private fun timeCount() {
        // Greys the link now; SmsCountDownTimer.onFinish restores the blue color.
        findViewById<TextView>(R.id.tv_get_sms_code).setTextColor(resources.getColor(R.color._999999))
        // 60000 ms with 1000 ms ticks: about sixty updates of the link's seconds label.
        SmsCountDownTimer(this, 60000, 1000).start()
    }

    private fun sendSmsCode() {

        val mobileNum = findViewById<EditText>(R.id.edt_mobile_num).text.toString()

        if (!mobileNum.isPhoneNumber()) {
            showToast("请输入正确格式的手机号")
            return
        }

        // Sends the mode as an integer, 0, 1 or 2, with the code request.
        val smsType = when (type) {
            TYPE.LOGIN -> 0
            TYPE.BIND -> 1
            TYPE.CHANGE -> 2
        }

        // The countdown starts only from SendSmsCodeObserver on success, so a failed send leaves
        // the link clickable.
        binding.viewModel?.sendSmsCode(mobileNum, smsType, "", "", "", "", "")?.observe(this, SendSmsCodeObserver(this))
    }

    /**
     * Reached only from CheckSmsCodeObserver after a successful login, and reads both fields again
     * at that moment.
     */
    private fun othersBindPhone() {

        binding.viewModel?.othersBindPhone(wxLoginToken,
                findViewById<EditText>(R.id.edt_mobile_num).text.toString(),
                findViewById<EditText>(R.id.edt_sms_code).text.toString())?.observe(this, BindPhoneObserver(this))
    }

    /**
     * Sends both fields as they stand, without the format and length checks that
     * loginByPhoneNumber applies first.
     */
    private fun changePhoneNumber() {
        binding.viewModel?.changePhoneNumber(
                findViewById<EditText>(R.id.edt_mobile_num).text.toString(),
                findViewById<EditText>(R.id.edt_sms_code).text.toString()
        )?.observe(this, ChangePhoneObserver(this))
    }

    // The page's factory, listeners and observers, in the same steps as PhoneLoginDialogFragment's.

    private class ViewModelFactory(val activity: PhoneLoginActivity) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            PhoneLoginViewModel(RepositoryProvider.getInstance(activity).accountRepository()) as T
    }

    private class MobileTextWatcher(val activity: PhoneLoginActivity) : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // GONE frees the icon's space while the field is empty.
            activity.findViewById<ImageView>(R.id.iv_clear_mobile).visibility =
                if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    private class SmsCodeTextWatcher(val activity: PhoneLoginActivity) : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            activity.findViewById<ImageView>(R.id.iv_clear_sms_code).visibility =
                if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    private class ClearMobileClickListener(val activity: PhoneLoginActivity) : View.OnClickListener {
        /**
         * Setting "" fires MobileTextWatcher, which hides the clear icon again.
         */
        override fun onClick(v: View?) = activity.findViewById<EditText>(R.id.edt_mobile_num).setText("")
    }

    private class ClearSmsCodeClickListener(val activity: PhoneLoginActivity) : View.OnClickListener {
        override fun onClick(v: View?) = activity.findViewById<EditText>(R.id.edt_sms_code).setText("")
    }

    private class SendSmsClickListener(val activity: PhoneLoginActivity) : View.OnClickListener {
        /**
         * Repeat sends are blocked only while the countdown keeps the link unclickable.
         */
        override fun onClick(v: View?) = activity.sendSmsCode()
    }

    /** LOGIN logs in, BIND logs in and then binds the WeChat token, CHANGE changes the phone. */
    private class SubmitClickListener(val activity: PhoneLoginActivity) : View.OnClickListener {
        /**
         * The when covers every TYPE, so a new mode must be added here, in onCreate and in
         * sendSmsCode.
         */
        override fun onClick(v: View?) = when (activity.type) {
            TYPE.LOGIN -> activity.loginByPhoneNumber(false)
            TYPE.BIND -> activity.loginByPhoneNumber(true)
            TYPE.CHANGE -> activity.changePhoneNumber()
        }
    }

    private class UserAgreementClickListener(val activity: PhoneLoginActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Opens the web-view route with the user-agreement URL taken from a string resource.
            RouterHelper.buildPostcard("/utils/webView")
                .withString("url", activity.getString(R.string.config_user_agreement))
                .navigation()
        }
    }

    /** The main screen replaces this page, so Back from it does not return to login. */
    private fun jumpToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /** In BIND mode the login result is not saved: the bind call runs next and its result is. */
    private class CheckSmsCodeObserver(val activity: PhoneLoginActivity, val needToBind: Boolean) :
        Observer<Resource<UserInfoData>> {
        /**
         * LOADING is checked first; a SUCCESS with null data falls into else and shows the server
         * message as an error.
         */
        override fun onChanged(it: Resource<UserInfoData>) {
            when {
                it.status == LoadStatus.LOADING -> activity.showDialogProgress("正在登录")
                it.data != null && it.status == LoadStatus.SUCCESS -> {
                    // The dialog closes before the bind call, whose observer shows no progress
                    // dialog of its own.
                    activity.dismissDialog()
                    if (needToBind) {
                        activity.othersBindPhone()
                    } else {
                        activity.saveUserInfo(it.data)
                        activity.jumpToMain()
                    }
                }
                else -> {
                    activity.dismissDialog()
                    showToast(it.message)
                }
            }
        }
    }

    /**
     * The timer keeps a reference to the activity; the ?.let skips an update when the view is not
     * found.
     */
    private class SmsCountDownTimer(val activity: PhoneLoginActivity, millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            activity.findViewById<TextView>(R.id.tv_get_sms_code)?.let {
                // Integer division drops the remainder: 42500 ms left shows "(42s)".
                it.text = "重新获取(${millisUntilFinished / 1000}s)"
                it.isClickable = false
            }
        }

        override fun onFinish() {
            activity.findViewById<TextView>(R.id.tv_get_sms_code)?.let {
                it.text = "重新获取"
                it.setTextColor(activity.resources.getColor(R.color._4a90e2))
                // Only here does the link become clickable again, once the full 60 seconds have
                // passed.
                it.isClickable = true
            }
        }
    }

    private class SendSmsCodeObserver(val activity: PhoneLoginActivity) : Observer<Resource<Boolean>> {
        override fun onChanged(it: Resource<Boolean>) {
            // Sending shows no progress dialog; LOADING is simply ignored until a result arrives.
            if (it.status == LoadStatus.LOADING) return
            if (it.data != null && it.status == LoadStatus.SUCCESS) {
                showToast("验证码已发送")
                activity.timeCount()
            } else {
                showToast(it.message)
            }
        }
    }

    private class BindPhoneObserver(val activity: PhoneLoginActivity) : Observer<Resource<UserInfoData>> {
        override fun onChanged(it: Resource<UserInfoData>) {
            if (it.status == LoadStatus.LOADING) return
            // Needs both SUCCESS and non-null data; anything else toasts the message and stays on
            // the page.
            if (it.data != null && it.status == LoadStatus.SUCCESS) {
                showToast("绑定成功")
                // This result is the one saved in BIND mode, followed by the same jump to the main
                // screen as LOGIN.
                activity.saveUserInfo(it.data)
                activity.jumpToMain()
            } else {
                showToast(it.message)
            }
        }
    }

    /** The new mobile is stored only after the server confirms the change; then the page closes. */
    private class ChangePhoneObserver(val activity: PhoneLoginActivity) : Observer<Resource<Boolean>> {
        override fun onChanged(it: Resource<Boolean>) {
            when {
                it.status == LoadStatus.LOADING -> activity.showDialogProgress("正在修改")
                it.data != null && it.status == LoadStatus.SUCCESS -> {
                    activity.dismissDialog()
                    showToast("修改成功")
                    // The stored value is the field's text when the response arrives, saved under
                    // SP_LOGIN_USER_MOBILE.
                    getSp().edit { putString("SP_LOGIN_USER_MOBILE", activity.findViewById<EditText>(R.id.edt_mobile_num).text.toString()) }
                    // Closes only this page; unlike the login paths, it does not open
                    // MainActivity.
                    activity.finish()
                }
                else -> {
                    activity.dismissDialog()
                    showToast(it.message)
                }
            }
        }
    }
}
