/*
 * Sets up Alibaba cloud push and wraps its alias and notification calls. init must run first: it
 * initialises the push service factory, registers the device with a callback that ignores results,
 * sets debug logging, creates notification channels on Android 8.0+ and registers the Xiaomi,
 * Huawei, OPPO and Vivo auxiliary channels. setAlias, removeAlias and clearNotifications fetch the
 * same cloud push service from the factory on each call and keep no state of their own. Alias
 * results pass through wrapper callbacks to an optional caller callback.
 */
package app.push

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.alibaba.sdk.android.push.register.OppoRegister
import com.alibaba.sdk.android.push.register.VivoRegister
import app.util.L

object PushUtils {

    const val TAG = "ALI_PUSH"

    /**
     * Called from init after the channels are created; Xiaomi and OPPO need their own credentials,
     * while Huawei and Vivo take only the application.
     */
    private fun registerVendors(
            application: Application,
            miAppId: String,
            miAppKey: String,
            oppoAppKey: String,
            oppoAppSecret: String
    ) {

        MiPushRegister.register(application, miAppId, miAppKey) // 初始化小米辅助推送
        HuaWeiRegister.register(application) // 接入华为辅助推送
        OppoRegister.register(application, oppoAppKey, oppoAppSecret) // 初始化 OPPO 辅助通道
        VivoRegister.register(application) //接入 VIVO 辅助推送
    }

    /**
     * Creates two high-importance channels in one call: the caller's channel, and a fixed channel
     * with id "2" for audio/video call invitations that plays a bundled raw sound. Below API 26 it
     * does nothing, because NotificationChannel does not exist there. A channel's settings take
     * effect only when it is first created, and creating an existing id again keeps the sound and
     * vibration the user already has.
     */
    fun createCallChannels(
            application: Application,
            channelId: String,
            channelName: String,
            channelDes: String
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationManager =
                    application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

            // 构建通知渠道
            val channel = NotificationChannel(channelId, channelName, importance)

            channel.setDescription(channelDes)
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            channel.enableLights(true)
            channel.setLightColor(Color.RED) // 闪灯颜色
            // 设置通知出现时的震动（如果 android 设备支持的话）
            channel.enableVibration(true)
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait before the first buzz.
            channel.setVibrationPattern(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)) //震动的模式
            var channel2 =  NotificationChannel("2", "音视频通话邀请通知",  NotificationManager.IMPORTANCE_HIGH)

            channel2.setDescription("${application.getBaseContext().getString(R.string.config_app_name)}收到音视频通话邀请的通知类别")
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            channel2.enableLights(true)
            // Builds an android.resource URI from the push SDK's package name and the raw resource
            // id, which is the form setSound needs for a sound packaged in the app.
            val soundUri: Uri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AmsGlobalHolder.getPackageName() + "/" + R.raw.nnd
            )
            channel2.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel2.setLightColor(Color.RED) // 闪灯颜色
            // 设置通知出现时的震动（如果 android 设备支持的话）
            channel2.enableVibration(true)
            channel2.setVibrationPattern(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)) //震动的模式

            // The !! throws if the system returns no NotificationManager; the channel list is
            // logged before and after creation to show what was added.
            L.d("===" + notificationManager!!.getNotificationChannels())
            notificationManager.createNotificationChannels(listOf(channel2, channel))
            L.d("===" + notificationManager.getNotificationChannels())
        }
    }

    /**
     * Single-channel variant whose sound carries notification-event audio attributes; init calls
     * createCallChannels, not this.
     */
    fun createChannel(
            application: Application,
            channelId: String,
            channelName: String,
            channelDes: String
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationManager =
                    application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

            // 构建通知渠道
            val channel = NotificationChannel(channelId, channelName, importance)

            channel.setDescription(channelDes)
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            channel.enableLights(true)
            val att = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                .build()
            channel.setSound(Uri.parse("file://android_asset/nnd1.mp3"), att)
            channel.setLightColor(Color.RED) // 闪灯颜色
            // 设置通知出现时的震动（如果 android 设备支持的话）
            channel.enableVibration(true)
            channel.setVibrationPattern(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)) //震动的模式
            notificationManager!!.createNotificationChannel(channel)

        }
    }

    /**
     * Must run before the other methods, which all get the service from PushServiceFactory.
     * Registration starts before the debug settings and the channel setup, and its result reaches
     * only PushCallback.
     */
    fun init(
            application: Application,
            isDebug: Boolean,
            channelId: String,
            channelName: String,
            channelDes: String,
            miAppId: String,
            miAppKey: String,
            oppoAppKey: String,
            oppoAppSecret: String
    ) {
        PushServiceFactory.init(application)
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.register(application, PushCallback())
        if (isDebug) {
            pushService.setDebug(true)
            pushService.setLogLevel(2)
        }else{
            pushService.setDebug(false)
                // 关闭debug日志
            pushService.setLogLevel(-1)
        }


        createCallChannels(application, channelId, channelName, channelDes)
        registerVendors(application, miAppId, miAppKey, oppoAppKey, oppoAppSecret)
        val deviceId = pushService.deviceId
    }

    /**
     * Results go through AliasSetCallback to the optional callback; with no callback the outcome
     * is dropped.
     */
    fun setAlias(alias: String, callback: CommonCallback? = null) {
        val pushService = PushServiceFactory.getCloudPushService()
        // 设置别名
        pushService.addAlias(alias, AliasSetCallback(callback, alias))
    }

    /**
     * Passes a possibly null alias straight to the SDK; results reach the callback through
     * AliasRemoveCallback when one is given.
     */
    fun removeAlias(alias: String? = null, callback: CommonCallback?=null) {
        val pushService = PushServiceFactory.getCloudPushService()
        // 移除别名
        pushService.removeAlias(alias, AliasRemoveCallback(callback, alias))
    }

    fun clearNotifications( ) {
        val pushService = PushServiceFactory.getCloudPushService()

        pushService.clearNotifications()
    }
}
