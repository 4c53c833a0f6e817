/*
 * Registers the two activities of the project group. Both take projectId as a long.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.StageConstructPlanActivity
import com.zensarex.xiaoniuge.module.pelleNix.stagePayPlay.StagePayPlanActivity

/**
 * Route table of the "project" group, in the form arouter-compiler generates from the @Route annotations.
 * Parameter types are ARouter TypeKind ordinals (0 boolean, 3 int, 4 long, 8 string).
 */
class `ARouter$$Group$$project` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // The path /project/stagePlan opens StagePayPlanActivity. The path and the class name
        // differ, so search by path when tracing where a navigation leads.
        atlas["/project/stagePlan"] = RouteMeta.build(RouteType.ACTIVITY, StagePayPlanActivity::class.java, "/project/stagePlan", "project",
            hashMapOf("projectId" to 4), -1, Int.MIN_VALUE)
        atlas["/project/stageConstructPlan"] = RouteMeta.build(RouteType.ACTIVITY, StageConstructPlanActivity::class.java, "/project/stageConstructPlan", "project",
            hashMapOf("projectId" to 4), -1, Int.MIN_VALUE)
    }
}
