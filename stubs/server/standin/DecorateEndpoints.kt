/*
 * Stand-in endpoints of the decoration quotation (issue 5 job 2): the quotation of a scheme by
 * query type (0 hard main materials, 1 soft furnishings, 3 electrical equipment, 4 labour and
 * auxiliary materials) and room, and the confirmation of the goods the user ticked. Every amount
 * is in fen and computed from the rows: a good's payment is price × number + logistics fee +
 * setup fee, a material's price × number; room, category and total payments are sums of the
 * ticked goods (labour and materials always count; disabled goods, no longer on sale, never).
 *
 * Table "decorateQuotations": one row per scheme with its header (schemeMainImgUrl, city,
 * buildingName, area, room counts, style), its "spaces" (spaceCode, spaceName, in display order),
 * its "goods" (queryType, spaceCode, skuId, goods fields; optionalStatus 2 cannot be left out)
 * and its "materials" (spaceCode and item fields). Table "decorateSelections": the goods a user
 * left out of a scheme's quotation (userId, schemeId, workId, skuIds), written by
 * brief_confirm_trade and read by part_query_quotation.
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object DecorateEndpoints {
    private val GOODS_TYPES = listOf(0, 1, 3)
    private const val MATERIAL_TYPE = 4

    /** The query types whose goods the user may tick or untick. */
    private val OPTIONAL_TYPES = setOf(1, 3)

    fun register(s: StandInServer) {
        val st = s.state

        fun long(o: JsonObject, name: String): Long = o.get(name)?.takeUnless { it.isJsonNull }?.asLong ?: 0L

        fun longOrNull(o: JsonObject, name: String): Long? = o.get(name)?.takeUnless { it.isJsonNull }?.asLong

        fun body(c: Call): JsonObject = c.body.takeIf { it.isJsonObject }?.asJsonObject
            ?: throw ApiError(CODE_PARAM, "缺少请求参数")

        fun quotation(schemeId: Long?): JsonObject =
            st.rows("decorateQuotations").firstOrNull { it["schemeId"].asLong == schemeId }
                ?: throw ApiError(CODE_PARAM, "方案不存在")

        fun selection(userId: Long?, schemeId: Long, workId: Long?): JsonObject? =
            if (userId == null) null else st.rows("decorateSelections").firstOrNull {
                it["userId"].asLong == userId && it["schemeId"].asLong == schemeId && longOrNull(it, "workId") == workId
            }

        fun leftOut(userId: Long?, schemeId: Long, workId: Long?): Set<Long> =
            selection(userId, schemeId, workId)?.getAsJsonArray("skuIds")?.map { it.asLong }?.toSet() ?: emptySet()

        fun goodsOf(q: JsonObject, queryType: Int): List<JsonObject> =
            q.getAsJsonArray("goods").map { it.asJsonObject }.filter { it["queryType"].asInt == queryType }

        fun materialsOf(q: JsonObject): List<JsonObject> = q.getAsJsonArray("materials").map { it.asJsonObject }

        fun goodPayment(g: JsonObject): Long =
            long(g, "price") * long(g, "exactNumber") + long(g, "logisticsfee") + long(g, "setupfee")

        fun materialPayment(m: JsonObject): Long = long(m, "price") * long(m, "exactNumber")

        fun disabled(g: JsonObject): Boolean = g.get("disabled")?.takeUnless { it.isJsonNull }?.asBoolean == true

        /** Whether the good counts in the quotation: not disabled, and not left out by the user. */
        fun isTicked(g: JsonObject, queryType: Int, out: Set<Long>): Boolean =
            !disabled(g) && (queryType !in OPTIONAL_TYPES || long(g, "skuId") !in out)

        /** A good as the app reads it (Back.Good): its fields, payment and whether it is ticked. */
        fun good(g: JsonObject, queryType: Int, out: Set<Long>): JsonObject = g.deepCopy().also {
            it.remove("queryType")
            it.remove("spaceCode")
            it.addProperty("payment", goodPayment(g))
            it.addProperty("check", isTicked(g, queryType, out))
        }

        fun ticked(goods: List<JsonObject>, queryType: Int, out: Set<Long>) = goods.filter { isTicked(it, queryType, out) }

        fun part(count: Int, payment: Long) = JsonObject().also {
            it.addProperty("count", count)
            it.addProperty("payment", payment)
        }

        /** The category totals (BackInfo): every good counts, only the ticked ones are paid. */
        fun backInfo(q: JsonObject, out: Set<Long>): JsonObject = JsonObject().also { info ->
            listOf("hard" to 0, "soft" to 1, "electrical" to 3).forEach { (name, type) ->
                val goods = goodsOf(q, type)
                info.add(name, part(goods.size, ticked(goods, type, out).sumOf { goodPayment(it) }))
            }
            val materials = materialsOf(q)
            info.add("accessory", part(materials.size, materials.sumOf { materialPayment(it) }))
        }

        fun total(info: JsonObject): Long =
            listOf("hard", "soft", "electrical", "accessory").sumOf { long(info.getAsJsonObject(it), "payment") }

        fun spaces(q: JsonObject): List<JsonObject> = q.getAsJsonArray("spaces").map { it.asJsonObject }

        fun spaceName(q: JsonObject, code: String): JsonElement? =
            spaces(q).firstOrNull { it["spaceCode"].asString == code }?.get("spaceName")

        // The quotation of one query type. Without spaceCodes it gives the header, the category
        // totals and the rooms that have items of that type; with them, also those rooms' items
        // (backList, or materialList for type 4) in the order asked.
        s.route("POST", "web/v3/trade/part_query_quotation", public = true) { c ->
            val b = body(c)
            val schemeId = longOrNull(b, "schemeId")
            val q = quotation(schemeId)
            val workId = longOrNull(b, "workId")
            val queryType = b.get("queryType")?.takeUnless { it.isJsonNull }?.asInt
                ?: throw ApiError(CODE_PARAM, "缺少参数queryType")
            if (queryType != MATERIAL_TYPE && queryType !in GOODS_TYPES) throw ApiError(CODE_PARAM, "查询类型错误")
            val out = leftOut(c.userId, schemeId!!, workId)
            val items: List<JsonObject> = if (queryType == MATERIAL_TYPE) materialsOf(q) else goodsOf(q, queryType)
            val info = backInfo(q, out)
            val result = JsonObject()
            listOf("schemeMainImgUrl", "city", "buildingName", "area", "bedroomNum", "livingRoomNum",
                "kitchenNum", "bathroomNum", "style").forEach { result.add(it, q[it]) }
            result.add("backInfo", info)
            result.addProperty("payment", total(info))
            result.add("summarySpaceList", JsonArray().also { a ->
                spaces(q).forEach { space ->
                    val code = space["spaceCode"].asString
                    val n = items.count { it["spaceCode"].asString == code }
                    if (n > 0) a.add(JsonObject().also {
                        it.addProperty("spaceCode", code)
                        it.add("spaceName", space["spaceName"])
                        it.addProperty("count", n)
                    })
                }
            })
            val codes = b.get("spaceCodes")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }
            if (codes != null) {
                val rooms = JsonArray()
                codes.forEach { code ->
                    val inRoom = items.filter { it["spaceCode"].asString == code }
                    rooms.add(JsonObject().also { room ->
                        room.addProperty("spaceCode", code)
                        room.add("spaceName", spaceName(q, code))
                        room.addProperty("count", inRoom.size)
                        if (queryType == MATERIAL_TYPE) {
                            room.addProperty("payment", inRoom.sumOf { materialPayment(it) })
                            room.add("list", JsonArray().also { a ->
                                inRoom.forEach { m ->
                                    a.add(m.deepCopy().also {
                                        it.remove("spaceCode")
                                        it.addProperty("payment", materialPayment(m))
                                    })
                                }
                            })
                        } else {
                            room.addProperty("payment", ticked(inRoom, queryType, out).sumOf { goodPayment(it) })
                            room.add("list", JsonArray().also { a -> inRoom.forEach { a.add(good(it, queryType, out)) } })
                        }
                    })
                }
                result.add(if (queryType == MATERIAL_TYPE) "materialList" else "backList", rooms)
            }
            result
        }

        // Records the goods the user left out (all optional goods of the scheme not ticked, as
        // listed room by room in goodsNotSelected) and answers the recomputed totals.
        s.route("POST", "web/v3/trade/brief_confirm_trade") { c ->
            val b = body(c)
            val schemeId = longOrNull(b, "schemeId")
            val q = quotation(schemeId)
            val workId = longOrNull(b, "workId")
            val optional = OPTIONAL_TYPES.flatMap { goodsOf(q, it) }
            val out = LinkedHashSet<Long>()
            b.get("goodsNotSelected")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { room ->
                room.asJsonObject.get("list")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { out.add(it.asLong) }
            }
            out.forEach { skuId ->
                val g = optional.firstOrNull { long(it, "skuId") == skuId }
                    ?: throw ApiError(CODE_PARAM, "商品不在报价单中")
                if (!disabled(g) && g.get("optionalStatus")?.takeUnless { it.isJsonNull }?.asInt == 2) {
                    throw ApiError(CODE_PARAM, "该商品不可取消，请联系设计师修改")
                }
            }
            val userId = c.user()
            val row = selection(userId, schemeId!!, workId) ?: JsonObject().also {
                it.addProperty("userId", userId)
                it.addProperty("schemeId", schemeId)
                it.addProperty("workId", workId)
                st.table("decorateSelections").add(it)
            }
            row.add("skuIds", JsonArray().also { a -> out.forEach { a.add(it) } })
            val info = backInfo(q, out)
            JsonObject().also {
                it.addProperty("payment", total(info))
                it.add("backInfo", info)
            }
        }
    }
}
