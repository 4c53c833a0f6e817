/*
 * Maps each provider interface name to its route, so ARouter can look a provider up by its type.
 */
package com.alibaba.android.arouter.routes

import app.route.JsonSerializationService
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup

/**
 * The app's providers by the interface they serve, in the form arouter-compiler generates.
 */
class `ARouter$$Providers$$app` : IProviderGroup {
    override fun loadInto(providers: MutableMap<String, RouteMeta>) {
        // The key is the fully qualified SerializationService name. ARouter resolves
        // navigation(SerializationService::class.java) through it and uses that service for
        // objects passed with withObject.
        providers["com.alibaba.android.arouter.facade.service.SerializationService"] = RouteMeta.build(RouteType.PROVIDER,
            JsonSerializationService::class.java, "/service/json", "service", null, -1, Int.MIN_VALUE)
    }
}
