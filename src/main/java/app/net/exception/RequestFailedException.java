/*
 * Unchecked exception holding just a message; it has no cause, code or extra state.
 */
package app.net.exception;

/**
 * Description: 请求未成功、但不需要提示的错误；ApiObserver把它当作没有数据的成功（onSuccess(null)）
 */
public class RequestFailedException extends RuntimeException {

    public RequestFailedException(String message) {
        super(message);
    }
}
