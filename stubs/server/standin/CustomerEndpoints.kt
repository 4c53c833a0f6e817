/*
 * Stand-in endpoints of the system notices (MessageActivity: the user's "messages" rows, newest
 * first) and of the designer's call customers (CustomerActivity: "customerCalls" rows of the
 * logged-in designer, all of them or only those with the tab's status).
 */
package standin

object CustomerEndpoints {
    fun register(s: StandInServer) {
        s.route("GET", "web/msg/list") { c ->
            val rows = s.state.rows("messages").filter { it["userId"].asLong == c.user() }
                .sortedByDescending { it["notifyAt"].asLong }
            s.state.page(rows, c.qInt("pageNo", 1), c.qInt("pageSize", 10))
        }
        // status 0: every call; otherwise only the calls with that status (1 answered, 2 missed,
        // 3 transferred, 4 rejected), newest first.
        s.route("GET", "web/rtc/customer/get_list") { c ->
            val status = c.qInt("status", 0)
            val rows = s.state.rows("customerCalls")
                .filter { it["designerId"].asLong == c.user() && (status == 0 || it["status"].asInt == status) }
                .sortedByDescending { it["time"].asString }
            s.state.page(rows, c.qInt("pageNo", 1), c.qInt("pageSize", 10))
        }
    }
}
