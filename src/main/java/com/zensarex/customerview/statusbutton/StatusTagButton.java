/*
 * A single-line tag button with an ellipsized label, a light fill, a thin border and a ripple on
 * press; it reads no XML attributes of its own. The constructor stores its colors in public
 * fields. refresh() reapplies the text color and rebuilds the background from those fields, so a
 * caller changes a field and then calls refresh().
 */
package com.zensarex.customerview.statusbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

@SuppressLint({"NewApi", "AppCompatCustomView"})
public class StatusTagButton extends AppCompatButton {

    public int backgroundColor;
    public int rippleColor;
    public int textColor;
    public int strokeColor;
    // Computed once in pixels; after changing it, call refresh() so the background is rebuilt with
    // the new radius.
    public float cornerRadius = dp2px(6);
    public StateListDrawable stateDrawable = new StateListDrawable();


    public StatusTagButton(Context context) {
        this(context, null);
    }

    public StatusTagButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusTagButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundColor = Color.parseColor("#f8f8f8");
        rippleColor = Color.parseColor("#33000000");
        textColor = Color.parseColor("#333333");
        strokeColor = Color.parseColor("#19050505");
        setMinWidth(dp2px(64));
        setMinHeight(dp2px(32));
        // Fixes the height at 32dp in addition to the minimum, so the tag does not grow taller
        // with its text.
        setHeight(dp2px(32));
        setPadding(dp2px(12), getPaddingTop(), dp2px(12),
                getPaddingBottom());
        setGravity(Gravity.CENTER);
        setTextSize(13);
        // One line ending in an ellipsis keeps long labels from widening or wrapping the tag.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        refresh();
    }

    public void refresh() {
        initDrawables();
    }

    public void initDrawables() {
        setTextColor(textColor);
        GradientDrawable norm = new GradientDrawable();
        norm.setCornerRadius(cornerRadius);
        norm.setColor(backgroundColor);
        norm.setShape(GradientDrawable.RECTANGLE);
        // The border width is 1 raw pixel, not dp, so it stays a hairline at every density.
        norm.setStroke(1, strokeColor);
        // The bordered shape is both content and mask, which keeps the ripple inside the rounded
        // corners.
        RippleDrawable rd = new RippleDrawable(ColorStateList.valueOf(rippleColor), norm, norm);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, rd);
        setBackground(rd);
    }

    // Rounds to the nearest pixel; e.g. 6dp at density 2.625 is 15.75 + 0.5 = 16.25, truncated to
    // 16px.
    public int dp2px(float dpVal) {
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);
    }

}
