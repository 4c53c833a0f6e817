/*
 * Keeps one in-memory token, empty until updateToken replaces it.
 */
package app.core.session

/**
 * 当前登录会话的令牌
 */
object SessionManager {

    var token: String = ""
        private set

    fun updateToken(token: String) {
        this.token = token
    }
}
