/*
 * Background service that sets the launcher icon badge from the intent's extra through
 * ShortcutBadger.
 */
package com.zensarex.base.push

import android.app.IntentService
import android.content.Intent
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * 在后台设置桌面角标数（extra "badgeCount"）
 */
class BadgeIntentService : IntentService("BadgeIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        // A null intent ends the work with no change; a missing extra gives 0.
        val count = intent?.getIntExtra("badgeCount", 0) ?: return
        ShortcutBadger.applyCount(applicationContext, count)
    }
}
