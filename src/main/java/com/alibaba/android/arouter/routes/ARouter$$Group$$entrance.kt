/*
 * Registers the single entrance route to MainActivity. index and actionUrl are declared as strings
 * and projectId and recordId as longs; these types decide the extras ARouter puts for a URI
 * navigation.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.zensarex.xiaoniuge.module.MainActivity

/**
 * Route table of the "entrance" group, in the form arouter-compiler generates from the @Route annotations.
 * Parameter types are ARouter TypeKind ordinals (0 boolean, 3 int, 4 long, 8 string).
 */
class `ARouter$$Group$$entrance` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/entrance/main"] = RouteMeta.build(RouteType.ACTIVITY, MainActivity::class.java, "/entrance/main", "entrance",
            hashMapOf("index" to 8, "projectId" to 4, "recordId" to 4, "actionUrl" to 8), -1, Int.MIN_VALUE)
    }
}
