/*
 * Copies the trade id, payment id and payment stage from the launching intent into the activity's
 * fields. It runs on the activity, so the activity's intent must already be set.
 */
package com.zensarex.xiaoniuge.module.pay.bank

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** ARouter's field injector for PayBankActivity (the form its annotation processor generates). */
class `PayBankActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a PayBankActivity; any other type fails this cast with an exception.
        val substitute: PayBankActivity = target as PayBankActivity
        // A missing extra leaves the field at its current value.
        substitute.tradeId = substitute.intent.getLongExtra("tradeId", substitute.tradeId)
        substitute.paymentId = substitute.intent.getLongExtra("paymentId", substitute.paymentId)
        substitute.paymentStage = substitute.intent.getIntExtra("paymentStage", substitute.paymentStage)
    }
}
