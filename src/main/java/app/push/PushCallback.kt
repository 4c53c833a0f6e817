/*
 * Registration callback that receives both outcomes and ignores them.
 */
package app.push

import com.alibaba.sdk.android.push.CommonCallback

class PushCallback : CommonCallback {
    override fun onSuccess(response: String) {

    }

    override fun onFailed(errorCode: String, errorMessage: String) {

    }


}
