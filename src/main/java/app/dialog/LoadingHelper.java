/*
 * Keeps one LoadingDialog per helper, creating it with the ProgressDialogStyle theme on the first
 * show call and reusing it afterwards. show and dismiss both check isShowing, so repeated calls
 * neither stack dialogs nor dismiss twice.
 */
package app.dialog;

import android.content.Context;

import app.R;

/**
 * Description: 在Activity页面显示动画加载弹窗
 */
public class LoadingHelper {

    public LoadingDialog dialog;


    public void show(Context context, String message) {
        // The message is applied only when the dialog is created. Later calls with a different
        // message show the old text.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(context)
                    .setTheme(R.style.ProgressDialogStyle)
                    .setMessage(message)
                    .create();
        }

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void show(Context context) {
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(context)
                    .setTheme(R.style.ProgressDialogStyle)
                    .create();
        }

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
