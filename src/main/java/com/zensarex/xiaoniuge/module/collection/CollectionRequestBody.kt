/*
 * Groups the collection request bodies as nested data classes; the outer class itself carries no
 * fields.
 */
package com.zensarex.xiaoniuge.module.collection

/**
 * 收藏相关请求体
 */
class CollectionRequestBody {

    data class DesignerCollectBody(val designerId: Long)

    data class GoodsCollectBody(val goodsId: Long)

    data class WorkCollectBody(val collectId: Long, val workId: Long)

    data class SchemeCollectBody(val schemeId: Long, val type: Int)
}
