/*
 * Asks the user to turn on notifications when the app's notifications are disabled, at most about
 * once a day. The last time the user answered the dialog is stored as a millisecond timestamp
 * under SP_APP_NOTIFICATION_TO_OPEN. check reads that timestamp through large24Hour. Both dialog
 * buttons call updateClickTime, which restarts the 24-hour wait.
 */
package app.util

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.util.DialogUtils.ButtonClickListenerAbstract
import unnamed.getSp

class NotifUtils {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private val notificationClickInterval: Long = 24 * 60 * 60 * 1000 // 24小时

    fun check(context: Context) {
        if (!large24Hour()) {
            return
        }

        // 检查通知是否开启
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // 这里显示弹窗
            DialogUtils.showDialog(
                context,
                "通知推送暂未开启，可能会错过重要信息，现在前往打开？",
                "取消",
                "确定",
                object : ButtonClickListenerAbstract() {
                    override fun onPositive() {
                        IntentHelper.openAppSettings(context, 0)
                        updateClickTime()
                    }

                    override fun onNegative() {
                        super.onNeutral()
                        updateClickTime()
                    }
                },
                false
            )
        }
    }


    /**
     * Returns true once the stored time is more than a day old. A missing key reads as 0, so the
     * first check always passes.
     */
    private fun large24Hour(): Boolean {
        return System.currentTimeMillis() - getSp(this).getLong(
            "SP_APP_NOTIFICATION_TO_OPEN", 0
        ) > notificationClickInterval
    }

    /**
     * The dialog itself does not write this timestamp; only the button handlers in check call this
     * method.
     */
    fun updateClickTime() {
        val editor = getSp(this).edit()
        editor.putLong("SP_APP_NOTIFICATION_TO_OPEN", System.currentTimeMillis())
        editor.apply()
    }

}
