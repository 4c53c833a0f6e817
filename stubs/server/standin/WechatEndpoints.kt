/*
 * Stand-in endpoints of the WeChat sign-in and bindings: the WeChat auth code exchanged for a
 * login (or, for a WeChat account bound to no user yet, for a channel token), the phone bound to
 * such a WeChat account (PhoneLoginDialogFragment BIND, after its phone login checked the SMS
 * code), and the WeChat account bound to the logged-in user (my tab).
 */
package standin

import com.google.gson.JsonObject

object WechatEndpoints {
    fun register(s: StandInServer) {
        val st = s.state
        // Channel token -> WeChat account (the stand-in's openid: one per auth code).
        val channels = HashMap<String, String>()

        fun boundTo(openId: String): JsonObject? = st.rows("users").firstOrNull { it["wechatBind"]?.takeUnless { v -> v.isJsonNull }?.asString == openId }

        fun loggedIn(user: JsonObject): JsonObject = user.deepCopy().also { u ->
            u.add("loginInfo", JsonObject().also { it.addProperty("token", st.issueToken(user["userId"].asLong)) })
        }

        fun openIdOf(c: Call): String =
            c.b("channelUserToken")?.let { channels[it] } ?: throw ApiError(CODE_PARAM, "微信授权已失效，请重新授权")

        s.route("POST", "api/user/app/wxLogin", public = true) { c ->
            val code = c.b("code")?.takeUnless { it.isBlank() } ?: throw ApiError(CODE_PARAM, "缺少参数code")
            // WeChat returns the same openid for a given user of an app whatever the auth code.
            // Here every new code gives a new openid, so a second WeChat sign-in by the same
            // person looks like a new, unbound account.
            val openId = "openid-$code"
            boundTo(openId)?.let { loggedIn(it) } ?: JsonObject().also { d ->
                val token = "wx-" + java.util.UUID.randomUUID()
                channels[token] = openId
                d.add("loginInfo", JsonObject().also { it.addProperty("token", token) })
            }
        }

        s.route("POST", "api/user/app/bindPhoneNumber", public = true) { c ->
            val openId = openIdOf(c)
            val user = st.rows("users").firstOrNull { it["mobile"].asString == c.b("phoneNumber") }
                ?: throw ApiError(CODE_PARAM, "请先验证手机号")
            if (boundTo(openId) != null) throw ApiError(CODE_PARAM, "该微信已绑定其他账号")
            user.addProperty("wechatBind", openId)
            loggedIn(user)
        }

        s.route("POST", "api/user/bindPhoneNumber") { c ->
            val openId = openIdOf(c)
            val user = st.user(c.user())
            if (boundTo(openId)?.let { it["userId"].asLong != c.user() } == true) throw ApiError(CODE_PARAM, "该微信已绑定其他账号")
            user.addProperty("wechatBind", openId)
            user.deepCopy()
        }
    }
}
