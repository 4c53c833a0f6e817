/*
 * Builds the https URL with Android's Uri.Builder, which percent-encodes each query value. The
 * single method keeps no state, so it can be called from anywhere.
 */
package app.web.vr

import android.net.Uri

/**
 * Address of the H5 VR page (3D panorama / 3D roam of a scheme) that /utils/vrWebView loads.
 * WebUrlBuilder builds the other form of it (vr.html on the configured VR domain), which the call
 * and share screens use. A company's domain prefix becomes the sub-domain of the H5 host; each other
 * argument becomes a query parameter when present.
 */
object VrUrlHelper {

    /** H5 host (placeholder). */
    const val VR_HOST = "vr.example"

    const val VR_PATH = "/vr/index.html"

    /**
     * @param originalSchemeId the scheme a re-styled work was made from (the work id when shared)
     * @param inApp false for a link opened outside the app (e.g. shared into the mini program)
     */
    fun buildVrUrl(
        schemeId: Long?,
        vrType: Int?,
        originalSchemeId: Long? = null,
        groupId: String? = null,
        inApp: Boolean = true,
        token: String? = null,
        roomId: Int? = null,
        domainPrefix: String? = null
    ): String {
        // A null or empty prefix keeps the bare host; the prefix "abc" gives the host
        // "abc.vr.example".
        val host = if (domainPrefix.isNullOrEmpty()) VR_HOST else "$domainPrefix.$VR_HOST"
        val builder = Uri.Builder().scheme("https").authority(host).path(VR_PATH)
        // Parameters are appended in a fixed order (schemeId, vrType, originalSchemeId, groupId,
        // roomId, token), and null ones are skipped. For example, buildVrUrl(12, 1) gives the path
        // /vr/index.html with the query schemeId=12&vrType=1&inApp=true.
        schemeId?.let { builder.appendQueryParameter("schemeId", it.toString()) }
        vrType?.let { builder.appendQueryParameter("vrType", it.toString()) }
        originalSchemeId?.let { builder.appendQueryParameter("originalSchemeId", it.toString()) }
        groupId?.let { builder.appendQueryParameter("groupId", it) }
        roomId?.let { builder.appendQueryParameter("roomId", it.toString()) }
        token?.let { builder.appendQueryParameter("token", it) }
        // inApp is the only parameter that is always sent, and it comes last as the text true or
        // false.
        builder.appendQueryParameter("inApp", inApp.toString())
        return builder.build().toString()
    }
}
