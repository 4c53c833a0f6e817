/*
 * In-memory state of the backend stand-in (see StandInServer.kt), seeded from stubs/server/seed.json.
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.security.SecureRandom
import java.util.UUID

class State(private val initial: JsonObject) {
    var seed: JsonObject = initial.deepCopy()
        private set
    private val random = SecureRandom()
    private val tokens = HashMap<String, Long>()
    /** The SMS codes sent, by phone number; a code is used up by a successful login. */
    val smsCodes = HashMap<String, String>()

    /**
     * Back to the seeded state: no codes or changes. The tokens issued stay valid, as a server keeps
     * its sessions: a late call of an earlier test's screen is not answered "not logged in", which
     * the app would take as a logout.
     */
    fun reset() {
        seed = initial.deepCopy()
        smsCodes.clear()
    }

    fun table(name: String): JsonArray = seed.getAsJsonArray(name) ?: JsonArray().also { seed.add(name, it) }

    fun rows(name: String): List<JsonObject> = table(name).map { it.asJsonObject }

    fun userForToken(token: String): Long? = tokens[token]

    fun user(id: Long): JsonObject = rows("users").first { it["userId"].asLong == id }

    /** Sends (here: records and prints) a new 6-digit code for [phone]. */
    fun sendSms(phone: String): String {
        val code = (100000 + random.nextInt(900000)).toString()
        smsCodes[phone] = code
        println("stand-in SMS to $phone: $code")
        return code
    }

    /** Refuses [code] unless it is the one sent to [phone]. */
    fun checkSms(phone: String, code: String?) {
        if (smsCodes[phone] == null || smsCodes[phone] != code) throw ApiError("20002", "验证码错误")
    }

    /** Checks [code] as [checkSms] does and uses it up. */
    fun useSms(phone: String, code: String?) {
        checkSms(phone, code)
        smsCodes.remove(phone)
    }

    /** Logs in [phone] with [code]: the user (made on first login) with a new token. */
    fun login(phone: String, code: String): JsonObject {
        useSms(phone, code)
        val user = rows("users").firstOrNull { it["mobile"].asString == phone } ?: JsonObject().also {
            it.addProperty("userId", (rows("users").maxOfOrNull { u -> u["userId"].asLong } ?: 0) + 1)
            it.addProperty("mobile", phone)
            it.addProperty("userName", "用户" + phone.takeLast(4))
            table("users").add(it)
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = user["userId"].asLong
        return user.deepCopy().also { u -> u.add("loginInfo", JsonObject().also { it.addProperty("token", token) }) }
    }

    /** A new login token for the user [userId]. */
    fun issueToken(userId: Long): String = UUID.randomUUID().toString().also { tokens[it] = userId }

    /** Rows of page [pageNo] (from 1) with [pageSize] rows, as the app's ListResult. */
    fun page(rows: List<JsonElement>, pageNo: Int, pageSize: Int): JsonObject = JsonObject().also { res ->
        res.add("list", JsonArray().also { a -> rows.drop((pageNo - 1).coerceAtLeast(0) * pageSize).take(pageSize).forEach(a::add) })
        res.addProperty("total", rows.size)
    }
}
