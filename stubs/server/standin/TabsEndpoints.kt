/*
 * Stand-in endpoints of MainActivity's "my" (UserInfoFragment) and "message"
 * (MessageEntranceFragment) tabs: role, addresses, latest system notice (the enterprise switch is in AccountEndpoints).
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
        // The newest of the user's messages (by notifyAt), null when there is none.
        s.route("GET", "web/msg/get_recent_message") { c ->
            s.state.rows("messages").filter { it["userId"].asLong == c.user() }.maxByOrNull { it["notifyAt"].asLong }
        }
    }
}
