/*
 * Account endpoints of the backend stand-in (see StandInServer.kt): SMS code, phone login, user
 * info, phone change and the enterprise choice after login.
 */
package standin

object AccountEndpoints {
    fun register(s: StandInServer) {
        s.route("POST", "api/user/sendSmsCode", public = true) { c ->
            val phone = c.b("phoneNumber")?.takeIf { it.matches(Regex("1\\d{10}")) } ?: throw ApiError(CODE_PARAM, "手机号格式不正确")
            // The slide check's fields (blank from the older login page) are for a captcha service that is not here.
            s.state.sendSms(phone)
            true
        }
        s.route("POST", "api/user/app/loginByPhoneNumber", public = true) { c ->
            s.state.login(c.b("phoneNumber").orEmpty(), c.b("code").orEmpty())
        }
        s.route("GET", "api/user/getUserInfo") { c -> s.state.user(c.user()) }
        s.route("POST", "api/user/changePhoneNumber") { c ->
            val phone = c.b("phoneNumber").orEmpty()
            s.state.checkSms(phone, c.b("code"))
            if (s.state.rows("users").any { it["mobile"].asString == phone }) throw ApiError(CODE_PARAM, "该手机号已被使用")
            s.state.smsCodes.remove(phone)
            s.state.user(c.user()).addProperty("mobile", phone)
            true
        }
        // The chosen enterprise must be one the user is hired by; it becomes selectedEnterprise.
        s.route("POST", "admin/user/login/chooseEnterprise") { c ->
            val id = c.qLong("enterpriseId")
            val user = s.state.user(c.user())
            val enterprise = user.getAsJsonArray("hiredEnterprises")?.map { it.asJsonObject }?.firstOrNull { it["id"].asLong == id }
                ?: throw ApiError(CODE_PARAM, "没有该企业")
            user.add("selectedEnterprise", enterprise.deepCopy())
            true
        }
    }
}
