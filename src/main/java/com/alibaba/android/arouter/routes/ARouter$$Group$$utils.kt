/*
 * Registers the call-answer screen and the two web view screens of the utils group.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.zensarex.xiaoniuge.module.callAnswer.CallAnswerActivity
import com.zensarex.xiaoniuge.module.webview.BaseWebActivity
import com.zensarex.xiaoniuge.module.webview.VRWebActivity

/**
 * Route table of the "utils" group, in the form arouter-compiler generates from the @Route annotations.
 * Parameter types are ARouter TypeKind ordinals (0 boolean, 3 int, 4 long, 8 string).
 */
class `ARouter$$Group$$utils` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // roomId and vrType are ints; schemeId, userId and accountId are longs; headUrl, name and
        // groupId are strings.
        atlas["/utils/callAnswer"] = RouteMeta.build(RouteType.ACTIVITY, CallAnswerActivity::class.java, "/utils/callAnswer", "utils",
            hashMapOf("schemeId" to 4, "roomId" to 3, "headUrl" to 8, "name" to 8, "userId" to 4, "accountId" to 4, "vrType" to 3, "groupId" to 8), -1, Int.MIN_VALUE)
        // hiddenTitle and fullScreen are booleans, so fullScreen=true in a URI becomes a Boolean
        // extra.
        atlas["/utils/webView"] = RouteMeta.build(RouteType.ACTIVITY, BaseWebActivity::class.java, "/utils/webView", "utils",
            hashMapOf("url" to 8, "title" to 8, "hiddenTitle" to 0, "fullScreen" to 0), -1, Int.MIN_VALUE)
        // vrWebView takes the same parameters as webView, plus the boolean isFromReceive.
        atlas["/utils/vrWebView"] = RouteMeta.build(RouteType.ACTIVITY, VRWebActivity::class.java, "/utils/vrWebView", "utils",
            hashMapOf("url" to 8, "title" to 8, "hiddenTitle" to 0, "fullScreen" to 0, "isFromReceive" to 0), -1, Int.MIN_VALUE)
    }
}
