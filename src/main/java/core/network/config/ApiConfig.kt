/*
 * getBaseUrl reads the system property on every call, so setting the property later still changes
 * the result. The single INSTANCE carries no state.
 */
package core.network.config

/**
 * 接口地址配置。The base URL comes from the system property "api.base.url" (a test can point it at
 * a local server); without it, the default address that the environment sheet
 * (ConfigChoiceDialogFragment) shows and returns on cancel.
 */
class ApiConfig private constructor() {

    fun getBaseUrl(): String = System.getProperty(KEY_BASE_URL) ?: DEFAULT_BASE_URL

    companion object {
        const val KEY_BASE_URL = "api.base.url"
        const val DEFAULT_BASE_URL = "https://server.example/"

        @JvmField
        val INSTANCE = ApiConfig()
    }
}
