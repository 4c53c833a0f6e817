/*
 * A rounded, white-filled button whose background and text color follow its enabled state. When
 * enabled it shows a ripple over the rounded shape; when disabled it shows the plain shape with
 * gray text. The constructor sets default sizes and colors, reads android:enabled from XML, and
 * derives the corner radius from the minimum height. It then builds both backgrounds through
 * refresh(). setEnabled later switches between the two drawables already built, without rebuilding
 * them.
 */
package com.zensarex.customerview.statusbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.zensarex.customerview.R;

/**
 * 圆角按钮，按下时带水波纹效果，禁用时切换文字颜色和背景
 */
@SuppressLint({"NewApi", "AppCompatCustomView"})
public class StatusCircleButton extends AppCompatButton {

    // Starts in pixels, but the constructor replaces it with a value derived from the minimum
    // height before any drawable is built; the field initializer runs after the super constructor,
    // so getResources() works here.
    public float cornerRadius = dp2px(2);
    public GradientDrawable normalDrawable;
    public Drawable rippleDrawable;
    public StateListDrawable stateDrawable = new StateListDrawable();
    public GradientDrawable gradientDrawable;
    public int normalColor;
    public int rippleColor;
    public int enabledTextColor;
    public int disabledTextColor;
    public boolean enabled = true;

    public StatusCircleButton(Context context) {
        this(context, null);
    }

    public StatusCircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusCircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The color fields are public, so a caller can change them and call refresh() to rebuild
        // the backgrounds; text colors only take effect on the next setEnabled call.
        normalColor = Color.parseColor("#ffffff");
        rippleColor = Color.parseColor("#33000000");
        enabledTextColor = Color.parseColor("#444444");
        disabledTextColor = Color.parseColor("#cccccc");
        setMinWidth(dp2px(76));
        setMinHeight(dp2px(28));
        setPadding(dp2px(12), getPaddingTop(), dp2px(12),
                getPaddingBottom());
        setGravity(Gravity.CENTER);
        setTextSize(13.0f);

        // Only android:enabled is read; getIndex visits just the attributes actually set, so
        // without it enabled keeps its true default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusCircleButton);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);

            if (attr == R.styleable.StatusCircleButton_android_enabled) {
                enabled = a.getBoolean(attr, true);
            }
        }
        setTextColor(enabled ? enabledTextColor : disabledTextColor);
        a.recycle();
        // Half the minimum height plus one, with integer division, makes the ends fully round;
        // e.g. at density 2 the 28dp minimum is 56px, giving 29px.
        cornerRadius = getMinHeight() / 2 + 1;
        refresh();
    }

    public void refresh() {
        initDrawables();
    }

    public void initDrawables() {
        createNormalDrawable();
        createRippleDrawable();
        setElevation(2f);
        // Chooses the background from the enabled field read in the constructor.
        setBackground(enabled ? rippleDrawable : normalDrawable);
    }

    private void createNormalDrawable() {
        normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(cornerRadius);
        normalDrawable.setColor(normalColor);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
    }


    private void createRippleDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(dp2px(cornerRadius));
        gradientDrawable.setColor(normalColor);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        // The same rounded shape serves as both content and mask, so the ripple stays inside the
        // corners.
        rippleDrawable = new RippleDrawable(ColorStateList.valueOf
                (rippleColor), gradientDrawable, gradientDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, rippleDrawable);
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Reuses the drawables from the last refresh() rather than rebuilding them.
        super.setEnabled(enabled);
        setTextColor(enabled ? enabledTextColor : disabledTextColor);
        setBackground(enabled ? rippleDrawable : normalDrawable);
    }

    // Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 2dp at density 2.75 is 5.5
    // + 0.5 = 6px.
    public int dp2px(float dpVal) {
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);
    }

}
