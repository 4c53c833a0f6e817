/*
 * Renders a bottom-sheet form where the user enters a phone number and SMS code, then logs in,
 * binds the number to the wxLoginToken passed in, or changes the stored phone number, depending on
 * the TYPE argument. Requesting a code first validates the number and opens SlideCheckActivity.
 * Its JSON result comes back through onActivityResult into sendSmsCode, and a successful send
 * starts a 60-second countdown on the request button. The submit button sends LOGIN and BIND
 * through loginSubmit, and BIND then calls othersBindPhone. CHANGE goes straight to
 * changePhoneNumber. The host activity must be a BaseActivity, because progress dialogs are shown
 * and dismissed through casts to it.
 */
package com.zensarex.xiaoniuge.module.account.phoneLogin

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.edit
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.route.RouterHelper
import app.util.SimpleTextWatcher
import app.view.ext.getMyColor
import analytics.Analytics
import com.zensarex.base.base.BaseActivity
import unnamed.getSp
import unnamed.isPhoneNumber
import unnamed.saveUserInfo
import unnamed.showToast
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.account.SliceCheckData
import com.zensarex.xiaoniuge.module.account.UserInfoData
import com.zensarex.xiaoniuge.module.account.loginChoice.LoginChoiceActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_phone_login.*

class PhoneLoginDialogFragment : BottomSheetDialogFragment() {

