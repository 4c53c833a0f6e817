package app.net;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import app.dialog.LoadingHelper;

import r.a.b0_2;
import r.a.g0;
import r.a.h0;
import r.a.u0.c;
import r.a.x0.a;
import r.a.x0.g;

/**
 * Description: 绑定进度条的Transformer
 */
public class LoadingTransformer {


    public static <T> h0<T, T> bindLoading(@NonNull final Activity activity, String message) {

        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        final LoadingHelper helper = new LoadingHelper();
        // The loading dialog appears as soon as bindLoading is called, not when the stream is
        // subscribed.
        helper.show(activityRef.get());

        return new h0<T, T>() {

            @Override
            public g0<T> a(b0_2<T> upstream) {
                return upstream.g(new g<c>() {
                    @Override
                    public void accept(c disposable) throws Exception {

                    }
                }).e(new a() {
                    @Override
                    public void run() throws Exception {
                        // Dismisses only while the activity still exists and is not finishing.
                        // Otherwise the dialog is left untouched.
                        Activity activity = activityRef.get();
                        if (activity != null && !activity.isFinishing()) {
                            helper.dismiss();
                        }
                    }
                }).g(new g<c>() {
                    @Override
                    public void accept(c disposable) throws Exception {

                    }
                });
            }
        };
    }

    public static <T> h0<T, T> bindLoading(@NonNull final Activity activity) {
        return bindLoading(activity, "");
    }
}
