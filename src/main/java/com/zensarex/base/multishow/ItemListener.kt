/*
 * Adapter callback that uses each String item directly as its URL.
 */
package com.zensarex.base.multishow

/**
 * MultiShowActivity pages a list of URLs, so each item is its own URL.
 */
class ItemListener : MultiShowAdapter.CallBack<String> {
    override fun getUrl(item: String): String = item
}
