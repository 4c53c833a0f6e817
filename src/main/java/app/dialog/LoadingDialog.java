/*
 * Builds and shows a loading dialog whose content is a view that its Builder inflates from
 * R.layout.dialog_progress. The Builder collects the context, view, optional theme and
 * touch-outside flag, and create() passes itself to one of two constructors. onCreate then
 * installs that view. The loading image's background animation is started when the window focus
 * changes and stopped in onStop.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

public class LoadingDialog extends Dialog {

    // 自定义的布局
    public View contentView;
    /**
     * Despite the name, this is only passed to setCanceledOnTouchOutside in onCreate.
     */
    public boolean cancelable;
    /**
     * Null until the first focus change assigns it.
     */
    public AnimationDrawable animation;

    public LoadingDialog(Builder builder) {
        super(builder.context);
        this.contentView = builder.view;
        this.cancelable = builder.cancelOnTouchOutside;
    }

    public LoadingDialog(Builder builder, int theme) {
        super(builder.context, theme);
        this.contentView = builder.view;
        this.cancelable = builder.cancelOnTouchOutside;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void onStop() {
        super.onStop();
        // animation is assigned in onWindowFocusChanged; a dialog dismissed before its window
        // gained focus has none to stop.
        if (animation != null) {
            animation.stop();
        }
    }

    /**
     * Runs on every focus change, whether focus is gained or lost, and each time re-reads the
     * background of loadingImageView and starts it. The cast requires that background to be an
     * AnimationDrawable.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (contentView == null) {
            return;
        }
        ImageView loadingImage = contentView.findViewById(R.id.loadingImageView);
        animation = (AnimationDrawable) loadingImage.getBackground();
        animation.start();
    }

    public static final class Builder {

        public Context context;
        public View view;
        /**
         * -1 means no theme was chosen, and create() then uses the constructor without a theme.
         */
        public int themeResId = -1;
        public boolean cancelOnTouchOutside;

        public Builder(Context context) {
            this.context = context;
            // Inflated here, before any setter runs, so setMessage writes into the same view the
            // dialog later shows.
            view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        }

        public Builder setTheme(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }


        /**
         * Does nothing if the layout has no tv_loadingmsg view.
         */
        public Builder setMessage(String message) {
            TextView messageTv = view.findViewById(R.id.tv_loadingmsg);
            if (messageTv != null) {
                messageTv.setText(message);
            }
            return this;
        }

        public Builder setCancelable(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public LoadingDialog create() {
            if (themeResId != -1) {
                return new LoadingDialog(this, themeResId);
            } else {
                return new LoadingDialog(this);
            }
        }
    }
}
