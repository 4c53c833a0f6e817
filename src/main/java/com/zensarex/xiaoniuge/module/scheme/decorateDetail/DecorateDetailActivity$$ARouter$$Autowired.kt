/*
 * Copies the three intent extras into the DecorateDetailActivity passed to inject, after first
 * fetching the serialization service.
 */
package com.zensarex.xiaoniuge.module.scheme.decorateDetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DecorateDetailActivity$$ARouter$$Autowired` : ISyringe {
    lateinit var serializationService: SerializationService
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DecorateDetailActivity
        // An absent extra keeps the current schemeId, because the field itself is the default.
        substitute.schemeId = substitute.intent.getLongExtra("schemeId", substitute.schemeId!!.toLong())
        // When the extra is absent, a null workId becomes -1.
        substitute.workId = substitute.intent.getLongExtra("workId", substitute.workId ?: -1)
        substitute.hotspots = substitute.intent.getStringExtra("hotspots")
    }

}
