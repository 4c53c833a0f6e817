/*
 * An outlined button whose text color, border color and ripple tint come from one of four styles.
 * colorStyle indexes the parallel arrays textColors and strokeColors. The constructor reads style,
 * radius, enabled state and fill color from XML and sets the text color. It then builds, through
 * refresh(), an enabled drawable with a style-colored border and ripple, and a disabled drawable
 * with a gray border. setColorStyle and setSsbRadius change one field and rebuild both drawables;
 * applyStrokeColor replaces only the disabled border color; setEnabled switches between the
 * drawables already built.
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
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.zensarex.customerview.R;

/**
 * 边框button
 */
@SuppressLint({"NewApi", "AppCompatCustomView"})
public class StatusStrokeButton extends AppCompatButton {

    @IntDef
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorStyle {
    }

    public static final int STYLE_RED = 0;
    public static final int STYLE_BEIGE = 1;
    public static final int STYLE_DARK = 2;
    public static final int STYLE_BLUE = 3;
    // Parallel to strokeColors and indexed by colorStyle; each entry must be a six-digit #RRGGBB
    // string, because createRippleDrawable inserts an alpha byte after the #.
    public static final String[] textColors = new String[]{
            "#D8364A"
            , "#B0997B"
            , "#333333"
            , "#1C70FE"
    };
    // Border colors for the enabled state; they match textColors except for the dark style, which
    // uses a lighter gray border.
    public static final String[] strokeColors = new String[]{
            "#D8364A"
            , "#B0997B"
            , "#666666"
            , "#1C70FE"
    };

    @ColorStyle
    public int colorStyle = STYLE_RED;
    // Holds pixels; the field initializer runs after the super constructor, so getResources() is
    // available here.
    public float cornerRadius = dp2px(8);
    public GradientDrawable normalDrawable;
    public Drawable rippleDrawable;
    public StateListDrawable stateDrawable = new StateListDrawable();
    public boolean enabled = true;
    public int backgroundColor;

    public StatusStrokeButton(Context context) {
        this(context, null);
    }

    public StatusStrokeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusStrokeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundColor = Color.parseColor("#ffffff");
        setMinWidth(dp2px(64));
        setMinHeight(dp2px(32));
        setGravity(Gravity.CENTER);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusStrokeButton);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.StatusStrokeButton_ssbColorStyle) {
                colorStyle = a.getInteger(attr, STYLE_RED);
            } else if (attr == R.styleable.StatusStrokeButton_ssbRadius) {
                // An ssbRadius given in XML is resolved as a dimension and rounded to whole pixels
                // by getDimensionPixelSize.
                cornerRadius = a.getDimensionPixelSize(attr,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.StatusStrokeButton_android_enabled) {
                enabled = a.getBoolean(attr, true);
            } else if (attr == R.styleable.StatusStrokeButton_ssbBackgroundColor) {
                backgroundColor = a.getColor(attr, 0xffffff);
            }
        }
        // The colorStyle from XML is not range checked: a value outside 0..3 throws
        // ArrayIndexOutOfBoundsException here when enabled, or in createRippleDrawable when
        // disabled.
        setTextColor(Color.parseColor(enabled ? textColors[colorStyle] : "#cccccc"));
        a.recycle();
        refresh();
    }

    public void refresh() {
        initDrawables();
    }

    public void initDrawables() {
        // Rebuilding restores the gray disabled border, discarding any color passed earlier to
        // applyStrokeColor, so call that method after refresh, setColorStyle or setSsbRadius.
        createNormalDrawable();
        createRippleDrawable();
        setBackground(enabled ? rippleDrawable : normalDrawable);
    }

    public int dp2px(float dpVal) {
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setColorStyle(@ColorStyle int style) {
        this.colorStyle = style;
        initDrawables();
    }

    private void createNormalDrawable() {
        normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(cornerRadius);
        normalDrawable.setColor(backgroundColor);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        // A 0.5dp border: at density 3 that is 1.5 + 0.5 = 2px, and at density 1 it is 1px.
        normalDrawable.setStroke(dp2px(0.5f), Color.parseColor("#cccccc"));
    }


    private void createRippleDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(dp2px(0.5f), Color.parseColor(strokeColors[colorStyle]));
        // Inserting 33 after the # turns the style's text color into an ARGB color with alpha
        // 0x33; e.g. #D8364A becomes #33D8364A, a faint tint of the label color used for the
        // ripple.
        int textColor = Color.parseColor(textColors[colorStyle].replace("#", "#33"));
        rippleDrawable = new RippleDrawable(ColorStateList.valueOf(textColor), gradientDrawable, gradientDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, rippleDrawable);
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Uses the same color rule as the constructor, so it depends on colorStyle being a valid
        // index.
        setTextColor(Color.parseColor(enabled ? textColors[colorStyle] : "#cccccc"));
        setBackground(enabled ? rippleDrawable : normalDrawable);
    }

    public void setSsbRadius(float cornerRadius) {
        // The argument is in dp and is stored converted to pixels; e.g. 4 at density 2 gives 8px,
        // after which both drawables are rebuilt.
        this.cornerRadius = dp2px(cornerRadius);
        initDrawables();
    }


    // 第一个颜色用作禁用状态背景的边框色
    public void applyStrokeColor(@ColorInt int pressColor, @ColorInt int normalColor){
        // Builds the disabled shape the same way as createNormalDrawable but with the given border
        // color, then rebuilds the enabled drawable so it matches the current style and radius.
        normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(cornerRadius);
        normalDrawable.setColor(backgroundColor);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setStroke(dp2px(0.5f), pressColor);
        createRippleDrawable();
        setBackground(enabled ? rippleDrawable : normalDrawable);
    }

}
