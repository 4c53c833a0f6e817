/*
 * Shows the logged-in user's profile and address list. onCreate creates a UserInfoViewModel
 * through ViewModelFactory and starts the user-info and address-list requests. Each request
 * returns LiveData, which is observed by an observer object built with this activity, and the
 * click listeners are built the same way. onResume refills the name, the phone label and the bind
 * button from shared preferences, so values saved there while the user is elsewhere appear on
 * return. phoneBindOthers, wxLogin and getAddressItemView are public, while the two loading
 * helpers are private.
 */
package com.zensarex.xiaoniuge.module.account.userInfo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.customerview.stateview.StateView
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.account.AddressListData
import kotlinx.android.synthetic.main.activity_user_info.*
import unnamed.getSp
import unnamed.init
import unnamed.maskPhone

@Route(path = "/account/userInfo")
class UserInfoActivity : BaseActivity() {

    /**
     * Set in onCreate before any request starts, so calling phoneBindOthers or wxLogin before
     * onCreate throws.
     */
    lateinit var viewModel: UserInfoViewModel
    /**
     * Stays null until initStateView runs, which is after both requests have started, so any
     * earlier use sees null.
     */
    var stateView: StateView? = null

    private fun initStateView() {
        stateView = StateView.inject(layout_address)
    }

    @SuppressLint("SetTextI18n")
    fun phoneBindOthers(wxLoginToken: String) {
        viewModel.bindWechat(wxLoginToken).observe(this, PhoneBindObserver(this))
    }

    private fun getAddressList() {
        viewModel.addressList().observe(this, AddressObserver(this))
    }

    @SuppressLint("SetTextI18n")
    private fun getUserInfo() {
        viewModel.userInfo().observe(this, UserInfoObserver(this))
    }

    fun wxLogin(code: String) {
        viewModel.loginByCode(code).observe(this, WxLoginObserver(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        toolbar.init(
            this,
            title = "业主中心"
        )

        // ViewModelProviders keeps the same instance for this activity across configuration
        // changes.
        viewModel = ViewModelProviders.of(this, ViewModelFactory(this))
            .get(UserInfoViewModel::class.java)
        // Observing with this activity as LifecycleOwner delivers results only while it is started
        // and drops the observer when it is destroyed.
        getUserInfo() // 获取用户信息
        getAddressList() // 获取地址列表

        tv_mobile.setOnClickListener(MobileClickListener(this))
        tv_bind_wx.setOnClickListener(BindWxClickListener(this))
        tv_exit.setOnClickListener(ExitClickListener(this))
        tv_user_agreement.setOnClickListener(AgreementClickListener(this))
        tv_privacy_policy.setOnClickListener(PrivacyClickListener(this))

        initStateView()
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()

        // A missing key shows an empty name.
        tv_name.text = getSp().getString("SP_LOGIN_USER_NAME", "")
        tv_mobile.text =
            "修改绑定手机：${getSp().getString(
                "SP_LOGIN_USER_MOBILE",
                ""
            )}"
        // A missing flag defaults to false, which leaves the bind button visible.
        tv_bind_wx.visibility =
            if (getSp().getBoolean(
                    "SP_LOGIN_USER_HAS_BIND_WX",
                    false
                )
            ) View.GONE else View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun getAddressItemView(data: AddressListData): View {
        // The parent is passed only for its layout params; attachToRoot is false, so the caller
        // decides when to add the view.
        val view = LayoutInflater.from(this).inflate(R.layout.item_address, layout_address, false)
        view.findViewById<TextView>(R.id.tv_name).text = data.linkName
        // A null mobile leaves the text empty; otherwise the number is masked by maskPhone.
        view.findViewById<TextView>(R.id.tv_mobile).text = data.linkMobile?.let { it.maskPhone() }
        // Only an isDefault value of exactly 1 shows the default tag.
        view.findViewById<TextView>(R.id.tv_default).visibility =
            if (data.isDefault == 1) View.VISIBLE else View.GONE
        // The four parts are joined with no separator.
        view.findViewById<TextView>(R.id.tv_address).text =
            data.province + data.city + data.district + data.address
        return view
    }
}
