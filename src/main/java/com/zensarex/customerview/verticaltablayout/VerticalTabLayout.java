/*
 * Lays out tabs in a LinearLayout inside a ScrollView and tracks one selected TabView.
 * setTabAdapter rebuilds the strip, and the first tab added becomes selected without any listener
 * call. Selecting a tab, by tap or by setTabSelected, checks the new tab and unchecks the old. It
 * then scrolls the tab fully into view and redraws, and dispatchDraw paints the indicator bar
 * beside it.
 */
package com.zensarex.customerview.verticaltablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zensarex.customerview.verticaltablayout.widget.TabView;

import java.util.ArrayList;
import java.util.List;

import app.tabs.adapter.TabAdapter;

/**
 * A vertical, scrolling column of tabs made from a {@link TabAdapter}. The selected tab shows its
 * selected title colour and a bar of that colour along its left edge. The first tab starts
 * selected; tapping a tab selects it and tells the listeners.
 */
public class VerticalTabLayout extends ScrollView {
    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorWidth;
    private final List<OnTabSelectedListener> mTabSelectedListeners = new ArrayList<>();
    private TabView mSelectedTab;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets a short strip stretch to the full height of the view.
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // This is 3 dp rounded to pixels; at density 2.75 that is 8.25 + 0.5, truncated to 8 px.
        mIndicatorWidth = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTabAdapter(TabAdapter adapter) {
        // Clears the old tabs and the selection first, so a null adapter leaves the layout empty.
        removeAllTabs();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tab = new TabView(getContext());
            tab.setTitle(adapter.getTitleView(i))
                    .setIcon(adapter.getIconView(i))
                    .setBadge(adapter.getBadgeView(i))
                    .setTabPosition(i);
            int width = adapter.getTabWidth(i);
            // A positive width from the adapter is used as given; zero or less fills the strip's
            // width.
            addTab(tab, width > 0 ? width : LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    private void addTab(final TabView tab, int width) {
        mTabStrip.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time, so it matches the tab's current place in
                // the strip.
                setTabSelected(mTabStrip.indexOfChild(tab), true);
            }
        });
        // Only the first tab added after a reset is selected, and no listener hears of it.
        if (mSelectedTab == null) {
            tab.setChecked(true);
            mSelectedTab = tab;
        }
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        // Clearing this lets the next addTab select its tab.
        mSelectedTab = null;
        scrollTo(0, 0);
    }

    public TabView getTabAt(int position) {
        // getChildAt returns null outside the range, and setTabSelected treats that as nothing to
        // do.
        return (TabView) mTabStrip.getChildAt(position);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab == null ? -1 : mTabStrip.indexOfChild(mSelectedTab);
    }

    /**
     * Selects the tab at position and scrolls it into view. With callListener the listeners hear
     * of it (onTabReselected when it was already selected); without, the change is silent, as
     * when the selection follows a list the listeners themselves scroll.
     */
    public void setTabSelected(int position, boolean callListener) {
        TabView tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        boolean reselected = tab == mSelectedTab;
        if (!reselected) {
            if (mSelectedTab != null) {
                mSelectedTab.setChecked(false);
            }
            tab.setChecked(true);
            mSelectedTab = tab;
            scrollToTab(tab);
            invalidate();
        }
        if (callListener) {
            // Loops over a copy, so a listener may add or remove listeners while it is being
            // called.
            for (OnTabSelectedListener listener : new ArrayList<>(mTabSelectedListeners)) {
                if (reselected) {
                    listener.onTabReselected(tab, position);
                } else {
                    listener.onTabSelected(tab, position);
                }
            }
        }
    }

    private void scrollToTab(TabView tab) {
        int top = tab.getTop();
        int bottom = tab.getBottom();
        // Scrolls only as far as needed: with the view scrolled to 0 and 450 px high, a tab
        // spanning 400 to 480 is brought into view by scrolling to 30.
        if (top < getScrollY()) {
            smoothScrollTo(0, top);
        } else if (bottom > getScrollY() + getHeight()) {
            smoothScrollTo(0, bottom - getHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Draws after the children, so the bar lies over the left edge of the selected tab.
        super.dispatchDraw(canvas);
        // No bar is drawn before a tab is selected, or when the selected tab's title is null.
        if (mSelectedTab != null && mSelectedTab.getTitle() != null) {
            mIndicatorPaint.setColor(mSelectedTab.getTitle().getSelectedColor());
            canvas.drawRect(mTabStrip.getLeft(), mSelectedTab.getTop(),
                    mTabStrip.getLeft() + mIndicatorWidth, mSelectedTab.getBottom(), mIndicatorPaint);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            // Duplicates are kept, so a listener added twice is called twice.
            mTabSelectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mTabSelectedListeners.remove(listener);
    }

    public interface OnTabSelectedListener {

        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }
}
