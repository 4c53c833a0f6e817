package app.repository.account

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.resource.LiveDataConverter
import app.network.api.ApiService
import app.network.project.ProjectDrawingApi
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.account.UserInfoData
import com.zensarex.xiaoniuge.module.account.UserRoleInfoData
import java.util.concurrent.Executor

/**
 * Here apiWorker serves only the enterprise switch; every other call goes through api.
 */
class AccountRepository(
    val api: ApiService,
    val apiWorker: ProjectDrawingApi,
    val networkExecutor: Executor
) {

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
        // RequestBody.PhoneNumber takes all seven values by position, and all but type are
        // strings, so a swapped argument still compiles but sends the wrong field.
        return LiveDataConverter.asResourceLiveData(
            api.sendSmsCode(
                RequestBody.PhoneNumber(
                    phoneNumber,
                    type,
                    nc_token,
                    csessionid,
                    sig,
                    scene,
                    value
                )
            )
        )
    }


    @MainThread
    fun loginByCode(code: String): MutableLiveData<Resource<UserInfoData>> {
        // The code goes to the WeChat login endpoint, not the phone login.
        return LiveDataConverter.asResourceLiveData(api.loginByWechat(RequestBody.Code(code)))
    }


    @MainThread
    fun bindPhone(channelUserToken: String, phoneNumber: String, code: String): MutableLiveData<Resource<UserInfoData>> {
        // channelUserToken, phoneNumber and code are all strings passed by position; keep the
        // order RequestBody.BindPhone expects.
        return LiveDataConverter.asResourceLiveData(api.bindPhone(RequestBody.BindPhone(channelUserToken, phoneNumber, code)))
    }


    @MainThread
    fun loginByPhoneAndCode(phoneNumber: String, code: String): MutableLiveData<Resource<UserInfoData>> {
        return LiveDataConverter.asResourceLiveData(api.loginByPhone(RequestBody.PhoneAndCode(phoneNumber, code)))
    }


    @MainThread
    fun bindWechat(channelUserToken: String): MutableLiveData<Resource<UserInfoData>> {
        return LiveDataConverter.asResourceLiveData(api.bindWx(RequestBody.BindWX(channelUserToken)))
    }

    @MainThread
    fun getUserRole(): MutableLiveData<Resource<UserRoleInfoData>> {
        return LiveDataConverter.asResourceLiveData(api.getUserRoleInfo())
    }

    @MainThread
    fun getUserInfo(): MutableLiveData<Resource<UserInfoData>> {
        return LiveDataConverter.asResourceLiveData(api.getUserInfo())
    }


    @MainThread
    fun checkPhoneCode(phoneNumber: String, code: String): MutableLiveData<Resource<Boolean>> {
        return LiveDataConverter.asResourceLiveData(api.changePhone(RequestBody.PhoneAndCode(phoneNumber, code)))
    }


    @MainThread
    fun getProjectDrawings(enterpriseId: Long): MutableLiveData<Resource<Any>> {
        // The enterpriseId is sent as a query parameter of the enterprise switch, and the response
        // body is untyped.
        return LiveDataConverter.asResourceLiveData(
            apiWorker.chooseEnterprise(enterpriseId)

        )
    }
}
