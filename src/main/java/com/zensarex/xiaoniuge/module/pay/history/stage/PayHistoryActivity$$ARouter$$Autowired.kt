/*
 * Copies the "paymentId" long extra from the launching Intent into a PayHistoryActivity when
 * inject is called with that activity.
 */
package com.zensarex.xiaoniuge.module.pay.history.stage

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

@Suppress("DEPRECATION", "NAME_SHADOWING")
public class `PayHistoryActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override public fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is anything other than a PayHistoryActivity.
        val substitute: PayHistoryActivity = target as PayHistoryActivity
        // A missing extra leaves paymentId unchanged, because its current value is passed as the
        // fallback.
        substitute.paymentId = substitute.getIntent().getLongExtra("paymentId",
                substitute.paymentId)
    }
}
