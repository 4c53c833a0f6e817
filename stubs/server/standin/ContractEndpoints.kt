/*
 * Contract endpoints of the backend stand-in (see StandInServer.kt): creating a project's contract
 * from the uploaded ID card and house papers, the details to verify and their update, the contract
 * page's address, the page itself with the owner's signature, and the contract's progress. A
 * project's contract status (0 not signed, 1 details to verify, 2 ID card to upload, 3 waiting for
 * the owner's signature, 4 revoked, 5 timed out, 6 in force) is kept on its outline and on its
 * contract record card, where the record tab reads it.
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange

object ContractEndpoints {
    fun register(s: StandInServer) {
        val st = s.state

        fun ownProject(c: Call, id: Long): JsonObject =
            st.rows("projects").firstOrNull { it["projectId"].asLong == id && it["ownerId"].asLong == c.user() }
                ?: throw ApiError(CODE_PARAM, "项目不存在")

        fun outline(projectId: Long): JsonObject? = st.rows("projectOutlines").firstOrNull { it["projectId"].asLong == projectId }

        fun contractOf(projectId: Long): JsonObject? =
            st.rows("contracts").filter { it["projectId"].asLong == projectId }.maxByOrNull { it["contractId"].asLong }

        fun statusOf(projectId: Long): Int =
            contractOf(projectId)?.get("contractStatus")?.asInt ?: outline(projectId)?.get("contractStatus")?.asInt ?: 0

        /** Writes the contract's status (and page address) where the record tab reads them. */
        fun publish(contract: JsonObject) {
            val projectId = contract["projectId"].asLong
            val targets = listOfNotNull(outline(projectId)) +
                st.rows("journals").filter { it["projectId"].asLong == projectId && it["eventType"].asInt == 1 }
            targets.forEach { row ->
                row.add("contractStatus", contract["contractStatus"])
                row.add("customerSigned", contract["customerSigned"])
                row.add("contractUrl", contract["contractUrl"])
            }
        }

        fun ownContract(c: Call, contractId: Long): JsonObject {
            val contract = st.rows("contracts").firstOrNull { it["contractId"].asLong == contractId }
                ?: throw ApiError(CODE_PARAM, "合同不存在")
            ownProject(c, contract["projectId"].asLong)
            return contract
        }

        // A new contract for a project that has none, or whose last one was revoked or timed out.
        // An empty ID-card side is answered with errorType 1 (front) or 2 (back), and nothing is made.
        s.route("POST", "web/contract/create_contract") { c ->
            val body = c.body.asJsonObject
            val projectId = body["projectId"]?.takeUnless { it.isJsonNull }?.asLong ?: throw ApiError(CODE_PARAM, "缺少参数projectId")
            val project = ownProject(c, projectId)
            if (statusOf(projectId) !in listOf(0, 4, 5)) throw ApiError(CODE_PARAM, "合同已创建")
            val type = body["type"]?.asInt
            if (type != 0 && type != 1) throw ApiError(CODE_PARAM, "资料类型无效")
            val result = JsonObject()
            when {
                c.b("idCardFrontUrl").isNullOrBlank() -> result.addProperty("errorType", 1)
                c.b("idCardBackUrl").isNullOrBlank() -> result.addProperty("errorType", 2)
                else -> {
                    val images = body.getAsJsonArray("imageUrls") ?: JsonArray()
                    if (images.size() == 0) throw ApiError(CODE_PARAM, if (type == 0) "请上传房产证" else "请上传购房合同")
                    val contract = JsonObject().also {
                        it.addProperty("contractId", (st.rows("contracts").maxOfOrNull { r -> r["contractId"].asLong } ?: 0L) + 1)
                        it.addProperty("projectId", projectId)
                        it.addProperty("type", type)
                        it.addProperty("idCardFrontUrl", c.b("idCardFrontUrl"))
                        it.addProperty("idCardBackUrl", c.b("idCardBackUrl"))
                        it.add("imageUrls", images.deepCopy())
                        it.add("customerName", st.user(c.user())["userName"])
                        it.add("houseAddress", project["projectName"])
                        it.addProperty("contractStatus", 1)
                        it.addProperty("customerSigned", false)
                    }
                    st.table("contracts").add(contract)
                    publish(contract)
                }
            }
            result
        }

        s.route("GET", "web/contract/load_contract_data") { c ->
            val projectId = c.qLong("projectId")
            ownProject(c, projectId)
            val contract = contractOf(projectId) ?: throw ApiError(CODE_PARAM, "合同不存在")
            JsonObject().also { d ->
                listOf("contractId", "projectId", "customerName", "idCardNo", "houseAddress").forEach { d.add(it, contract[it]) }
            }
        }

        // The verified details; the contract is then made and waits for the owner's signature.
        s.route("PUT", "web/contract/update_contract") { c ->
            val contractId = c.body.asJsonObject["contractId"]?.takeUnless { it.isJsonNull }?.asLong
                ?: throw ApiError(CODE_PARAM, "缺少参数contractId")
            val contract = ownContract(c, contractId)
            if (contract["contractStatus"].asInt !in 1..3) throw ApiError(CODE_PARAM, "合同不可修改")
            val name = c.b("customerName")?.trim().orEmpty()
            val idCardNo = c.b("idCardNo")?.trim().orEmpty()
            val address = c.b("houseAddress")?.trim().orEmpty()
            if (name.isEmpty()) throw ApiError(CODE_PARAM, "请填写姓名")
            if (!Regex("\\d{17}[\\dXx]").matches(idCardNo)) throw ApiError(CODE_PARAM, "身份证号有误")
            if (address.isEmpty()) throw ApiError(CODE_PARAM, "请填写房屋地址")
            contract.addProperty("customerName", name)
            contract.addProperty("idCardNo", idCardNo)
            contract.addProperty("houseAddress", address)
            contract.addProperty("contractStatus", 3)
            contract.addProperty("customerSigned", false)
            contract.addProperty("contractUrl", "${s.baseUrl()}contract/$contractId.html")
            publish(contract)
            contractId
        }

        s.route("GET", "web/contract/get_contract_url") { c ->
            val contract = ownContract(c, c.qLong("contractId"))
            contract["contractUrl"]?.takeUnless { it.isJsonNull }?.asString ?: throw ApiError(CODE_PARAM, "合同尚未生成")
        }

        s.route("GET", "web/contract/contract_status") { c ->
            val projectId = c.qLong("projectId")
            ownProject(c, projectId)
            // A project whose contract was not made here (seeded) answers from its outline and card.
            val sources = contractOf(projectId)?.let { listOf(it) } ?: (listOfNotNull(outline(projectId)) +
                st.rows("journals").filter { it["projectId"].asLong == projectId && it["eventType"].asInt == 1 })
            JsonObject().also { d ->
                d.addProperty("contractStatus", statusOf(projectId))
                listOf("customerSigned", "customerSignTime", "contractEffective").forEach { k ->
                    sources.firstNotNullOfOrNull { it[k]?.takeUnless { v -> v.isJsonNull } }?.let { d.add(k, it) }
                }
            }
        }

        // The contract page that contractUrl names, in its plainest form: the contract's details and,
        // while it waits for the owner, a sign action. Its script records the signature, then asks the
        // app over the bridge for the contract's progress.
        s.rawRoute("GET", "contract/", prefix = true) { ex ->
            val id = ex.requestURI.path.removePrefix("/contract/").removeSuffix(".html").toLongOrNull()
            val contract = st.rows("contracts").firstOrNull { it["contractId"].asLong == id }
                ?: return@rawRoute send(ex, 404, "合同不存在")
            fun field(name: String) = contract[name]?.takeUnless { it.isJsonNull }?.asString.orEmpty()
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            val waiting = contract["contractStatus"].asInt == 3 && contract["customerSigned"]?.asBoolean != true
            val appUrl = "zensarex://app/contract/completeStatus?projectId=${contract["projectId"].asLong}"
            send(ex, 200, """<!DOCTYPE html><html><head><meta charset="utf-8"><title>装修合同</title></head><body>
                |<h3>装修合同 ${contract["contractId"].asLong}</h3>
                |<p>业主：${field("customerName")}</p><p>身份证号：${field("idCardNo")}</p><p>房屋地址：${field("houseAddress")}</p>
                |${if (waiting) "<button onclick=\"sign()\">签署</button>" else "<p>已签署</p>"}
                |<script>function sign(){fetch('/contract/$id/sign',{method:'POST'}).then(function(r){if(r.ok)
                |WebViewJavascriptBridge.callHandler('jumpToNativeView',{appUrl:'$appUrl'});});}</script>
                |</body></html>""".trimMargin(), "text/html; charset=utf-8")
        }
        // The owner's signature: the contract, waiting for it, is signed now (then the steward makes it effective).
        s.rawRoute("POST", "contract/", prefix = true) { ex ->
            val id = ex.requestURI.path.removePrefix("/contract/").removeSuffix("/sign").toLongOrNull()
            val contract = st.rows("contracts").firstOrNull { it["contractId"].asLong == id }
            when {
                contract == null || !ex.requestURI.path.endsWith("/sign") -> send(ex, 404, "合同不存在")
                contract["contractStatus"].asInt != 3 || contract["customerSigned"]?.asBoolean == true -> send(ex, 409, "合同不可签署")
                else -> {
                    contract.addProperty("customerSigned", true)
                    contract.addProperty("customerSignTime", System.currentTimeMillis())
                    publish(contract)
                    send(ex, 200, "已签署")
                }
            }
        }
    }

    private fun send(ex: HttpExchange, status: Int, text: String, contentType: String = "text/plain; charset=utf-8") {
        val bytes = text.toByteArray()
        ex.requestBody.readBytes()
        ex.responseHeaders.add("Content-Type", contentType)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
