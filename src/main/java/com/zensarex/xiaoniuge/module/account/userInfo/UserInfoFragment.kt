/*
 * Builds the signed-in user's account screen: name, phone, WeChat binding, role-dependent entries,
 * contact addresses and the chosen service company. onActivityCreated creates a UserInfoViewModel
 * through a factory backed by RepositoryProvider, then startRefresh asks for role info, user info
 * after a delay, and the address list when configured. Each LiveData result updates views and
 * SharedPreferences obtained through getSp. User info feeds initCompany, which picks a default
 * company from a stored tenant id, switches to it through chooseEnterprise and offers a picker
 * when there is more than one. WeChat binding goes from the auth callback to wxLogin, which gets a
 * token and passes it to phoneBindOthers.
 */
package com.zensarex.xiaoniuge.module.account.userInfo

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.route.RouterHelper
import app.util.DialogUtils
import app.util.EventBusHelper
import app.util.IntentHelper
import com.zensarex.base.base.BaseFragment
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.account.AddressListData
import com.zensarex.xiaoniuge.module.account.Enterprises
import com.zensarex.xiaoniuge.module.account.UserInfoData
import com.zensarex.xiaoniuge.module.account.loginChoice.LoginChoiceActivity
import com.zensarex.xiaoniuge.module.account.userInfo.companyListDialog.CompanyListDialog
import com.zensarex.xiaoniuge.module.collection.CollectionActivity
import com.zensarex.xiaoniuge.module.collection.HuanDaActivity
import com.zensarex.xiaoniuge.module.customer.CustomerActivity
import com.zensarex.xiaoniuge.module.designer.DesignerDetailActivity
import com.zensarex.xiaoniuge.wxapi.WXEntryActivity
import kotlinx.android.synthetic.main.fragment_user_info.*
import unnamed.getSp
import unnamed.maskPhone
import unnamed.saveUserInfo
import unnamed.showToast
import unnamed.spExit

class UserInfoFragment : BaseFragment() {

    companion object {
        fun newInstance(): UserInfoFragment {
            return UserInfoFragment()
        }
    }

    /**
     * Assigned in onActivityCreated, so every request method must run after that point, or Kotlin
     * throws for an uninitialized lateinit property.
     */
    lateinit var viewModel: UserInfoViewModel

    /**
     * Null until initStateView runs, and every use is a safe call, so an empty-state request made
     * before then does nothing.
     */
    var stateView: StateView? = null

    @SuppressLint("SetTextI18n")
    private fun phoneBindOthers(wxLoginToken: String) {
        viewModel.bindWechat(wxLoginToken)
            .observe(this) {
                when (it.status) {
                    LoadStatus.LOADING -> {
                        showToast("正在绑定... ...")
                    }
                    LoadStatus.SUCCESS -> {
                        showToast("绑定成功")
                        saveUserInfo(it.data)

                        tv_name.text = it.data!!.userName
                        tv_mobile.text = "手机号：${it.data!!.mobile}"
                        // Only touches the bind button when WeChat login is enabled. Otherwise it
                        // stays hidden as set in onActivityCreated.
                        if (resources.getBoolean(R.bool.config_wx_login_open)) {
                            tv_bind_wx.visibility =
                                if (it.data!!.wechatBind != null) View.GONE else View.VISIBLE
                        }
                    }
                    else -> {
                        showToast(it.message)
                    }
                }
            }
    }

