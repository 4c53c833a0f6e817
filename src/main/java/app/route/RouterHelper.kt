package app.route

import android.app.Application
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

object RouterHelper {

    fun init(application: Application, debug: Boolean) {
        if (debug) {        // 这两行必须写在init之前，否则这些配置在init过程中将无效
            ARouter.openDebug()
            ARouter.openLog()
        }
        // This must run before any navigate, inject2 or buildPostcard call.
        ARouter.init(application)
    }

    /**
     * Inject the annotated fields
     */
    fun inject2(thiz: Any) {
        ARouter.getInstance().inject(thiz)
    }

    fun navigate(url: Uri) {
        //使用url跳转
        ARouter.getInstance().build(url).navigation()
    }

    fun buildPostcard(url: String): Postcard {
        //构建postcard并返回
        return ARouter.getInstance().build(Uri.parse(url))
    }
}
