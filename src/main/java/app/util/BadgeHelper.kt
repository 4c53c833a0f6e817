package app.util

import android.app.Application
import android.content.Context
import android.content.Intent
import com.zensarex.base.push.BadgeIntentService

object BadgeHelper {
    /**
     * Sets the badge synchronously on the calling thread, passing count unchanged.
     */
    fun updateBadge(context: Context, count: Int) {
        val i = Intent(context, BadgeIntentService::class.java)
        i.putExtra(
            "badgeCount",
            count
        )
        //直接设置角标，不启动服务
        u.a.a.e.a(context, count)
    }

    /**
     * 初始化角标
     */
    fun initBadge(context: Application) {
        // Needs the Application context before any updateBadge call.
        u.a.a.e.c(context)
    }
}
