/*
 * A small solid button whose enabled fill comes from one of two color pairs, chosen by colorStyle
 * from the smbColorStyle attribute or setColorStyle. When enabled it shows white text on a ripple
 * over that fill; when disabled it shows gray text on a light gray rounded rectangle. The
 * constructor applies sizes and text color, reads the attributes, then builds both backgrounds
 * through refresh(). setColorStyle rebuilds them, while setEnabled only switches between the ones
 * already built.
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

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.zensarex.customerview.R;

@SuppressLint({"NewApi", "AppCompatCustomView"})
public class StatusSmallButton extends AppCompatButton {

    // Limits colorStyle at compile time to the two row indices of colorPairs; with source
    // retention the annotation is not kept in the class file.
    @IntDef({STYLE_ORANGE, STYLE_TEAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorStyle {
    }

    public static final int STYLE_ORANGE = 0;
    public static final int STYLE_TEAL = 1;

    @ColorStyle
    public int colorStyle = STYLE_ORANGE;
    // Rows are indexed by colorStyle; only the first entry of a row is used, as the enabled fill.
    public static final String[][] colorPairs = new String[][]{
            {"#ff6500", "#BE4B00"}
            , {"#00a1af", "#008591"}
    };
    public GradientDrawable normalDrawable;
    public Drawable rippleDrawable;
    public StateListDrawable stateDrawable = new StateListDrawable();
    public boolean enabled = true;

    public StatusSmallButton(Context context) {
        this(context, null);
    }

    public StatusSmallButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusSmallButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinWidth(dp2px(64));
        setMinHeight(dp2px(32));
        setPadding(dp2px(12), getPaddingTop(), dp2px(12),
                getPaddingBottom());
        setGravity(Gravity.CENTER);
        setTextSize(13);
        // White is the default; the loop below overrides it only when android:enabled is set in
        // XML.
        setTextColor(Color.WHITE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusSmallButton);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.StatusSmallButton_smbColorStyle) {
                // The XML integer is not range checked; any value other than 0 or 1 makes
                // createRippleDrawable throw ArrayIndexOutOfBoundsException during construction.
                colorStyle = a.getInteger(attr, STYLE_ORANGE);
            } else if (attr == R.styleable.StatusSmallButton_android_enabled) {
                enabled = a.getBoolean(attr, true);
                setTextColor(enabled ? Color.WHITE : Color.parseColor("#cccccc"));
            }
        }
        a.recycle();
        refresh();
    }


    public void refresh() {
        initDrawables();
    }

    public void initDrawables() {
        createNormalDrawable();
        createRippleDrawable();
        setElevation(2f);
        setBackground(enabled ? rippleDrawable : normalDrawable);
    }

    // Rebuilds both drawables and reapplies the background according to the enabled field; the
    // text color is left as it is.
    public void setColorStyle(@ColorStyle int style) {
        this.colorStyle = style;
        initDrawables();
    }

    private void createNormalDrawable() {
        normalDrawable = new GradientDrawable();
        // The disabled background ignores colorStyle, so every style looks the same when disabled.
        normalDrawable.setColor(Color.parseColor("#eeeeee"));
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setCornerRadius(dp2px(2));
    }


    private void createRippleDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(colorPairs[colorStyle][0]));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(dp2px(2));
        // The ripple color is a fixed light gray for every style; the filled shape doubles as the
        // mask, so the ripple keeps the 2dp corners.
        rippleDrawable = new RippleDrawable(ColorStateList.valueOf(Color.parseColor("#FFCCCCCC")), gradientDrawable, gradientDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, rippleDrawable);
    }



    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Mirrors the constructor's choice of white or gray text, so the label matches the
        // background swapped in below.
        setTextColor(enabled ? Color.WHITE : Color.parseColor("#cccccc"));
        setBackground(enabled ? rippleDrawable : normalDrawable);
    }

    // Takes whole dp only and rounds to the nearest pixel; e.g. 2dp at density 1.5 is 3.0 + 0.5 =
    // 3.5, truncated to 3px.
    public int dp2px(int dpVal) {
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);
    }

}
