/*
 * Builds the client once, on the first getInstance, through a synchronized lazy. The interceptor
 * reads the token from preferences on each request, so a later login applies without a new client.
 */
package app.network.client

import okhttp3.OkHttpClient
import unnamed.sp

/**
 * One OkHttpClient for all services. Each request carries the stored login token
 * (SP_LOGIN_TOKEN, cleared by spExit) in the "token" header; no header is added while logged out.
 */
class HttpClientProvider private constructor() {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = sp.getString("SP_LOGIN_TOKEN", "")
            // header replaces any token header already set on the request.
            val request = if (token.isNullOrEmpty()) chain.request()
            else chain.request().newBuilder().header(HEADER_TOKEN, token).build()
            chain.proceed(request)
        }
        .build()

    fun getClient(): OkHttpClient = client

    companion object {
        const val HEADER_TOKEN = "token"

        private val provider by lazy { HttpClientProvider() }

        fun getInstance(): HttpClientProvider = provider
    }
}
