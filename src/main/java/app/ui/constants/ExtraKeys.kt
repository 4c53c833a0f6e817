/*
 * Collects constant string keys for an icon, a title and a button text.
 */
package app.ui.constants

object ExtraKeys {
    const val ICON_KEY = "icon"
    const val TITLE_KEY = "title"
    const val BTN_TEXT_KEY = "btnText"
}
