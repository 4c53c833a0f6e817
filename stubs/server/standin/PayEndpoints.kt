/*
 * Stand-in endpoints of the stage plans, drawings and payment (issue 8): construction stages and
 * their tasks, payment stages, construction drawings, Alipay charges (Ping++ is not served: a
 * charge stays unpaid, status 1, until something sets its status to 2), bank-transfer orders
 * (recorded against the payment stage, status 0 while audited) and the project bill. Every
 * amount is in fen and computed from the recorded charges and orders.
 *
 * Tables: "stages" (construction stages), "stageTasks" (tasks, each with its stageSerial and fee
 * rows), "paymentStages" (paymentId, projectId, tradeId, paymentStage, paymentStageName, the
 * stageSerials it pays for, coupon; its price is the sum of those stages' tasks), "trades" (tradeId, projectId, tradeCreateTime),
 * "drawings", "charges", "paymentOrders".
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

object PayEndpoints {
    fun register(s: StandInServer) {
        val st = s.state

        fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

        fun long(o: JsonObject?, name: String): Long =
            o?.get(name)?.takeUnless { it.isJsonNull }?.asLong ?: 0L

        /** The user's project [id], or a parameter error when the user has no such project. */
        fun ownProject(c: Call, id: Long): JsonObject =
            st.rows("projects").firstOrNull { it["projectId"].asLong == id && it["ownerId"].asLong == c.user() }
                ?: throw ApiError(CODE_PARAM, "项目不存在")

        fun paymentStagesOf(projectId: Long): List<JsonObject> =
            st.rows("paymentStages").filter { it["projectId"].asLong == projectId }.sortedBy { it["paymentStage"].asInt }

        /** The payment stage [paymentId] of one of the user's projects. */
        fun ownPaymentStage(c: Call, paymentId: Long): JsonObject {
            val row = st.rows("paymentStages").firstOrNull { it["paymentId"].asLong == paymentId }
                ?: throw ApiError(CODE_PARAM, "支付单不存在")
            ownProject(c, row["projectId"].asLong)
            return row
        }

        fun tasksOf(projectId: Long, stageSerials: Set<Int>): List<JsonObject> =
            st.rows("stageTasks").filter { it["projectId"].asLong == projectId && it["stageSerial"].asInt in stageSerials }

        fun stageSerialsOf(ps: JsonObject): Set<Int> = ps.getAsJsonArray("stageSerials").map { it.asInt }.toSet()

        /** A task's price: the sum of its fee rows. */
        fun taskTotal(t: JsonObject): Long =
            long(t.getAsJsonObject("mainItemFee"), "total") + long(t.getAsJsonObject("auxAndMachineFee"), "total") +
                    long(t, "labourFee") + long(t.getAsJsonObject("softFee"), "softGoods") +
                    long(t.getAsJsonObject("softFee"), "send") + long(t.getAsJsonObject("tempProFee"), "total")

        /** The payment stage's price: the tasks of its construction stages. */
        fun shouldPay(ps: JsonObject): Long = tasksOf(ps["projectId"].asLong, stageSerialsOf(ps)).sumOf { taskTotal(it) }

        /** What the owner has to pay for the stage: its price less its coupon. */
        fun due(ps: JsonObject): Long = shouldPay(ps) - long(ps, "coupon")

        /** Paid Alipay charges and confirmed transfers of the stage. */
        fun paid(ps: JsonObject): Long {
            val id = ps["paymentId"].asLong
            val charges = st.rows("charges").filter { it["paymentId"].asLong == id && it["status"].asInt == 2 }
                .sumOf { long(it, "amount") }
            val orders = st.rows("paymentOrders").filter { it["paymentId"].asLong == id && it["status"].asInt == 1 }
                .sumOf { long(it, "payment") }
            return charges + orders
        }

        /** What earlier stages of the project were paid beyond their due, carried to [ps]. */
        fun carried(ps: JsonObject): Long =
            paymentStagesOf(ps["projectId"].asLong).filter { it["paymentStage"].asInt < ps["paymentStage"].asInt }
                .fold(0L) { carry, it -> (carry + paid(it) - due(it)).coerceAtLeast(0L) }

        fun owed(ps: JsonObject): Long = (due(ps) - paid(ps) - carried(ps)).coerceAtLeast(0L)

        /** The stage's payments as PayHistoryListData rows, newest first. */
        fun records(ps: JsonObject): JsonArray {
            val id = ps["paymentId"].asLong
            val rows = mutableListOf<JsonObject>()
            st.rows("charges").filter { it["paymentId"].asLong == id && it["status"].asInt == 2 }.forEach { ch ->
                rows.add(JsonObject().also {
                    it.add("payment", ch["amount"])
                    it.addProperty("payType", 1)
                    it.addProperty("status", 1)
                    it.add("createTime", ch["createTime"])
                })
            }
            st.rows("paymentOrders").filter { it["paymentId"].asLong == id }.forEach { o ->
                rows.add(JsonObject().also {
                    if (o.has("payment")) it.add("payment", o["payment"])
                    it.addProperty("payType", 2)
                    it.add("status", o["status"])
                    it.add("createTime", o["createTime"])
                    it.add("imgUrls", o["imgUrls"])
                })
            }
            return JsonArray().also { a -> rows.sortedByDescending { it["createTime"].asString }.forEach(a::add) }
        }

        /** StageTaskData of [tasks], with the payment fields of the payment stage [ps]. */
        fun stageTaskData(tasks: List<JsonObject>, ps: JsonObject?): JsonObject = JsonObject().also { d ->
            fun feeSum(block: (JsonObject) -> Long) = tasks.sumOf(block)
            val main = feeSum { long(it.getAsJsonObject("mainItemFee"), "total") }
            val aux = feeSum { long(it.getAsJsonObject("auxAndMachineFee"), "total") }
            val labour = feeSum { long(it, "labourFee") }
            val soft = feeSum { long(it.getAsJsonObject("softFee"), "softGoods") + long(it.getAsJsonObject("softFee"), "send") }
            val temp = feeSum { long(it.getAsJsonObject("tempProFee"), "total") }
            d.addProperty("totalMain", main)
            d.addProperty("totalAux", aux)
            d.addProperty("totalLabour", labour)
            d.addProperty("totalSoft", soft)
            d.addProperty("total", main + aux + labour + soft + temp)
            d.add("tasks", JsonArray().also { a ->
                tasks.forEach { t ->
                    val task = t.deepCopy()
                    task.addProperty("total", taskTotal(t))
                    a.add(task)
                }
            })
            if (ps != null) {
                val owed = owed(ps)
                d.add("paymentId", ps["paymentId"])
                d.addProperty("needPay", owed)
                d.addProperty("hasPay", paid(ps))
                d.add("stageCoupon", ps["coupon"])
                d.addProperty("payButtonEnable", owed > 0)
                d.addProperty("payButtonText", if (owed > 0) "去支付" else "已付清")
            }
        }

        s.route("GET", "web/progress/v2/stage_list") { c ->
            val id = c.qLong("projectId")
            ownProject(c, id)
            st.rows("stages").filter { it["projectId"].asLong == id }.sortedBy { it["stageSerial"].asInt }
        }

        s.route("GET", "web/progress/v2/stage_task_list") { c ->
            val id = c.qLong("projectId")
            val serial = c.qInt("stageSerial", 0)
            ownProject(c, id)
            val ps = paymentStagesOf(id).firstOrNull { serial in stageSerialsOf(it) }
            stageTaskData(tasksOf(id, setOf(serial)), ps).also { it.addProperty("currentStageSerial", serial) }
        }

        s.route("GET", "web/progress/v2/payment_stage_task_list") { c ->
            val id = c.qLong("projectId")
            val serial = c.qInt("paymentStageSerial", 0)
            ownProject(c, id)
            val ps = paymentStagesOf(id).firstOrNull { it["paymentStage"].asInt == serial }
                ?: throw ApiError(CODE_PARAM, "付款阶段不存在")
            stageTaskData(tasksOf(id, stageSerialsOf(ps)), ps)
        }

        s.route("GET", "admin/project/get_construction_list") { c ->
            val id = c.qLong("projectId")
            ownProject(c, id)
            st.rows("drawings").filter { it["projectId"].asLong == id }
        }

        s.route("GET", "web/v3/payment/get_for_payment") { c ->
            val ps = ownPaymentStage(c, c.qLong("paymentId"))
            val all = paymentStagesOf(ps["projectId"].asLong)
            val orders = st.rows("paymentOrders").filter { it["paymentId"].asLong == ps["paymentId"].asLong }
            JsonObject().also {
                it.add("tradeId", ps["tradeId"])
                it.add("paymentStage", ps["paymentStage"])
                it.add("paymentStageName", ps["paymentStageName"])
                it.addProperty("stageShouldPayment", due(ps))
                it.addProperty("stagePayment", paid(ps))
                it.addProperty("overpayment", carried(ps))
                it.addProperty("stageOtherShouldPayment", due(ps) - paid(ps) - carried(ps))
                it.addProperty("shouldAllPayment", all.sumOf { p -> due(p) })
                it.addProperty("paymentAll", all.sumOf { p -> paid(p) })
                it.addProperty("auditingNum", orders.count { o -> o["status"].asInt == 0 })
                it.addProperty("auditFailureNum", orders.count { o -> o["status"].asInt == 2 })
            }
        }

        // Records an unpaid charge of the amount ("orderId" carries it, in fen) for the stage.
        s.route("POST", "web/v3/payment/create_charge") { c ->
            val ps = ownPaymentStage(c, c.b("paymentId")?.toLongOrNull() ?: throw ApiError(CODE_PARAM, "缺少参数paymentId"))
            val amount = c.b("orderId")?.toLongOrNull() ?: 0L
            if (amount <= 0) throw ApiError(CODE_PARAM, "请输入付款金额")
            val channel = c.b("channel") ?: throw ApiError(CODE_PARAM, "缺少参数channel")
            val chargeId = (st.rows("charges").maxOfOrNull { it["chargeId"].asLong } ?: 5000L) + 1
            st.table("charges").add(JsonObject().also {
                it.addProperty("chargeId", chargeId)
                it.add("paymentId", ps["paymentId"])
                it.addProperty("amount", amount)
                it.addProperty("channel", channel)
                it.addProperty("status", 1)
                it.addProperty("createTime", now())
            })
            JsonObject().also {
                it.addProperty("paymentId", chargeId)
                it.addProperty("status", 1)
                it.add("charge", JsonObject().also { ch ->
                    ch.addProperty("id", "ch_$chargeId")
                    ch.addProperty("object", "charge")
                    ch.addProperty("channel", channel)
                    ch.addProperty("amount", amount)
                    ch.addProperty("order_no", chargeId.toString())
                    ch.addProperty("paid", false)
                })
            }
        }

        s.route("GET", "web/v2/payment/get_payment") { c ->
            val id = c.qLong("paymentId")
            val charge = st.rows("charges").firstOrNull { it["chargeId"].asLong == id }
                ?: throw ApiError(CODE_PARAM, "支付记录不存在")
            ownPaymentStage(c, charge["paymentId"].asLong)
            // How often the app asked for this charge's result.
            charge.addProperty("queries", long(charge, "queries") + 1)
            JsonObject().also { it.add("status", charge["status"]) }
        }

        // A bank-transfer receipt: "projectId" carries the trade id, "orderId" the payment id and
        // "type" the payment stage (RequestBody.UploadBackPay as PayRepository fills it).
        s.route("POST", "web/payment/order/add_order") { c ->
            val tradeId = c.b("projectId")?.toLongOrNull() ?: 0L
            val ps = ownPaymentStage(c, c.b("orderId")?.toLongOrNull() ?: 0L)
            val stage = c.b("type")?.toIntOrNull() ?: 0
            if (ps["tradeId"].asLong != tradeId || ps["paymentStage"].asInt != stage) throw ApiError(CODE_PARAM, "支付单不匹配")
            val imgs: JsonElement? = (c.body as? JsonObject)?.get("imgUrls")
            if (imgs == null || !imgs.isJsonArray || imgs.asJsonArray.size() == 0) throw ApiError(CODE_PARAM, "尚未上传转账凭证")
            if (imgs.asJsonArray.size() > 9) throw ApiError(CODE_PARAM, "最多上传9张")
            val orderId = (st.rows("paymentOrders").maxOfOrNull { it["orderId"].asLong } ?: 7000L) + 1
            st.table("paymentOrders").add(JsonObject().also {
                it.addProperty("orderId", orderId)
                it.addProperty("tradeId", tradeId)
                it.add("paymentId", ps["paymentId"])
                it.addProperty("paymentStage", stage)
                it.add("imgUrls", imgs.deepCopy())
                it.addProperty("status", 0)
                it.addProperty("createTime", now())
            })
            true
        }

        s.route("GET", "web/payment/order/list_order") { c ->
            val tradeId = c.qLong("tradeId")
            val stage = c.qInt("paymentStage", 0)
            val ps = st.rows("paymentStages").firstOrNull { it["tradeId"].asLong == tradeId && it["paymentStage"].asInt == stage }
                ?: throw ApiError(CODE_PARAM, "支付单不存在")
            ownProject(c, ps["projectId"].asLong)
            records(ps)
        }

        s.route("GET", "web/progress/project_payment_bill") { c ->
            val id = c.qLong("projectId")
            ownProject(c, id)
            val all = paymentStagesOf(id)
            if (all.isEmpty()) return@route null
            val trade = st.rows("trades").firstOrNull { it["tradeId"].asLong == all[0]["tradeId"].asLong }
            val total = all.sumOf { shouldPay(it) }
            val discount = all.sumOf { long(it, "coupon") }
            val paidAll = all.sumOf { paid(it) }
            JsonObject().also {
                it.add("tradeId", all[0]["tradeId"])
                it.add("tradeCreateTime", trade?.get("tradeCreateTime"))
                it.addProperty("tradeTotalFee", total)
                it.addProperty("discountAmount", discount)
                it.addProperty("contractPayment", total - discount)
                it.addProperty("accumulatePayment", paidAll)
                it.addProperty("needPay", (total - discount - paidAll).coerceAtLeast(0L))
                it.add("stageBills", JsonArray().also { a ->
                    all.forEach { ps ->
                        a.add(JsonObject().also { b ->
                            b.add("stageName", ps["paymentStageName"])
                            b.addProperty("shouldPay", due(ps))
                            b.addProperty("accumulatePayment", paid(ps))
                            b.add("paymentSeries", records(ps))
                        })
                    }
                })
            }
        }
    }
}
