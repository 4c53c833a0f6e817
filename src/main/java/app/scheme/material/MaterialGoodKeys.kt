package app.scheme.material

/**
 * Key for the material good flow.
 */
internal object MaterialGoodKeys {
    /**
     * Type tag of the material good flow, kept as a constant so every user shares one value.
     */
    const val materialGoodType = "MaterialGood"
}
