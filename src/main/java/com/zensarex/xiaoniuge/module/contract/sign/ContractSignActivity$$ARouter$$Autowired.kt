/*
 * Copies url, projectId and status from the launch intent into ContractSignActivity when
 * RouterHelper.inject runs. A field whose extra is absent keeps its declared default: url stays
 * null and status stays 0, the signing mode.
 */
package com.zensarex.xiaoniuge.module.contract.sign

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** ARouter's field injector for ContractSignActivity (the form its annotation processor generates). */
class `ContractSignActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any other target, before any field is set.
        val substitute: ContractSignActivity = target as ContractSignActivity
        // A missing extra leaves the field at its current value.
        substitute.url = substitute.intent.getStringExtra("url") ?: substitute.url
        substitute.projectId = substitute.intent.getLongExtra("projectId", substitute.projectId)
        substitute.status = substitute.intent.getIntExtra("status", substitute.status)
    }
}
