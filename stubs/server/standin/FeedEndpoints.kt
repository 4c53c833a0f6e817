/*
 * Stand-in endpoints of the home "case" tab (SchemeShowFragment): the card feed filtered by the
 * drawer's tags and paged by ticket, hot buildings, styles, and collecting a scheme.
 */
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object FeedEndpoints {
    /** Lower bounds of the area presets (FilterPresets ids 0..6), in ㎡. */
    private val AREA_BANDS = listOf(0, 50, 70, 90, 110, 130, 150)

    /** Lower bounds of the budget presets (ids 0..6), in 万 yuan. */
    private val BUDGET_BANDS = listOf(0, 15, 20, 25, 30, 35, 40)

    /** Scheme card types (the others are operation resources and the designer row). */
    private val SCHEME_TYPES = setOf(-1, 3, 4)

    fun register(s: StandInServer) {
        s.route("GET", "web/building/get_hot_building", public = true) { s.state.rows("hotBuildings") }
        s.route("GET", "web/scheme/list_all_style", public = true) { s.state.rows("schemeStyles") }

        // Cards matching every filter given; with a filter that matches nothing, all scheme cards
        // as suggestions. The ticket names the next page and whether the list is suggestions.
        s.route("POST", "web/sketch_scheme/filter", public = true) { c ->
            val body = c.body.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            val cards = s.state.rows("homeCards")
            val filtered = isFiltered(body)
            var rows = if (filtered) cards.filter { matches(it, body) } else cards
            var suggest = false
            if (filtered && rows.isEmpty()) {
                rows = cards.filter { it.int("type") in SCHEME_TYPES }
                suggest = true
            }
            val ticket = body.str("ticket")?.let { JsonParser.parseString(it).asJsonObject }
            val pageNo = ticket?.get("page")?.asInt ?: 1
            val size = body.int("size") ?: 20
            val result = s.state.page(rows.map { withCollectState(s.state, it, c.userId) }, pageNo, size)
            result.addProperty("ticket", s.gson.toJson(JsonObject().also {
                it.addProperty("page", pageNo + 1)
                it.addProperty("suggest", suggest)
            }))
            result
        }

        // Both answer the scheme's collect count after the change.
        s.route("POST", "web/scheme/collection/add") { c ->
            val schemeId = schemeOf(s.state, c)
            val user = c.user()
            val table = s.state.table("schemeCollections")
            if (s.state.rows("schemeCollections").none { it.long("userId") == user && it.long("schemeId") == schemeId }) {
                table.add(JsonObject().also {
                    it.addProperty("userId", user)
                    it.addProperty("schemeId", schemeId)
                    it.addProperty("type", c.b("type")?.toIntOrNull())
                })
            }
            collectCount(s.state, schemeId)
        }
        s.route("PUT", "web/scheme/collection/cancel") { c ->
            val schemeId = schemeOf(s.state, c)
            val user = c.user()
            val table = s.state.table("schemeCollections")
            table.firstOrNull { it.asJsonObject.long("userId") == user && it.asJsonObject.long("schemeId") == schemeId }
                ?.let { table.remove(it) }
            collectCount(s.state, schemeId)
        }
    }

    private fun isFiltered(body: JsonObject) =
        listOf("buildingId", "houseType", "area", "budget").any { body.long(it) != null } ||
            body.ids("styles").isNotEmpty()

    /** A scheme card that fits every filter in [body]; other cards fit no filter. */
    private fun matches(card: JsonObject, body: JsonObject): Boolean {
        if (card.int("type") !in SCHEME_TYPES) return false
        val scheme = card.getAsJsonObject("schemeVO") ?: return false
        body.long("buildingId")?.let { if (card.long("buildingId") != it) return false }
        body.long("houseType")?.let {
            // Presets 0..3 are one to four rooms, 4 is five rooms and more.
            val rooms = card.int("bedroomNum") ?: return false
            if (if (it >= 4) rooms < 5 else rooms.toLong() != it + 1) return false
        }
        body.long("area")?.let { if (!inBand(AREA_BANDS, it, scheme.int("buildingArea")?.toLong())) return false }
        // Prices are in fen: 1 万 yuan = 1,000,000 fen.
        body.long("budget")?.let { if (!inBand(BUDGET_BANDS, it, scheme.long("price")?.div(1_000_000))) return false }
        val styles = body.ids("styles")
        if (styles.isNotEmpty() && card.long("styleId") !in styles) return false
        return true
    }

    private fun inBand(bands: List<Int>, id: Long, value: Long?): Boolean {
        value ?: return false
        val low = bands.getOrNull(id.toInt()) ?: return false
        val high = bands.getOrNull(id.toInt() + 1)
        return value >= low && (high == null || value < high)
    }

    /** A copy of [card] whose scheme carries its collect count and whether [userId] collected it. */
    private fun withCollectState(state: State, card: JsonObject, userId: Long?): JsonObject {
        val copy = card.deepCopy()
        val scheme = copy.getAsJsonObject("schemeVO") ?: return copy
        val id = scheme.long("id") ?: return copy
        scheme.addProperty("collectNum", collectCount(state, id))
        scheme.addProperty("collected", userId != null &&
            state.rows("schemeCollections").any { it.long("userId") == userId && it.long("schemeId") == id })
        return copy
    }

    private fun collectCount(state: State, schemeId: Long) = state.rows("schemeCollections").count { it.long("schemeId") == schemeId }

    /** The scheme named in the body, which must be one of the feed's. */
    private fun schemeOf(state: State, c: Call): Long {
        val id = c.b("schemeId")?.toLongOrNull() ?: throw ApiError(CODE_PARAM, "缺少参数schemeId")
        if (state.rows("homeCards").none { it.getAsJsonObject("schemeVO")?.long("id") == id }) throw ApiError(CODE_PARAM, "方案不存在")
        return id
    }

    private fun JsonObject.el(name: String): JsonElement? = get(name)?.takeUnless { it.isJsonNull }
    private fun JsonObject.long(name: String): Long? = el(name)?.asLong
    private fun JsonObject.int(name: String): Int? = el(name)?.asInt
    private fun JsonObject.str(name: String): String? = el(name)?.asString
    private fun JsonObject.ids(name: String): List<Long> =
        el(name)?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { e -> e.takeUnless { it.isJsonNull }?.asLong }.orEmpty()
}
