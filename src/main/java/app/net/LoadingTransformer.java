/*
 * Produces an ObservableTransformer that ties a loading dialog to an observable's lifetime. The
 * dialog appears as soon as bindLoading is called, before the returned transformer is applied or
 * subscribed. doFinally dismisses it when the stream terminates or is disposed.
 */
package app.net;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import app.dialog.LoadingHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Description: 绑定进度条的Transformer
 */
public class LoadingTransformer {


    public static <T> ObservableTransformer<T, T> bindLoading(@NonNull final Activity activity, String message) {

        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        final LoadingHelper helper = new LoadingHelper();
        helper.show(activityRef.get());

        return new ObservableTransformer<T, T>() {

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Skips dismissal when the activity has been garbage-collected or is
                        // finishing.
                        Activity activity = activityRef.get();
                        if (activity != null && !activity.isFinishing()) {
                            helper.dismiss();
                        }
                    }
                }).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                });
            }
        };
    }

    /**
     * Same as the two-argument form with an empty message.
     */
    public static <T> ObservableTransformer<T, T> bindLoading(@NonNull final Activity activity) {
        return bindLoading(activity, "");
    }
}
