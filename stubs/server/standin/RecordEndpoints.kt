/*
 * Record-tab endpoints of the backend stand-in (see StandInServer.kt): the owner's projects, a
 * project's outline and paged journal, confirming the start of work, comments on a record, and
 * scoring (quick tags, scores on a record, a stage or the design).
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

object RecordEndpoints {
    fun register(s: StandInServer) {
        val st = s.state

        /** The user's project with [id], or a parameter error when the user has no such project. */
        fun ownProject(c: Call, id: Long): JsonObject =
            st.rows("projects").firstOrNull { it["projectId"].asLong == id && it["ownerId"].asLong == c.user() }
                ?: throw ApiError(CODE_PARAM, "项目不存在")

        fun journal(projectId: Long, journalId: Long): JsonObject =
            st.rows("journals").firstOrNull { it["id"].asLong == journalId && it["projectId"].asLong == projectId }
                ?: throw ApiError(CODE_PARAM, "记录不存在")

        fun reviewsOf(journalId: Long): List<JsonObject> =
            st.rows("reviews").filter { it["journalId"].asLong == journalId }.sortedBy { it["reviewId"].asLong }

        fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

        /** Marks [row] as scored by the owner with the overall [level]. */
        fun ownerScored(row: JsonObject, level: Int?) {
            row.addProperty("customerReviewStatus", 1)
            if (level != null) {
                val scores = row.getAsJsonArray("scores") ?: JsonArray().also { row.add("scores", it) }
                scores.add(JsonObject().also {
                    it.addProperty("roleType", 0)
                    it.addProperty("scoreLevel", level)
                    it.addProperty("raters", "业主")
                })
            }
        }

        s.route("GET", "web/progress/project_list") { c ->
            st.rows("projects").filter { it["ownerId"].asLong == c.user() }.map { p ->
                JsonObject().also {
                    it.add("id", p["projectId"])
                    it.add("name", p["projectName"])
                }
            }
        }

        s.route("GET", "web/progress/outline") { c ->
            val id = c.qLong("projectId")
            ownProject(c, id)
            st.rows("projectOutlines").firstOrNull { it["projectId"].asLong == id } ?: JsonObject()
        }

        // sort 0: oldest first, 1: newest first. Each record carries its comments and their count.
        s.route("GET", "web/journal/v3/project_journal_list") { c ->
            val id = c.qLong("projectId")
            ownProject(c, id)
            val rows = st.rows("journals").filter { it["projectId"].asLong == id }
                .sortedWith(compareBy<JsonObject>({ it["workDate"].asLong }, { it["id"].asLong }))
                .let { if (c.qInt("sort", 0) == 1) it.reversed() else it }
                .map<JsonObject, JsonElement> { row ->
                    row.deepCopy().also { r ->
                        val reviews = reviewsOf(row["id"].asLong)
                        r.addProperty("reviewCount", reviews.size)
                        r.add("reviews", JsonArray().also { a -> reviews.forEach { a.add(it.deepCopy()) } })
                    }
                }
            st.page(rows, c.qInt("pageNo", 1), c.qInt("pageSize", 10))
        }

        // Confirms the project's pending start-of-work card; refused when there is none.
        s.route("GET", "web/progress/confirm_project") { c ->
            val id = c.qLong("projectId")
            ownProject(c, id)
            val card = st.rows("journals").firstOrNull {
                it["projectId"].asLong == id && it["eventType"].asInt == 4 && it["confirmed"]?.asBoolean != true
            } ?: throw ApiError(CODE_PARAM, "没有待确认的开工")
            card.addProperty("confirmed", true)
            st.rows("journals").filter { it["projectId"].asLong == id && it["eventType"].asInt == 3 }
                .forEach { it.addProperty("projectStarted", true) }
            true
        }

        s.route("POST", "web/project/review/review") { c ->
            val body = c.body.asJsonObject
            val projectId = body["projectId"].asLong
            ownProject(c, projectId)
            val journalId = body["journalId"].asLong
            journal(projectId, journalId)
            val content = c.b("content")?.trim().orEmpty()
            if (content.isEmpty()) throw ApiError(CODE_PARAM, "请输入评论内容")
            val reviewId = (st.rows("reviews").maxOfOrNull { it["reviewId"].asLong } ?: 0L) + 1
            st.table("reviews").add(JsonObject().also {
                it.addProperty("reviewId", reviewId)
                it.addProperty("projectId", projectId)
                it.addProperty("journalId", journalId)
                it.addProperty("userId", c.user())
                it.add("replyName", st.user(c.user())["userName"])
                it.addProperty("replyTime", now())
                it.addProperty("content", content)
            })
            reviewId
        }

        s.route("GET", "web/project/review/detail") { c ->
            val projectId = c.qLong("projectId")
            ownProject(c, projectId)
            reviewsOf(journal(projectId, c.qLong("journalId"))["id"].asLong)
        }

        // The tags of every (type, score) asked for, each tag once.
        s.route("POST", "web/project/review/search") { c ->
            val asked = c.body.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
            st.rows("reviewTags").filter { tag ->
                asked.any { it["type"].asInt == tag["type"].asInt && it["score"].asInt == tag["score"].asInt }
            }.distinctBy { it["tagId"].asLong }
        }

        // Stores the score; the scored record (by journalId), or the stage's acceptance cards
        // (type 2), or the contract card (type 5, the design) is then marked as scored by the owner.
        s.route("POST", "web/project/review/score") { c ->
            val body = c.body.asJsonObject
            val projectId = body["projectId"]?.takeUnless { it.isJsonNull }?.asLong ?: throw ApiError(CODE_PARAM, "缺少参数projectId")
            ownProject(c, projectId)
            val items = body.getAsJsonArray("scores")?.map { it.asJsonObject } ?: emptyList()
            if (items.isEmpty() || items.any { it["score"].asInt !in 0..4 }) throw ApiError(CODE_PARAM, "评分无效")
            val overall = items.firstOrNull { it["type"].asInt == 0 }?.get("score")?.asInt
            val type = body["type"].asInt
            val journalId = body["journalId"]?.takeUnless { it.isJsonNull }?.asLong
            val stageSerial = body["stageSerial"]?.takeUnless { it.isJsonNull }?.asInt
            val scored = when {
                journalId != null -> listOf(journal(projectId, journalId))
                type == 5 -> st.rows("journals").filter { it["projectId"].asLong == projectId && it["eventType"].asInt == 1 }
                else -> st.rows("journals").filter {
                    it["projectId"].asLong == projectId && it["eventType"].asInt == 6 && it["stageSerial"]?.asInt == stageSerial
                }
            }
            if (scored.isEmpty()) throw ApiError(CODE_PARAM, "没有可评价的记录")
            scored.forEach { ownerScored(it, overall) }
            st.table("scoreRecords").add(body.deepCopy().also { it.addProperty("userId", c.user()) })
            null
        }
    }
}
