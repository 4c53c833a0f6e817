/*
 * Fills the launching StagePayPlanActivity's fields via ARouter: it fetches the serialization
 * service, then copies the "projectId" long extra into the activity.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stagePayPlay

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StagePayPlanActivity$$ARouter$$Autowired` : ISyringe{
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute:StagePayPlanActivity = target as StagePayPlanActivity
        // The field's current value is the default, so a missing extra leaves projectId unchanged.
        substitute.projectId = substitute.intent.getLongExtra("projectId", substitute.projectId)
    }
}
