/*
 * Builds the VR page address from optional parameters in a fixed order, URL-encoding each value as
 * UTF-8; the host comes from a string resource unless only the query is wanted.
 */
package app.common.web

import com.zensarex.base.MyApplication
import com.zensarex.business.R
import java.net.URLEncoder

/**
 * VR 页（vr.html）的地址。参数只放非空的；企业有域名前缀时放在 VR 域名前面。
 * withHost 为 false 时只给出 "?参数"（分享给小程序时由小程序补上域名）。
 */
object WebUrlBuilder {

    fun buildVrUrl(
        schemeId: Long?,
        vrType: Int?,
        workId: Long? = null,
        groupId: String? = null,
        withHost: Boolean = true,
        token: String? = null,
        roomId: Int? = null,
        domainPrefix: String? = null
    ): String {
        val params = listOf(
            "schemeId" to schemeId,
            "vrType" to vrType,
            "workId" to workId,
            "groupId" to groupId,
            "token" to token,
            "roomId" to roomId
        ).filter { it.second != null && it.second.toString().isNotEmpty() }
        val query = "?" + params.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second.toString(), "UTF-8")}" }
        if (!withHost) {
            return query
        }
        val domain = MyApplication.context.getString(R.string.config_vr_domain)
        val host = if (domainPrefix.isNullOrEmpty()) domain else "$domainPrefix.$domain"
        return "https://$host/vr.html$query"
    }
}
