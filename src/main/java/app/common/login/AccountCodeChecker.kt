package app.common.login

/**
 * Tells whether a server code means the account is not (or no longer) logged in, so that the
 * caller clears the stored login and opens the login screen.
 */
class AccountCodeChecker private constructor() {

    fun check(code: String?): Boolean = code != null && code in ACCOUNT_CODES

    companion object {
        /**
         * The server's account codes are not in the tree: these are the codes taken for
         * "not logged in" and "login expired".
         */
        private val ACCOUNT_CODES = setOf("10001", "10002")

        val instance: AccountCodeChecker by lazy { AccountCodeChecker() }
    }
}
