/*
 * Builds the HTTP stack for API services: an OkHttp client with shared timeouts, interceptors and
 * a disk cache, wrapped in a Retrofit builder with a Gson-based converter and an RxJava2 call
 * adapter. buildRetrofitBuilder calls buildOkHttpBuilder itself, so each Retrofit builder gets its
 * own client, and the caller supplies only the base URL.
 */
package app.net;

import retrofit2.Retrofit;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.net.converter.JsonConverterFactory;
import app.net.interceptor.HeaderInterceptor;
import app.net.interceptor.LoggingInterceptor;
import app.net.interceptor.RequestInterceptor;
import com.zensarex.base.MyApplication;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Description: 网络模块
 */
public class NetworkModule {

    /**
     * 构建OkHttp的Builder
     * @return  OkHttpClient.Builder
     */
    public static OkHttpClient.Builder buildOkHttpBuilder() {
        final File baseDir = new File(MyApplication.context.getCacheDir(), "cache");
        // Allows 100 MiB (104,857,600 bytes) under the app cache directory. MyApplication.context
        // must be set before this runs.
        final Cache cacheDir = new Cache(baseDir, 1024 * 1024 * 100);
        // Application interceptors run in the order they are added, Header then Request. The
        // logging one is a network interceptor, so OkHttp skips it for responses served from the
        // cache.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(ApiConstants.TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(ApiConstants.TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new RequestInterceptor())
                .addNetworkInterceptor(new LoggingInterceptor())
                .cache(cacheDir);

        return builder;
    }


    /**
     * 构建retrofit的Builder
     * @return  Retrofit.Builder
     */
    public static Retrofit.Builder buildRetrofitBuilder(String baseUrl) {
        // serializeNulls writes null fields as JSON null instead of leaving them out.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();

        return new Retrofit.Builder()
                .client(buildOkHttpBuilder().build())
                .addConverterFactory(JsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl);
    }

}
