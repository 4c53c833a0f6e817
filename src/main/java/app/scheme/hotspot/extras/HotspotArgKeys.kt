package app.scheme.hotspot.extras

/**
 * Extra keys used by hotspot screens.
 */
internal object HotspotArgKeys {
    /** Scheme id. */
    const val schemeIdKey: String = "schemeId"

    /** Work id. */
    const val workIdKey: String = "workId"

    /** Hotspots. */
    const val hotspotsKey: String = "hotspots"

    /** Query type. */
    const val queryTypeKey: String = "queryType"
}
