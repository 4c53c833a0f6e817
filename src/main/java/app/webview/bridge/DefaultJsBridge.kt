/*
 * Supplies empty or no-op defaults for the JsBridgeApi members it overrides, so a subclass
 * implements only the bridge calls it uses; the class itself stays abstract.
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

abstract class DefaultJsBridge : JsBridgeApi {
    override fun getToken(): String {
        return ""
    }

    override fun getStatusBarHeight(): Int {
        return 0
    }

    override fun getUserInfo(): UserInfoRes {
        return UserInfoRes()
    }

    override fun openUri(uri: String) {

    }

    override fun openGoodsDetail(info: GoodsDetailParam) {

    }

    override fun openDesignerDetail(designer: DesignerDetailParam) {

    }

    override fun openDecorateDetail(decorationInfo: DecorateDetailParam) {

    }

    override fun sharePageView(info: SharePageViewParam) {

    }

    override fun shareMiniProgram(shareMiniProgramInfo: ShareMiniProgramInfo) {

    }

    /**
     * By default callBack is never invoked, so the page gets no result for this call unless a
     * subclass overrides it.
     */
    override fun startTrtcCall(
        info: CallAppTrtc,
        callBack: (data: BaseJSBridgeDataT<Boolean>) -> Unit
    ) {

    }

    override fun setResultCallback(callBack: (data: String, success: Boolean) -> Unit) {

    }

    /**
     * It gives null for every key, and setParam stores nothing, so a value set through these
     * defaults cannot be read back.
     */
    override fun getParam(key: String): String? {
        return null
    }

    override fun setParam(key: String, value: String) {

    }

    override fun onDestroy() {

    }

    override fun onClose() {
    }

    /**
     * The callback passed here is dropped, so this default never invokes it; setUserInfoCallback
     * behaves the same way.
     */
    override fun setOnDismissCallback(callback: (() -> Unit)?) {
    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    override fun setUserInfoCallback(callback: ((UserInfoRes) -> Unit)?) {
    }

    override fun onStatusChanged(status: Int) {

    }


}
