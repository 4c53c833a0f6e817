package app.push

import com.alibaba.sdk.android.push.CommonCallback

/**
 * Passes each outcome to the caller's callback if one is given.
 */
class AliasSetCallback(val callback: CommonCallback?, val alias:String) : CommonCallback {


    override fun onFailed(errorCode: String? , errorMessage: String? ) {

        callback?.onFailed(errorCode, errorMessage)

    }

    override fun onSuccess(response: String?) {
        callback?.onSuccess(response)

    }
}
