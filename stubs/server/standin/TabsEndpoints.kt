/*
 * Stand-in endpoints of MainActivity's "my" (UserInfoFragment) and "message"
 * (MessageEntranceFragment) tabs: role, addresses, enterprise switch, latest system notice.
 */
package standin

import com.google.gson.JsonObject

object TabsEndpoints {
    fun register(s: StandInServer) {
        s.route("GET", "api/user/get_role_info") { c ->
            JsonObject().also { it.add("roleType", s.state.user(c.user())["roleType"]) }
        }
        s.route("GET", "web/shipping/list_address") { c ->
            s.state.rows("addresses").filter { it["userId"].asLong == c.user() }
        }
        // Records the chosen enterprise on the user; it must be one the user is hired by.
        s.route("POST", "admin/user/login/chooseEnterprise") { c ->
            val user = s.state.user(c.user())
            val id = c.qLong("enterpriseId")
            val enterprise = user.getAsJsonArray("hiredEnterprises")?.map { it.asJsonObject }?.firstOrNull { it["id"].asLong == id }
                ?: throw ApiError(CODE_PARAM, "无此企业")
            user.add("selectedEnterprise", enterprise.deepCopy())
            enterprise
        }
        // The newest of the user's messages (by notifyAt), null when there is none.
        s.route("GET", "web/msg/get_recent_message") { c ->
            s.state.rows("messages").filter { it["userId"].asLong == c.user() }.maxByOrNull { it["notifyAt"].asLong }
        }
    }
}
