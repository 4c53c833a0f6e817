package app.scheme.detail.args

/**
 * Argument keys for scheme detail screens.
 */
internal object SchemeIdArgs {
    /** Scheme id. */
    const val schemeIdKey: String = "schemeId"
}
