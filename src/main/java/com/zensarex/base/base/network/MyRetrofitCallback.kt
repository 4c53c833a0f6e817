/*
 * Turns Retrofit's two callbacks into either onSuccess or onError. Transport failures, non-2xx
 * responses and empty bodies become NetWorkError. A body whose code is not "10000", or whose
 * result is null, becomes CodeError. onError then dispatches to the two optional hooks, so
 * subclasses override only what they need.
 */
package com.zensarex.base.base.network

import app.route.RouterHelper
import com.zensarex.base.base.dataclass.BaseRes
import app.common.login.AccountCodeChecker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.spExit

/**
 * 返回的 body 类型是 BaseRes<T> 的服务器回调；code 为 "10000" 且有 result 时回调 [onSuccess]
 */
abstract class MyRetrofitCallback<T> : Callback<BaseRes<T>> {

    /**
     * datetime is the body's datetime, or "0" when the server sent none.
     */
    abstract fun onSuccess(call: Call<BaseRes<T>>, result: T, datetime: String)

    open fun onCodeError(call: Call<BaseRes<T>>, code: String, msg: String) {}
    open fun onNetWorkError(call: Call<BaseRes<T>>, msg: String) {}

    enum class ErrorType {
        CodeError, NetWorkError
    }

    /**
     * Any thrown failure, such as no connection or a body that cannot be parsed, is reported with
     * an empty code and the fixed network message.
     */
    override fun onFailure(call: Call<BaseRes<T>>, t: Throwable) {
        onError(ErrorType.NetWorkError, call, "", "网络异常，请检查网络")
    }

    override fun onResponse(call: Call<BaseRes<T>>, response: Response<BaseRes<T>>) {
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            onError(ErrorType.NetWorkError, call, "", "网络异常，请检查网络")
            return
        }
        val result = body.result
        // A body with code "10000" but a null result also fails this check. It is reported as
        // CodeError with code "10000", together with the body's error or the fallback message.
        if (body.code == "10000" && result != null) {
            onSuccess(call, result, body.datetime ?: "0")
        } else {
            // Account codes clear the stored session and open login; the error is still reported.
            if (AccountCodeChecker.instance.check(body.code)) {
                spExit()
                RouterHelper.buildPostcard("/account/loginChoice").navigation()
            }
            // A null code becomes an empty string and a null error becomes the fallback text, so
            // the hooks never receive null.
            onError(ErrorType.CodeError, call, body.code ?: "", body.error ?: "出了一点小差，请稍后重试")
        }
    }

    /**
     * Overriding this without calling super stops onCodeError and onNetWorkError from being called.
     */
    open fun onError(errorType: ErrorType, call: Call<BaseRes<T>>, code: String, msg: String) {
        when (errorType) {
            ErrorType.CodeError -> onCodeError(call, code, msg)
            ErrorType.NetWorkError -> onNetWorkError(call, msg)
        }
    }
}
