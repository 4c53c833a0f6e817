/*
 * Registers the four contract activities, each with its typed parameters. When navigation comes
 * from a URI, ARouter uses these type codes to turn the query values into Bundle extras of the
 * matching type.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.zensarex.xiaoniuge.module.contract.confirm.ContractConfirmActivity
import com.zensarex.xiaoniuge.module.contract.result.ContractStatusActivity
import com.zensarex.xiaoniuge.module.contract.sign.ContractSignActivity
import com.zensarex.xiaoniuge.module.contract.upload.UploadIDCardActivity

/**
 * Route table of the "contract" group, in the form arouter-compiler generates from the @Route annotations.
 * Parameter types are ARouter TypeKind ordinals (0 boolean, 3 int, 4 long, 8 string).
 */
class `ARouter$$Group$$contract` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // projectId is declared as a long, so projectId=7 in a URI arrives as a Long extra, not as
        // a String.
        atlas["/contract/idCardUpload"] = RouteMeta.build(RouteType.ACTIVITY, UploadIDCardActivity::class.java, "/contract/idCardUpload", "contract",
            hashMapOf("projectId" to 4), -1, Int.MIN_VALUE)
        atlas["/contract/infoVerify"] = RouteMeta.build(RouteType.ACTIVITY, ContractConfirmActivity::class.java, "/contract/infoVerify", "contract",
            hashMapOf("projectId" to 4), -1, Int.MIN_VALUE)
        atlas["/contract/completeStatus"] = RouteMeta.build(RouteType.ACTIVITY, ContractStatusActivity::class.java, "/contract/completeStatus", "contract",
            hashMapOf("projectId" to 4), -1, Int.MIN_VALUE)
        // For example, /contract/signOrPreview?url=a&projectId=7&status=2 puts url in as a String,
        // projectId as a Long and status as an Int.
        atlas["/contract/signOrPreview"] = RouteMeta.build(RouteType.ACTIVITY, ContractSignActivity::class.java, "/contract/signOrPreview", "contract",
            hashMapOf("url" to 8, "projectId" to 4, "status" to 3), -1, Int.MIN_VALUE)
    }
}
