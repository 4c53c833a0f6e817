/*
 * Fills UploadIDCardActivity.projectId from the long extra named projectId when the activity has
 * ARouter inject it.
 */
package com.zensarex.xiaoniuge.module.contract.upload

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** ARouter's field injector for UploadIDCardActivity (the form its annotation processor generates). */
class `UploadIDCardActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any other target, before any field is set.
        val substitute: UploadIDCardActivity = target as UploadIDCardActivity
        // A missing extra leaves the field at its current value.
        substitute.projectId = substitute.intent.getLongExtra("projectId", substitute.projectId)
    }
}
