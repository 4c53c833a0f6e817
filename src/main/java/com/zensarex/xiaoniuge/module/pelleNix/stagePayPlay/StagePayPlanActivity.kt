/*
 * Shows a project's staged payment plan as three swipeable pages, one per payment stage, under a
 * header summarising the selected stage. onCreate shows a loading state and calls getProjectInfo.
 * On success, the project data goes into the view model and initCardTab builds the pages, the tab
 * strip and the starting page; on failure, a retry repeats the request. initTopInfo draws the
 * header from the selected fragment's stageInfo on page change, at startup, and when setBottomInfo
 * is given the current fragment.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stagePayPlay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.MainThread
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.MyFragmentAdapter
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.business.R
import com.zensarex.customerview.MyOnPageChangeListener
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.pay.history.historyAll.PayHistoryProjectActivity
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectInfoData
import com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.stageTaskList.StageTaskListFragment
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_stage_pay_plage.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import app.route.RouterHelper
import app.util.DensityUtils
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import unnamed.formatHundredFixed
import unnamed.init

/**
 *
 * 分阶段支付计划状态
 *
 */
@Route(path = "/project/stagePlan",name = "阶段施工计划")
class StagePayPlanActivity : BaseActivity() {

    /**
     * Read by getProjectInfo and the pay and history actions, so it must be set before onCreate
     * requests data.
     */
    @Autowired(desc = "项目ID",required = true)
    @JvmField
    var projectId = 0L
    lateinit var model: StagePayPlanViewModel
    lateinit var stateView:StateView
    /**
     * Empty until initCardTab runs; the index guards in setBottomInfo and initTopInfo depend on
     * that.
     */
    private var fragments: List<StageTaskListFragment> = ArrayList()


    /**
     * Positions must line up with fragments and stageTipInfo, which is why both lists hold exactly
     * three entries.
     */
    val titles = arrayListOf<String>("首付款","进度款","尾款")
    private  val stageTipInfo = arrayListOf<String>("首付款包含：原建筑改造、隐蔽工程阶段","进度款包含：面层施工、安装工程阶段","尾款包含：软装摆放")


