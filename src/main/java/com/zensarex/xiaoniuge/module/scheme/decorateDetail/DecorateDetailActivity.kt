/*
 * This screen shows a decoration quote for a scheme. It reads the scheme id, an optional edited
 * work id and optional hotspots from the intent, then asks the view model for the decorate data
 * while the state view shows loading, content or retry. A successful result is posted into
 * topInfo. Two observers read topInfo: one fills the header and the other builds one pager tab per
 * category that has items. Child pages call getViewModel to share their models. They call
 * updateInfo to push new totals, which re-posts topInfo and runs both observers again.
 */
package com.zensarex.xiaoniuge.module.scheme.decorateDetail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.BaseFragment
import com.zensarex.base.base.MyFragmentAdapter
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.customMyHome.buildMyHome.BuildMyHomeActivity
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.goodsDecorate.GoodsDecoratePayFragment
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.materialDecorate.MaterialDecoratePayFragment
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.twoTitlesPagerTitleView.TwoTitlesPagerTitleView
import kotlinx.android.synthetic.main.activity_decorate_detail.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import app.util.DensityUtils
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.core.base.image.loader.ImageLoader
import app.push.AppConfig
import unnamed.formatHundredFixed
import unnamed.isPositive
import unnamed.toImageUrl200
import unnamed.init

@Route(path = "/scheme/DecorateDetailActivity", name = "报价单")
class DecorateDetailActivity : BaseActivity() {
    /**
     * Stays 0 when the intent carries no schemeId, because onCreate only overwrites it when the
     * extra exists.
     */
    @Autowired(desc = "方案ID", required = true)
    @JvmField
    var schemeId: Long = 0

    /**
     * Null unless start received a non-null workId. It is passed unchanged to the request and to
     * every page.
     */
    @Autowired(desc = "已编辑过的-方案ID", required = false)
    @JvmField
    var workId: Long? = null

    /**
     * Forwarded as-is to the data request and to each category page.
     */
    @Autowired(desc = "全景传过来的换搭过的商品", required = false)
    @JvmField
    var hotspots: String? = null

    lateinit var stateView: StateView
    private lateinit var model: DecorateDetailViewModel
    /**
     * Filled once on the first topInfo emission. Index i must match index i of titlesKey and
     * titlesValue, because the tab navigator reads all three lists by the same index.
     */
    var fragments: ArrayList<BaseFragment> =
        arrayListOf()
    /**
     * Category names in tab order, one per page in fragments.
     */
    val titlesKey: ArrayList<String> =
        arrayListOf()

    /**
     * Price labels such as "(¥…)", parallel to titlesKey. They are written only on the first
     * emission, so later emissions reuse these strings.
     */
    val titlesValue: ArrayList<String> =
        arrayListOf()

