/*
 * Registers the three payment activities of the pay group. ARouter loads this group the first time
 * a /pay path is navigated.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.zensarex.xiaoniuge.module.pay.bank.PayBankActivity
import com.zensarex.xiaoniuge.module.pay.choice.PayChoiceActivity
import com.zensarex.xiaoniuge.module.pay.history.stage.PayHistoryActivity

/**
 * Route table of the "pay" group, in the form arouter-compiler generates from the @Route annotations.
 * Parameter types are ARouter TypeKind ordinals (0 boolean, 3 int, 4 long, 8 string).
 */
class `ARouter$$Group$$pay` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/pay/history"] = RouteMeta.build(RouteType.ACTIVITY, PayHistoryActivity::class.java, "/pay/history", "pay",
            hashMapOf("paymentId" to 4), -1, Int.MIN_VALUE)
        // tradeId and paymentId are longs and paymentStage is an int, so the URI value
        // paymentStage=2 arrives as the Int 2.
        atlas["/pay/bank"] = RouteMeta.build(RouteType.ACTIVITY, PayBankActivity::class.java, "/pay/bank", "pay",
            hashMapOf("tradeId" to 4, "paymentId" to 4, "paymentStage" to 3), -1, Int.MIN_VALUE)
        // paymentId is declared as a long in every pay route, and projectId is a long here as it
        // is in the other groups.
        atlas["/pay/payChoice"] = RouteMeta.build(RouteType.ACTIVITY, PayChoiceActivity::class.java, "/pay/payChoice", "pay",
            hashMapOf("projectId" to 4, "paymentId" to 4), -1, Int.MIN_VALUE)
    }
}
