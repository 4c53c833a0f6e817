/*
 * Unchecked exception that keeps only a message, with no cause or code.
 */
package app.net.exception;

/**
 * Description: 服务器返回的错误，message是服务器给出的文字（ApiObserver原样提示）
 */
public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }
}
