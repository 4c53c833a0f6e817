/*
 * Reads the token from preferences on each request, so a login or logout applies to the next call
 * without rebuilding the client. header replaces any token value already on the request.
 */
package app.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.SpUtilsKt;

/**
 * Description: 给每个请求加上已保存的登录token（header "token"，与HttpClientProvider相同）；未登录时不加
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = SpUtilsKt.getSpOf(this).getString("SP_LOGIN_TOKEN", "");
        Request request = chain.request();
        if (token != null && !token.isEmpty()) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
