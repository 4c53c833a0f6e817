/*
 * Fills ARouter's route atlas with the three activities of the account group. ARouter calls
 * loadInto the first time a path starting with /account is navigated. Each map key must equal the
 * path passed to RouteMeta.build.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.zensarex.xiaoniuge.module.account.loginChoice.LoginChoiceActivity
import com.zensarex.xiaoniuge.module.account.phoneLogin.PhoneLoginActivity
import com.zensarex.xiaoniuge.module.account.userInfo.UserInfoActivity

/**
 * Route table of the "account" group, in the form arouter-compiler generates from the @Route
 * annotations. Parameter types are ARouter TypeKind ordinals (0 boolean, 3 int, 4 long, 8 string).
 */
class `ARouter$$Group$$account` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // The empty parameter map declares no typed extras for this activity. -1 and Int.MIN_VALUE
        // are the @Route defaults for priority and extras.
        atlas["/account/loginChoice"] = RouteMeta.build(RouteType.ACTIVITY, LoginChoiceActivity::class.java, "/account/loginChoice", "account",
            hashMapOf(), -1, Int.MIN_VALUE)
        atlas["/account/loginByPhone"] = RouteMeta.build(RouteType.ACTIVITY, PhoneLoginActivity::class.java, "/account/loginByPhone", "account",
            hashMapOf(), -1, Int.MIN_VALUE)
        atlas["/account/userInfo"] = RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity::class.java, "/account/userInfo", "account",
            hashMapOf(), -1, Int.MIN_VALUE)
    }
}
