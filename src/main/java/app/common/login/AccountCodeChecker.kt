/*
 * Answers one question for any server code: check is true only when the code is non-null and in a
 * fixed set of three account codes, so null, empty or unknown codes give false.
 */
package app.common.login

/**
 * Tells whether a server code means the account is not (or no longer) logged in, so that the
 * caller clears the stored login and opens the login screen.
 */
class AccountCodeChecker private constructor() {

    fun check(code: String?): Boolean = code != null && code in ACCOUNT_CODES

    companion object {
        /**
         * "Not logged in" and "login expired" are not in the tree: 10001 and 10002 are taken for
         * them; 91011 is app.net.ErrorCodes.CODE_REMOTE_LOGIN (logged in elsewhere).
         */
        private val ACCOUNT_CODES = setOf("10001", "10002", "91011")

        val instance: AccountCodeChecker by lazy { AccountCodeChecker() }
    }
}
