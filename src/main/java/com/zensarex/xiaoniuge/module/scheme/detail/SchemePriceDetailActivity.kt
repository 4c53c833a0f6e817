/*
 * Loads one decoration scheme by id and shows its pricing: a web preview with a load-progress
 * label, a summary card, and a fee breakdown whose layout and pager pages depend on the scheme
 * type. A bottom panel slides between collapsed and expanded. Its state lives in the view model's
 * expandState (0 collapsed, 1 expanded): the toggle button posts to it, and an observer turns each
 * value into layout visibility, button text and toolbar title. onCreate must check the id before
 * the model is built, then prepare the panel animation, seed expandState, start the load and begin
 * observing. The back key collapses an expanded panel before it leaves the screen.
 */
package com.zensarex.xiaoniuge.module.scheme.detail

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.BaseFragment
import com.zensarex.base.base.MyFragmentAdapter
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.qiyu.QiYuUtils
import com.zensarex.xiaoniuge.module.customMyHome.submitMyHomeInfo.SubmitMyHomeInfoActivity
import com.zensarex.xiaoniuge.module.scheme.detail.baseDecorate.BaseDecoratePayFragment
import com.zensarex.xiaoniuge.module.scheme.detail.hardDecorate.HardDecoratePayFragment

import kotlinx.android.synthetic.main.activity_scheme_price_detail.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import app.common.resource.LoadStatus
import app.core.base.image.loader.ImageLoader
import app.util.DensityUtils
import app.view.ext.setDrawableEnd
import app.network.api.RepositoryProvider
import service.ServiceType

import unnamed.formatHundredFixed
import unnamed.formatTenThousand
import unnamed.init
import unnamed.onClick2
import unnamed.showToast
import unnamed.withResizeHeight

class SchemePriceDetailActivity : BaseActivity() {
    companion object {
        /**
         * The id goes in as a nullable Long; a null or absent extra reads back as 0 in onCreate,
         * which closes the screen.
         */
        fun start(context: Context, schemeId: Long?) {
            val intent = Intent(context, SchemePriceDetailActivity::class.java)
            intent.putExtra("schemeId", schemeId)
            context.startActivity(intent)
        }
    }

    lateinit var stateView: StateView
    /**
     * 0 stands for no scheme chosen and makes onCreate exit early.
     */
    private var schemeId = 0L