    companion object {

        /**
         * Argument key written by newInstance and read back in onViewCreated; callers outside the
         * companion can use it to inspect the arguments.
         */
        const val PAGE_TYPE = "PAGE_TYPE"

        private const val WX_LOGIN_TOKEN = "WX_LOGIN_TOKEN"

        /**
         * The chosen value picks the title and button text, the action run by the submit button,
         * and the numeric SMS type sent with each code request.
         */
        enum class TYPE {
            LOGIN,
            BIND,
            CHANGE
        }

        /**
         * The fragment must be created here, because onViewCreated casts the PAGE_TYPE argument to
         * TYPE and that cast throws when the argument is absent.
         */
        fun newInstance(type: TYPE, wxLoginToken: String? = ""): PhoneLoginDialogFragment {
            return PhoneLoginDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(PAGE_TYPE, type)
                    putSerializable(WX_LOGIN_TOKEN, wxLoginToken)
                }
            }
        }
    }

    // Assigned in onViewCreated; reading it earlier throws because it is lateinit.
    lateinit var type: TYPE

    lateinit var wxLoginToken: String

    lateinit var viewModel: PhoneLoginViewModel

    var mDismissed: Boolean? = false
    var mShownByMe: Boolean? = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the custom bottom-sheet theme applies
        // to it.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_phone_login, container, false)
    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_login_tip.text =
            "未注册${getString(R.string.config_app_name)}的手机号，登录时将自动注册且"

        // A new view model is built each time the view is created, so it does not outlive the
        // view.
        viewModel = PhoneLoginViewModel(
            RepositoryProvider.getInstance(requireActivity()).accountRepository()
        )

        type = arguments?.getSerializable(PAGE_TYPE) as TYPE
        // A null bundle or missing token turns into the literal text "null" through toString, not
        // into a Kotlin null.
        wxLoginToken = arguments?.getString(WX_LOGIN_TOKEN).toString()
        when (type) {
            TYPE.LOGIN -> {
                tv_title.text = "欢迎进入${resources.getString(R.string.config_app_name)}"
                btn_wx_login.text = resources.getString(R.string.login)
            }

            TYPE.BIND -> {
                tv_title.text = resources.getString(R.string.bind_mobile_num)
                btn_wx_login.text = getString(R.string.bind)
            }

            TYPE.CHANGE -> {
                tv_title.text = resources.getString(R.string.bind_mobile_num)
                btn_wx_login.text = getString(R.string.bind)
            }
        }

        // Each clear icon is shown only while its field holds text; the two clear buttons below
        // reset the fields to empty.
        edt_mobile_num.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                iv_clear_mobile.visibility =
                    if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        edt_sms_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                iv_clear_sms_code.visibility =
                    if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        iv_clear_mobile.setOnClickListener { edt_mobile_num.setText("") }
        iv_clear_sms_code.setOnClickListener { edt_sms_code.setText("") }


        // The number is checked before the slider check opens, and sendSmsCode checks it again
        // because the field can change while the check is open.
        tv_get_sms_code.setOnClickListener {
            if (!edt_mobile_num.text.toString().isPhoneNumber()) {
                showToast("请输入正确格式的手机号")
                return@setOnClickListener
            }

            // Request code 1 is the one onActivityResult matches to read the slider result.
            startActivityForResult(Intent(activity, SlideCheckActivity::class.java), 1)

        }

        // CHANGE skips loginSubmit entirely; BIND logs in first and binds only after that
        // succeeds.
        btn_wx_login.setOnClickListener {
            when (type) {
                TYPE.LOGIN -> {
                    Analytics.onEvent(this@PhoneLoginDialogFragment.context, "Click_login")
                    loginByPhoneNumber(false)
                }

                TYPE.BIND -> {
                    Analytics.onEvent(this@PhoneLoginDialogFragment.context, "The_binding")
                    loginByPhoneNumber(true)
                }

                TYPE.CHANGE -> {
                    Analytics.onEvent(this@PhoneLoginDialogFragment.context, "The_binding")
                    changePhoneNumber()
                }
            }

        }

        tv_user_agreement.setOnClickListener {
            RouterHelper.buildPostcard("/utils/webView")
                .withString("url", getString(R.string.config_user_agreement))
                .navigation()
        }

        iv_close.setOnClickListener {
            dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                // When the result has no callData string, nothing is sent and the countdown does
                // not start.
                val callData = data?.getStringExtra("callData")
                if (callData != null) {
                    val sliceCheckData = Gson().fromJson(callData, SliceCheckData::class.java)
                    sendSmsCode(
                        sliceCheckData.nc_token,
                        sliceCheckData.csessionid,
                        sliceCheckData.sig,
                        sliceCheckData.scene,
                        sliceCheckData.value
                    )
                }
            }
        }
    }


    // The first hired enterprise is picked only when none is selected yet and that entry has a
    // non-null id; otherwise the flow goes straight to the main screen.
    private fun chooseEnterprise(userInfoData: UserInfoData) {
        if (userInfoData.selectedEnterprise == null) {
            val hiredEnterprises = userInfoData.hiredEnterprises
            if (!hiredEnterprises.isNullOrEmpty()) {
                val defaultChoiceCompanyId = hiredEnterprises[0].id
                if (defaultChoiceCompanyId != null) {
                    viewModel.chooseEnterprise(defaultChoiceCompanyId)
                        .observe(viewLifecycleOwner) {
                            when (it.status) {
                                LoadStatus.LOADING -> {}
                                LoadStatus.SUCCESS -> {
                                    // The id is stored only on success, yet both outcomes dismiss
                                    // the progress dialog and open the main screen.
                                    getSp().edit {
                                        putLong(
                                            "SP_CHOICE_COMPANY_ID",
                                            defaultChoiceCompanyId
                                        )
                                    }
                                    ((this.activity) as BaseActivity).dismissDialog()
                                    jumpToMain()
                                }

                                else -> {
                                    showToast(it.message)
                                    ((this.activity) as BaseActivity).dismissDialog()
                                    jumpToMain()
                                }
                            }
                        }
                    // The early return keeps the trailing jumpToMain from running before the
                    // asynchronous choice finishes.
                    return
                }
            }
        }
        jumpToMain()
    }

    override fun onStart() {
        super.onStart()
        // The non-null assertion relies on the dialog and its window already existing by onStart.
        val window = dialog?.window!!
        val attributes = window.attributes
        // The background is dimmed to 0.2 only when the host is LoginChoiceActivity; other hosts
        // keep the theme's dim.
        if (activity is LoginChoiceActivity) {
            attributes.dimAmount = 0.2f // 设置背景暗度为0.2
            window.attributes = attributes
        }

        // The post waits until the view has been laid out, so measuredHeight holds the real
        // content height. Setting it as the peek height makes the collapsed sheet show the whole
        // form.
        this@PhoneLoginDialogFragment.view?.post {
            val parent = (this@PhoneLoginDialogFragment.view?.parent as View)
            val params = parent.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = params.behavior
            val bottomSheetBehavior = behavior as BottomSheetBehavior<*>?
            bottomSheetBehavior?.setPeekHeight(this@PhoneLoginDialogFragment.view?.measuredHeight ?: 0)// 传入内容视图的测量高度
        }
    }

    // Adds the fragment with commitAllowingStateLoss, so showing it after the host has saved its
    // state does not throw.
    override fun show(manager: FragmentManager, tag: String?) {
        mDismissed = false
        mShownByMe = true
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }


    // Kept in a field so onDestroy can cancel the countdown.
    private var countDownTimer: CountDownTimer? = null

    private fun loginByPhoneNumber(needToBind: Boolean) {

        val mobile = edt_mobile_num.text.toString()

        if (!mobile.isPhoneNumber()) {
            showToast("请输入正确格式的手机号")
            return
        }

        val smsCode = edt_sms_code.text.toString()
        // Only the length is checked here: a six-character code passes, and any other length stops
        // before the request.
        if (smsCode.length != 6) {
            showToast("请输入6位数字验证码")
            return
        }
        // LOADING shows a progress dialog. Success also requires non-null data, and any other
        // state dismisses the dialog and toasts the message.
        viewModel.loginSubmit(mobile, smsCode).observe(this) {
            when {
                it.status == LoadStatus.LOADING -> {
                    ((this.activity) as BaseActivity).showDialogProgress("正在登录")
                }

                it.data != null && it.status == LoadStatus.SUCCESS -> {
                    ((this.activity) as BaseActivity).dismissDialog()
                    // In the bind path the login result is not saved; othersBindPhone saves the
                    // user info returned by the bind call instead.
                    if (needToBind) {
                        othersBindPhone()
                    } else {
                        saveUserInfo(it.data)
                        if (resources.getBoolean(R.bool.config_show_change_company)) {
                            chooseEnterprise(it.data!!)
                        } else {
                            jumpToMain()
                        }
                    }
                }

                else -> {
                    ((this.activity) as BaseActivity).dismissDialog()
                    showToast(it.message)
                }
            }
        }
    }

    private fun sendSmsCode(
        nc_token: String, csessionid: String, sig: String, scene: String, value: String
    ) {
        val mobile = edt_mobile_num.text.toString()

        if (!mobile.isPhoneNumber()) {
            showToast("请输入正确格式的手机号")
            return
        }

        // Maps the page type to the request value, so LOGIN sends 0, BIND sends 1 and CHANGE sends
        // 2.
        val smsType = when (type) {
            TYPE.LOGIN -> 0
            TYPE.BIND -> 1
            TYPE.CHANGE -> 2
        }

        viewModel.sendSmsCode(
            mobile, smsType, nc_token, csessionid, sig, scene, value
        ).observe(this) {
            // Loading states are ignored here, so no progress dialog appears while the code is
            // being sent.
            if (it.status == LoadStatus.LOADING) return@observe
            if (it.data != null && it.status == LoadStatus.SUCCESS) {
                showToast("验证码已发送")
                timeCount()
            } else {
                showToast(it.message)
            }
        }

    }

    private fun changePhoneNumber() {

        val mobile = edt_mobile_num.text.toString()

        val smsCode = edt_sms_code.text.toString()

        // On success the new number is written to shared preferences under SP_LOGIN_USER_MOBILE
        // and the host activity finishes, which also closes this sheet.
        viewModel.changePhoneNumber(mobile, smsCode).observe(this) {
            when {
                it.status == LoadStatus.LOADING -> {
                    (this.activity as BaseActivity).showDialogProgress("正在修改")
                }

                it.data != null && it.status == LoadStatus.SUCCESS -> {
                    (this.activity as BaseActivity).dismissDialog()
                    showToast("修改成功")
                    getSp().edit {
                        putString("SP_LOGIN_USER_MOBILE", mobile)
                    }

                    activity?.finish()
                }

                else -> {
                    (this@PhoneLoginDialogFragment.activity as BaseActivity).dismissDialog()
                    showToast(it.message)
                }
            }
        }
    }

    // Starts MainActivity and then finishes the host activity; both calls are skipped if the
    // fragment is detached.
    private fun jumpToMain() {
        activity?.startActivity(Intent(activity, MainActivity::class.java))
        activity?.finish()
    }

    private fun othersBindPhone() {
        val mobile = edt_mobile_num.text.toString()
        val smsCode = edt_sms_code.text.toString()
        // Sends the token from the arguments along with the number and code. Its result goes
        // through the same enterprise choice used by the login path.
        viewModel.othersBindPhone(wxLoginToken, mobile, smsCode).observe(this) {
            if (it.status == LoadStatus.LOADING) return@observe
            if (it.data != null && it.status == LoadStatus.SUCCESS) {
                showToast("绑定成功")
                saveUserInfo(it.data)
                if (resources.getBoolean(R.bool.config_show_change_company)) {
                    chooseEnterprise(it.data!!)
                } else {
                    jumpToMain()
                }
            } else {
                showToast(it.message)
            }
        }
    }

    // The button turns grey at once; onTick then disables it each second and onFinish restores its
    // colour and clickability.
    private fun timeCount() {
        activity?.let {
            tv_get_sms_code.setTextColor(it.getMyColor(R.color._999999))
        }
        // Counts down 60 000 ms in 1 000 ms steps. For example, with 45 300 ms left, integer
        // division gives 45, so the label shows 45s.
        countDownTimer = object : CountDownTimer(60 * 1000L, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // The safe calls skip the update once the synthetic view reference is null after
                // the view is gone.
                tv_get_sms_code?.let {
                    it.text = "重新获取(${millisUntilFinished / 1000}s)"
                }
                tv_get_sms_code?.let {
                    it.isClickable = false
                }
            }

            override fun onFinish() {
                tv_get_sms_code?.let {
                    it.text = "重新获取"

                }
                tv_get_sms_code?.let {
                    it.setTextColor(activity!!.getMyColor(R.color._4a90e2))
                }

                tv_get_sms_code?.let {
                    it.isClickable = true
                }
            }
        }.apply {
            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick and onFinish callbacks from touching views of a
        // destroyed fragment.
        countDownTimer?.cancel()
        countDownTimer = null
    }


}
