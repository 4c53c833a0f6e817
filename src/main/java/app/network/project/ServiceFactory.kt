/*
 * Builds one Retrofit instance when the object first loads, from ApiConfig's base URL, the client
 * from HttpClientProvider and a Gson converter, and creates typed API proxies from it.
 */
package app.network.project

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.network.client.HttpClientProvider
import core.network.config.ApiConfig

object ServiceFactory {

    private val retrofitBuilder = Retrofit.Builder()
        .baseUrl(ApiConfig.INSTANCE.getBaseUrl())
        .client(HttpClientProvider.getInstance().getClient())
        .addConverterFactory(GsonConverterFactory.create())


    private val retrofit = retrofitBuilder.build()


    /**
     * Every service created here shares that one instance, so the base URL is read only once.
     */
    fun <API> createService(serviceClass: Class<API>): API {
        return retrofit.create(serviceClass)
    }


}
