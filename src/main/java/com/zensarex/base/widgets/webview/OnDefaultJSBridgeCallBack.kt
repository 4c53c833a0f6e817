/*
 * Abstract base that fills in the three recording methods with empty or failure answers, so
 * subclasses implement only the other bridge calls.
 */
package com.zensarex.base.widgets.webview

/**
 * OnJSBridgeCallBack for pages that do not record audio: recordBegin never starts, recordStop does
 * nothing and getRecord answers "no recording" (the H5 gets its failure reply). Subclasses implement
 * the other calls.
 */
abstract class OnDefaultJSBridgeCallBack : OnJSBridgeCallBack {
    override fun recordBegin(action: (() -> Unit)?) {
    }

    override fun getRecord(callback: (base64: String?, isSuccess: Boolean?) -> Unit) {
        // Answers at once, on the caller's thread, with no data and false.
        callback(null, false)
    }

    override fun stopRecord() {
    }
}
