package com.zensarex.base.base.login

/**
 * 判断服务器返回的 code 是否表示需要重新登录
 */
class LoginChecker private constructor() {

    companion object {
        val instance: LoginChecker by lazy { LoginChecker() }

        /** 账号在别处登录（app.net.ErrorCodes.CODE_REMOTE_LOGIN） */
        private const val CODE_REMOTE_LOGIN = "91011"
    }

    fun needLogin(code: String?): Boolean {
        return code == CODE_REMOTE_LOGIN
    }
}
