/*
 * Maps server error codes to localized messages through string resources looked up on the
 * application context. getErrorMessage is a switch over the codes declared here, and unknown codes
 * get a generic text with the number appended.
 */
package app.net;

import androidx.annotation.StringRes;

import app.R;
import com.zensarex.base.MyApplication;

public class ErrorCodes {

    /**
     * getErrorMessage does not handle this code, so passing it yields the request_error text
     * followed by 0.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_VERIFY_ERROR = 110011;
    public static final int CODE_VERIFY_EXPIRED = 110010;
    public static final int CODE_NOT_REGISTERED = 110009;
    public static final int CODE_WRONG_USERNAME_PWD = 110012;
    public static final int CODE_WRONG_PASSWORD = 110015;

    public static final int CODE_USER_REGISTERED = 110006;

    /**
     * These codes fall outside the 1100xx range of the account codes above, but getErrorMessage
     * handles them the same way.
     */
    public static final int CODE_PARAMETERS_ERROR = 19999;
    public static final int CODE_REMOTE_LOGIN = 91011;


    /**
     * For example, code 110012 returns the wrong_pwd_username string. Code 500 returns the
     * request_error string with 500 appended directly, with no separator.
     */
    public static String getErrorMessage(int code) {
        String message;
        switch (code) {
            case CODE_NOT_REGISTERED:
                message = getResString(R.string.not_register);
                break;
            case CODE_VERIFY_ERROR:
                message = getResString(R.string.verify_code_error);
                break;
            case CODE_VERIFY_EXPIRED:
                message = getResString(R.string.verify_code_expired);
                break;
            case CODE_WRONG_USERNAME_PWD:
                message = getResString(R.string.wrong_pwd_username);
                break;
            case CODE_WRONG_PASSWORD:
                message = getResString(R.string.wrong_password);
                break;
            case CODE_REMOTE_LOGIN:
                message = getResString(R.string.remote_login);
                break;
            case CODE_USER_REGISTERED:
                message = getResString(R.string.user_registered);
                break;
            case CODE_PARAMETERS_ERROR:
                message = getResString(R.string.parameters_exception);
                break;
            default:
                message = getResString(R.string.request_error) + code;
        }
        return message;
    }

    /**
     * Resolved through MyApplication's context, which must be set before the first lookup. Strings
     * follow that context's locale.
     */
    public static String getResString(@StringRes int resId) {
        return MyApplication.context.getString(resId);
    }
}
