/*
 * Checks the activity on top of ActivityStack to tell whether a call is in progress, and opens the
 * call page through RouterHelper. For a CallAnswerActivity the checks use hasShowTimeOutDialog
 * and, as a side effect, finish a page that has timed out. For a VRWebActivity they ask whether
 * the user is in its room. The checks look only at the top activity, so a call page lower in the
 * stack is never seen.
 */
package app.repository.callanswer

import android.content.Context
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import app.route.RouterHelper
import app.util.ActivityStack
import com.zensarex.xiaoniuge.module.callAnswer.CallAnswerActivity
import com.zensarex.xiaoniuge.module.webview.VRWebActivity

object CallNavigator {

    /**
     * Returns true when the top page is a call still in progress. A CallAnswerActivity that has
     * already shown its timeout dialog is finished here and reported as false. For VRWebActivity
     * the result is whether the user is in its room.
     */
    fun finishCallPageIfTop(): Boolean {
        val topActivity = ActivityStack.getInstance().topActivity
        // Classes are compared exactly, so a subclass of either activity on top counts as no call.
        val isCallAnswer = topActivity?.javaClass == CallAnswerActivity::class.java
        if (isCallAnswer) {
            val activity = topActivity as CallAnswerActivity
            return if (activity.hasShowTimeOutDialog) {
                activity.finish()
                false
            } else {
                true
            }
        } else if (topActivity?.javaClass == VRWebActivity::class.java) {
            val activity = topActivity as VRWebActivity
            return activity.isMySelfInRoom()
        }
        return false
    }

    /**
     * Works like finishCallPageIfTop, but the top page's room id must also equal roomId. A
     * CallAnswerActivity in another room returns false and is not finished. A null roomId matches
     * only a page whose roomId is also null.
     */
    fun finishCallForRoom(roomId: Int?): Boolean {
        val topActivity = ActivityStack.getInstance().topActivity
        val isCallAnswer = topActivity?.javaClass == CallAnswerActivity::class.java
        if (isCallAnswer) {
            val activity = topActivity as CallAnswerActivity
            if (activity.roomId == roomId) {
                return if (activity.hasShowTimeOutDialog) {
                    activity.finish()
                    false
                } else {
                    true
                }
            }
        } else if (topActivity?.javaClass == VRWebActivity::class.java) {
            val activity = topActivity as VRWebActivity
            // The room id is compared only when the user is in the room, because the && stops at
            // the first false.
            return activity.isMySelfInRoom() && activity.getRoomId() == roomId
        }
        return false
    }

    /**
     * 跳转音视频通话页面
     */
    fun navigateToCallAnswer(
        context: Context,
        accountId: Long? = null,
        userId: Long? = null,
        roomId: Int? = null,
        headUrl: String? = null,
        name: String? = null,
        schemeId: Long? = null,
        vrType: Int? = null,
        groupId: String? = null,
        callback: NavigationCallback? = null
    ) {
        // Null ids become 0 and null name or groupId become an empty string. headUrl is passed as
        // given and may stay null. For example, roomId = 12 alone sends accountId 0, userId 0,
        // roomId 12, name "" and headUrl null.
        RouterHelper
            .buildPostcard("/utils/callAnswer")
            .withLong("accountId", accountId ?: 0)
            .withLong("userId", userId ?: 0)
            .withInt("roomId", roomId ?: 0)
            .withString("headUrl", headUrl)
            .withString("name", name ?: "")
            .withLong("schemeId", schemeId ?: 0)
            .withInt("vrType", vrType ?: 0)
            .withString("groupId", groupId ?: "")
            .navigation(context, callback)
    }
}