    /**
     * Maps roleType to the two role entries. 1 hides both, 2 shows both, and 3 shows only My
     * Clients. A null or other value leaves them as they were, and a failed request hides both.
     */
    private fun getUserRoleInfo() {
        viewModel.userRoleInfo().observe(viewLifecycleOwner) {
            when (it.status) {
                LoadStatus.LOADING -> {

                }
                LoadStatus.SUCCESS -> {
                    // Example: roleType 3 sets tv_designer_home to GONE and tv_my_clients to
                    // VISIBLE.
                    when (it.data?.roleType) {
                        1 -> {
                            tv_designer_home.visibility = View.GONE
                            tv_my_clients.visibility = View.GONE
                        }
                        2 -> {
                            tv_designer_home.visibility = View.VISIBLE
                            tv_my_clients.visibility = View.VISIBLE
                        }
                        3 -> {
                            tv_designer_home.visibility = View.GONE
                            tv_my_clients.visibility = View.VISIBLE
                        }
                    }
                }
                else -> {
                    tv_designer_home.visibility = View.GONE
                    tv_my_clients.visibility = View.GONE
                }
            }
        }
    }

    private fun getUserInfo() {
        getUserRoleInfo()
        // Role info is requested at once, but the user info request waits 3000 ms. Its observer is
        // attached to the view lifecycle current when getUserInfo was called, so the answer is not
        // delivered to a view destroyed during the delay.
        val owner = viewLifecycleOwner
        Handler().postDelayed({
            viewModel.userInfo()
                .observe(owner) {
                    when (it.status) {
                        LoadStatus.LOADING -> {

                        }
                        LoadStatus.SUCCESS -> {
                            // The spinner is stopped on both branches, so a pull-to-refresh ends
                            // when user info answers even if the address list is still loading.
                            swipeRefresh.isRefreshing = false
                            saveUserInfo(it.data)


                            tv_name.text = it.data!!.userName
                            tv_mobile.text = "手机号：${it.data!!.mobile}"
                            if (resources.getBoolean(R.bool.config_wx_login_open)) {
                                tv_bind_wx.visibility =
                                    if (it.data!!.wechatBind != null) View.GONE else View.VISIBLE
                            }

                            // Called on success and on failure. On failure it.data may be null,
                            // which initCompany treats as zero companies, hiding the
                            // change-company frame.
                            initCompany(it.data)
                        }
                        else -> {
                            swipeRefresh.isRefreshing = false
                            showToast(it.message)
                            initCompany(it.data)
                        }
                    }
                }
        }, 3000)
    }

    /**
     * Creates the StateView over layout_address that getAddressList uses to show its empty state.
     */
    private fun initStateView() {
        stateView = StateView.inject(layout_address)
    }

    private fun getAddressList() {
        viewModel.addressList()
            .observe(viewLifecycleOwner) {
                when(it.status) {
                    LoadStatus.LOADING -> {

                    }
                    LoadStatus.SUCCESS -> {
                        swipeRefresh.isRefreshing = false
                        // Clears earlier rows first, so repeated refreshes do not stack duplicate
                        // address items.
                        layout_address.removeAllViews()
                        for(addressBean in it.data!!) {
                            layout_address.addView(getAddressItemView(addressBean))
                        }

                        // The rows are built before this check, so an empty list shows only the
                        // empty state.
                        if(it.data!!.isEmpty()) {
                            stateView?.showEmpty("暂无联系人", R.drawable.empty_earth)
                        }
                    }
                    else -> {
                        swipeRefresh.isRefreshing = false
                        // A failed request shows the same empty state as an empty list.
                        stateView?.showEmpty("暂无联系人", R.drawable.empty_earth)
                    }
                }
            }
    }

    @SuppressLint("SetTextI18n")
    private fun getAddressItemView(addressBean: AddressListData): View {
        // Passes the parent so layout params apply, but does not attach, because getAddressList
        // adds the view itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_address, layout_address, false)
        itemView.findViewById<TextView>(R.id.tv_name).text = addressBean.linkName
        itemView.findViewById<TextView>(R.id.tv_mobile).text = addressBean.linkMobile?.maskPhone()
        // Only isDefault equal to 1 shows the default tag. Any other value, null included, hides
        // it.
        itemView.findViewById<TextView>(R.id.tv_default).visibility = if (addressBean.isDefault == 1) View.VISIBLE else View.GONE
        // The four parts are joined with no separator.
        itemView.findViewById<TextView>(R.id.tv_address).text = addressBean.province + addressBean.city + addressBean.district + addressBean.address
        return itemView
    }

