/*
 * Stand-in endpoints of the site camera (ConstructionLiveActivity) and of stage acceptance
 * (StageApplyActivity). The camera is a device: the stand-in keeps its stream address, the way it
 * points (pan/tilt steps) and the snapshots asked of it, but serves no video or picture.
 */
package standin

import com.google.gson.JsonObject

object MediaEndpoints {
    /** The turn commands of the direction pad, as (pan, tilt) steps. */
    private val turns = mapOf(
        "cloud_deck_up" to (0 to 1),
        "cloud_deck_down" to (0 to -1),
        "cloud_deck_left" to (-1 to 0),
        "cloud_deck_right" to (1 to 0)
    )

    fun register(s: StandInServer) {
        // The project's camera ({"rtmp"}), null when the project has none.
        s.route("GET", "web/camera/find_camera") { c ->
            val projectId = ownProject(s, c)
            camera(s, projectId)?.let { cam -> JsonObject().also { it.add("rtmp", cam["rtmp"]) } }
        }
        s.route("GET", "web/camera/turn_camera") { c ->
            val projectId = ownProject(s, c)
            val (pan, tilt) = turns[c.q("buttonStr").orEmpty()] ?: throw ApiError(CODE_PARAM, "未知的转动指令")
            val cam = camera(s, projectId) ?: throw ApiError(CODE_PARAM, "摄像头未连接")
            cam.addProperty("pan", (cam["pan"]?.asInt ?: 0) + pan)
            cam.addProperty("tilt", (cam["tilt"]?.asInt ?: 0) + tilt)
            true
        }
        // Records a snapshot of the camera and answers its picture URL.
        s.route("GET", "web/camera/shoot") { c ->
            val projectId = ownProject(s, c)
            val cam = camera(s, projectId) ?: throw ApiError(CODE_PARAM, "摄像头未连接")
            val shots = s.state.table("cameraShots")
            val url = "${cam["shotBaseUrl"].asString}/${projectId}_${shots.size() + 1}.jpg"
            shots.add(JsonObject().also {
                it.addProperty("projectId", projectId)
                it.addProperty("url", url)
                it.addProperty("pan", cam["pan"]?.asInt ?: 0)
                it.addProperty("tilt", cam["tilt"]?.asInt ?: 0)
            })
            url
        }
        // Accepts the stage application of the project: the stage-apply card (eventType 2) of that
        // stage in the journal is confirmed, so the card no longer asks; a stage is accepted once.
        s.route("GET", "web/progress/confirm_accept") { c ->
            val projectId = ownProject(s, c)
            val stageSerial = c.qInt("stageSerial", -1)
            val apply = s.state.rows("journals")
                .firstOrNull { it["projectId"].asLong == projectId && it["eventType"].asInt == 2 && it["stageSerial"]?.asInt == stageSerial }
                ?: throw ApiError(CODE_PARAM, "该阶段没有验收申请")
            if (apply["confirmed"]?.asBoolean == true) throw ApiError(CODE_PARAM, "该阶段已验收")
            apply.addProperty("confirmed", true)
            true
        }
    }

    /** The projectId of the request, which must be one of the user's projects. */
    private fun ownProject(s: StandInServer, c: Call): Long {
        val projectId = c.qLong("projectId")
        s.state.rows("projects").firstOrNull { it["projectId"].asLong == projectId && it["ownerId"].asLong == c.user() }
            ?: throw ApiError(CODE_PARAM, "没有该项目")
        return projectId
    }

    private fun camera(s: StandInServer, projectId: Long): JsonObject? =
        s.state.rows("cameras").firstOrNull { it["projectId"].asLong == projectId }
}
