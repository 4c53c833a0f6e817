/*
 * Splits UserInfoActivity's behaviour into small classes, each holding the activity and acting on
 * its views. The factory builds the screen's view model from RepositoryProvider. The observers
 * turn Resource results into view updates or toasts, and the click listeners start other screens
 * or WeChat login. Binding WeChat runs as a chain: BindWxClickListener gets a code,
 * activity.wxLogin trades it, WxLoginObserver passes the token to phoneBindOthers, and
 * PhoneBindObserver shows the result.
 */
package com.zensarex.xiaoniuge.module.account.userInfo

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.route.RouterHelper
import app.util.DialogUtils
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.account.AddressListData
import com.zensarex.xiaoniuge.module.account.UserInfoData
import com.zensarex.xiaoniuge.module.account.loginChoice.LoginChoiceActivity
import com.zensarex.xiaoniuge.module.account.phoneLogin.PhoneLoginActivity
import com.zensarex.xiaoniuge.wxapi.WXEntryActivity
import kotlinx.android.synthetic.main.activity_user_info.*
import unnamed.saveUserInfo
import unnamed.showToast
import unnamed.spExit

/*
 * UserInfoActivity's factory, observers and click listeners, in the same steps as UserInfoFragment's.
 */

class ViewModelFactory(private val activity: UserInfoActivity) : ViewModelProvider.Factory {
    /**
     * modelClass is not checked: whatever class is asked for, this returns a UserInfoViewModel
     * built from the activity's account and address repositories.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val provider = RepositoryProvider.getInstance(activity)
        return UserInfoViewModel(provider.accountRepository(), provider.addressRepository()) as T
    }
}

/** Shows the user's name, phone and whether WeChat is bound, as the server answers. */
class UserInfoObserver(private val activity: UserInfoActivity) : Observer<Resource<UserInfoData>> {
    @SuppressLint("SetTextI18n")
    override fun onChanged(it: Resource<UserInfoData>) {
        when (it.status) {
            LoadStatus.LOADING -> {
            }
            LoadStatus.SUCCESS -> {
                // saveUserInfo receives the data before the views are filled.
                activity.saveUserInfo(it.data)
                activity.tv_name.text = it.data?.userName
                // A null mobile leaves the label with nothing after the colon.
                activity.tv_mobile.text = "修改绑定手机：${it.data?.mobile.orEmpty()}"
                // Any non-null wechatBind counts as bound, whatever its value, and hides the bind
                // link.
                activity.tv_bind_wx.visibility = if (it.data?.wechatBind != null) View.GONE else View.VISIBLE
            }
            else -> showToast(it.message)
        }
    }
}

/** Old rows are cleared first, so the list is replaced, not appended to. */
class AddressObserver(private val activity: UserInfoActivity) : Observer<Resource<List<AddressListData>>> {
    override fun onChanged(it: Resource<List<AddressListData>>) {
        // LOADING changes nothing; a failure shows the same empty state as an empty list rather
        // than the error message.
        when (it.status) {
            LoadStatus.LOADING -> {
            }
            LoadStatus.SUCCESS -> {
                activity.layout_address.removeAllViews()
                // Null data is treated as an empty list, which gives no rows and then the empty
                // state below.
                for (address in it.data.orEmpty()) {
                    activity.layout_address.addView(activity.getAddressItemView(address))
                }
                if (it.data.isNullOrEmpty()) {
                    activity.stateView?.showEmpty("暂无联系人", R.drawable.empty_earth)
                }
            }
            else -> activity.stateView?.showEmpty("暂无联系人", R.drawable.empty_earth)
        }
    }
}

class PhoneBindObserver(private val activity: UserInfoActivity) : Observer<Resource<UserInfoData>> {
    @SuppressLint("SetTextI18n")
    override fun onChanged(it: Resource<UserInfoData>) {
        when (it.status) {
            // Every LOADING emission shows a toast; on success, the same three views as in
            // UserInfoObserver are refreshed from the returned user.
            LoadStatus.LOADING -> showToast("正在绑定... ...")
            LoadStatus.SUCCESS -> {
                showToast("绑定成功")
                activity.saveUserInfo(it.data)
                activity.tv_name.text = it.data?.userName
                activity.tv_mobile.text = "修改绑定手机：${it.data?.mobile.orEmpty()}"
                activity.tv_bind_wx.visibility = if (it.data?.wechatBind != null) View.GONE else View.VISIBLE
            }
            else -> showToast(it.message)
        }
    }
}

/** The WeChat auth code is exchanged for a login token, which is then bound to this account. */
class WxLoginObserver(private val activity: UserInfoActivity) : Observer<Resource<UserInfoData>> {
    override fun onChanged(it: Resource<UserInfoData>) {
        when (it.status) {
            LoadStatus.LOADING -> {
            }
            LoadStatus.SUCCESS -> {
                val token = it.data?.loginInfo?.token
                // A success without a token cannot be bound, so it is reported as a failed bind.
                if (token != null) activity.phoneBindOthers(token) else showToast("绑定失败")
            }
            else -> showToast(it.message)
        }
    }
}

/** Opens the phone page in CHANGE mode. */
class MobileClickListener(private val activity: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(PhoneLoginActivity.intentFor(activity, PhoneLoginActivity.Companion.TYPE.CHANGE))
    }
}

class BindWxClickListener(private val activity: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only a WeChat code continues the chain, into activity.wxLogin; an error is shown as a
        // toast.
        WXEntryActivity.login(object : WXEntryActivity.OnWXLoginListener {
            override fun onError(msg: String) {
                showToast(msg)
            }

            override fun onSuccess(code: String) {
                activity.wxLogin(code)
            }
        })
    }
}

/** LoginChoiceActivity is started before spExit clears the stored session. */
class ExitClickListener(private val activity: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Nothing happens unless the user confirms.
        DialogUtils.showDialog(activity, "确定退出账号？", "取消", "确定", object : DialogUtils.ButtonClickListenerAbstract() {
            override fun onPositive() {
                activity.startActivity(Intent(activity, LoginChoiceActivity::class.java))
                activity.spExit()
            }
        })
    }
}

class AgreementClickListener(private val activity: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The agreement and privacy links both open the shared web view route; they differ only in
        // the string resource passed as "url".
        RouterHelper.buildPostcard("/utils/webView")
            .withString("url", activity.getString(R.string.config_user_agreement))
            .navigation()
    }
}

class PrivacyClickListener(private val activity: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterHelper.buildPostcard("/utils/webView")
            .withString("url", activity.getString(R.string.config_privacy_policy))
            .navigation()
    }
}
