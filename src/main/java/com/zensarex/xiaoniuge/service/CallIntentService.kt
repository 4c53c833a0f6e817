/*
 * onHandleIntent ignores every intent it receives, so starting the service runs no work.
 */
package com.zensarex.xiaoniuge.service

import android.app.IntentService
import android.content.Intent

/**
 * 通话服务，主页面启动时开启。来电由推送的 actionUrl 交给 MainActivity 与 CallNavigator 处理，
 * 这里没有要在后台完成的工作。
 */
class CallIntentService : IntentService("CallIntentService") {

    override fun onHandleIntent(intent: Intent?) {
    }
}
