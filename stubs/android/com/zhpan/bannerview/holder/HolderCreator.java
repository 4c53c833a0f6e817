/*
 * Stand-in for BannerViewPager 2.x (com.zhpan.bannerview, not served by Maven), not the real library:
 * only the members this app calls.
 */
package com.zhpan.bannerview.holder;

/** Makes one {@link ViewHolder} per banner page. */
public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
