/*
 * Default TabAdapter in which every position has no title, icon or badge view and a tab width of
 * 0. getCount is left abstract, so subclasses must supply the tab count and override only the
 * parts they need.
 */
package app.tabs.adapter;

import app.tabs.item.TabItemBuilder.BadgeView;
import app.tabs.item.TabItemBuilder.IconView;
import app.tabs.item.TabItemBuilder.TitleView;

public abstract class BaseTabAdapter implements TabAdapter {


    /**
     * Return title TitleView
     *
     * 返回标题的TitleView，默认为null
     */
    @Override
    public TitleView getTitleView(int position) {
        return null;
    }

    /**
     * Return icon IconView
     *
     * 返回图标的IconView，默认为null
     */
    @Override
    public IconView getIconView(int position) {
        return null;
    }

    /**
     * Return badge BadgeView
     *
     * 返回徽章BadgeView，默认为null
     */
    @Override
    public BadgeView getBadgeView(int position) {
        return null;
    }

    /**
     * 获取选项卡的宽度，默认为0
     */
    @Override
    public int getTabWidth(int position) {
        return 0;
    }
}
