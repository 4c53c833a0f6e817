package app.scheme.part.args

/**
 * Argument keys for a part of a scheme.
 */
internal object PartArgKeys {
    /** Scheme id. */
    const val schemeIdKey: String = "schemeId"

    /** Part type. */
    const val partTypeKey: String = "partType"
}
