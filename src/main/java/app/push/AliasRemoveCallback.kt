package app.push

import com.alibaba.sdk.android.push.CommonCallback

/**
 * Passes each outcome to the caller's callback if one is given; a null alias prints as "null".
 */
class AliasRemoveCallback(val callback: CommonCallback?, val alias:String? ) : CommonCallback {


    override fun onFailed(errorCode: String? , errorMessage: String? ) {
        callback?.onFailed(errorCode, errorMessage)
        val message = "$alias:别名移除失败"

    }

    override fun onSuccess(response: String?) {
        callback?.onSuccess(response)
        val message = "$alias:别名移除成功"
    }
}
