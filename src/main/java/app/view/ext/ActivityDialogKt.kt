/*
 * Lets any Activity request showing or hiding the progress dialog; only BaseActivity instances act
 * on either call.
 */
package app.view.ext

import android.app.Activity
import com.zensarex.base.base.BaseActivity

/**
 * 展示箭头转动的进度对话框
 * */
fun Activity.showDialogProgress(msg: String) {
    if (this is BaseActivity) {
        showDialogProgress(msg)
    }
}

/**
 * 隐藏箭头转动的进度对话框
 * */
fun Activity.dismissDialog() {
    if (this is BaseActivity) {
        dismissDialog()
    }
}
