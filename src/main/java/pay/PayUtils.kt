/*
 * Starts Ping++ payments from a charge JSON. The activity's onActivityResult must forward to
 * initOnActivityResult, which maps pay_result to a CallBack method.
 */
package pay

import android.app.Activity
import android.content.Intent
import com.pingplusplus.android.Pingpp

object PayUtils {

  fun init(isDebug: Boolean) {
    Pingpp.DEBUG = isDebug
  }

  fun startPay(activity: Activity, chargeJson: String) {
    Pingpp.createPayment(activity, chargeJson)
  }

  fun initOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callBack: CallBack) {
    // Any other request code or a non-OK result is ignored, so no callback fires.
    if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
      when (data!!.extras!!.getString("pay_result")) {
        "success" -> callBack.onSuccess()
        "cancel" -> callBack.onCancel()
        "fail" -> callBack.onFail(data.extras!!.getString("error_msg"))
        "invalid" -> callBack.onFail("支付插件未安装")
        else -> callBack.onFail("未知错误，请重试")
      }
    }
  }

  interface CallBack {
    fun onSuccess()
    fun onCancel()
    fun onFail(errorMsg: String? = "")
  }
}
