/*
 * Shows a customer screen with a toolbar and two swipeable pages of call lists, one for all calls
 * and one for unanswered calls, under a tab strip that follows the pager. onCreate sets the
 * layout, then the toolbar, then builds the pager and its tab navigator. The titles list is shared
 * by the fragment adapter and the navigator, so the tab count and labels come from the same source
 * as the page labels. start is the entry point other screens use to open it.
 */
package com.zensarex.xiaoniuge.module.customer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.util.DensityUtils
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.MyFragmentAdapter
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.customer.list.CustomerListFragment
import kotlinx.android.synthetic.main.activity_customer.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import unnamed.init

/**
 * 我的客户
 */
class CustomerActivity : BaseActivity() {

    /**
     * Index i of this list labels page i, so its order must match the fragment list built in
     * initTabLayout, and getCount uses its size, so a page added without a title gets no tab.
     */
    val titles = arrayListOf("所有通话","未接通话")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_customer)

        toolbar.init(this, title = "我的客户")

        // Must run after setContentView, because viewPager and magicIndicator are looked up from
        // the inflated layout.
        initTabLayout()
    }

    private fun initTabLayout(){
        // List order fixes page order: page 0 is Type.ALL (code 0) and page 1 is Type.UNRECEIUED
        // (code 2).
        val mFragments = arrayListOf(
                CustomerListFragment.newInstance(CustomerListFragment.Type.ALL),
                CustomerListFragment.newInstance(CustomerListFragment.Type.UNRECEIUED)
        )

        val adapter = MyFragmentAdapter(supportFragmentManager,mFragments, titles)

        viewPager.setAdapter(adapter)

        //CommonNavigator 即指示器导航的实现类
        //自适应模式设置为true
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the indicator width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                simplePagerTitleView.text = titles[i]
                // A tap moves the pager to page i, and the binding below then moves the indicator
                // to match.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = i }
                return simplePagerTitleView

            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = WrapPagerIndicator(context)
                // The highlight behind the selected title uses the _ffffff colour resource, with
                // corners rounded by 4dp converted to pixels.
                indicator.fillColor = ContextCompat.getColor(this@CustomerActivity, R.color._ffffff)
                indicator.roundRadius = DensityUtils.dp2px(4f).toFloat()
                return indicator
            }
        }

        magicIndicator.navigator = commonNavigator
        magicIndicator.visibility = View.VISIBLE

        // 必须要调用这个方法，否则指示器无法和viewpager关联
        ViewPagerHelper.bind(magicIndicator,viewPager)

    }

    companion object {
        /**
         * No extras are passed because the pages are fixed inside initTabLayout.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CustomerActivity::class.java))
        }
    }
}
