/*
 * Wraps the Unicorn customer-service SDK in a singleton that keeps no state of its own. init hands
 * the SDK default options and an ImageLoader. The other methods delegate to Unicorn to read unread
 * counts and the last message, open the service screen, set user info and clear the cache.
 * startServiceActivity builds a ConsultSource and can route it to a group taken from ServiceType.
 * Unread-count listeners are tied to a LifecycleOwner, so their registration ends when the owner
 * is destroyed.
 */
package com.zensarex.qiyu

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.UnreadCountChangeListener
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.YSFUserInfo
import com.qiyukf.unicorn.api.msg.UnicornMessage
import service.ServiceType

object QiYuUtils {
    /**
     * 应用启动调一次
     */
    fun init(context: Context, appKey: String) {
        // Builds fresh options through createOptions on every call and creates the ImageLoader on
        // the same context that is passed to the SDK.
        Unicorn.init(
                context,
                appKey,
                createOptions(),
                ImageLoader(context)
        )
    }

    /**
     * 获取网易商服的未读消息数
     * @return Int
     */
    fun getUnreadCount(): Int =
            Unicorn.getUnreadCount()

    /**
     * 获取最近一条消息
     * @return UnicornMessage?
     */
    fun queryLastMessage(): UnicornMessage? =
            Unicorn.queryLastMessage()

    /**
     * 打开客服服务页面
     * @param context Context
     * @param title String 用户中心标题
     * @param sourceUrl String 用户当前页面的URL
     * @param sourceTitle String 用户当前页面的标题
     * @param sourceCustom String 自定义信息
     * @param groupId 客服分组，NONE 时不指定
     */
    fun startServiceActivity(
            context: Context,
            title: String?,
            sourceUrl: String? = "",
            sourceTitle: String? = "",
            sourceCustom: String? = "",
            groupId: ServiceType = ServiceType.NONE
    ) {
        // The three source fields default to empty strings, so a caller passing only context and
        // title still builds a source.
        val source = ConsultSource(
                sourceUrl,
                sourceTitle,
                sourceCustom
        )
        // NONE leaves the source's group unset; any other type must carry a non-null appId, or the
        // !! throws NullPointerException before the screen opens.
        if (groupId != ServiceType.NONE) {
            source.groupId = groupId.appId!!
        }
        Unicorn.openServiceActivity(context, title, source)
    }

    /**
     * 添加未读消息数变化的监听
     * @param listener [UnreadCountChangeListener] 监听类，自动释放监听类
     * @param life [LifecycleOwner]
     */
    fun addUnreadCountChangeListener(listener: UnreadCountListener, life: LifecycleOwner) {
        // Registers with true now and repeats the call with false when the owner reaches
        // ON_DESTROY, so the registration lasts exactly as long as the owner.
        Unicorn.addUnreadCountChangeListener(listener, true)
        life.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                Unicorn.addUnreadCountChangeListener(listener, false)
            }
        })
    }

    /**
     * 清除缓存
     */
    fun clearCache() =
            Unicorn.clearCache()

    /**
     * 设置用户信息
     * @param realName String?,
     * @param mobilePhone String?,
     * @param email String?,
     * @param avatar String?,
     * @param account String?,
     * @param sex Int?,
     * @param regDate String?,
     * @param lastLogin String?
     */
    fun setUserInfo(
            userId: String? = "",
            authToken: String? = "",
            realName: String? = "",
            mobilePhone: String? = "",
            email: String? = "",
            avatar: String? = "",
            account: String? = "",
            sex: Int? = 0,
            regDate: String? = "",
            lastLogin: String? = ""
    ) {

        // Arguments left at their defaults are still sent, as empty strings.
        val userInfo = YSFUserInfo()
        //注意，这里需要您用户系统内唯一ID，SDK 会根据该字段，判断用户的唯一性否则用户和消息会会出现未知问题
        userInfo.userId = userId
        //授权令牌
        userInfo.authToken = authToken
        // The data field is a JSON array string built by interpolation. Only the account, sex,
        // reg_date and last_login entries carry index and label keys. sex maps 1 to "男" and every
        // other value, including the default 0 and null, to "女".
        userInfo.data =
                """[
  {
    "key": "real_name",
    "value": "$realName"
  },
  {
    "key": "mobile_phone",
    "value": "$mobilePhone",
    "hidden": false
  },
  {
    "key": "email",
    "value": "$email"
  },
  {
    "key": "avatar",
    "value": "$avatar"
  },
  {
    "index": 0,
    "key": "account",
    "label": "账号",
    "value": "$account"
  },
  {
    "index": 1,
    "key": "sex",
    "label": "性别",
    "value": "${if (sex == 1) "男" else "女"}"
  },
  {
    "index": 5,
    "key": "reg_date",
    "label": "注册日期",
    "value": "$regDate"
  },
  {
    "index": 6,
    "key": "last_login",
    "label": "上次登录时间",
    "value": "$lastLogin"
  }
]"""
        //设置用户信息
        Unicorn.setUserInfo(userInfo)
    }

    /**
     * Only attaches a default StatusBarNotificationConfig; every other option keeps its YSFOptions
     * default.
     */
    private fun createOptions(): YSFOptions {
        val options = YSFOptions()
        val statusBarNotificationConfig = StatusBarNotificationConfig()
        options.statusBarNotificationConfig = statusBarNotificationConfig
        return options
    }

    /**
     * 监听未读消息数
     */
    abstract class UnreadCountListener : UnreadCountChangeListener
}
