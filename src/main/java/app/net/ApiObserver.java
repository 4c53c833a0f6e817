/*
 * Base RxJava observer for API calls that passes each result to onSuccess and turns each error
 * into a toast, then calls onFinally on both paths. Subclasses supply onSuccess and may override
 * onFinally, for example to close dialogs. onSubscribe and onComplete do nothing.
 */
package app.net;

import android.widget.Toast;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import app.R;
import app.net.exception.BaseException;
import app.net.exception.RequestFailedException;
import app.util.L;
import unnamed.ToastUtilsKt;

import com.google.gson.JsonParseException;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Description: api接口统一异常处理
 */
public abstract class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    /**
     * onFinally runs once per emitted item, not on completion, so an observable that emits several
     * values calls it several times.
     */
    @Override
    public void onNext(T value) {
        onSuccess(value);
        onFinally();
    }

    /**
     * 成功回调
     */
    public abstract void onSuccess(T data);

    @Override
    public void onComplete() {

    }

    /**
     * {@link BaseException}：服务器返回的错误信息
     * {@link ConnectException}：一般是http请求失败
     * {@link InterruptedIOException} ：http请求超时
     * {@link UnknownHostException}：url错误，域名解析失败
     * {@link JSONException}：请求成功，但是解析错误
     */

    @Override
    public void onError(Throwable e) {
        // Branches are tested in order. A SocketTimeoutException, which extends
        // InterruptedIOException, therefore becomes CONNECT_TIMEOUT, and any error that matches no
        // branch falls through to UNKNOWN_ERROR.
        L.INSTANCE.e("Retrofit: " + e.getMessage());
        if (e instanceof HttpException) {
            showError(ErrorType.BAD_NETWORK);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            showError(ErrorType.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            showError(ErrorType.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            showError(ErrorType.PARSE_ERROR);
        } else if (e instanceof BaseException) {
            showMessage(e.getMessage());
        } else if (e instanceof RequestFailedException) {
            // A RequestFailedException is reported as a success with null data and no toast, so
            // onSuccess implementations must accept null.
            onSuccess(null);
        } else {
            showError(ErrorType.UNKNOWN_ERROR);
        }
        onFinally();
    }

    /**
     * 用来统一请求结束时关闭dialog等
     */
    public void onFinally() {

    }


    /**
     * Used for BaseException, so the toast shows the exception's own message text.
     */
    public void showMessage(String message) {
        ToastUtilsKt.showToast(message);
    }

    /**
     * Maps each error type to a string-resource toast. UNKNOWN_ERROR shares the default branch
     * with any value not listed.
     */
    public void showError(ErrorType errorType) {
        switch (errorType) {
            case BAD_NETWORK:
                ToastUtilsKt.showToast(R.string.bad_network);
                break;
            case CONNECT_ERROR:
                ToastUtilsKt.showToast(R.string.connect_error);
                break;
            case CONNECT_TIMEOUT:
                ToastUtilsKt.showToast(R.string.connect_timeout);
                break;
            case PARSE_ERROR:
                ToastUtilsKt.showToast(R.string.parse_error);
                break;
            default:
                ToastUtilsKt.showToast(R.string.unknown_error);
                break;

        }
    }

    public enum ErrorType {
        /** 解析异常 */
        PARSE_ERROR,
        /** 错误的网络 */
        BAD_NETWORK,
        /** 连接错误 */
        CONNECT_ERROR,
        /** 连接超时 */
        CONNECT_TIMEOUT,
        /** 未知错误 */
        UNKNOWN_ERROR
    }
}
