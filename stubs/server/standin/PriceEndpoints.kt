/*
 * Stand-in endpoints of the scheme price detail: the scheme outline (scheme, designer and the item
 * counts of the price tabs), the hard/soft quotation room by room, and the base decoration
 * quotation. Schemes are rows of "schemes" ({"scheme": {...}, "design": {...}, ...}); quoted
 * rooms of "schemeRooms" (by schemeId and partType, 2 hard, 1 soft) and base items of
 * "schemeBasics". Counts and totals are computed from those rows.
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object PriceEndpoints {
    fun register(s: StandInServer) {
        val st = s.state

        fun scheme(id: Long): JsonObject =
            st.rows("schemes").firstOrNull { it["scheme"].asJsonObject["schemeId"].asLong == id }
                ?: throw ApiError(CODE_PARAM, "方案不存在")

        fun rooms(schemeId: Long, partType: Int) =
            st.rows("schemeRooms").filter { it["schemeId"].asLong == schemeId && it["partType"].asInt == partType }

        fun basics(schemeId: Long) = st.rows("schemeBasics").filter { it["schemeId"].asLong == schemeId }

        fun goodsCount(schemeId: Long, partType: Int) = rooms(schemeId, partType).sumOf { it.getAsJsonArray("list").size() }

        s.route("GET", "web/v2/scheme/get_scheme_outline", public = true) { c ->
            val id = c.qLong("schemeId")
            val row = scheme(id)
            JsonObject().also { r ->
                r.add("scheme", row["scheme"])
                r.add("design", row["design"])
                r.add("softSpecialFeeCent", row["softSpecialFeeCent"])
                r.addProperty("hardCount", goodsCount(id, 2))
                r.addProperty("softCount", goodsCount(id, 1))
                r.addProperty("baseCount", basics(id).size)
            }
        }
        // The rooms of one part of the quotation, each with its item count and total (sum of the
        // items' payments).
        s.route("GET", "web/v2/scheme/query_soft_hard_quotation", public = true) { c ->
            val id = c.qLong("schemeId")
            scheme(id)
            val partType = c.q("partType")?.toIntOrNull() ?: throw ApiError(CODE_PARAM, "缺少参数partType")
            rooms(id, partType).map { room ->
                val list = room.getAsJsonArray("list")
                JsonObject().also { r ->
                    r.add("spaceName", room["spaceName"])
                    r.addProperty("count", list.size())
                    r.addProperty("totalFeeCent", list.sumOf { it.asJsonObject["payment"].asLong })
                    r.add("list", list)
                }
            }
        }
        // The base decoration items' names and their total fee.
        s.route("GET", "web/v2/scheme/query_basic_quotation", public = true) { c ->
            val id = c.qLong("schemeId")
            scheme(id)
            val items = basics(id)
            JsonObject().also { r ->
                r.addProperty("total", items.sumOf { it["feeCent"].asLong })
                r.add("basicList", JsonArray().also { a -> items.forEach { a.add(it["name"]) } })
            }
        }
    }
}
