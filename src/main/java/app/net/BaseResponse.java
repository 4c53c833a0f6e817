/*
 * Holds the code, message and payload of a response envelope. Its getters and setters do no
 * checks, so fields may be null or zero.
 */
package app.net;

public class BaseResponse<T> {
    public int code;
    public String message;
    public T data;

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