    companion object {
        fun start(
            context: Context,
            schemeId: Long?,
            workId: Long?,
            hotspots: String? = null
        ) {
            val intent = Intent(context, DecorateDetailActivity::class.java)
            intent.putExtra("schemeId", schemeId)
            // workId and hotspots are added only when non-null, so onCreate's hasExtra checks
            // leave the fields at null when they are missing.
            workId?.let {
                intent.putExtra("workId", it)
            }
            hotspots?.let {
                intent.putExtra("hotspots", it)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_decorate_detail)
        // The hasExtra guards keep the field defaults when a key is absent instead of overwriting
        // them with getLongExtra's fallback.
        if (intent.hasExtra("schemeId")) {
            schemeId = intent.getLongExtra("schemeId", 0)
        }
        if (intent.hasExtra("workId")) {
            workId = intent.getLongExtra("workId", 0)
        }
        if (intent.hasExtra("hotspots")) {
            hotspots = intent.getStringExtra("hotspots")
        }
        toolbar.init(this, title = "装修清单")
        stateView = StateView.inject(this, true)
        // The factory builds the view model around the scheme repository. ViewModelProviders
        // returns the existing instance for this activity if there is one, so the factory runs
        // only when none exists.
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                val repository = RepositoryProvider.getInstance(this@DecorateDetailActivity).schemeRepository()
                return DecorateDetailViewModel(repository) as T
            }
        }).get(DecorateDetailViewModel::class.java)
        // getBaseInfoDetail starts the request before the two observers below are registered. This
        // order is harmless because LiveData delivers its latest value to each new active
        // observer.
        stateView.showLoading()
        getBaseInfoDetail()
        initTopInfo()
        initTabs()
        // A boolean resource decides whether the build-my-home entry is shown.
        if(resources.getBoolean(R.bool.config_make_home_btn_show)){
            layout_make.visibility = View.VISIBLE
            btn_make.setOnClickListener {
                BuildMyHomeActivity.start(this@DecorateDetailActivity)
            }
        }else{
            layout_make.visibility = View.GONE
        }
    }

    private fun initTabs() {
        model.topInfo.observe(
            this,
            Observer {
                // Pages are created only while the pager has no adapter. Later topInfo posts, for
                // example from updateInfo, skip this block, so pages are never duplicated.
                // Example: counts hard 2, soft 0, electrical 5, accessory 1 give three pages with
                // query types 0, 3 and 4 at indices 0, 1 and 2.
                if (viewPager.adapter == null) {
                    if (it.backInfo?.hard?.count.isPositive()) {
                        fragments.add(
                            GoodsDecoratePayFragment.newInstance(
                                schemeId,
                                workId,
                                hotspots,
                                0
                            )
                        )
                        titlesKey.add("硬装主材")
                        titlesValue.add("(¥" + it.backInfo?.hard?.payment.formatHundredFixed() + ")")
                    }
                    if (it.backInfo?.soft?.count.isPositive()) {
                        fragments.add(
                            GoodsDecoratePayFragment.newInstance(
                                schemeId,
                                workId,
                                hotspots,
                                1
                            )
                        )
                        titlesKey.add("软装家具")
                        titlesValue.add("(¥" + it.backInfo?.soft?.payment.formatHundredFixed() + ")")
                    }
                    if (it.backInfo?.electrical?.count.isPositive()) {
                        fragments.add(
                            GoodsDecoratePayFragment.newInstance(
                                schemeId,
                                workId,
                                hotspots,
                                3
                            )
                        )
                        titlesKey.add("电气设备")
                        titlesValue.add("(¥" + it.backInfo?.electrical?.payment.formatHundredFixed() + ")")
                    }
                    if (it.backInfo?.accessory?.count.isPositive()) {
                        // The accessory category is the only one that uses
                        // MaterialDecoratePayFragment; the others share GoodsDecoratePayFragment
                        // and differ only by query type.
                        fragments.add(MaterialDecoratePayFragment.newInstance(schemeId, workId,hotspots,4))
                        titlesKey.add("人工辅材")
                        titlesValue.add("(¥" + it.backInfo?.accessory?.payment.formatHundredFixed() + ")")
                    }


                    viewPager.adapter =
                        MyFragmentAdapter(supportFragmentManager, fragments)
                    // There are at most four pages, and a limit of 3 on each side keeps every page
                    // alive. getViewModel relies on this, because it reads the models of pages
                    // that may be off screen.
                    viewPager.offscreenPageLimit = 3
                }
                // The navigator is rebuilt on every topInfo emission, so the tab views are
                // recreated each time data is re-posted.
                val commonNavigator = CommonNavigator(this)
                commonNavigator.isAdjustMode = true
                commonNavigator.adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return titlesKey.size
                    }

                    override fun getTitleView(
                        context: Context,
                        i: Int
                    ): IPagerTitleView {
                        val commonPagerTitleView = TwoTitlesPagerTitleView(context)
                        // Uses the same index i in both parallel title lists, so their sizes must
                        // equal getCount.
                        commonPagerTitleView.setText(titlesKey[i], titlesValue[i])
                        commonPagerTitleView.setOnClickListener {
                            viewPager.currentItem = i
                        }
                        return commonPagerTitleView
                    }

                    override fun getIndicator(context: Context): IPagerIndicator {
                        val indicator = LinePagerIndicator(context)
                        // MODE_EXACTLY draws the line at the fixed lineWidth of 24dp rather than
                        // at the title width.
                        indicator.mode = LinePagerIndicator.MODE_EXACTLY
                        indicator.lineWidth = DensityUtils.dp2px(24f).toFloat()
                        indicator.roundRadius =
                            DensityUtils.dp2px(2f).toFloat()
                        indicator.setColors(Color.parseColor("#d8364a"))
                        return indicator
                    }
                }
                magicIndicator.navigator = commonNavigator
                magicIndicator.visibility = View.VISIBLE
                // Binding keeps the indicator's selection and scroll in step with the pager's page
                // changes.
                ViewPagerHelper.bind(magicIndicator, viewPager)
            }
        )
    }

    private fun getBaseInfoDetail() {

        // Each retry calls this method again, which sends a new request and attaches another
        // observer to the returned LiveData.
        model.getDecorateData(
            RequestBody.DecorateRequest(
                schemeId,
                hotspots,
                0,
                workId = workId
            )
        ).observe(
            this,
            Observer {
                when (it.status) {
                    LoadStatus.LOADING -> stateView.showLoading()
                    LoadStatus.SUCCESS -> {
                        stateView.showContent()
                        // Posting into topInfo is what triggers both the header observer and the
                        // tab observer.
                        model.topInfo.postValue(it.data)
                    }
                    else -> stateView.showRetry(it.message) {
                        getBaseInfoDetail()
                    }
                }
            }
        )
    }

    /**
     * 先把各商品分页的数据模型同步给 ViewModel，再返回 ViewModel
     */
    fun getViewModel(): DecorateDetailViewModel {
        // Only the soft (1) and electrical (3) goods pages hand their models to the shared view
        // model. Hard-material pages (0) and the accessory page are not synced.
        for (fragment in fragments) {
            if (fragment is GoodsDecoratePayFragment) {
                if (fragment.queryType == 1) {
                    model.modelSoft = fragment.model
                }else if (fragment.queryType == 3) {
                    model.modelElectrical = fragment.model
                }
            }
        }
        return model
    }

    @SuppressLint("SetTextI18n")
    fun initTopInfo() {
        model.topInfo.observe(
            this,
            Observer {
                ImageLoader.with(this)
                    .load(it.schemeMainImgUrl.toImageUrl200())
                    .placeholder(AppConfig.defaultImage)
                    .into(iv_img)
                // The total is passed through formatHundredFixed before "元" is appended. The
                // working-days text is fixed and does not come from the data.
                tv_price_total.text = it.payment.formatHundredFixed() + "元"
                tv_days.text = "90个工作日"
                // Joins city and building, then area, then room counts written as 室/厅/厨/卫, and
                // finally the style.
                tv_info.text =
                    it.city + "·" + it.buildingName + "   " + it.area + "〡" + it.bedroomNum + "室" + it.livingRoomNum + "厅" + it.kitchenNum + "厨" + it.bathroomNum + "卫〡" + it.style
            }
        )
    }

    /**
     * 更新总价及软装、电气设备信息
     */
    fun updateInfo(data: GoodsDecorateData) {
        // Mutates the current topInfo object in place. Only the payment and the soft and
        // electrical sections are replaced; hard and accessory keep their earlier values. When
        // topInfo holds no value, these safe calls do nothing.
        model.topInfo.value?.payment = data.payment
        model.topInfo.value?.let {
            it.backInfo?.soft = data.backInfo?.soft
        }
        model.topInfo.value?.let {
            it.backInfo?.electrical = data.backInfo?.electrical
        }
        // Re-posting the same object notifies the observers, so the header total and the tab
        // navigator are rebuilt. The pages are not rebuilt because the pager adapter already
        // exists.
        model.topInfo.postValue(model.topInfo.value)
    }
}
