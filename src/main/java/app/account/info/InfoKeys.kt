/*
 * Holds one string constant, infoDataKey, whose value is InfoData.
 */
package app.account.info

object InfoKeys {
    const val infoDataKey = "InfoData"
}
