/*
 * Stand-in endpoints of "my collections" (CollectionActivity) and "my re-styled works"
 * (HuanDaActivity): the counts, the collected schemes and the user's works, the followed design
 * shops, the collected goods, and deleting a work. They read the tables the collect buttons
 * change: "schemeCollections" (FeedEndpoints), "designerFollows" and "goodsCollections"
 * (DesignerEndpoints); the works are rows of "schemeWorks".
 */
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject

object CollectEndpoints {
    /** SchemeCollectionType codes. */
    private const val TYPE_WORK = 1
    private const val TYPE_COLLECTED = 2

    fun register(s: StandInServer) {
        val st = s.state

        s.route("GET", "web/scheme/works/get_works_num") { c ->
            JsonObject().also {
                it.addProperty("collectionNum", collectedSchemes(st, c.user()).size)
                it.addProperty("designerNum", followedDesigners(st, c.user()).size)
            }
        }
        // type 1: the user's works, type 2: the schemes the user collected; newest first.
        s.route("GET", "web/scheme/works/list") { c ->
            val rows = when (c.qInt("type", 0)) {
                TYPE_WORK -> works(st, c.user())
                TYPE_COLLECTED -> collectedSchemes(st, c.user())
                else -> throw ApiError(CODE_PARAM, "type错误")
            }
            st.page(rows, c.qInt("pageNo", 1), c.qInt("pageSize", 10))
        }
        // Deletes the user's work collectId (made from scheme workId).
        s.route("PUT", "web/scheme/works/update_status") { c ->
            val id = c.b("collectId")?.toLongOrNull() ?: throw ApiError(CODE_PARAM, "缺少参数collectId")
            val schemeId = c.b("workId")?.toLongOrNull() ?: throw ApiError(CODE_PARAM, "缺少参数workId")
            val table = st.table("schemeWorks")
            val row = table.firstOrNull {
                val w = it.asJsonObject
                w.long("id") == id && w.long("schemeId") == schemeId && w.long("userId") == c.user()
            } ?: throw ApiError(CODE_PARAM, "作品不存在")
            table.remove(row)
            true
        }
        s.route("GET", "web/designer/collection_designers") { c ->
            followedDesigners(st, c.user())
        }
        s.route("GET", "web/goods/collection/list") { c ->
            val rows = st.rows("goodsCollections").filter { it.long("userId") == c.user() }.reversed().mapNotNull { row ->
                val skuId = row.long("skuId")
                val goods = st.rows("goodsDetails").firstOrNull { g ->
                    g.getAsJsonArray("skus")?.any { it.asJsonObject.long("id") == skuId } == true
                } ?: return@mapNotNull null
                val sku = goods.getAsJsonArray("skus").map { it.asJsonObject }.first { it.long("id") == skuId }
                JsonObject().also {
                    it.addProperty("targetId", skuId)
                    it.addProperty("name", goods.str("name"))
                    it.addProperty("image", sku.str("image") ?: goods.getAsJsonArray("images")?.firstOrNull()?.asString)
                    it.add("price", sku["price"])
                }
            }
            st.page(rows, c.qInt("pageNo", 1), c.qInt("pageSize", 10))
        }
    }

    /** The user's collected schemes that are in the feed, as list items, newest first. */
    private fun collectedSchemes(st: State, userId: Long): List<JsonObject> =
        st.rows("schemeCollections").filter { it.long("userId") == userId }.reversed()
            .mapNotNull { schemeItem(st, it.long("schemeId")) }

    /** The user's works, each shown as the scheme it was made from, newest first. */
    private fun works(st: State, userId: Long): List<JsonObject> =
        st.rows("schemeWorks").filter { it.long("userId") == userId }.reversed().mapNotNull { work ->
            schemeItem(st, work.long("schemeId"))?.also { item ->
                item.add("id", work["id"])
                work.el("vrType")?.let { item.add("vrType", it) }
                item.add("updatedAt", work["updatedAt"])
            }
        }

    /** The followed designers' shops. */
    private fun followedDesigners(st: State, userId: Long): List<JsonObject> =
        st.rows("designerFollows").filter { it.long("userId") == userId }.mapNotNull { follow ->
            st.rows("designers").firstOrNull { it.long("userId") == follow.long("designerId") }?.let { d ->
                JsonObject().also {
                    it.add("designerId", d["userId"])
                    it.add("name", d["name"])
                    d.el("headUrl")?.let { v -> it.add("headUrl", v) }
                    d.el("cityName")?.let { v -> it.add("cityName", v) }
                    d.el("experience")?.let { v -> it.add("experience", v) }
                }
            }
        }

    /** A list item (CollectionSchemeListData) for the feed's scheme [schemeId], null if unknown. */
    private fun schemeItem(st: State, schemeId: Long?): JsonObject? {
        val card = st.rows("homeCards").firstOrNull { it.getAsJsonObject("schemeVO")?.long("id") == schemeId } ?: return null
        val scheme = card.getAsJsonObject("schemeVO")
        return JsonObject().also { item ->
            item.addProperty("schemeId", schemeId)
            scheme.el("vrType")?.let { item.add("vrType", it) }
            scheme.el("image")?.let { item.add("image", it) }
            scheme.el("designerHeadUrl")?.let { item.add("authorPic", it) }
            scheme.el("price")?.let { item.add("price", it) }
            scheme.el("buildingArea")?.let { item.add("buildingArea", it) }
            st.rows("hotBuildings").firstOrNull { it.long("id") == card.long("buildingId") }
                ?.let { item.add("buildingName", it["name"]) }
            st.rows("schemeStyles").firstOrNull { it.long("id") == card.long("styleId") }
                ?.let { item.add("style", it["name"]) }
            scheme.str("houseParamStr")?.let { item.add("houseParams", houseParams(it)) }
        }
    }

    /** "3室2厅1卫" as {bedroomNum, livingRoomNum, kitchenNum, bathroomNum} (the parts present). */
    private fun houseParams(text: String): JsonObject = JsonObject().also { p ->
        listOf("室" to "bedroomNum", "厅" to "livingRoomNum", "厨" to "kitchenNum", "卫" to "bathroomNum").forEach { (unit, name) ->
            Regex("(\\d+)$unit").find(text)?.let { p.addProperty(name, it.groupValues[1].toInt()) }
        }
    }

    private fun JsonObject.el(name: String): JsonElement? = get(name)?.takeUnless { it.isJsonNull }
    private fun JsonObject.long(name: String): Long? = el(name)?.asLong
    private fun JsonObject.str(name: String): String? = el(name)?.asString
}
