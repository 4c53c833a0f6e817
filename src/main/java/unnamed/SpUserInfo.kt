/*
 * Writes a logged-in user's fields into the shared preferences returned by sp. Most values go into
 * one editor that is applied at the end. The first hired enterprise's domain prefix is stored per
 * user ID, but only when none is stored yet.
 */
package unnamed

import androidx.core.content.edit
import com.zensarex.xiaoniuge.module.account.UserInfoData

/**
 * Saves the user info into SharedPreferences
 */
fun Any.saveUserInfo(data: UserInfoData?) {
    data ?: return
    // The editor@ label lets the nested run blocks reach the editor while their own `this` is a
    // field value.
    sp.edit().run editor@{
        data.loginInfo?.token?.run {
            this@editor.putString("SP_LOGIN_TOKEN", this)
        }
        data.userId?.run {
            this@editor.putLong("SP_USER_ID", this.toLong())
        }
        this.putString("SP_LOGIN_USER_MOBILE", data.mobile)
        this.putString("SP_LOGIN_USER_NAME", data.userName)
        // True whenever any WeChat binding object is present.
        this.putBoolean("SP_LOGIN_USER_HAS_BIND_WX", data.wechatBind != null)

        data.selectedEnterprise?.id?.run {
            this@editor.putLong("SP_CHOICE_COMPANY_ID", this)
        }

        data.hiredEnterprises?.run {
            if (this.size > 0) {
                val hiredEnterprisesItemModel = this[0]

                // The key is built by string concatenation, so a null userId yields a key ending
                // in "null".
                val lastSpDomainPrefixKey =
                    "SP_Domain_Prefix_Key_Prefix" + data.userId
                if (this@editor.sp.getString(lastSpDomainPrefixKey, "") == "") {
                    // This separate edit block is applied on its own, independently of the outer
                    // editor's apply below.
                    this@editor.sp.edit {
                        putString(lastSpDomainPrefixKey, hiredEnterprisesItemModel.domainPrefix)
                    }
                }
            }
        }
        this.apply()
    }
}
