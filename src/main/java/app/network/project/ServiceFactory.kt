package app.network.project

import retrofit2.Retrofit
import app.network.client.HttpClientProvider
import core.network.config.ApiConfig

object ServiceFactory {

    /**
     * Every service shares this one Retrofit instance, built when the object is first accessed, so
     * the base URL is read only once.
     */
    private val retrofitBuilder = Retrofit.Builder()
        .a(ApiConfig.INSTANCE.getBaseUrl())
        .a(HttpClientProvider.getInstance().getClient())
        .a(p.k.a.a.a.a.a.a_4.a())
        .a(a0.x.a.a.a())


    private val retrofit = retrofitBuilder.build()


    fun <API> createService(serviceClass: Class<API>): API {
        return retrofit.create(serviceClass)
    }


}
