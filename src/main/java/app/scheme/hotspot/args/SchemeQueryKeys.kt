package app.scheme.hotspot.args

/**
 * Query / extras keys of the scheme hotspot flow.
 */
internal object SchemeQueryKeys {
    /** Scheme id. */
    const val schemeIdKey: String = "schemeId"

    /** Work id. */
    const val workIdKey: String = "workId"

    /** Hotspots. */
    const val hotspotsKey: String = "hotspots"

    /** Query type. */
    const val queryTypeKey: String = "queryType"
}
