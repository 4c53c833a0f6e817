/*
 * Keeps the visible fragment in step with the selected tab of a VerticalTabLayout, using the same
 * index for tabs and fragments. Construction registers a listener, and each tab selection runs
 * syncFragments, which adds missing fragments and shows only the matching one. release removes
 * every fragment, detaches the listener and clears all references, so it must be the last call
 * made on an instance.
 */
package app.tabs.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zensarex.customerview.verticaltablayout.VerticalTabLayout;
import com.zensarex.customerview.verticaltablayout.widget.TabView;

import java.util.List;

public class TabFragmentSwitcher {
    public FragmentManager fragmentManager;
    public List<Fragment> fragments;
    public VerticalTabLayout tabLayout;
    public int containerId;
    public VerticalTabLayout.OnTabSelectedListener tabListener;

    public TabFragmentSwitcher(FragmentManager fragmentManager, List<Fragment> fragments, VerticalTabLayout tabLayout) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.tabLayout = tabLayout;
        tabListener = new TabSwitchListener();
        this.tabLayout.addOnTabSelectedListener(tabListener);
    }

    public TabFragmentSwitcher(FragmentManager fragmentManager, int containerId, List<Fragment> fragments, VerticalTabLayout tabLayout) {
        this(fragmentManager, fragments, tabLayout);
        this.containerId = containerId;
        // Only this constructor syncs immediately; the other waits for the first tab selection.
        syncFragments();
    }

    /**
     * 同步Fragment与Tab对应
     */
    public void syncFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int ind = tabLayout.getSelectedTabPosition();
        List<Fragment> exsitFragments = fragmentManager.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // Fragments already held by the manager are not added again, and nothing is added when
            // the container id is 0; then fragments are only shown or hidden.
            if (!exsitFragments.contains(fragment) && containerId != 0) {
                transaction.add(containerId, fragment);
            }
            // Shows the fragment at the selected index, or the last one when the index is past the
            // end: with three fragments and position 5, index 2 is shown. A negative position
            // matches no index and hides them all.
            if ((fragments.size() > ind && i == ind) || (fragments.size() <= ind && i == fragments.size() - 1)) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        // Runs the committed transaction at once, so visibility is updated before this method
        // returns.
        fragmentManager.executePendingTransactions();
    }

    public void release() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
        fragmentManager = null;
        fragments = null;

        tabLayout.removeOnTabSelectedListener(tabListener);
        tabListener = null;
        tabLayout = null;
    }

    public class TabSwitchListener implements VerticalTabLayout.OnTabSelectedListener {
        public TabSwitchListener() {

        }

        @Override
        public void onTabSelected(TabView tab, int position) {
            syncFragments();
        }

        /**
         * Reselecting the current tab changes nothing.
         */
        @Override
        public void onTabReselected(TabView tab, int position) {

        }
    }


}
