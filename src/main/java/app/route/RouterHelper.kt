package app.route

import android.app.Application
import android.net.Uri
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

object RouterHelper {

    fun init(application: Application, debug: Boolean) {
        if (debug) {        // 这两行必须写在init之前，否则这些配置在init过程中将无效
            ARouter.openDebug()
            ARouter.openLog()
        }
        registerRouteTables()
        // This must run before any navigate, inject or buildPostcard call.
        ARouter.init(application)
    }

    /**
     * ARouter finds the generated route tables by scanning the app's dex files, or through the
     * calls its arouter-register build plugin writes into LogisticsCenter. Where neither happens
     * (no dex on a JVM host) this makes the same calls; a table loaded twice is loaded the same.
     */
    private fun registerRouteTables() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        listOf("ARouter\$\$Root\$\$arouterapi", "ARouter\$\$Providers\$\$arouterapi", "ARouter\$\$Root\$\$app", "ARouter\$\$Providers\$\$app").forEach {
            register.invoke(null, "com.alibaba.android.arouter.routes.$it")
        }
    }

    /**
     * Inject the annotated fields
     */
    fun inject(target: Any) {
        ARouter.getInstance().inject(target)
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
