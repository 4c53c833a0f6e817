/*
 * The endpoints of the backend stand-in (see StandInServer.kt), grouped by the app's areas.
 */
package standin

object Endpoints {
    fun register(s: StandInServer) {
        account(s)
        TabsEndpoints.register(s)
    }

    private fun account(s: StandInServer) {
        s.route("POST", "api/user/sendSmsCode", public = true) { c ->
            val phone = c.b("phoneNumber")?.takeIf { it.matches(Regex("1\\d{10}")) } ?: throw ApiError(CODE_PARAM, "手机号格式不正确")
            s.state.sendSms(phone)
            true
        }
        s.route("POST", "api/user/app/loginByPhoneNumber", public = true) { c ->
            s.state.login(c.b("phoneNumber").orEmpty(), c.b("code").orEmpty())
        }
        s.route("GET", "api/user/getUserInfo") { c -> s.state.user(c.user()) }
        s.route("GET", "api/app/version/check", public = true) { s.state.seed["appVersion"] }
        s.route("GET", "web/progress/project_list") { c -> s.state.rows("projects").filter { it["ownerId"].asLong == c.user() } }
    }
}
