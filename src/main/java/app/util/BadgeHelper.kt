/*
 * Sets or clears the number on the app's launcher icon badge through ShortcutBadger, with no
 * service involved.
 */
package app.util

import android.app.Application
import android.content.Context
import android.content.Intent
import com.zensarex.base.push.BadgeIntentService
import me.leolin.shortcutbadger.ShortcutBadger

object BadgeHelper {
    fun updateBadge(context: Context, count: Int) {
        val i = Intent(context, BadgeIntentService::class.java)
        i.putExtra(
            "badgeCount",
            count
        )
        //直接设置角标，不启动服务
        ShortcutBadger.applyCount(context, count)
    }

    /**
     * 初始化角标
     */
    fun initBadge(context: Application) {
        // Clears any count left from earlier, so the badge starts empty.
        ShortcutBadger.removeCount(context)
    }
}
