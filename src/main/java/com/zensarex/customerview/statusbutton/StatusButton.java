/*
 * A button whose text colour follows its enabled state. startLoading and stopLoading swap in a
 * loading label and then put the old text back.
 */
package com.zensarex.customerview.statusbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Solid button with a loading state: startLoading disables it and shows a loading text until
 * stopLoading restores the text it had.
 */
@SuppressLint("AppCompatCustomView")
public class StatusButton extends AppCompatButton {

    /**
     * Non-null exactly while loading.
     */
    private CharSequence textBeforeLoading = null;

    public StatusButton(Context context) {
        this(context, null);
    }

    public StatusButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public StatusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // Sets the starting colour; after that, the setEnabled override keeps the colour in step.
        setTextColor(isEnabled() ? Color.WHITE : Color.parseColor("#cccccc"));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setTextColor(enabled ? Color.WHITE : Color.parseColor("#cccccc"));
    }

    public void startLoading() {
        // The text is saved only if nothing is saved yet, so a second startLoading does not store
        // the loading label as the original text.
        if (textBeforeLoading == null) {
            textBeforeLoading = getText();
        }
        setEnabled(false);
        setText("加载中...");
    }

    public void stopLoading() {
        if (textBeforeLoading != null) {
            setText(textBeforeLoading);
            textBeforeLoading = null;
        }
        // Enables the button even if startLoading never ran.
        setEnabled(true);
    }
}
