/*
 * Stand-in for BannerViewPager 2.x (com.zhpan.bannerview, not served by Maven), not the real library:
 * only the members this app calls.
 */
package com.zhpan.bannerview.holder;

import android.view.View;

/** Binds one banner page: the page's layout and how an item is shown in it. */
public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
