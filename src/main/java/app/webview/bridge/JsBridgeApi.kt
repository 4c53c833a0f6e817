/*
 * Declares what a web page can ask of the app. Getters such as getToken, getStatusBarHeight and
 * getUserInfo return their values synchronously, while navigation and share calls return nothing.
 * Results that arrive later go through callbacks registered with the set...Callback methods.
 * getParam and setParam work with string values by key, and getParam may return null.
 */
package app.webview.bridge

import com.zensarex.base.widgets.webview.BaseJSBridgeDataT
import com.zensarex.base.widgets.webview.CallAppTrtc
import com.zensarex.base.widgets.webview.DecorateDetailParam
import com.zensarex.base.widgets.webview.DesignerDetailParam
import com.zensarex.base.widgets.webview.GoodsDetailParam
import com.zensarex.base.widgets.webview.ShareMiniProgramInfo
import com.zensarex.base.widgets.webview.SharePageViewParam
import com.zensarex.base.widgets.webview.UserInfoRes

/**
 * The calls a web page makes to the app through the JS bridge, and the page's lifecycle events
 * (the members DefaultJsBridge implements).
 */
interface JsBridgeApi {
    fun getToken(): String
    fun getStatusBarHeight(): Int
    fun getUserInfo(): UserInfoRes
    fun openUri(uri: String)
    fun openGoodsDetail(info: GoodsDetailParam)
    fun openDesignerDetail(designer: DesignerDetailParam)
    fun openDecorateDetail(decorationInfo: DecorateDetailParam)
    fun sharePageView(info: SharePageViewParam)
    fun shareMiniProgram(shareMiniProgramInfo: ShareMiniProgramInfo)
    /**
     * The outcome of the call comes back through callBack as a BaseJSBridgeDataT<Boolean>, not as
     * a return value.
     */
    fun startTrtcCall(info: CallAppTrtc, callBack: (data: BaseJSBridgeDataT<Boolean>) -> Unit)
    fun setResultCallback(callBack: (data: String, success: Boolean) -> Unit)
    fun getParam(key: String): String?
    fun setParam(key: String, value: String)
    fun onDestroy()
    fun onClose()
    fun setOnDismissCallback(callback: (() -> Unit)?)
    fun onPause()
    fun onResume()
    fun setUserInfoCallback(callback: ((UserInfoRes) -> Unit)?)
    fun onStatusChanged(status: Int)
}
