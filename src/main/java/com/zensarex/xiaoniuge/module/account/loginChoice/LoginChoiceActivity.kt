/*
 * Offers two ways to log in. The WeChat button gets an auth code from WXEntryActivity and trades
 * it through AccountRepository.loginByCode. The phone button opens PhoneLoginDialogFragment in
 * LOGIN mode. A finished WeChat login either saves the user and moves to the main route, or first
 * asks for a phone number.
 */
package com.zensarex.xiaoniuge.module.account.loginChoice

import android.os.Bundle
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.route.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.account.phoneLogin.PhoneLoginDialogFragment
import com.zensarex.xiaoniuge.wxapi.WXEntryActivity
import kotlinx.android.synthetic.main.activity_login_choice.*
import unnamed.saveUserInfo
import unnamed.showToast

/**
 * Login screen, opened when a call answers "not logged in" and on logout: WeChat login, or phone
 * and SMS code in PhoneLoginDialogFragment.
 */
@Route(path = "/account/loginChoice")
class LoginChoiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_choice)

        btn_wx_login.setOnClickListener {
            // Only the code reaches this screen; a WeChat error is just shown as a toast, and the
            // user stays here.
            WXEntryActivity.login(object : WXEntryActivity.OnWXLoginListener {
                override fun onSuccess(code: String) {
                    wxLogin(code)
                }

                override fun onError(msg: String) {
                    showToast(msg)
                }
            })
        }

        btn_phone_login.setOnClickListener {
            PhoneLoginDialogFragment.newInstance(PhoneLoginDialogFragment.Companion.TYPE.LOGIN)
                .show(supportFragmentManager, "PhoneLoginDialogFragment")
        }
    }

    /**
     * Exchanges the WeChat code for a login. An account without a phone binds one first, in
     * PhoneLoginDialogFragment (BIND) with the WeChat login token.
     */
    private fun wxLogin(code: String) {
        // Observed with this activity as owner, so the result is dropped once the screen is
        // destroyed.
        RepositoryProvider.getInstance(this).accountRepository().loginByCode(code).observe(this) {
            when (it.status) {
                LoadStatus.LOADING -> showDialogProgress("正在登录")
                LoadStatus.SUCCESS -> {
                    dismissDialog()
                    val data = it.data
                    // Null data also counts as having no phone, so the bind dialog then opens with
                    // a null token.
                    if (data?.mobile.isNullOrEmpty()) {
                        PhoneLoginDialogFragment.newInstance(
                            PhoneLoginDialogFragment.Companion.TYPE.BIND, data?.loginInfo?.token
                        ).show(supportFragmentManager, "PhoneLoginDialogFragment")
                    } else {
                        // The user is saved before navigating, and finish removes this screen so
                        // that back does not return to the login.
                        saveUserInfo(data)
                        RouterHelper.buildPostcard("/entrance/main").navigation()
                        finish()
                    }
                }

                else -> {
                    // Any status other than LOADING or SUCCESS closes the progress dialog and
                    // shows the server's message.
                    dismissDialog()
                    showToast(it.message)
                }
            }
        }
    }
}