    lateinit var model: SchemePriceDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scheme_price_detail)
        toolbar.init(this, title = "漫游场景")

        schemeId = intent.getLongExtra("schemeId", 0)
        // Returning here leaves stateView and model uninitialized, so nothing after this point
        // runs for a missing id.
        if (schemeId == 0L) {
            showToast("未指定方案")
            finish()
            return
        }

        stateView = StateView.inject(this, true)

        // A custom factory is needed because the view model takes the scheme repository in its
        // constructor; ViewModelProviders keeps the same instance for this activity across
        // configuration changes.
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return SchemePriceDetailViewModel(
                    RepositoryProvider.getInstance(this@SchemePriceDetailActivity).schemeRepository()
                ) as T
            }
        }).get(SchemePriceDetailViewModel::class.java)

        btn_order.setOnClickListener {
            startActivity(Intent(this, SubmitMyHomeInfoActivity::class.java))
        }
        setLayoutBottomAnim()

        // Seeding 0 means the observer registered in observerState fires once with the collapsed
        // state as soon as it is attached.
        model.expandState.value = 0
        getSchemeInfo()
        observerState()
    }

    @SuppressLint("SetTextI18n")
    private fun getSchemeInfo() {
        // Each call attaches an observer to the LiveData that getSchemeInfo returns; the retry
        // action calls this method again and so starts a fresh request.
        model.getSchemeInfo(schemeId).observe(this, Observer { res ->
            when (res.status) {
                LoadStatus.LOADING -> {
                    stateView.showLoading()
                }

                LoadStatus.SUCCESS -> {
                    val data = res.data
                    // A successful response without data shows the retry state, but no retry
                    // action is passed in this branch.
                    if (data == null) {
                        stateView.showRetry()
                    } else {
                        stateView.showContent()
                        // The data is kept on the model so onExpandListener can later choose the
                        // breakdown layout by scheme type.
                        model.schemeInfo = data
                        initData(data)
                    }
                }
                LoadStatus.ERROR -> {
                    stateView.showRetry(onClick = {
                        getSchemeInfo()
                    })
                }
                else -> {}
            }
        })
    }

    private fun observerState() {
        // Only 0 and 1 are handled; any other value, null included, leaves the layouts as they
        // are.
        model.expandState.observe(this, Observer {
            when (it) {
                0 -> {
                    onCollapsedListener()
                }

                1 -> {
                    onExpandListener()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun initData(data: SchemeInfoData) {
        // The third callback argument is the page load percentage, shown live in the progress
        // label.
        webView.loadUrl(data.scheme?.schemeUrl, progress_bar) { _, _, progress ->
            tv_progress.text = "正在加载 ${progress}%"
            // At 100 the progress block fades to alpha 0 over 2000 ms; it stays in the layout,
            // only transparent.
            if (progress == 100) {
                tv_progress.text = "加载完成"
                val progressAlphaAnim =
                    ObjectAnimator.ofFloat(layout_progress, "alpha", 1f, 0f).setDuration(2000)
                progressAlphaAnim.start()
            }
        }
        tv_info_money.text = data.scheme?.price.formatHundredFixed()
        // A scheme type other than 1 or 2 leaves the title text as the layout defines it.
        when (data.scheme?.schemeType) {
            1 -> tv_info_title.text = "整体装修+全屋家具"
            2 -> tv_info_title.text = "全屋家具"
        }
        ImageLoader.with(this)
            .load(data.design?.designHead.withResizeHeight())
            .placeholder(R.drawable.ic_designer_head_default)
            .into(iv_info_designer_head)
        // Without a designer name the label falls back to a generic contact text.
        tv_info_designer_name.text = data.design?.designName ?: "联系设计师"
        iv_info_designer_head.onClick2 {
            QiYuUtils.startServiceActivity(
                this,
                title = "设计师",
                groupId = ServiceType.DESIGNER
            )
        }
        // onClick2 attaches a click listener, and on Android that makes the view clickable again.
        // That is why the clickable flags are set after the listeners. Only when config_open_qiyu is
        // true (the customer service is there) do the avatar and the name react to taps.
        iv_info_designer_head.isClickable = resources.getBoolean(R.bool.config_open_qiyu)
        // Tapping the name runs the avatar's click handler, so both open the same designer service
        // screen.
        tv_info_designer_name.onClick2 {
            iv_info_designer_head.performClick()
        }
        if (resources.getBoolean(R.bool.config_open_qiyu)) {
            iv_info_designer_head.isClickable = true
            tv_info_designer_name.isClickable = true
        } else {
            iv_info_designer_head.isClickable = false
            tv_info_designer_name.isClickable = false
        }

        // Shared by both type branches: building name, house parameters and the area run through
        // formatTenThousand, followed by the square-metre unit.
        val houseInfoText: String =
            "${data.scheme?.buildingName}(${data.scheme?.houseParam} | ${data.scheme?.buildingArea.formatTenThousand()}㎡)"
        when (data.scheme?.schemeType) {
            1 -> {
                tv_detail_price.text = "${data.scheme?.price.formatHundredFixed()}元"
                tv_detail_days.text = "${data.scheme?.workDays}工作日"
                tv_content.text = houseInfoText
                layout_hard_content.visibility = View.VISIBLE

                // Type 1 gets three pages: HardDecoratePayFragment with second argument 2, the
                // same fragment with 1, then the base-decoration page; the order has to match
                // titles.
                val fragments = arrayListOf<BaseFragment>(
                    HardDecoratePayFragment.newInstance(schemeId, 2),
                    HardDecoratePayFragment.newInstance(schemeId, 1),
                    BaseDecoratePayFragment.newInstance(schemeId)
                )
                // Each title carries the matching count from the response and must sit at the same
                // index as its fragment.
                val titles = arrayListOf(
                    "硬装费用(${data.hardCount})",
                    "软装费用(${data.softCount})",
                    "基础装修(${data.baseCount})"
                )
                val adapter = MyFragmentAdapter(supportFragmentManager, fragments, titles)
                viewPager.adapter = adapter
                // The soft-furnishing extra-fee row is only for type 2, so it is hidden here.
                layout_soft_other_fee.visibility = View.GONE

                val commonNavigator = CommonNavigator(this)
                // Adjust mode spreads the tab titles evenly across the indicator's width.
                commonNavigator.isAdjustMode = true
                commonNavigator.adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return titles.size
                    }

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                        colorTransitionPagerTitleView.normalColor = Color.parseColor("#333333")
                        colorTransitionPagerTitleView.selectedColor = Color.parseColor("#d8364a")
                        colorTransitionPagerTitleView.text = titles[index]
                        colorTransitionPagerTitleView.setPadding(0, 0, 0, 0)

                        // A tap on a title switches the pager page; ViewPagerHelper.bind below
                        // keeps the indicator in step when the user swipes.
                        colorTransitionPagerTitleView.setOnClickListener {
                            viewPager.currentItem = index
                        }
                        return colorTransitionPagerTitleView
                    }

                    override fun getIndicator(context: Context): IPagerIndicator {
                        val indicator = LinePagerIndicator(context)
                        // MODE_EXACTLY draws the underline at the fixed lineWidth of 24 dp, not at
                        // the width of the title text.
                        indicator.mode = LinePagerIndicator.MODE_EXACTLY
                        indicator.lineWidth = DensityUtils.dp2px(24f).toFloat()
                        indicator.roundRadius = DensityUtils.dp2px(2f).toFloat()
                        indicator.setColors(Color.parseColor("#d8364a"))
                        return indicator
                    }
                }

                magicIndicator.navigator = commonNavigator
                magicIndicator.visibility = View.VISIBLE
                ViewPagerHelper.bind(magicIndicator, viewPager)
            }
            2 -> {
                // Type 2 shows the extra-fee row and a single soft-furnishing page, so the adapter
                // gets no titles and the tab strip is hidden.
                layout_soft_other_fee.visibility = View.VISIBLE

                tv_right.text = "¥${data.softSpecialFeeCent?.formatHundredFixed()}"
                tv_soft_detail_price.text = "${data.scheme?.price.formatHundredFixed()}元"
                tv_soft_content.text = houseInfoText
                layout_hard_content.visibility = View.GONE

                // 软装费用
                val fragments = arrayListOf<BaseFragment>(
                    HardDecoratePayFragment.newInstance(schemeId, 1)
                )
                val adapter = MyFragmentAdapter(supportFragmentManager, fragments)
                viewPager.adapter = adapter
                magicIndicator.visibility = View.GONE
            }
        }
    }

    // The bottom panel starts shifted down so that only its top bar is visible.
    private fun setLayoutBottomAnim() {
        // Views report zero height before layout, so the measuring waits for the first pre-draw of
        // the panel and then of its top bar.
        layout_bottom.doOnPreDraw {
            val bottomHeight = layout_bottom.height
            layout_bottom_top.doOnPreDraw {
                // disY is how far the panel is pushed down; a 600 px panel with a 120 px top bar
                // moves by 480 px and leaves 120 px showing.
                val disY = bottomHeight - layout_bottom_top.height

                // A duration of 0 makes the first start snap straight to the collapsed position;
                // later collapses set it to 300 ms so they animate.
                val collapseAnim = ObjectAnimator.ofFloat(layout_bottom, "translationY", disY.toFloat()).setDuration(0)
                collapseAnim.interpolator = DecelerateInterpolator()
                val expandAnim = ObjectAnimator.ofFloat(layout_bottom, "translationY", 0f).setDuration(300)
                expandAnim.interpolator = DecelerateInterpolator()
                collapseAnim.start()

                // The collapsed views are applied directly once the panel has been measured, on
                // top of what the observer already set.
                onCollapsedListener()

                // The toggle only gets its listener after measurement, so taps before the first
                // draw do nothing.
                btn_change.setOnClickListener {
                    when (model.expandState.value) {
                        0 -> {
                            expandAnim.start()
                            // postValue hands the new state to the main thread on a later pass, so
                            // the observer swaps layouts after the animation has started.
                            model.expandState.postValue(1)
                        }

                        1 -> {
                            // The expand animation always runs for 300 ms; collapse reuses the
                            // animator that snapped at first, now with the same duration.
                            collapseAnim.duration = 300
                            collapseAnim.start()
                            model.expandState.postValue(0)
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // While the panel is expanded, back goes through the toggle button and collapses the panel
        // instead of closing the screen.
        if (model.expandState.value == 1) {
            btn_change.performClick()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The collapsed state shows the summary card, hides both breakdown layouts, and points the
     * button arrow up.
     */
    private fun onCollapsedListener() {
        layout_info.visibility = View.VISIBLE
        layout_detail.visibility = View.GONE
        layout_soft_detail.visibility = View.GONE
        tv_btn_name.text = "看精准预算"
        toolbar.title = "漫游场景"
        tv_btn_name.setDrawableEnd(R.drawable.ic_arrow_top)
    }

    private fun onExpandListener() {
        layout_info.visibility = View.GONE
        // The choice needs schemeInfo from a successful load; before that, neither branch matches,
        // so only the summary card is hidden.
        when (model.schemeInfo?.scheme?.schemeType) {
            1 -> {
                layout_detail.visibility = View.VISIBLE
                layout_soft_detail.visibility = View.GONE
            }
            2 -> {
                layout_detail.visibility = View.GONE
                layout_soft_detail.visibility = View.VISIBLE
            }
        }
        tv_btn_name.text = "查看方案"
        toolbar.title = "价格明细"
        // In the expanded state the button arrow points down, matching the collapse action it now
        // performs.
        tv_btn_name.setDrawableEnd(R.drawable.ic_arrow_down)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is destroyed here so its page and resources are not held after the activity
        // goes away.
        webView.destroy()
    }
}
