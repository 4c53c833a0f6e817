/*
 * Turns Retrofit calls into LiveData for the UI layer: each extension posts LOADING, enqueues the
 * call, and then posts one more value from whichever callback Retrofit invokes. Both extensions
 * share errorMessage. It maps a non-2xx reply to the network text, and an account code to a logout
 * plus navigation. Success is decided only by the body code "10000", never by the HTTP status
 * alone.
 */
package app.common.resource

import androidx.lifecycle.MutableLiveData
import app.common.action.ActionState
import app.common.login.AccountCodeChecker
import app.route.RouterHelper
import com.zensarex.base.base.dataclass.BaseRes
import com.zensarex.base.base.dataclass.BaseResNull
import com.zensarex.base.base.dataclass.Resource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.spExit

/**
 * Sends the call and returns LiveData that gets LOADING at once, then SUCCESS with the result when
 * the body code is "10000", else ERROR with the server's error text. An account code clears the
 * stored login and opens the login screen, as BaseCallbackNull does.
 * The receiver is projected so that a caller may declare a nullable result type.
 */
fun <T> Call<out BaseRes<out T>>.toResourceLiveData(): MutableLiveData<Resource<T>> {
    val liveData = MutableLiveData<Resource<T>>()
    // postValue hands the value to the main thread; if SUCCESS or ERROR is posted before that
    // runs, observers may see only the later value.
    liveData.postValue(Resource(LoadStatus.LOADING, null, null))
    // The cast only drops the out projection so that enqueue accepts a Callback; generics are
    // erased, so nothing is checked at runtime.
    @Suppress("UNCHECKED_CAST")
    (this as Call<BaseRes<T>>).enqueue(object : Callback<BaseRes<T>> {
        override fun onResponse(call: Call<BaseRes<T>>, response: Response<BaseRes<T>>) {
            val body = response.body()
            // A null body, as on a non-2xx reply, fails this test and takes the ERROR branch.
            if (body?.code == "10000") {
                liveData.postValue(Resource(LoadStatus.SUCCESS, body.result, null, body.datetime))
            } else {
                liveData.postValue(Resource(LoadStatus.ERROR, null, errorMessage(response.isSuccessful, body?.code, body?.error)))
            }
        }

        override fun onFailure(call: Call<BaseRes<T>>, t: Throwable) {
            // Transport failures and body conversion errors both land here and give the same
            // network text; the throwable itself is not shown.
            liveData.postValue(Resource(LoadStatus.ERROR, null, NETWORK_ERROR))
        }
    })
    return liveData
}

/**
 * Same as toResourceLiveData for calls without result data.
 */
fun Call<BaseResNull>.toActionStateLiveData(): MutableLiveData<ActionState> {
    val liveData = MutableLiveData<ActionState>()
    liveData.postValue(ActionState(LoadStatus.LOADING))
    enqueue(object : Callback<BaseResNull> {
        override fun onResponse(call: Call<BaseResNull>, response: Response<BaseResNull>) {
            val body = response.body()
            if (body?.code == "10000") {
                liveData.postValue(ActionState(LoadStatus.SUCCESS))
            } else {
                liveData.postValue(ActionState(LoadStatus.ERROR, errorMessage(response.isSuccessful, body?.code, body?.error)))
            }
        }

        override fun onFailure(call: Call<BaseResNull>, t: Throwable) {
            liveData.postValue(ActionState(LoadStatus.ERROR, NETWORK_ERROR))
        }
    })
    return liveData
}

private const val NETWORK_ERROR = "网络异常，请检查网络"

/**
 * Like BaseCallbackNull: a non-2xx response is a network error; otherwise the server's error text,
 * and an account code first clears the stored login and opens the login screen.
 */
private fun Any.errorMessage(isSuccessful: Boolean, code: String?, error: String?): String {
    if (!isSuccessful) return NETWORK_ERROR
    if (AccountCodeChecker.instance.check(code)) {
        spExit()
        RouterHelper.buildPostcard("/account/loginChoice").navigation()
    }
    return error ?: "出了一点小差，请稍后重试"
}
