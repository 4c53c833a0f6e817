/*
 * Wraps the Umeng analytics SDK in one object, so callers report pages, events and process exit
 * through it. Call init first: it sets logging, registers key, channel and push secret for a phone
 * device, enables automatic page collection and process events. The other methods pass their
 * arguments straight to MobclickAgent.
 */
package analytics

import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

object Analytics {

    fun init(context: Context, logEnabled: Boolean, appKey: String, channel: String, pushSecret: String) {
        UMConfigure.setLogEnabled(logEnabled)
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
    }

    fun onPageStart(pageName: String) {
        MobclickAgent.onPageStart(pageName)
    }

    fun onEventObject(context: Context?, eventId: String, map: Map<String, Any?>) {
        MobclickAgent.onEventObject(context, eventId, map)
    }

    fun onKillProcess(context: Context) {
        MobclickAgent.onKillProcess(context)
    }

    fun onPageEnd(pageName: String) {
        MobclickAgent.onPageEnd(pageName)
    }

    fun onEvent(context: Context?, eventId: String) {
        MobclickAgent.onEvent(context, eventId)
    }

    fun onEventWithLabel(context: Context?, eventId: String, label: String?) {
        MobclickAgent.onEvent(context, eventId, label)
    }

    fun onEventWithMap(context: Context?, eventId: String, map: Map<String, String>) {
        MobclickAgent.onEvent(context, eventId, map)
    }

    fun getDeviceInfo(context: Context?): String {
        val deviceInfo = UMConfigure.getTestDeviceInfo(context)
        // Uses entries 0 and 1 of the SDK's test-device array, e.g. ["a1","m1"] gives
        // {"device_id":"a1","mac":"m1"}.
        return """{"device_id":"${deviceInfo[0]}","mac":"${deviceInfo[1]}"}"""
    }
}
