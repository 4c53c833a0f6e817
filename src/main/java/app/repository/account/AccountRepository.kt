/*
 * Wraps account endpoints for SMS codes, login, phone and WeChat binding, role and user info, the
 * phone-code check and the enterprise switch. Each method is marked @MainThread and turns a
 * Retrofit call into MutableLiveData through toResourceLiveData, which the caller observes for the
 * Resource result. None of the methods keeps state between calls, so they can be called in any
 * order.
 */
package app.repository.account

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import app.network.project.ProjectDrawingApi
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.account.UserInfoData
import com.zensarex.xiaoniuge.module.account.UserRoleInfoData
import java.util.concurrent.Executor

/**
 * Here projectDrawingApi serves only the enterprise switch; every other call goes through api.
 */
class AccountRepository(
    val api: ApiService,
    val projectDrawingApi: ProjectDrawingApi,
    val networkExecutor: Executor
) {

    /**
     * All seven arguments go by position into one RequestBody.PhoneNumber, and six of them are
     * Strings, so swapping two of them still compiles but sends the values in the wrong fields.
     */
    @MainThread
    fun sendVerifyCode(
        phoneNumber: String,
        type: Int,
        nc_token: String,
        csessionid: String,
        sig: String,
        scene: String,
        value: String
    ): MutableLiveData<Resource<Boolean>> {
        return api.sendSmsCode(
                RequestBody.PhoneNumber(
                    phoneNumber,
                    type,
                    nc_token,
                    csessionid,
                    sig,
                    scene,
                    value
                )
            ).toResourceLiveData()
    }


    /**
     * The code is wrapped in RequestBody.Code and sent to api.loginByWechat, and the result is the
     * returned user info.
     */
    @MainThread
    fun loginByCode(code: String): MutableLiveData<Resource<UserInfoData>> {
        return api.loginByWechat(RequestBody.Code(code)).toResourceLiveData()
    }


    /**
     * channelUserToken, phoneNumber and code are packed together into one RequestBody.BindPhone,
     * and the result is the user info that bindPhone returns.
     */
    @MainThread
    fun bindPhone(channelUserToken: String, phoneNumber: String, code: String): MutableLiveData<Resource<UserInfoData>> {
        return api.bindPhone(RequestBody.BindPhone(channelUserToken, phoneNumber, code)).toResourceLiveData()
    }


    @MainThread
    fun loginByPhoneAndCode(phoneNumber: String, code: String): MutableLiveData<Resource<UserInfoData>> {
        return api.loginByPhone(RequestBody.PhoneAndCode(phoneNumber, code)).toResourceLiveData()
    }


    /**
     * Only channelUserToken is sent, wrapped in RequestBody.BindWX.
     */
    @MainThread
    fun bindWechat(channelUserToken: String): MutableLiveData<Resource<UserInfoData>> {
        return api.bindWx(RequestBody.BindWX(channelUserToken)).toResourceLiveData()
    }

    @MainThread
    fun getUserRole(): MutableLiveData<Resource<UserRoleInfoData>> {
        return api.getUserRoleInfo().toResourceLiveData()
    }

    @MainThread
    fun getUserInfo(): MutableLiveData<Resource<UserInfoData>> {
        return api.getUserInfo().toResourceLiveData()
    }


    /**
     * Uses the same PhoneAndCode body as loginByPhoneAndCode but posts it to api.changePhone, and
     * yields a Boolean instead of user info.
     */
    @MainThread
    fun checkPhoneCode(phoneNumber: String, code: String): MutableLiveData<Resource<Boolean>> {
        return api.changePhone(RequestBody.PhoneAndCode(phoneNumber, code)).toResourceLiveData()
    }


    /**
     * The result is typed Resource<Any>, so observers can read the state of the request but get no
     * typed payload.
     */
    @MainThread
    fun chooseEnterprise(enterpriseId: Long): MutableLiveData<Resource<Any>> {
        return projectDrawingApi.chooseEnterprise(enterpriseId).toResourceLiveData()
    }
}
