/*
 * Turns a Retrofit Callback for BaseResNull bodies into success and error hooks. In onResponse, a
 * successful HTTP response whose body code is "10000" goes to onSuccess with the body's datetime.
 * Any other code, a failed HTTP status, or a transport failure in onFailure goes through onError.
 * onError routes CodeError to onCodeError and NetWorkError to onNetWorkError. Subclasses must
 * implement onSuccess, while both error hooks default to doing nothing.
 */
package app.common.resource

import app.common.login.AccountCodeChecker
import app.route.RouterHelper
import com.zensarex.base.base.dataclass.BaseResNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.spExit

/**
 * 返回的body类型是BaseResNull的服务器回调
 * */
abstract class BaseCallbackNull(private val interceptCodeError : Boolean = false) :
    Callback<BaseResNull> {

    abstract fun onSuccess(call: Call<BaseResNull>, datetime: String)

    open fun onCodeError(call: Call<BaseResNull>, code: String, msg: String) {}
    open fun onNetWorkError(call: Call<BaseResNull>, msg: String) {}

    enum class ErrorType {
        CodeError, NetWorkError
    }

    override fun onFailure(call: Call<BaseResNull>, t: Throwable) {
        onError(ErrorType.NetWorkError, call, "", "网络异常，请检查网络")
    }

    override fun onResponse(call: Call<BaseResNull>, response: Response<BaseResNull>) {
        if (response.isSuccessful) {
            when (response.body()?.code) {
                "10000" -> {
                    // A missing datetime falls back to "0", so onSuccess always receives a
                    // non-null string.
                    val dateTime = response.body()?.datetime ?: "0"
                    onSuccess(call, dateTime)
                }
                else -> {
                    // Unless the constructor flag is set, a code that AccountCodeChecker accepts
                    // calls spExit and opens /account/loginChoice, and the CodeError is still
                    // reported afterwards.
                    if (!interceptCodeError && AccountCodeChecker.instance.check(response.body()?.code)) {
                        spExit()
                        RouterHelper.buildPostcard("/account/loginChoice")
                            .navigation()
                    }
                    onError(
                        ErrorType.CodeError,
                        call,
                        response.body()?.code ?: "",
                        response.body()?.error ?: "出了一点小差，请稍后重试"
                    )
                }
            }
        } else {
            // For a non-2xx status Retrofit leaves body() null, so the code passed on here is
            // normally the empty string.
            onError(
                ErrorType.NetWorkError,
                call,
                response.body()?.code ?: "",
                "网络异常，请检查网络"
            )
        }
    }

    open fun onError(errorType: ErrorType, call: Call<BaseResNull>, code: String, msg: String) {
        when (errorType) {
            ErrorType.CodeError -> {
                onCodeError(call, code, msg)
            }
            ErrorType.NetWorkError -> {
                onNetWorkError(call, msg)
            }
        }
    }
}
