/*
 * Copies the project id and payment id from the launching intent into PayChoiceActivity's fields.
 * A field keeps its current value when its extra is absent.
 */
package com.zensarex.xiaoniuge.module.pay.choice

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** ARouter's field injector for PayChoiceActivity (the form its annotation processor generates). */
class `PayChoiceActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than a PayChoiceActivity fails this cast with an exception.
        val substitute: PayChoiceActivity = target as PayChoiceActivity
        // A missing extra leaves the field at its current value.
        substitute.projectId = substitute.intent.getLongExtra("projectId", substitute.projectId)
        substitute.paymentId = substitute.intent.getLongExtra("paymentId", substitute.paymentId)
    }
}
