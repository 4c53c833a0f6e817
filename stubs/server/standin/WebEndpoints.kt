/*
 * Stand-in endpoints of the VR web page and the incoming call (CallAnswerActivity): call status,
 * the scheme card, answer / reject / hang-up, the TRTC sign-in of a room, TRTC logs, OSS buckets.
 * A call ("calls" rows) rings for one user ("userId"); its "status" goes ringing -> answered -> ended,
 * or ringing -> rejected.
 */
package standin

import com.google.gson.JsonObject
import java.security.MessageDigest

object WebEndpoints {
    fun register(s: StandInServer) {
        // True while the user's call in the room still rings or is in progress.
        s.route("GET", "web/rtc/get_call_status") { c ->
            val call = callOf(s, c, c.qLong("roomId"))
            call != null && call["status"].asString in setOf("ringing", "answered")
        }
        s.route("GET", "web/scheme/search_scheme_by_id", public = true) { c ->
            val id = c.qLong("id")
            val vrType = c.q("vrType")?.toIntOrNull()
            s.state.rows("schemeDetails").firstOrNull {
                it["id"].asLong == id && (vrType == null || it["vrType"] == null || it["vrType"].asInt == vrType)
            } ?: throw ApiError("20004", "方案不存在")
        }
        // Answers a ringing call (again true while it is in progress); an ended or rejected call is refused.
        s.route("POST", "web/rtc/answer") { c ->
            val call = callOf(s, c, c.b("roomId")?.toLongOrNull() ?: throw ApiError(CODE_PARAM, "缺少参数roomId"))
            JsonObject().also { res ->
                when (call?.get("status")?.asString) {
                    "ringing" -> {
                        call!!.addProperty("status", "answered")
                        call.addProperty("answeredAt", System.currentTimeMillis())
                        res.addProperty("answer", true)
                    }
                    // The VR page confirms again once it has joined the room.
                    "answered" -> res.addProperty("answer", true)
                    else -> {
                        res.addProperty("answer", false)
                        res.addProperty("error", "当前通话已断开")
                    }
                }
            }
        }
        s.route("POST", "web/rtc/reject") { c ->
            val call = callOf(s, c, c.b("roomId")?.toLongOrNull() ?: throw ApiError(CODE_PARAM, "缺少参数roomId"))
            if (call?.get("status")?.asString != "ringing") throw ApiError("20005", "当前通话已断开")
            call!!.addProperty("status", "rejected")
            null
        }
        // Ends an answered call; false when there was none in progress.
        s.route("POST", "web/rtc/hang_up") { c ->
            val call = callOf(s, c, c.b("roomId")?.toLongOrNull() ?: throw ApiError(CODE_PARAM, "缺少参数roomId"))
            if (call?.get("status")?.asString == "answered") {
                call!!.addProperty("status", "ended")
                c.b("callTimeInSec")?.toIntOrNull()?.let { call.addProperty("callTimeInSec", it) }
                true
            } else {
                false
            }
        }
        // The TRTC sign-in of the logged-in user (userSig: a digest of app, user and the app's secret).
        s.route("GET", "web/rtc/get_rtc_auth_info") { c ->
            val app = s.state.seed.getAsJsonObject("trtcApp")
            val sdkAppId = app["sdkAppId"].asString
            val userId = "user_${c.user()}"
            val digest = MessageDigest.getInstance("SHA-256").digest("$sdkAppId:$userId:${app["secret"].asString}".toByteArray())
            JsonObject().also {
                it.addProperty("sdkAppId", sdkAppId)
                it.addProperty("userId", userId)
                it.addProperty("userSig", digest.joinToString("") { b -> "%02x".format(b) })
            }
        }
        s.route("POST", "web/rtc/log") { c ->
            val row = c.body.deepCopy().asJsonObject
            row.addProperty("userId", c.user())
            s.state.table("trtcLogs").add(row)
            true
        }
        // Public: the VR page loads both buckets when it opens, also for a visitor who is not logged in.
        s.route("GET", "web/oss/get_bucket", public = true) { c ->
            val code = c.q("fileTypeCode")?.toIntOrNull()
            val bucket = s.state.rows("ossBuckets").firstOrNull { it["fileTypeCode"].asInt == code } ?: throw ApiError(CODE_PARAM, "未知的文件类型")
            // The objects go to this stand-in (OssEndpoints), not to a real OSS endpoint.
            bucket.deepCopy().also { it.addProperty("endpoint", s.baseUrl().trimEnd('/')) }
        }
    }

    /** The logged-in user's call in [roomId], or null. */
    private fun callOf(s: StandInServer, c: Call, roomId: Long): JsonObject? =
        s.state.rows("calls").firstOrNull { it["roomId"].asLong == roomId && it["userId"].asLong == c.user() }
}
