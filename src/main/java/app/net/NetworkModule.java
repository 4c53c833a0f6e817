package app.net;

import app.ext.t_2;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.net.converter.JsonConverterFactory;
import app.net.interceptor.HeaderInterceptor;
import app.net.interceptor.LoggingInterceptor;
import app.net.interceptor.RequestInterceptor;
import app.util.ContextHolder;

import p.j.b.f;
import p.j.b.g;

import w.z_2;

/**
 * Description: 网络模块
 */
public class NetworkModule {

    /**
     * 构建OkHttp的Builder
     * @return  OkHttpClient.Builder
     */
    public static z_2.b buildOkHttpBuilder() {
        // A "cache" folder inside the app cache directory, paired with 1024 * 1024 * 100 =
        // 104,857,600 bytes (100 MiB).
        final File baseDir = new File(ContextHolder.getContext().getCacheDir(), "cache");
        final w.c cacheDir = new w.c(baseDir, 1024 * 1024 * 100);
        // Both timeouts use ApiConstants.TIMEOUT, which is 20,000 ms.
        z_2.b builder = new z_2.b()
                .d(ApiConstants.TIMEOUT, TimeUnit.MILLISECONDS)
                .b(ApiConstants.TIMEOUT, TimeUnit.MILLISECONDS)
                .a(new HeaderInterceptor())
                .a(new RequestInterceptor())
                .b(new LoggingInterceptor())
                .a(cacheDir);

        return builder;
    }


    /**
     * 构建retrofit的Builder
     * @return  Retrofit.Builder
     */
    public static t_2.b buildRetrofitBuilder(String baseUrl) {
        // Dates are read and written with the pattern "yyyy-MM-dd HH:mm:ss".
        f gson = new g()
                .a("yyyy-MM-dd HH:mm:ss")
                .g()
                .a();

        // Each Retrofit builder gets a newly built client. baseUrl must be a valid base URL for
        // the services built from it.
        return new t_2.b()
                .a(buildOkHttpBuilder().a())
                .a(JsonConverterFactory.create(gson))
                .a(p.k.a.a.b.g.a())
                .a(baseUrl);
    }

}
