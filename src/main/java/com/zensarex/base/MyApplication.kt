/*
 * Application subclass that, at process start, stores itself in a static context and then sets up
 * analytics, routing, push, file storage and customer-service SDKs. Each step reads its keys and
 * flags from app resources. Every step except the customer-service one runs unconditionally, and
 * the customer-service step depends on a boolean resource.
 */
package com.zensarex.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import analytics.Analytics
import app.push.AppResources
import app.push.PushUtils
import app.route.RouterHelper
import com.zensarex.qiyu.QiYuUtils
import com.zensarex.file.oss.OssClient
import core.network.config.ApiConfig

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before any init step, so code reached from those steps can already use the static
        // context.
        context = this
        initAnalytics()
        initRouter()
        initPush()
        initOss()
        initQiYu()
    }

    /**
     * 初始化七鱼客服
     */
    private fun initQiYu() {
        // When this flag is false, customer service is never initialised.
        if (resources.getBoolean(AppResources.bool.config_open_qiyu)) {
            val qiyu_key = resources.getString(AppResources.string.config_qiyu_key)
            QiYuUtils.init(this, qiyu_key)
        }
    }

    /**
     * 初始化统计相关组件
     */
    private fun initAnalytics() {
        val key = resources.getString(AppResources.string.config_umeng_appkey)
        Analytics.init(this, false, key, "umeng", "")
    }

    /**
     * 初始化路由
     */
    private fun initRouter() {
        RouterHelper.init(this, false)
    }

    private fun initPush() {
        //渠道编号
        val channel = "1"
        //初始化信息
        val channelName = "新消息通知"
        val channelDescription = "${getString(AppResources.string.config_app_name)}收到新消息时使用的通知类别"
        val mi_id = resources.getString(AppResources.string.config_push_mi_appid)
        val mi_key = resources.getString(AppResources.string.config_push_mi_appkey)
        val oppo_key = resources.getString(AppResources.string.config_push_oppo_appkey)
        val oppo_secret = resources.getString(AppResources.string.config_push_oppo_appsecret)
        PushUtils.init(this,false,channel,channelName,channelDescription,mi_id,mi_key,oppo_key,oppo_secret)
    }

    /**
     * 初始化对文件的操作
     */
    private fun initOss() {
        // The STS endpoint is built from the API base URL that ApiConfig returns at startup.
        OssClient.init(this, ApiConfig.INSTANCE.getBaseUrl() + "web/oss/get_sts", false);
    }

    /**
     * Because context is lateinit, reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    companion object {

        /*
         * Application创建好后applicationContext就赋值好了
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
    }
}
