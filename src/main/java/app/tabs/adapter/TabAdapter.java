/*
 * Describes the tabs by position: how many there are, and for each index a width plus the title,
 * icon and badge configuration objects from TabItemBuilder.
 */
package app.tabs.adapter;

import app.tabs.item.TabItemBuilder.BadgeView;
import app.tabs.item.TabItemBuilder.IconView;
import app.tabs.item.TabItemBuilder.TitleView;

public interface TabAdapter {

    /**
     * 获取tab数量
     */
    int getCount();

    /**
     * 获取tab的宽度
     */
    int getTabWidth(int position);

    /**
     * 返回标题的TitleView
     */
    TitleView getTitleView(int position);

    /**
     * 返回图标的IconView
     */
    IconView getIconView(int position);

    /**
     * 返回徽标的BadgeView
     */
    BadgeView getBadgeView(int position);
}
