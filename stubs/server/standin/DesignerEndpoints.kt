/*
 * Stand-in endpoints of the designer shop (info, follow, on-sale works, cases, case detail) and the
 * goods detail (detail, collect state, collect and uncollect). Follows and goods collections are
 * rows of the in-memory state ("designerFollows", "goodsCollections").
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object DesignerEndpoints {
    fun register(s: StandInServer) {
        val st = s.state

        fun designer(id: Long): JsonObject =
            st.rows("designers").firstOrNull { it["userId"].asLong == id } ?: throw ApiError(CODE_PARAM, "设计师不存在")

        fun follows(designerId: Long) = st.rows("designerFollows").filter { it["designerId"].asLong == designerId }

        // The designer's card: seeded fields plus counts and whether the caller follows them.
        s.route("GET", "web/designer/home_page/designer_info", public = true) { c ->
            val id = c.qLong("userId")
            designer(id).deepCopy().also { d ->
                d.addProperty("followerCount", follows(id).size)
                d.addProperty("follow", c.userId != null && follows(id).any { it["userId"].asLong == c.userId })
                d.addProperty("onSaleGoodsCount", st.rows("designerSchemes").count { it["designerId"].asLong == id })
                d.addProperty("caseCount", st.rows("designerCases").count { it["designerId"].asLong == id })
            }
        }
        s.route("PUT", "web/designer/collect_designer") { c ->
            val id = c.b("designerId")?.toLongOrNull() ?: throw ApiError(CODE_PARAM, "缺少参数designerId")
            designer(id)
            if (follows(id).any { it["userId"].asLong == c.user() }) throw ApiError(CODE_PARAM, "已关注")
            st.table("designerFollows").add(JsonObject().also {
                it.addProperty("userId", c.user())
                it.addProperty("designerId", id)
            })
            null
        }
        s.route("PUT", "web/designer/cancel_collect_designer") { c ->
            val id = c.b("designerId")?.toLongOrNull() ?: throw ApiError(CODE_PARAM, "缺少参数designerId")
            val table = st.table("designerFollows")
            val row = table.firstOrNull { it.asJsonObject["designerId"].asLong == id && it.asJsonObject["userId"].asLong == c.user() }
                ?: throw ApiError(CODE_PARAM, "未关注")
            table.remove(row)
            null
        }
        // The designer's works on sale, with their collect count and the caller's collect state.
        s.route("GET", "web/designer/home_page/get_goods_list", public = true) { c ->
            val id = c.qLong("userId")
            val collections = st.rows("schemeCollections")
            val rows = st.rows("designerSchemes").filter { it["designerId"].asLong == id }.map { scheme ->
                val mine = collections.filter { it["schemeId"].asLong == scheme["id"].asLong }
                scheme.deepCopy().also { r ->
                    r.addProperty("collectCount", mine.size)
                    r.addProperty("collected", c.userId != null && mine.any { it["userId"].asLong == c.userId })
                }
            }
            st.page(rows, c.qInt("pageNo", 1), c.qInt("pageSize", 10))
        }
        s.route("GET", "web/designer/home_page/get_case_list", public = true) { c ->
            val id = c.qLong("userId")
            val rows = st.rows("designerCases").filter { it["designerId"].asLong == id }
                .map { r -> r.deepCopy().also { it.remove("description") } }
            st.page(rows, c.qInt("pageNo", 1), c.qInt("pageSize", 10))
        }
        s.route("GET", "web/designer/home_page/get_case_detail", public = true) { c ->
            val designerId = c.qLong("userId")
            val id = c.qLong("id")
            st.rows("designerCases").firstOrNull { it["id"].asLong == id && it["designerId"].asLong == designerId }
                ?: throw ApiError(CODE_PARAM, "案例不存在")
        }

        fun goodsOfSku(skuId: Long): JsonObject? = st.rows("goodsDetails").firstOrNull { g ->
            g.getAsJsonArray("skus")?.any { it.asJsonObject["id"].asLong == skuId } == true
        }

        fun collected(userId: Long, skuId: Long) =
            st.rows("goodsCollections").any { it["userId"].asLong == userId && it["skuId"].asLong == skuId }

        // The goods that has the SKU, with that SKU selected.
        s.route("GET", "web/goods/detail", public = true) { c ->
            val skuId = c.qLong("skuId")
            val goods = goodsOfSku(skuId) ?: throw ApiError(CODE_PARAM, "商品不存在")
            goods.deepCopy().also { it.addProperty("selectedSkuId", skuId) }
        }
        // isCancel is -1 while the SKU is collected, 1 otherwise.
        s.route("GET", "web/goods/collection/get_status") { c ->
            val skuId = c.qLong("skuId")
            JsonObject().also { it.addProperty("isCancel", if (collected(c.user(), skuId)) -1 else 1) }
        }
        // Adds the collection and answers its id.
        s.route("POST", "web/goods/collection/add") { c ->
            val skuId = c.b("goodsId")?.toLongOrNull() ?: throw ApiError(CODE_PARAM, "缺少参数goodsId")
            goodsOfSku(skuId) ?: throw ApiError(CODE_PARAM, "商品不存在")
            if (collected(c.user(), skuId)) throw ApiError(CODE_PARAM, "已收藏")
            val table = st.table("goodsCollections")
            val id = (table.maxOfOrNull { it.asJsonObject["id"].asInt } ?: 0) + 1
            table.add(JsonObject().also {
                it.addProperty("id", id)
                it.addProperty("userId", c.user())
                it.addProperty("skuId", skuId)
            })
            id
        }
        s.route("PUT", "web/goods/collection/del") { c ->
            val skuId = c.b("goodsId")?.toLongOrNull() ?: throw ApiError(CODE_PARAM, "缺少参数goodsId")
            val table: JsonArray = st.table("goodsCollections")
            val row = table.firstOrNull { it.asJsonObject["userId"].asLong == c.user() && it.asJsonObject["skuId"].asLong == skuId }
                ?: throw ApiError(CODE_PARAM, "未收藏")
            table.remove(row)
            null
        }
    }
}
