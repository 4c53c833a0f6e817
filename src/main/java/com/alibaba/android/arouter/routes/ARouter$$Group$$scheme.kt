/*
 * Registers the decorate-detail activity. schemeId and workId are declared as longs and hotspots
 * as a string, so a URI navigation passes hotspots through as text.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.DecorateDetailActivity

/**
 * Route table of the "scheme" group, in the form arouter-compiler generates from the @Route annotations.
 * Parameter types are ARouter TypeKind ordinals (0 boolean, 3 int, 4 long, 8 string).
 */
class `ARouter$$Group$$scheme` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Unlike the other groups, this path uses the class name as its second segment.
        atlas["/scheme/DecorateDetailActivity"] = RouteMeta.build(RouteType.ACTIVITY, DecorateDetailActivity::class.java, "/scheme/DecorateDetailActivity", "scheme",
            hashMapOf("schemeId" to 4, "workId" to 4, "hotspots" to 8), -1, Int.MIN_VALUE)
    }
}
