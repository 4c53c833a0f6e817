/*
 * Hosts the main screen: a four-page ViewPager tied to a bottom navigation bar, plus a drawer that
 * only code can open. onCreate builds a MainViewModel, reads routing extras, starts a call service
 * and observes the project list. The pages are created and the starting tab chosen only after that
 * list reports success or failure. Tab clicks map menu ids to pages through model.tabItemIds, and
 * page changes move the checked menu item, so both stay in step. A push actionUrl is handled a
 * second after creation or after each new intent, either as an incoming call or as a general
 * route.
 */
package com.zensarex.xiaoniuge.module

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.BaseFragment
import com.zensarex.base.base.MyFragmentAdapter
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.business.R
import com.zensarex.customerview.MyOnPageChangeListener
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.account.userInfo.UserInfoFragment
import com.zensarex.xiaoniuge.module.customMyHome.search.SearchMyHomeActivity
import com.zensarex.xiaoniuge.module.message.entrance.MessageEntranceFragment
import com.zensarex.xiaoniuge.module.operate.appUpdate.AppDownloadUtils
import com.zensarex.xiaoniuge.module.pelleNix.recordList.RecordFragment
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectListData
import com.zensarex.xiaoniuge.module.scheme.SchemeShowFragment
import com.zensarex.xiaoniuge.module.scheme.filter.SchemeFilterLayout
import com.zensarex.xiaoniuge.service.CallIntentService
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.jvm.JvmField
import app.route.RouterHelper
import app.util.ActivityStack
import app.util.EventBusHelper
import app.util.IntentHelper
import app.util.NotifUtils
import app.util.UrlParamUtils
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.repository.callanswer.CallNavigator
import analytics.Analytics
import app.core.session.SessionManager
import unnamed.getSp
import unnamed.parseIntOrZero
import unnamed.parseLongOrZero
import unnamed.logI
import unnamed.showToast

@Route(path = "/entrance/main", name = "主页面，TAB")
class MainActivity : BaseActivity() {
    @Autowired(required = false, desc = "参数index：case:首页案例瀑布流，record-日志列表,message-消息列表,my-我的")
    @JvmField
    var index: String? = null
    @Autowired(required = false, desc = "项目ID，定位到当前日志")
    @JvmField
    var projectId: Long? = null
    @Autowired(required = false, desc = "日志ID，定位到当前日志")
    @JvmField
    var recordId: Long? = null
    @Autowired(required = false, desc = "厂商通道推送进来的actionUrl")
    @JvmField
    var actionUrl: String? = null

