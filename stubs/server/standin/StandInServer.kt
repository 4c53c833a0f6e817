/*
 * Stand-in for the app's backend, which cannot be had here. It serves the endpoints of
 * app/network/api/ApiService.kt and app/network/project/ProjectDrawingApi.kt that the app's jobs
 * call, on 127.0.0.1 and a free port, computing each answer from the request and from in-memory
 * state seeded from stubs/server/seed.json. Not the real server.
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A failed call: answered with [code] and [message] in the app's envelope. */
class ApiError(val code: String, message: String) : RuntimeException(message)

/** One request as the handlers see it. */
class Call(val method: String, val path: String, val query: Map<String, String>, val body: JsonElement, val userId: Long?) {
    fun q(name: String): String? = query[name]
    fun qLong(name: String): Long = q(name)?.toLongOrNull() ?: throw ApiError(CODE_PARAM, "缺少参数$name")
    fun qInt(name: String, default: Int): Int = q(name)?.toIntOrNull() ?: default
    fun b(name: String): String? = body.takeIf { it.isJsonObject }?.asJsonObject?.get(name)?.takeUnless { it.isJsonNull }?.asString
    fun user(): Long = userId ?: throw ApiError(CODE_NOT_LOGGED_IN, "请先登录")
}

const val CODE_OK = "10000"
const val CODE_PARAM = "20001"
const val CODE_NOT_LOGGED_IN = "10001"

class StandInServer(val state: State) {
    private val routes = HashMap<String, (Call) -> Any?>()
    private val open = HashSet<String>()
    private val rawRoutes = ArrayList<Triple<String, String, (HttpExchange) -> Unit>>()
    private var server: HttpServer? = null
    val gson = Gson()

    /** Registers [handler] for "METHOD path"; [public] routes need no login. */
    fun route(method: String, path: String, public: Boolean = false, handler: (Call) -> Any?) {
        routes["$method /${path.trimStart('/')}"] = handler
        if (public) open += "$method /${path.trimStart('/')}"
    }

    /**
     * Registers [handler] for "METHOD path" (with [prefix], for every path under it that no [route]
     * takes); it writes the whole answer itself, without the app's envelope: for clients other than
     * the app's API (the OSS SDK).
     */
    fun rawRoute(method: String, path: String, prefix: Boolean = false, handler: (HttpExchange) -> Unit) {
        rawRoutes += Triple(method, "/${path.trimStart('/')}" + if (prefix) "*" else "", handler)
    }

    fun start(port: Int = 0): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return baseUrl()
    }

    fun baseUrl() = "http://127.0.0.1:${server!!.address.port}/"

    fun stop() = server?.stop(0)

    private fun handle(ex: HttpExchange) {
        val key = "${ex.requestMethod} ${ex.requestURI.path}"
        val raw = rawRoutes.firstOrNull { (m, p) ->
            m == ex.requestMethod && key !in routes && (p == ex.requestURI.path || p.endsWith("*") && ex.requestURI.path.startsWith(p.dropLast(1)))
        }
        if (raw != null) return synchronized(state) { raw.third(ex) }
        val envelope = JsonObject()
        try {
            val handler = routes[key] ?: throw ApiError("404", "no such endpoint: $key")
            val token = ex.requestHeaders.getFirst(TOKEN_HEADER)
            val userId = token?.let { state.userForToken(it) }
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(text)
            val call = Call(ex.requestMethod, ex.requestURI.path, parseQuery(ex.requestURI.rawQuery), body, userId)
            if (key !in open) call.user()
            val result = synchronized(state) { handler(call) }
            envelope.addProperty("code", CODE_OK)
            envelope.add("result", gson.toJsonTree(result))
        } catch (e: ApiError) {
            envelope.addProperty("code", e.code)
            envelope.addProperty("error", e.message)
        }
        // Server time in epoch milliseconds: AppDownloadUtils reads it as a Long (hours between update prompts).
        envelope.addProperty("datetime", System.currentTimeMillis().toString())
        val bytes = gson.toJson(envelope).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val TOKEN_HEADER = "token"

        fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to "" else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }

        /** The stand-in with every endpoint, seeded from [seed] (stubs/server/seed.json by default). */
        fun create(seed: File = File("stubs/server/seed.json")): StandInServer {
            val server = StandInServer(State(JsonParser.parseString(seed.readText()).asJsonObject))
            Endpoints.register(server)
            return server
        }
    }
}

/** Starts the stand-in alone and prints its base URL: java -cp ... standin.StandInServerKt */
fun main() {
    val server = StandInServer.create()
    println(server.start(System.getProperty("standin.port", "0").toInt()))
}
