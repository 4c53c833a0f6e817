/*
 * Shows a project's staged construction plan: a header with overall progress and dates, one
 * swipeable card per stage, a matching pager of per-stage task fragments, and a bottom bar with
 * the selected stage's costs and pay button. Loading is chained: project info loads first, and the
 * stage list is requested only after that succeeds; the stage list then builds both pagers.
 * Swiping the card pager moves the task pager to the same index and refreshes the bottom bar. The
 * bar reads its data from the fragment at the selected index, so fragments call setBottomInfo once
 * their task data is ready.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.core.content.edit
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.MyFragmentAdapter
import com.zensarex.base.base.MyViewPagerAdapter
import com.zensarex.base.widgetsBusiness.taskProgressLayout.TaskProgressLayout
import com.zensarex.business.R
import com.zensarex.customerview.MyOnPageChangeListener
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.pelleNix.drawing.DrawingListActivity
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectInfoData
import com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.stageTaskList.StageTaskData
import com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.stageTaskList.StageTaskListFragment
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.route.RouterHelper
import kotlinx.android.synthetic.main.activity_stage_construct_plage.*
import unnamed.DatePattern
import unnamed.convertDateFormat
import unnamed.formatHundredFixed
import unnamed.sp
import unnamed.init
import unnamed.isPositive

@Route(name = "阶段施工计划", path = "/project/stageConstructPlan")
class StageConstructPlanActivity : BaseActivity() {

    /**
     * Filled by RouterHelper.inject in onCreate and stays 0 until then.
     */
    @Autowired(desc = "项目ID", required = true)
    @JvmField
    var projectId = 0L

    lateinit var viewModel: StageConstructPlanViewModel

    private var mStateView: StateView? = null

    /**
     * Holds one fragment per stage card, in the same order, so a card index is also a fragment
     * index; it is empty until initCardTab runs.
     */
    private var fragments: List<StageTaskListFragment> = mutableListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stage_construct_plage)

        // Must run before getProjectInfo, which reads projectId.
        RouterHelper.inject(this)

        toolbar.init(this, title = "阶段施工计划")

        viewModel = StageConstructPlanViewModel(
            RepositoryProvider.getInstance(this).projectRepository())

        // Keeps both pagers on the same index; passing false moves the task pager without a scroll
        // animation.
        view_pager_stage.addOnPageChangeListener(object : MyOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                initBottomInfo(position)
                view_pager_record.setCurrentItem(position, false)
            }
        })

        getProjectInfo()

        initTopTip()

        mStateView = StateView.inject(layout_coordinator)
        // Retry restarts the whole chain from project info, which then reloads the stage list.
        mStateView?.setOnRetryClickListener {
            getProjectInfo()
        }
    }

    private fun initTopTip() {
        // The flag is kept in shared preferences, so once the tip is closed it stays hidden on
        // later launches.
        val has = sp.getBoolean("SP_STAGE_PLAN_TIP_HAS_CLOSE", false)
        if(has) {
            layout_tip.visibility = View.GONE
        }
        else {
            layout_tip.visibility = View.VISIBLE
            iv_tip_close.setOnClickListener {
                sp.edit {
                    putBoolean("SP_STAGE_PLAN_TIP_HAS_CLOSE", true)
                }
                layout_tip.visibility = View.GONE
            }
        }
    }


    private fun getProjectInfo() {
        viewModel.loadProjectInfo(projectId).observe(this, Observer {
            when(it.status) {
                LoadStatus.LOADING -> {
                    mStateView?.showLoading()
                }
                LoadStatus.SUCCESS -> {
                    // Stored in the view model because initCardTab later reads it to choose the
                    // starting stage.
                    viewModel.projectInfo.postValue(it.data)
                    initProjectInfo(it.data!!)
                    // The stage list is requested only after project info has loaded.
                    getStageList()
                }
                else -> {
                    mStateView?.showRetry()
                }
            }
        })
    }


    private fun getStageList() {
        viewModel.loadStageList(projectId).observe(this, Observer {
            when(it.status) {
                // Shows nothing new, so the loading view from the project info step stays until
                // content or retry is shown.
                LoadStatus.LOADING -> {
                }
                LoadStatus.SUCCESS -> {
                    mStateView?.showContent()
                    initCardTab(it.data)
                }
                else -> {
                    mStateView?.showRetry()
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_one, menu)

        menu?.findItem(R.id.menu_0)?.title = "施工图"
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if(item?.itemId == R.id.menu_0) {
            DrawingListActivity.start(this, projectId)
        }
        return super.onOptionsItemSelected(item)
    }


    @SuppressLint("SetTextI18n")
    private fun initProjectInfo(projectInfo: ProjectInfoData) {
        // The rate is divided by 100, so a rate of 4550 shows 45 on the bar and "装修进度45%" in the
        // text; a null rate shows 0.
        progress_bar_large.progress = projectInfo.progressRate?.div(100) ?: 0
        tv_progress.text = "装修进度" + (projectInfo.progressRate?.div(100) ?: 0) + "%"

        // Dates are shown only when both are present; otherwise both read "待定".
        if(projectInfo.startDay != null && projectInfo.finishDay != null) {
            tv_start_date.text = projectInfo.startDay.convertDateFormat(endDateFormat = DatePattern.Y1M1D)
            tv_end_date.text = projectInfo.finishDay.convertDateFormat(endDateFormat = DatePattern.Y1M1D)
        }
        else {
            tv_start_date.text = "待定"
            tv_end_date.text = "待定"
        }

        // A null day count shows as "0个工作日".
        tv_time_limit.text = (projectInfo.progressTotalDays ?: 0).toString() + "个工作日"
    }


    @MainThread
    private fun initCardTab(stageList: List<StageListData>?) {
        // With a null or empty list, neither pager gets an adapter and fragments stays empty.
        if(stageList.isNullOrEmpty()) {
            return
        }

        view_pager_stage.pageMargin = 36

        view_pager_stage.adapter = MyViewPagerAdapter<View>(
            stageList.size,
            object : MyViewPagerAdapter.OnCreateViewListener {
                override fun createView(position: Int): View {
                    return getCardView(stageList[position])
                }
            })

        fragments = stageList.map {
            // Each fragment gets the project ID and its stage's serial, so it can load that
            // stage's tasks.
            StageTaskListFragment.newInstance(projectId, it.stageSerial, 0)
        }
        view_pager_record.adapter = MyFragmentAdapter(supportFragmentManager, fragments)

        // Starts on the stage whose serial matches the project's current stage; indexOfFirst gives
        // -1 when none matches, which is raised to 0, so the first card is shown.
        val curPos = stageList.indexOfFirst { viewModel.projectInfo.value?.currentStageSerial == it.stageSerial }
            .coerceAtLeast(0)
        view_pager_stage.setCurrentItem(curPos, true)

        // This is called directly because ViewPager fires onPageSelected only when the item
        // changes, and curPos 0 on a new adapter does not change it.
        initBottomInfo(curPos)
    }


    @SuppressLint("SetTextI18n")
    private fun getCardView(data: StageListData): View {
        // Inflated with no parent, so the root's layout params are ignored.
        val view = LayoutInflater.from(this).inflate(R.layout.item_stage_viewpager, null)
        view.findViewById<TextView>(R.id.tv_stage_name).text = data.stageName
        view.findViewById<TaskProgressLayout>(R.id.task_progress_layout).apply {
            // Null numeric fields are passed on as 0; the start and finish dates are passed
            // unchanged.
            this.setData(data.startDay,
                data.finishDay,
                data.progressDays ?: 0,
                data.rateColor ?: 0,
                data.stageRate ?: 0,
                data.delay ?: 0,
                data.hasWorkedDays ?: 0,
                data.stageStatus ?: 0)
        }
        return view
    }


    @SuppressLint("SetTextI18n")
    fun initBottomInfo(position: Int) {
        // Returns early while the fragment has no task data yet; setBottomInfo fills the bar
        // later, once the data arrives.
        val stageTaskData = fragments[position].getStageTaskData() ?: return

        tv_stage_name_bottom.text = "第" + stageTaskData.currentStageSerial + "阶段："
        tv_price_info.text = "主材¥" + stageTaskData.totalMain.formatHundredFixed() +
                "+辅助机械¥" + stageTaskData.totalAux.formatHundredFixed() +
                "+人工¥" + stageTaskData.totalLabour.formatHundredFixed() +
                "+软装¥" + stageTaskData.totalSoft.formatHundredFixed()

        tv_price_total.text = "¥" + stageTaskData.total.formatHundredFixed()
        // The amount due and its tip appear only for a positive amount; INVISIBLE keeps their
        // space, so the layout does not shift.
        if(stageTaskData.needPay.isPositive()) {
            tv_need_pay_total.text = "¥" + stageTaskData.needPay.formatHundredFixed()
            tv_need_pay_total.visibility = View.VISIBLE
            tv_need_pay_tip.visibility = View.VISIBLE
        }
        else {
            tv_need_pay_total.text = ""
            tv_need_pay_total.visibility = View.INVISIBLE
            tv_need_pay_tip.visibility = View.INVISIBLE
        }

        // A null flag leaves the button disabled.
        btn_pay.isEnabled = stageTaskData.payButtonEnable ?: false
        // Each call replaces the listener, so it always holds the latest stageTaskData; a null
        // paymentId is sent as 0.
        btn_pay.setOnClickListener {
            RouterHelper.buildPostcard("/pay/payChoice")
                .withLong("projectId", projectId)
                .withLong("paymentId", stageTaskData.paymentId ?: 0)
                .navigation()
        }
        btn_pay.text = stageTaskData.payButtonText
    }

    //由fragment实现，用来获取fragment中的stageTaskData数据
    interface OnPriceInfoListener {
        fun getStageTaskData(): StageTaskData?
    }


    /**
     * Called by a fragment when its data is ready. The size check skips the call when fragments
     * has no entry at the current index, for example before initCardTab (index 0, size 0).
     */
    fun setBottomInfo(fragment: StageTaskListFragment) {
        if(view_pager_stage.currentItem + 1 > fragments.size) {
            return
        }

        // Only the fragment on screen may refresh the bar, so fragments loading in the background
        // do not overwrite it.
        if(fragment == fragments[view_pager_stage.currentItem]) {
            initBottomInfo(view_pager_stage.currentItem)
        }
    }

}