    lateinit var model: MainViewModel
    lateinit var stateView: StateView
    /**
     * Time of the last back press that showed the exit prompt; starting at 0 means the first press
     * always prompts.
     */
    private var touchTime: Long = 0
    var startServiceIntent: Intent? = null
    /**
     * indexOf gives the page for the tapped menu id; returning true lets the bar show the item as
     * selected.
     */
    private val listener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            viewPager.setCurrentItem(model.tabItemIds.indexOf(item.itemId), true)
            return true
        }
    }

    /**
     * Window in milliseconds within which a second back press exits.
     */
    private var exitWaitTime = 1000L

    /**
     * Picks the page whose key matches index in model.tabKeys; a null or empty index opens page 1,
     * the record list.
     */
    private fun initTabIndex(index: String?) {

        "MainActivity_111111".logI()
        if (index.isNullOrEmpty()) {
            "MainActivity_222222".logI()
            viewPager.setCurrentItem(1)
        } else {
            "MainActivity_333333".logI()
            viewPager.setCurrentItem(model.tabKeys.indexOf(index))
        }
    }

    /**
     * Pages sit in this list order while initTabIndex looks keys up in model.tabKeys, so the two
     * orders need to agree. With no index and at least one project, page 1 opens without
     * animation; with no index and no projects, the "case" key is used; an explicit index is used
     * as given.
     */
    private fun initData(hasProject: Boolean) {


        val fragmentList = arrayListOf<BaseFragment>(
                SchemeShowFragment.newInstance(),
                RecordFragment.newInstance(projectId, recordId),
                MessageEntranceFragment.newInstance(),
                UserInfoFragment.newInstance()
        )
        viewPager.adapter = MyFragmentAdapter(supportFragmentManager, fragmentList)
        if (index.isNullOrEmpty() && hasProject) {
            viewPager.setCurrentItem(1, false)
        } else {
            if (index.isNullOrEmpty()) {
                initTabIndex("case")
            } else {
                initTabIndex(index)
            }
        }

    }

    private fun getProjectList() {
        // Each emission rebuilds the adapter and the tab choice: loading shows the spinner,
        // success passes whether any project exists, and any other status is treated as having no
        // projects.
        model.projectList.observe(this, Observer<Resource<List<ProjectListData>>> {
            when (it.status) {
                LoadStatus.LOADING -> stateView.showLoading()
                LoadStatus.SUCCESS -> {
                    stateView.showContent()
                    initData(!it.data.isNullOrEmpty())
                }
                else -> {
                    stateView.showContent()
                    initData(false)
                }
            }
        })
    }

    /**
     * A first press shows the exit prompt and stores its time. A press under exitWaitTime later,
     * e.g. 600 ms, finishes through super, reports the process kill to Analytics and asks
     * ActivityStack to finish all activities. A press at 1000 ms or later only prompts again.
     */
    override fun onBackPressed() {
        val tempTime = System.currentTimeMillis()
        if (tempTime - touchTime >= exitWaitTime) {
            showToast("再点一次退出")
            touchTime = tempTime
        } else {
            super.onBackPressed()
            Analytics.onKillProcess(this)
            ActivityStack.getInstance().finishAll()
        }

    }

    private fun startIntentService() {
        startServiceIntent = Intent(this, CallIntentService::class.java)
        startService(startServiceIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // A custom factory is needed because MainViewModel takes the project repository;
        // ViewModelProviders reuses an existing instance across configuration changes, so create
        // runs only when none exists.
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val provider = RepositoryProvider.getInstance(this@MainActivity)
                return MainViewModel(provider.projectRepository()) as T
            }
        }
        model = ViewModelProviders.of(this, factory)[MainViewModel::class.java]


        stateView = StateView.inject(this, true)

        //发送应用重启事件
        EventBusHelper.postEvent(EventData.ReStartAppEvent())

        //开启通话服务
        startIntentService()

        // The search guide opens only when the resource flag enables it and the preference shows
        // it was never seen; on that launch the notification and update checks are skipped.
        if (resources.getBoolean(R.bool.config_search_show_guide) && !getSp(this).getBoolean("SP_SEARCH_GUIDE_SHOWED", false)) {
            startActivity(Intent(this, SearchMyHomeActivity::class.java))
        } else {
            //检查通知与更新
            NotifUtils().check(this)
            AppDownloadUtils.newInstance(this).initUpdateData()
        }

        RouterHelper.inject(this)
        // These reads replace what inject wrote; missing long extras become -1.
        index = intent?.getStringExtra("index")
        recordId = intent?.getLongExtra("recordId", -1)
        projectId = intent?.getLongExtra("projectId", -1)
        actionUrl = intent?.getStringExtra("actionUrl")

        // Asks ActivityStack to finish every other activity so this screen becomes the root.
        ActivityStack.getInstance().finishOthers(this)
        // A missing token becomes an empty string, so SessionManager is never given null.
        val token = getSp(this).getString("SP_LOGIN_TOKEN", "")
        SessionManager.updateToken(token.orEmpty())
        // The ViewPager has no adapter until this observer first reports success or failure.
        getProjectList()
        nav_view.setOnNavigationItemSelectedListener(listener)


        viewPager.addOnPageChangeListener(object : MyOnPageChangeListener() {
            // Unchecks the previously selected item, or item 0 on the first change, then checks
            // the menu item at the page's position, so menu items and pages must share one order.
            override fun onPageSelected(position: Int) {

                if (model.selectedItem != null) {
                    model.selectedItem?.setChecked(false)
                } else {
                    nav_view.menu.getItem(0).setChecked(false)
                }
                model.selectedItem = nav_view.menu.getItem(position)

                model.selectedItem?.setChecked(true)
            }
        })

        // A limit of 3 keeps all four fragments alive, because every other page is at most three
        // positions away.
        viewPager.offscreenPageLimit = 3

        // Swiping cannot open the drawer; only openDrawer can.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        popupPushActivity()

    }

    /**
     * Does nothing without an actionUrl; otherwise waits 1000 ms and reads actionUrl only then, so
     * a newer intent that arrives meanwhile decides what is opened.
     */
    private fun popupPushActivity() {
        if (actionUrl == null) {
            return
        }
        Handler().postDelayed({

            // For a callAnswer URL: if a call page is on top, finishCallForRoom is tried for the
            // query's roomId, with a toast when it returns false. Otherwise the answer screen
            // opens with query values parsed by parseIntOrZero and parseLongOrZero.
            actionUrl?.takeIf { it.contains("/utils/callAnswer") }?.apply {
                val map = UrlParamUtils.parseQuery(this)
                if (CallNavigator.finishCallPageIfTop()) {
                    if (!CallNavigator.finishCallForRoom(map?.get("roomId").parseIntOrZero())) {
                        showToast("请结束当前通话后，再接听新通话")
                    }
                } else {
                    CallNavigator.navigateToCallAnswer(
                        context = this@MainActivity,
                        accountId = map?.get("accountId").parseLongOrZero(),
                        userId = map?.get("userId").parseLongOrZero(),
                        roomId = map?.get("roomId").parseIntOrZero(),
                        headUrl = map?.get("headUrl"),
                        name = map?.get("name"),
                        schemeId = map?.get("schemeId").parseLongOrZero(),
                        vrType = map?.get("vrType").parseIntOrZero(),
                        groupId = map?.get("groupId")
                    )
                }
                // Leaves the lambda so a call URL never reaches the general route opener.
                return@postDelayed
            }

            // Any other URL is handed to IntentHelper's route handling.
            IntentHelper.openRouteUrl(this, actionUrl)
        }, 1000)
    }

    /**
     * Reloads all four fields from the new intent; a null intent leaves them all null. It then
     * tells the record list which project and record to show, switches the tab and handles any
     * push URL.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        index = intent?.getStringExtra("index")
        recordId = intent?.getLongExtra("recordId", -1)
        projectId = intent?.getLongExtra("projectId", -1)
        actionUrl = intent?.getStringExtra("actionUrl")
        EventBusHelper.postEvent(EventData.RecordListRefreshRecordId(projectId, recordId))
        initTabIndex(index)

        popupPushActivity()

    }

    fun getDrawerLayout(): DrawerLayout = findViewById(R.id.drawer_layout)

    fun getSchemeFilterLayout(): SchemeFilterLayout = findViewById(R.id.schemeFilterLayout)

    fun openDrawer() {
        drawer_layout.openDrawer(GravityCompat.END)  //打开抽屉，GravityCompat.END指定了从哪个方向滑出抽屉。
    }
}
