/*
 * Registers the JSON serialization provider under the service group.
 */
package com.alibaba.android.arouter.routes

import app.route.JsonSerializationService
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * Route table of the "service" group (providers), in the form arouter-compiler generates.
 */
class `ARouter$$Group$$service` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // A PROVIDER route carries no extras, hence the null parameter map. ARouter creates the
        // provider and calls its init once, the first time it is fetched.
        atlas["/service/json"] = RouteMeta.build(RouteType.PROVIDER, JsonSerializationService::class.java, "/service/json", "service",
            null, -1, Int.MIN_VALUE)
    }
}