    /**
     * Needs model.projectInfo already set, because the starting page is read from it.
     */
    @MainThread
    private fun initCardTab() {
        //初始化Fragment
        fragments = titles.mapIndexed { index, s ->
            StageTaskListFragment.create(projectId, index + 1, 1, index + 1)
        }
        //设置Adapter
        view_pager_record.adapter = MyFragmentAdapter(supportFragmentManager, fragments)

        // With three pages, a limit of 2 keeps every fragment alive from any position, so
        // stageInfo stays available for the header.
        view_pager_record.offscreenPageLimit = 2
        //初始化导航
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.parseColor("#333333")
                simplePagerTitleView.selectedColor = Color.parseColor("#d8364a")
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.setPadding(0,0,0,0)


                simplePagerTitleView.setOnClickListener {
                    view_pager_record.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY makes the underline use the fixed 24dp lineWidth instead of the
                // title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = DensityUtils.dp2px(24f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(2f).toFloat()
                indicator.setColors(Color.parseColor("#d8364a"))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        magicIndicator.visibility = View.VISIBLE
        // Keeps the indicator's scroll and selection in step with the pager.
        ViewPagerHelper.bind(magicIndicator, view_pager_record)
        view_pager_record.addOnPageChangeListener(object : MyOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                initTopInfo(position)
            }
        })
        //滑动到第几个
        val item = if (model.projectInfo.value?.currentPaymentStageSerial == null) {
            // No current stage serial means the first page is shown.
            0
        } else {
            // The serial is 1-based, so serial 2 selects page 1, the "进度款" tab.
            model.projectInfo.value?.currentPaymentStageSerial!! - 1
        }
        // Setting currentItem can fire onPageSelected, but the explicit initTopInfo call below
        // also covers the case where the item stays 0 and no page change occurs.
        view_pager_record.currentItem = item
        //绘制刚进来默认的
        initTopInfo(view_pager_record.currentItem)
    }

    /**
     *
     * stageTaskListFragment 回调
     *
     */
    fun setBottomInfo(fragment: StageTaskListFragment) {
        // Index guard: if currentItem >= fragments.size, for example while fragments is still
        // empty, there is nothing to compare.
        if (view_pager_record.currentItem + 1 > fragments.size) {
            return
        }
        // Only the visible page's fragment redraws the header; calls from off-screen fragments are
        // ignored.
        if (fragment == fragments[view_pager_record.currentItem]) {
            initTopInfo(view_pager_record.currentItem)
        }

    }


    /**
     *
     * 初始化上部分
     *
     */
    @SuppressLint("SetTextI18n")
    fun initTopInfo(position: Int) {
        // Rejects positions with no fragment, such as -1 when the stage serial is 0.
        if (position >= fragments.size||position<0) return
        // Leaves the header unchanged until the fragment has stage data.
        val stageTaskPageData = fragments[position].stageInfo ?: return
        tv_stage_total.text = "¥"+stageTaskPageData.total.formatHundredFixed()
        tv_hover_title.text = titles[position]
        // A null or zero amount due is shown as paid off ("已付清"), and the amount-due views are
        // hidden.
        if (stageTaskPageData.needPay == null || stageTaskPageData.needPay == 0L) {
            tv_need_to_pay_tip.visibility = View.GONE
            tv_need_to_Pay.visibility = View.GONE
            tv_hover_info.text = "已付清"
            tv_all_pay.visibility = View.VISIBLE
        } else {
            tv_need_to_pay_tip.visibility = View.VISIBLE
            tv_need_to_Pay.visibility = View.VISIBLE
            tv_need_to_Pay.text = "¥"+stageTaskPageData.needPay.formatHundredFixed()
            tv_hover_info.text = "还需付：¥"+stageTaskPageData.needPay.formatHundredFixed()
            tv_all_pay.visibility = View.GONE
        }
        // With no coupon, the row is hidden and its text cleared so an earlier stage's value does
        // not linger.
        if (stageTaskPageData.stageCoupon == null || stageTaskPageData.stageCoupon == 0L) {
            layout_coupon.visibility = View.GONE
            tv_stage_coupon.text = ""
        } else {
            layout_coupon.visibility = View.VISIBLE
            tv_stage_coupon.text = "¥" + stageTaskPageData.stageCoupon.formatHundredFixed()
        }
        tv_stage_pay.text = "¥"+stageTaskPageData.hasPay.formatHundredFixed()
        tv_stage_tip_info.text = stageTipInfo[position]
        // A missing enable flag disables the button.
        btn_pay.isEnabled = stageTaskPageData.payButtonEnable?:false
        // Each redraw replaces the listener, so a click uses the stage data of the last redraw; a
        // null paymentId is sent as 0.
        btn_pay.setOnClickListener {
            //根据这个id去跳转支付
            RouterHelper.buildPostcard("/pay/payChoice")
                .withLong("projectId",projectId)
                .withLong("paymentId",stageTaskPageData.paymentId?:0)
                .navigation()
        }
        btn_pay.text = stageTaskPageData.payButtonText
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stage_pay_plage)
        // Must run before getProjectInfo below, which reads projectId.
        RouterHelper.inject(this)
        toolbar.init(this, 0, "阶段支付")
        model = StagePayPlanViewModel(RepositoryProvider.getInstance(this).projectRepository())
        stateView = StateView.inject(layout_state_view)
        // Fades the hover header in as the app bar collapses: offset -300 gives 200, so alpha
        // 0.78; offsets past about -383 are capped at 255, so alpha 1.0.
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            var alpha = (-verticalOffset / 1.5).toInt()
            if (alpha > 255) {
                alpha = 255
            }
            layout_hover.alpha  = (alpha/255.0).toFloat()
        })
        // The LOADING branch in getProjectInfo does nothing, so the loading view is shown here and
        // again on each retry.
        stateView.showLoading()
        getProjectInfo()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_pay_stage,menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        PayHistoryProjectActivity.start(this,projectId)
        // Every menu item opens the project's payment history, then the base class's result is
        // returned.
        return super.onOptionsItemSelected(item)
    }
    /**
     * 获取项目信息
     */
    fun getProjectInfo() {
        // Each call observes a fresh LiveData from the model; the retry path calls this method
        // again.
        model.getProjectInfo(projectId).observe(this, Observer<Resource<ProjectInfoData>> {
            // Loading needs no work here, because the state view already shows loading.
            if (it.status == LoadStatus.LOADING) {


            } else if (it.status == LoadStatus.SUCCESS) {
                stateView.showContent()
                // Stored before initCardTab, which reads currentPaymentStageSerial from it to
                // choose the starting page.
                model.projectInfo.value = it.data
                initCardTab()

            } else {
                // The retry shows loading again and repeats the whole request.
                stateView.showRetry {
                    stateView.showLoading()
                    getProjectInfo()
                }
            }
        })

    }


}