    /**
     * The config flag decides on each refresh whether the address section is shown and loaded.
     * When it is hidden, no address request is made.
     */
    private fun startRefresh() {
        getUserInfo()
        if (resources.getBoolean(R.bool.config_show_address_in_userinfo)) {
            tv_address.visibility = View.VISIBLE
            layout_address_container.visibility = View.VISIBLE
            getAddressList()
        } else {
            tv_address.visibility = View.GONE
            layout_address_container.visibility = View.GONE
        }
    }

    /**
     * Called from the WeChat auth callback with the returned code. It exchanges the code for a
     * login token and binds it with phoneBindOthers. A success without a token counts as a failed
     * bind.
     */
    fun wxLogin(code: String) {
        viewModel.loginByCode(code)
            .observe(this) {
                when (it.status) {
                    LoadStatus.LOADING -> {
                    }
                    LoadStatus.SUCCESS -> {
                        val token = it.data?.loginInfo?.token
                        if (token != null) {
                            phoneBindOthers(token)
                        } else {
                            showToast("绑定失败")
                        }
                    }

                    else -> {
                        showToast(it.message)
                    }
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? { //fregment view inflate
        return inflater.inflate(R.layout.fragment_user_info, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hidden until initCompany finds more than one hired company.
        tv_change_company_frame.visibility = View.GONE
        // The factory ignores modelClass and always builds a UserInfoViewModel, using an unchecked
        // cast to T. ViewModelProviders keeps that instance scoped to this fragment.
        viewModel = ViewModelProviders.of(this, object :
            ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                // context!! throws if the fragment is not attached when the factory runs.
                val accountRepository = RepositoryProvider.getInstance(context!!).accountRepository()
                val addressRepository = RepositoryProvider.getInstance(context!!).addressRepository()
                return UserInfoViewModel(accountRepository, addressRepository) as T
            }
        }).get(UserInfoViewModel::class.java)

        startRefresh()

        // Hides the bind button when WeChat login is disabled. Later updates in onResume and the
        // bind flow leave it alone in that case.
        if (!resources.getBoolean(R.bool.config_wx_login_open)) {
            tv_bind_wx.visibility = View.GONE
        }

        // Each tap registers a new listener object with WXEntryActivity.
        tv_bind_wx.setOnClickListener {
            // Registers the callback that WXEntryActivity reports the auth result to and sends the
            // auth request. On success the code goes to wxLogin.
            WXEntryActivity.login(object : WXEntryActivity.OnWXLoginListener {
                override fun onError(msg: String) {
                    showToast(msg)
                }

                override fun onSuccess(code: String) {
                    wxLogin(code)
                }
            })

        }

        // context?.let skips the launch when the fragment is detached.
        tv_collect.setOnClickListener {
            context?.let { context -> CollectionActivity.Launcher.start(context) }
        }

        tv_my_huanda.setOnClickListener {
            context?.let { context -> HuanDaActivity.Launcher.start(context) }
        }

        // The service phone entry and its dialog exist only when the config flag is on. The number
        // comes from a string resource.
        if (resources.getBoolean(R.bool.config_service_mobile_show)) {
            tv_call_service.visibility = View.VISIBLE
            tv_call_service.setOnClickListener {
                IntentHelper.showServicePhoneDialog(context, null, getString(R.string.config_service_mobile))
            }
        } else {
            tv_call_service.visibility = View.GONE
        }

        tv_exit.setOnClickListener {
            // Only the positive button is overridden. Confirming opens LoginChoiceActivity and
            // then calls spExit. Cancelling does nothing.
            DialogUtils.showDialog(requireActivity(), "确定退出账号？", "取消", "确定", object : DialogUtils.ButtonClickListenerAbstract(){
                override fun onPositive() {
                    context?.startActivity(Intent(context, LoginChoiceActivity::class.java))
                    spExit()
                }
            })
        }

        tv_user_agreement.setOnClickListener {
            // The agreement and privacy entries open the same web-view route, differing only in
            // the url extra.
            RouterHelper.buildPostcard("/utils/webView")
                .withString("url", getString(R.string.config_user_agreement))
                .navigation()
        }

        tv_privacy_policy.setOnClickListener {
            RouterHelper.buildPostcard("/utils/webView")
                .withString("url", getString(R.string.config_privacy_policy))
                .navigation()
        }

        // The app name comes from resources, and the version text is fixed in this line.
        tv_version.text = "${getString(R.string.config_app_name)} Version 1.3.2"

        initStateView()


        // A pull reruns the whole refresh, including the delayed user info request.
        swipeRefresh.setOnRefreshListener {
            startRefresh()
        }

        tv_my_clients.setOnClickListener {
            CustomerActivity.start(requireContext())
        }

        tv_designer_home.setOnClickListener {
            // The user id comes from preferences and defaults to 0 when none is stored.
            DesignerDetailActivity.launch(requireContext(), getSp().getLong("SP_USER_ID", 0))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        tv_name.text = getSp().getString("SP_LOGIN_USER_NAME", "")
        tv_mobile.text = "手机号：${getSp().getString("SP_LOGIN_USER_MOBILE", "")}"
        if (resources.getBoolean(R.bool.config_wx_login_open)) {
            tv_bind_wx.visibility = if (getSp().getBoolean("SP_LOGIN_USER_HAS_BIND_WX", false)) View.GONE else View.VISIBLE
        }
    }



    /**
     * Linear search for the company whose id matches selectedCompanyId. The first match wins. A
     * null list or id, no match, or a null prefix all give an empty string.
     */
    private fun getDomainPrefix(serviceCompanies: ArrayList<Enterprises>?, selectedCompanyId: Long?): String {
        if (serviceCompanies != null && selectedCompanyId != null) {
            val it = serviceCompanies.iterator()
            while (true) {
                if (!it.hasNext()) {
                    break
                }
                val enterprises = it.next()
                if (selectedCompanyId == enterprises.id) {
                    return enterprises.domainPrefix.orEmpty()
                }
            }
        }
        return ""
    }

    /**
     * Same lookup as getDomainPrefix but returns the name. For example, companies with ids 3 and 7
     * and selectedCompanyId 7 give the name of the second company.
     */
    private fun getCompanyName(serviceCompanies: ArrayList<Enterprises>?, selectedCompanyId: Long?): String {
        if (serviceCompanies != null && selectedCompanyId != null) {
            val it = serviceCompanies.iterator()
            while (true) {
                if (!it.hasNext()) {
                    break
                }
                val enterprises = it.next()
                if (selectedCompanyId == enterprises.id) {
                    return enterprises.name.orEmpty()
                }
            }
        }
        return ""
    }

    /**
     * Chooses and switches to a company each time user info arrives. A null data object or an
     * empty hired list hides the change-company frame and sends no switch request.
     */
    private fun initCompany(data: UserInfoData?) {

        //服务的公司数量
        val serviceCompanyCount = data?.hiredEnterprises?.size ?: 0

        if (serviceCompanyCount > 0) {
            val enterprises = getDefaultCompany(data?.userId, data?.hiredEnterprises)
            // The automatic switch passes showLoading false, so no progress dialog appears during
            // a refresh.
            chooseEnterprise(enterprises?.id, false, enterprises?.name, enterprises?.domainPrefix, data?.userId)
            tv_selected_company_name.text = enterprises?.name
            val sp = getSp()

            // The key is built from the stored user id. For example, user 42 gives
            // "SP_Domain_Prefix_Key_Prefix42". It is written here straight away and again by
            // chooseEnterprise when the switch succeeds.
            val key = "SP_Domain_Prefix_Key_Prefix" + getSp().getLong("SP_USER_ID", 0).toString()
            sp.edit().apply {
                putString(key, enterprises?.domainPrefix)
            }.apply()

            // With two or more companies the picker is offered. The click listener is set again on
            // every refresh, replacing the previous one.
            if (serviceCompanyCount > 1) {
                tv_change_company_frame.visibility = View.VISIBLE
                tv_change_company.setOnClickListener {
                    // The dialog returns the picked id as it. Name and prefix are looked up from
                    // the same list, and the switch shows a progress dialog.
                    CompanyListDialog.newInstance(data?.hiredEnterprises).show(this@UserInfoFragment.childFragmentManager, null) {
                        val companyName = getCompanyName(data?.hiredEnterprises, it)
                        val domainPrefix = getDomainPrefix(data?.hiredEnterprises, it)
                        chooseEnterprise(it, true, companyName, domainPrefix, data?.userId)
                    }
                }
            }
        } else {
            tv_change_company_frame.visibility = View.GONE
        }
    }

    /**
     * @param userId 用户id
     * @param companies 已服务的公司列表
     */
    private fun getDefaultCompany(userId: Long?, companies: ArrayList<Enterprises>?): Enterprises? {

        if (userId != null) {
            val companyId = getSp().getLong("com.Zensarex.App.Key.UserDefaults.UserInfo.tenantId" + userId.toString(), 0)

            if (companies != null) {
                for (it in companies) {
                    // Companies with a null id are skipped, so they are picked only as the
                    // first-element fallback.
                    if (it.id != null && companyId == it.id) {
                        return it
                    }
                }
                if (companies.size > 0) {
                    return companies[0]
                }
            }
        }
        return null
    }

    /**
     * Asks the server to switch to enterpriseId and stores the choice once that succeeds. A null
     * id returns without any request. Each call adds a new observer tied to the view lifecycle.
     */
    private fun chooseEnterprise(enterpriseId: Long?, showLoading: Boolean? = false, enterpriseName: String?, domainPrefix: String?, userId: Long?) {
        if (enterpriseId == null) {
            return
        }

        viewModel.switchCompany(enterpriseId)
            .observe(viewLifecycleOwner, Observer {
                when (it.status) {
                    LoadStatus.LOADING -> {
                        if (showLoading == true) {
                            // The progress dialog appears only for switches the user picked from
                            // the dialog.
                            showDialogProgress("正在切换租户")
                        }
                    }
                    LoadStatus.SUCCESS -> {
                        // Dismissed on success and on failure, whether or not a dialog was shown.
                        dismissDialog()

                        // Stores the choice under three keys: SP_CHOICE_COMPANY_ID, the per-user
                        // domain prefix key, and the per-user tenant id through setCompanyId. The
                        // user id comes from preferences, not the userId argument.
                        getSp().edit().apply {
                            putLong("SP_CHOICE_COMPANY_ID", enterpriseId)
                        }.apply()

                        val myUserId = getSp().getLong("SP_USER_ID", 0)
                        val domainPrefixKey = "SP_Domain_Prefix_Key_Prefix" + myUserId.toString()
                        getSp().edit().apply {
                            putString(domainPrefixKey, domainPrefix)
                        }.apply()


                        //保存当前选择了的enterpriseId到本地
                        setCompanyId(myUserId, enterpriseId)
                        tv_selected_company_name.text = enterpriseName
                        // Notifies EventBus subscribers that the current company changed.
                        EventBusHelper.postEvent(EventData.ChangeCompanyEvent())

                    }
                    else -> {
                        showToast(it.message)
                        dismissDialog()
                    }
                }
            })

    }

    /**
     * Writes the tenant id key that getDefaultCompany reads on the next load. Nothing is written
     * if either id is null.
     */
    private fun setCompanyId(userId: Long?, companyId: Long?) {
        if (userId != null && companyId != null) {
            getSp().edit().apply {
                putLong("com.Zensarex.App.Key.UserDefaults.UserInfo.tenantId" + userId.toString(), companyId)
            }.apply()
        }
    }
}
