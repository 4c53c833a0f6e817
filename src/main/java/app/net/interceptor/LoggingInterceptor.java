/*
 * Logs one line before proceeding and one after. Elapsed nanoseconds are divided down to whole
 * milliseconds, so 2,700,000 ns logs as 2ms. If proceed throws, no closing line is logged.
 */
package app.net.interceptor;

import java.io.IOException;

import app.util.L;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 记录每个请求的方法、地址，以及响应码和耗时（经L.d输出）
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        L.INSTANCE.d("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;
        L.INSTANCE.d("<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
