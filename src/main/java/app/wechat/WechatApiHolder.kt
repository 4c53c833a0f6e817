/*
 * Builds one WeChat API object on the first getApi call, using the application context, and
 * registers the app id from resources. Later calls return that same object.
 */
package app.wechat

import android.content.Context
import com.zensarex.base.MyApplication
import com.zensarex.business.R
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WechatApiHolder {
    private var api: IWXAPI? = null
    fun getApi(): IWXAPI {
        if (api==null){
            createApi(MyApplication.context)
        }
        return api!!
    }

    private fun createApi(context: Context) {
        api = WXAPIFactory.createWXAPI(context, null)
        api!!.registerApp(MyApplication.context.getString(R.string.config_wx_appid))
    }
}
