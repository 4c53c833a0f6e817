/*
 * Stand-in endpoints of the custom-my-home screens: hot and fuzzy-searched communities
 * (SearchMyHomeActivity), the schemes of a community (MatchMyHomeActivity), the custom-home request
 * (MatchMyHomeActivity's last card, SubmitMyHomeInfoActivity) and the "搭我家" form
 * (BuildMyHomeActivity). The OSS bucket (web/oss/get_bucket) is served in WebEndpoints and the
 * style list (web/scheme/list_all_style, also getCaseStyles) in FeedEndpoints.
 */
package standin

import com.google.gson.JsonObject

object HomeEndpoints {
    fun register(s: StandInServer) {
        s.route("GET", "web/v2/scheme/get_hot_building", public = true) {
            s.state.rows("buildings").filter { it["hot"]?.asBoolean == true }.map { name(it) }
        }
        // Every community whose name contains the keyword, ignoring case; none for a blank keyword.
        s.route("GET", "web/v2/scheme/get_fuzzy_building", public = true) { c ->
            val key = c.q("buildingName")?.trim().orEmpty()
            if (key.isEmpty()) emptyList<JsonObject>()
            else s.state.rows("buildings").filter { it["name"].asString.contains(key, ignoreCase = true) }.map { name(it) }
        }
        // The schemes (the rows of "schemes", as SchemeListData) of the communities named like buildingName.
        s.route("GET", "web/v2/scheme/get_scheme_list", public = true) { c ->
            val key = c.q("buildingName")?.trim().orEmpty()
            if (key.isEmpty()) emptyList<JsonObject>()
            else s.state.rows("schemes").filter {
                it.getAsJsonObject("scheme")?.get("buildingName")?.takeUnless { n -> n.isJsonNull }?.asString
                    ?.contains(key, ignoreCase = true) == true
            }
        }
        s.route("POST", "web/v2/scheme/add_customized") { c ->
            require(c, "buildingName", "请填写小区")
            require(c, "telephone", "请输入手机号码")
            s.state.table("customizedHomes").add(record(c))
            null
        }
        s.route("POST", "web/scheme/my_house/add") { c ->
            require(c, "buildingName", "请填写小区")
            require(c, "layoutPic", "请上传户型图")
            if (c.body.asJsonObject["houseParams"]?.isJsonObject != true) throw ApiError(CODE_PARAM, "请选择户型")
            require(c, "area", "请输入面积")
            require(c, "telephone", "请输入手机号码")
            val styleId = c.b("styleId")?.toLongOrNull()
            if (styleId != null && s.state.rows("schemeStyles").none { it["id"].asLong == styleId }) {
                throw ApiError(CODE_PARAM, "未知的风格")
            }
            s.state.table("myHomes").add(record(c))
            null
        }
    }

    private fun name(row: JsonObject) = JsonObject().also { it.add("name", row["name"]) }

    private fun require(c: Call, field: String, message: String) {
        if (!c.body.isJsonObject || c.b(field).isNullOrBlank()) throw ApiError(CODE_PARAM, message)
    }

    /** The request as sent, with the user who sent it. */
    private fun record(c: Call): JsonObject = c.body.asJsonObject.deepCopy().also {
        it.addProperty("userId", c.user())
        it.addProperty("createdAt", System.currentTimeMillis())
    }
}
