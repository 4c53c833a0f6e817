/*
 * Renders a single tab as a centred TextView whose text, size, style, width and colour come from
 * the current TitleView options. setTitle copies those options into the TextView. setChecked
 * switches between the selected and unselected colour and sets the view's selected state.
 * Position, icon and badge are only stored and handed back through the TabItemBuilder methods.
 */
package com.zensarex.customerview.verticaltablayout.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.tabs.item.TabItemBuilder;

/**
 * One tab of a {@link com.zensarex.customerview.verticaltablayout.VerticalTabLayout}: a centred
 * title drawn from its TitleView options, in the selected or unselected colour. Icon and badge
 * options are only kept for getIcon and getBadge; the tab draws its title alone.
 */
public class TabView extends FrameLayout implements TabItemBuilder, Checkable {
    private final TextView mTitleView;
    private TitleView mTitle;
    private IconView mIcon;
    private BadgeView mBadge;
    private int mPosition;
    private boolean mChecked;

    public TabView(Context context) {
        super(context);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        int padding = dp2px(12);
        mTitleView.setPadding(0, padding, 0, padding);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Applies default options so mTitle is never null, which setTitle(null) and
        // refreshTitleColor rely on.
        setTitle(new TitleView.TitleOptions().build());
    }

    private int dp2px(float dp) {
        // At density 3, 12 dp gives 36 + 0.5, truncated to 36 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public BadgeView getBadge() {
        return mBadge;
    }

    @Override
    public IconView getIcon() {
        return mIcon;
    }

    @Override
    public TitleView getTitle() {
        return mTitle;
    }

    @Override
    public View getTabView() {
        return this;
    }

    public int getTabPosition() {
        return mPosition;
    }

    @Override
    public TabItemBuilder setTabPosition(int position) {
        // Stored as given; nothing here updates it when tabs change places.
        mPosition = position;
        return this;
    }

    @Override
    public TabItemBuilder setBadge(BadgeView view) {
        mBadge = view;
        return this;
    }

    @Override
    public TabItemBuilder setIcon(IconView view) {
        mIcon = view;
        return this;
    }

    /**
     * A null title keeps the current one.
     */
    @Override
    public TabItemBuilder setTitle(TitleView view) {
        if (view != null) {
            mTitle = view;
        }
        // Re-applies the current title even for a null argument, so the TextView always matches
        // mTitle.
        mTitleView.setText(mTitle.getText());
        // Text size is read as sp, and a positive title width as dp converted to pixels.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitle.getTextSize());
        mTitleView.setTypeface(Typeface.defaultFromStyle(mTitle.getStyle()));
        LayoutParams lp = (LayoutParams) mTitleView.getLayoutParams();
        // A width of zero or less lets the title wrap its text.
        lp.width = mTitle.getTitleWidth() > 0 ? dp2px(mTitle.getTitleWidth()) : LayoutParams.WRAP_CONTENT;
        mTitleView.setLayoutParams(lp);
        refreshTitleColor();
        return this;
    }

    private void refreshTitleColor() {
        mTitleView.setTextColor(mChecked ? mTitle.getSelectedColor() : mTitle.getUnselectedColor());
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        // Also sets the view's selected state, so selector backgrounds follow the check.
        setSelected(checked);
        refreshTitleColor();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
