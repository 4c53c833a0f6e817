/*
 * Stand-in of the OSS side of uploads (com.zensarex.file.oss.OssClient, on the Aliyun OSS SDK):
 * the STS address that OSSAuthCredentialsProvider reads (web/oss/get_sts, answered in the SDK's own
 * format, not the app's envelope) and the object store at the endpoint that web/oss/get_bucket hands
 * out (this stand-in itself). For an IP endpoint the SDK sends path-style requests: PUT /bucket/key.
 */
package standin

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID

object OssEndpoints {
    fun register(s: StandInServer) {
        // Temporary credentials, valid for an hour; kept so that an upload can be checked against them.
        s.rawRoute("GET", "web/oss/get_sts") { ex ->
            val row = JsonObject().also {
                it.addProperty("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").take(16))
                it.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""))
                it.addProperty("SecurityToken", UUID.randomUUID().toString())
            }
            s.state.table("ossCredentials").add(row)
            val answer = row.deepCopy().also {
                it.addProperty("StatusCode", 200)
                it.addProperty("Expiration", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply {
                    timeZone = TimeZone.getTimeZone("GMT")
                }.format(Date(System.currentTimeMillis() + 3600_000L)))
            }
            send(ex, 200, s.gson.toJson(answer).toByteArray(), "application/json; charset=utf-8")
        }
        // PUT /bucket/objectKey: stored when the bucket is one of get_bucket's and the request is
        // signed with credentials get_sts issued ("Authorization: OSS <AccessKeyId>:<signature>").
        s.rawRoute("PUT", "", prefix = true) { ex ->
            val bucket = ex.requestURI.path.removePrefix("/").substringBefore('/')
            val key = ex.requestURI.path.removePrefix("/").substringAfter('/', "")
            // Only the security token and the AccessKeyId before the colon are matched here. The
            // signature after the colon is never checked, and the credential's one-hour expiry is
            // not enforced. Aliyun OSS instead recomputes the HMAC-SHA1 signature from the
            // AccessKeySecret and refuses requests whose STS token has expired.
            val credential = s.state.rows("ossCredentials").firstOrNull {
                it["SecurityToken"].asString == ex.requestHeaders.getFirst("x-oss-security-token") &&
                    ex.requestHeaders.getFirst("Authorization").orEmpty().startsWith("OSS ${it["AccessKeyId"].asString}:")
            }
            when {
                key.isEmpty() || s.state.rows("ossBuckets").none { it["bucketName"].asString == bucket } ->
                    error(ex, 404, "NoSuchBucket")
                credential == null -> error(ex, 403, "AccessDenied")
                else -> {
                    val bytes = ex.requestBody.readBytes()
                    s.state.table("ossObjects").add(JsonObject().also {
                        it.addProperty("bucketName", bucket)
                        it.addProperty("objectKey", key)
                        it.addProperty("size", bytes.size)
                    })
                    val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { b -> "%02X".format(b) }
                    ex.responseHeaders.add("ETag", "\"$md5\"")
                    ex.responseHeaders.add("x-oss-request-id", UUID.randomUUID().toString())
                    ex.sendResponseHeaders(200, -1)
                    ex.close()
                }
            }
        }
    }

    private fun error(ex: HttpExchange, status: Int, code: String) {
        val xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>$code</Code><Message>$code</Message>" +
            "<RequestId>${UUID.randomUUID()}</RequestId><HostId>127.0.0.1</HostId></Error>"
        ex.requestBody.readBytes()
        send(ex, status, xml.toByteArray(), "application/xml")
    }

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray, contentType: String) {
        ex.responseHeaders.add("Content-Type", contentType)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
