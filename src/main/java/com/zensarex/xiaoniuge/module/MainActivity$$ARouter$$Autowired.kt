/*
 * Copies the launching intent's extras into a MainActivity's index, projectId, recordId and
 * actionUrl fields after fetching a SerializationService from ARouter, so inject must run once the
 * activity has its intent.
 */
package com.zensarex.xiaoniuge.module

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MainActivity$$ARouter$$Autowired` : ISyringe {
    lateinit var serializationService: SerializationService

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any target that is not a MainActivity.
        target as MainActivity
        target.index = target.intent.getStringExtra("index")
        // An absent long extra falls back to the field's current value, or -1 while it is null.
        target.projectId = target.intent.getLongExtra("projectId", target.projectId ?: -1)
        target.recordId = target.intent.getLongExtra("recordId", target.recordId ?: -1)
        target.actionUrl = target.intent.getStringExtra("actionUrl")
    }
}
