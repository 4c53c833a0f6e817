package app.scheme.detail.extras

/**
 * Keys used to pass the scheme id through extras / arguments.
 */
internal object SchemeIdKeys {

    /**
     * Scheme id.
     */
    const val schemeIdKey: String = "schemeId"
}
