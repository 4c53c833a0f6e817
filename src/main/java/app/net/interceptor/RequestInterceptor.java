/*
 * Checks connectivity before each request. When offline, it marks the request FORCE_CACHE so that
 * OkHttp answers from its cache alone; with nothing cached, OkHttp returns a 504 instead of trying
 * the network.
 */
package app.net.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import com.zensarex.base.MyApplication;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 没有网络时，请求改为只读NetworkModule配置的缓存
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isNetworkConnected()) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }

    private static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            // Without a connectivity service the device is treated as online, and the request goes
            // out unchanged.
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
