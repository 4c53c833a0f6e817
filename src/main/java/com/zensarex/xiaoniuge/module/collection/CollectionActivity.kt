/*
 * Shows a two-tab screen of collected schemes and collected shops whose tab titles carry live
 * counts. onCreate builds the ViewModel, injects a state view, creates the tabs, subscribes
 * updateCount to the ViewModel's count LiveData, and only then starts the repository request. A
 * successful request is posted into that LiveData, and updateCount rewrites the text of the
 * existing title views in place. The title views, the titles list and the fragment list all share
 * the same two-entry order.
 */
package com.zensarex.xiaoniuge.module.collection

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.collection.data.type.SchemeCollectionType
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.util.DensityUtils
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.BaseFragment
import com.zensarex.base.base.MyFragmentAdapter
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.collection.designShop.CollectDesignerFragment
import com.zensarex.xiaoniuge.module.collection.scheme.CollectSchemeFragment
import kotlinx.android.synthetic.main.activity_collection.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import unnamed.init

class CollectionActivity: BaseActivity() {

    // 标题列表
    var titles = arrayListOf("收藏案例", "收藏店铺")

    // 空白页
    lateinit var stateView: StateView

    lateinit var model: CollectionViewModel

    /**
     * Built once in initTab and shared by the navigator adapter and updateCount, so the views on
     * screen are the ones whose text gets replaced.
     */
    lateinit var titleViews: List<ColorTransitionPagerTitleView>

    companion object Launcher {

        // Starts the screen with no extras, so the screen needs nothing passed in.
        fun start(context: Context) {
            val intent = Intent(context, CollectionActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection)

        toolbar.init(this, title = "我的收藏")
        // 绑定ViewMode
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                // Ignores modelClass and always builds a CollectionViewModel from the activity and
                // the repository provider, so the unchecked cast only holds for that class.
                return CollectionViewModel(this@CollectionActivity, RepositoryProvider.getInstance(this@CollectionActivity).collectionRepository()) as T
            }
        }).get(CollectionViewModel::class.java)
        // 状态页
        stateView = StateView.inject(this, true)

        // initTab must run first because updateCount's observer writes to titleViews, and
        // updateCount must observe before the request posts its data.
        initTab()
        updateCount()

        observeCollectionCount()
    }

    /**
     * Maps each resource status onto the state view and, on success, forwards the data through
     * postValue to updateCount's observer; any other status shows retry, which calls this method
     * again to request and observe anew.
     */
    private fun observeCollectionCount(){
        model.getCollectionCountInfo().observe(this, Observer {
            when(it.status){
                LoadStatus.LOADING->stateView.showLoading()
                LoadStatus.SUCCESS->{
                    stateView.showContent()
                    model.getCollectionInfoLiveData().postValue(it.data)
                }
                else->{
                    stateView.showRetry(it.message){
                        observeCollectionCount()
                    }
                }
            }
        })
    }

    private fun initTab() {
        // Skips building fragments when an adapter is already attached.
        if (viewPager.adapter == null) {
            val fragments = arrayListOf<BaseFragment>(
                CollectSchemeFragment.newInstance(SchemeCollectionType.SCHEME),
                CollectDesignerFragment.newInstance()
            )
            // Page 0 is the scheme list and page 1 the shop list, matching the two title
            // positions.
            viewPager.adapter = MyFragmentAdapter(supportFragmentManager, fragments)
        }

        // These start as the plain labels and gain counts only once updateCount receives data.
        titleViews = createTitleViews(titles)
        val navigator = CommonNavigator(this).apply {
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {

                override fun getCount(): Int {
                    return titles.size
                }
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = titleViews[index]
                    // Tapping a title moves the pager, and the binding at the end of this method
                    // moves the indicator back in step with paging.
                    titleView.setOnClickListener {
                        viewPager.currentItem = index
                    }
                    return titleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val lineIndicator = LinePagerIndicator(context).apply {
                        // MODE_EXACTLY makes the line a fixed 24dp wide rather than matching the
                        // title width.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        lineWidth = DensityUtils.dp2px(24F).toFloat()
                        roundRadius = DensityUtils.dp2px(2F).toFloat()
                        setColors(Color.parseColor("#d8364a"))
                    }
                    return lineIndicator
                }
            }
        }
        magicIndicator.navigator = navigator
        magicIndicator.visibility = View.VISIBLE
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    fun updateCount() {
        // With collectionNum 3 and designerNum 5 the titles become "收藏案例(3)" and "收藏店铺(5)"; titles
        // is indexed by titleViews, so both must keep two entries.
        model.getCollectionInfoLiveData().observe(this, Observer {
            val titleArray = arrayOf(
                "收藏案例(${it.collectionNum})",
                "收藏店铺(${it.designerNum})"
            )
            titles = arrayListOf(*titleArray)
            titleViews.forEachIndexed { index, view ->
                view.text = titles[index]
            }
        })
    }

    /**
     * Reruns the count request without touching the state view, so loading and failure are
     * silently ignored and only a success refreshes the titles.
     */
    fun forwardCollectionCount(){
        model.getCollectionCountInfo().observe(this, Observer {
            when(it.status){
                LoadStatus.SUCCESS->{
                    model.getCollectionInfoLiveData().postValue(it.data)
                }
                else -> {}
            }
        })
    }

    /**
     * Creates one gray-normal, red-selected view per title with padding cleared, in the same order
     * as the titles given.
     */
    fun createTitleViews(titles: List<String>): List<ColorTransitionPagerTitleView> {
        val titleViews = ArrayList<ColorTransitionPagerTitleView>(titles.size)
        for (title in titles) {
            val textView = ColorTransitionPagerTitleView(this)
            textView.normalColor = Color.parseColor("#333333")
            textView.selectedColor = Color.parseColor("#d8364a")
            textView.text = title
            textView.setPadding(0,0,0,0)
            titleViews.add(textView)
        }
        return titleViews
    }
}
