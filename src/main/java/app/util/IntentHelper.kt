/*
 * Collects one-shot navigation helpers: system screens (app market, app settings, Wi-Fi, share
 * chooser), the service phone dialog, and openRouteUrl. openRouteUrl dispatches a link by scheme
 * and path. Links with the app's own scheme go to a phone dialog, a full-screen web view, or the
 * router; any other link opens in the web view route. Failures mostly end in a toast or the failed
 * callback rather than an exception.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.push.AppResources
import com.zensarex.base.eventbusdata.EventData
import app.route.RouterHelper
import app.web.vr.VrUrlHelper
import com.zensarex.business.R
import com.zensarex.base.widgets.dialog.ServicePhoneDialogFragment
import unnamed.getSp
import unnamed.showToast
import java.net.URI
import java.net.URLDecoder

/**
 * intent帮助类
 */
object IntentHelper {

    fun showServicePhoneDialog(context: Context?, title: String?, phone: String?) {
        // A null context returns silently; a null or empty number only shows a toast.
        if (context == null) return
        if (phone.isNullOrEmpty()) {
            showToast("电话号码为空")
            return
        }
        val dialog = ServicePhoneDialogFragment.newInstance(title, phone)
        // The context must be a FragmentActivity; any other context throws ClassCastException
        // here.
        dialog.show((context as FragmentActivity).supportFragmentManager, null)
    }

    /**
     * 打开应用市场页面
     */
    fun intentGrade(context: Context) {
        try {
            val uri = Uri.parse("market://details?id=com.zensarex.xiaoniuge")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // 如果本地应用市场不存在，将会抛出异常
            intent.setPackage("com.tencent.android.qqdownloader")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // 打开应用市场失败，例如：本地没有应用市场，比如模拟器
            try {
                val uri = Uri.parse("market://details?id=com.zensarex.xiaoniuge")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                showToast("未找到应用市场")
            }
        }
    }

    fun callServicePhone(context: Context?) {
        showServicePhoneDialog(
            context, null, context?.getString(AppResources.string.config_service_mobile)
        )
    }

    /**
     * 跳转到应用设置
     */
    fun openAppSettings(context: Context, requestCode: Int) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        )

        intent.data = Uri.fromParts("package", context.packageName, null)
        // A non-Activity context cannot return a result, so nothing is started for it.
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 跳转到应用设置
     */
    fun openAppSettings(fragment: Fragment, requestCode: Int) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        )

        intent.data = Uri.fromParts("package", fragment.requireActivity().packageName, null)
        fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * 跳转到WIFI设置
     */
    fun intentNetWorkSetting(activity: Activity) {
        try {
            // Any failure to start the settings screen is swallowed.
            activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        } catch (e: Exception) {
        }
    }

    /**
     * 跳转到Url
     */
    fun openRouteUrl(context: Context, url: String?, failed: (() -> Unit)? = null) {
        // A null or empty URL is reported through failed, which may itself be null.
        if (url.isNullOrEmpty()) {
            failed?.invoke()
            return
        }
        try {
            val uri = Uri.parse(url)
            if ("zensarex" == uri.scheme) {
                when {
                    // 如果跳转通话
                    url.contains("/utils/call") -> {
                        // Reads title and phoneNumber from the query; a null map passes nulls, so
                        // the dialog step shows the empty-number toast.
                        val map = UrlParamUtils.parseQuery(url)
                        showServicePhoneDialog(context, map?.get("title"), map?.get("phoneNumber"))
                    }
                    // 3D漫游
                    url.contains("/scheme/panoramic") -> {
                        // 如果当前正在3D漫游页面，先退出
                        ActivityStack.getInstance().topActivity?.apply {
                            if (javaClass.name == "com.zensarex.xiaoniuge.module.webview.BaseWebActivity") {
                                EventBusHelper.postEvent(EventData.CloseLast3DRoamWebView())
                            }
                        }
                        val realUrl = URLDecoder.decode(url.substringAfter("url="), "UTF-8")
                        // The login token goes only to the app's own VR hosts (an enterprise's
                        // prefix makes a sub-domain); a link that does not parse gets none.
                        val host = runCatching { URI(realUrl).host }.getOrNull().orEmpty()
                        // A match is either the host itself or a dot-prefixed sub-domain: with
                        // domain D, both D and x.D match, but xD does not.
                        val ownHost = listOf(context.getString(R.string.config_vr_domain), VrUrlHelper.VR_HOST)
                            .any { host == it || host.endsWith(".$it") }
                        val finalUrl = if (!ownHost || getSp().getString(
                                "SP_LOGIN_TOKEN", ""
                            ).isNullOrEmpty()
                        ) realUrl else {
                            // The token is appended with &, so the target is expected to already
                            // carry a query string.
                            realUrl + "&token=${getSp().getString("SP_LOGIN_TOKEN", "")}"
                        }
                        RouterHelper.buildPostcard("/utils/webView")
                            .withString("url", finalUrl)
                            .withBoolean("hiddenTitle", true).withBoolean("fullScreen", true)
                            .navigation()
                    }
                    else -> {
                        // Other app links go to the router, with a RouteCallback built from
                        // failed.
                        RouterHelper.buildPostcard(url)
                            .navigation(context, RouteCallback(failed))
                    }
                }
            } else {// 如果是普通url 默认使用webView打开
                RouterHelper.buildPostcard("/utils/webView").withString("url", url)
                    .navigation()
            }
        } catch (e: Exception) {
            // Parse, decode and routing errors all land here; the caller learns of them only
            // through failed.
            failed?.invoke()
            L.i(e.toString())
        }
    }

    /**
     * 文本分享，title + content + url
     */
    fun shareText(activity: Activity, title: String, content: String, url: String) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            // Both the subject and the text carry the title; the text puts title, content and URL
            // on separate lines.
            putExtra(Intent.EXTRA_TEXT, "$title\n$content\n$url")
        }
        val shareIntent = Intent.createChooser(sendIntent, "分享")
        activity.startActivity(shareIntent)
    }
}
