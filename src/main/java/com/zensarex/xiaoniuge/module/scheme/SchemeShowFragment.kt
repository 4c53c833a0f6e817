/*
 * Shows scheme cards in a two-column staggered list and reloads the list whenever the filter
 * selection changes. Two filter surfaces stay in step: a horizontal tag row and a right-side
 * drawer panel taken from MainActivity. Each change builds a request with getBody and posts it to
 * the ViewModel's filterDatas. The observer set in bindRefresh then shows the spinner and calls
 * loadFirst. Tapping a card's collect control adds or removes that collection through the
 * ViewModel and updates that single item in place, while an EventBus company-change event resets
 * the drawer filter.
 */
package com.zensarex.xiaoniuge.module.scheme

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.Analytics
import app.common.resource.LoadStatus
import app.util.DensityUtils
import app.util.EventBusHelper
import app.data.filter.listener.FilterSelectListener
import app.network.api.RepositoryProvider
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.listnew.BaseListFragment
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.base.umeng.UMEventKey
import com.zensarex.business.R
import com.zensarex.customerview.SpacesItemDecoration
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.customMyHome.search.SearchMyHomeActivity
import com.zensarex.xiaoniuge.module.scheme.data.HomeCardListData
import com.zensarex.xiaoniuge.module.scheme.filter.FilterData
import com.zensarex.xiaoniuge.module.scheme.filter.SchemeFilterLayout
import com.zensarex.xiaoniuge.module.scheme.filter.SelectedData
import com.zensarex.xiaoniuge.module.scheme.filterTags.FilterTagsAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.scheme_show_fragment.*
import org.greenrobot.eventbus.Subscribe
import unnamed.showToast

class SchemeShowFragment : BaseListFragment<HomeCardListData>() {

    /**
     * 右侧筛选逻辑层
     */
    var schemeFilterLayout: SchemeFilterLayout? = null

    /**
     * 抽屉布局
     */
    var drawer_layout: DrawerLayout? = null

    /**
     * 顶部分类筛选
     */
    var topFilterTagAdapter: FilterTagsAdapter? = null

    companion object {
        fun newInstance(): SchemeShowFragment {
            return SchemeShowFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.scheme_show_fragment
    }

    override fun getRefreshLayout(): SwipeRefreshLayout? {
        return swipeRefresh
    }

    override fun getStateView(): StateView {
        return StateView.inject(recycler_view)
    }

    /**
     * ViewModelProviders keeps one instance per fragment, so this factory only runs on the first
     * call; it builds the ViewModel from this fragment plus the scheme and collection
     * repositories.
     */
    override fun getViewModel(): SchemeShowViewModel {
        return ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return SchemeShowViewModel(
                    this@SchemeShowFragment,
                    RepositoryProvider.getInstance(context!!)
                        .schemeRepository(),
                    RepositoryProvider.getInstance(context!!)
                        .collectionRepository()
                ) as T
            }
        })[SchemeShowViewModel::class.java]
    }

    /**
     * Registration here pairs with the unregister in onDestroy, so company-change events reach
     * this fragment only between those two points.
     */
    override fun init(view: View, savedInstanceState: Bundle?) {
        EventBusHelper.register(this)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * 切换公司消息
     */
    @Subscribe
    fun event(event: EventData.ChangeCompanyEvent) {
        // Clears the drawer selection and confirms it, which reloads the list.
        schemeFilterLayout?.resetDataAndSure()
    }

    /**
     * The adapter calls this with a card and its adapter position. The card's collected flag
     * decides between removal and addition, and a missing id or vrType is sent as 0. The schemeVO
     * is edited in place so that notifyItemChanged redraws only that card.
     */
    val adapterCollectClickListener:(HomeCardListData?, Int) ->Unit ={data, int->
        data?.schemeVO?.apply {
            if (collected == true)  {
                (mModel as SchemeShowViewModel).deleteCollect(id?:0,vrType?:0)
                    .observe(this@SchemeShowFragment, Observer {resourceData->
                        when (resourceData?.status) {
                            // LOADING is ignored; any other non-success status, including a null
                            // resource, shows a failure toast and leaves the card unchanged.
                            LoadStatus.LOADING -> {
                            }
                            LoadStatus.SUCCESS -> {
                                collected = false
                                // The count returned by the server replaces the local one instead
                                // of being decremented locally.
                                collectNum = resourceData.data


                                mAdapter.notifyItemChanged(int)
                            }
                            else -> { showToast("操作失败") }
                        }
                    })
            }else {
                (mModel as SchemeShowViewModel).addCollect(id?:0,vrType?:0)
                    .observe(this@SchemeShowFragment, Observer {resourceData->
                        when (resourceData?.status) {
                            LoadStatus.LOADING -> {
                            }
                            LoadStatus.SUCCESS -> {
                                collected = true
                                collectNum = resourceData.data

                                mAdapter.notifyItemChanged(int)
                            }
                            else -> { showToast("操作失败") }
                        }
                    })
            }
        }

    }

    override fun getAdapter(): BaseQuickAdapter<HomeCardListData, BaseViewHolder> {
        // The list starts empty and is laid out as two vertical staggered columns.
        val adapter = SchemeShowAdapter(ArrayList<HomeCardListData>())
        recycler_view.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        recycler_view.adapter = adapter

        adapter.setCollectClickListener(adapterCollectClickListener)
        return adapter
    }

    /**
     * Builds the request from the tag row's current selection. For example, a hot building with id
     * 7 and styles with ids 1 and 3 give hotBuildingId 7 and styles [1, 3], with page size 20 and
     * nextPage true, while unset filters stay null.
     */
    fun getBody(): RequestBody.HomeDataFilterRequest {
        val hotBuildingId = topFilterTagAdapter?.hotSelectedData?.id
        val houseTypeData = topFilterTagAdapter?.houseTypeData?.id
        val area = topFilterTagAdapter?.areaData?.id
        val budget = topFilterTagAdapter?.budgetData?.id
        var styles = topFilterTagAdapter?.styleDatas?.map { it.id }
        return RequestBody.HomeDataFilterRequest(
            hotBuildingId,
            houseTypeData,
            area,
            budget,
            styles,
            size = 20, nextPage = true
        )
    }

    /**
     * Every posted request turns on the spinner and reloads from the first page, including the one
     * init posts before this observer exists, since LiveData hands its latest value to a new
     * observer. The request value itself is not read here.
     */
    fun bindRefresh() {
        (mModel as SchemeShowViewModel).filterDatas
            .observe(this@SchemeShowFragment, Observer { request ->
                swipeRefresh.isRefreshing =
                    true
                loadFirst()
            })
    }

    /**
     * The observer is attached before the fetch is triggered so that the loaded style options
     * reach the drawer panel.
     */
    fun bindStyleList() {
        (mModel as SchemeShowViewModel).styleFilterList
            .observe(this@SchemeShowFragment, Observer {
                schemeFilterLayout?.setStyleData(it)
            })
        (mModel as SchemeShowViewModel).getHomeDataFilterStyleLists()
    }

    /**
     * Fills both filter surfaces with the hot building list and hides the whole top filter row
     * when that list is null or empty.
     */
    fun bindHotBuilding() {
        (mModel as SchemeShowViewModel).hotBuildingFilterList
            .observe(this@SchemeShowFragment, Observer { list ->
                // Only the hot building list is replaced; the other arguments keep their defaults
                topFilterTagAdapter?.updateData(
                    hotAllDatas = list as ArrayList<FilterData>?
                )

                list?.let { schemeFilterLayout?.setHotData(it) }
                if (list.isNullOrEmpty()) {
                    layout_top_filter_container.visibility =
                        View.GONE
                } else {
                    layout_top_filter_container.visibility =
                        View.VISIBLE
                }
            })

        (mModel as SchemeShowViewModel).getHomeDataFilterHotBuildings()
    }


    /**
     * Order matters here: the initial request is posted first, and the tag row is created before
     * the bindings that write into it. bindRefresh attaches its observer last and still receives
     * the latest posted request.
     */
    fun init() {
        (mModel as SchemeShowViewModel).filterDatas.postValue(getBody())
        initTopFilterTags()
        if (resources.getBoolean(R.bool.config_show_hot_building)) {
            bindHotBuilding()
        }
        bindStyleList()
        // With the scheme filter enabled, the title bar with search and filter buttons replaces
        // the plain title and the drawer is wired; otherwise schemeFilterLayout and drawer_layout
        // stay null.
        if (resources.getBoolean(R.bool.config_show_scheme_filter)) {
            layout_title.visibility = View.VISIBLE
            tv_title.visibility = View.GONE
            initDrawLayout()
        } else {
            layout_title.visibility = View.GONE
            tv_title.visibility = View.VISIBLE
        }
        bindRefresh()

        (mModel as SchemeShowViewModel).showNoFilterData
            .observe(this) {
                if (it)
                    tv_no_filter_data.visibility = View.VISIBLE
                else
                    tv_no_filter_data.visibility = View.GONE
            }
    }

    fun initDrawLayout() {
        tv_search.setOnClickListener {
            context?.startActivity(Intent(context, SearchMyHomeActivity::class.java))
        }
        // The host is cast to MainActivity, so this fragment relies on being hosted there; the
        // drawer starts closed.
        schemeFilterLayout = (activity as MainActivity).getSchemeFilterLayout()
        drawer_layout = (activity as MainActivity).getDrawerLayout()
        drawer_layout?.closeDrawer(Gravity.END)
        layout_filter.setOnClickListener {
            drawer_layout?.openDrawer(Gravity.END)
        }

        schemeFilterLayout?.setOnFilterClickListener(object : FilterSelectListener {
            override fun onFilterSelected(selectedData: SelectedData) {
                // Copies the drawer selection into the tag row and passes the cached hot building
                // list so the row keeps its options, then posts a new request to reload.
                topFilterTagAdapter?.updateData(
                    selectedData.hotData,
                    (mModel as SchemeShowViewModel).hotBuildingFilterList.value as ArrayList<FilterData>?,
                    selectedData.houseTypeData,
                    selectedData.areaData,
                    selectedData.budgetData,
                    selectedData.styleDatas
                )

                (mModel as SchemeShowViewModel).filterDatas.postValue(getBody())
                drawer_layout?.closeDrawer(Gravity.END)

                // Analytics values are names. The style entry is the string form of the name list,
                // for example [A, B], or the text null when no styles are chosen.
                val map = mapOf(
                    UMEventKey.filter.filter_estate.key to selectedData.hotData?.name,
                    UMEventKey.filter.filter_layout.key to selectedData?.houseTypeData?.name,
                    UMEventKey.filter.filter_area.key to selectedData?.areaData?.name,
                    UMEventKey.filter.filter_type.key to selectedData?.styleDatas?.map { it.name }.toString()
                )

                 Analytics.apply {
                     onEventWithMap(context, UMEventKey.filter.filter_estate.id, map as Map<String, String>)
                 }
            }
        })
        drawer_layout?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
            }

            override fun onDrawerClosed(drawerView: View) {
                // Runs on every close, including the close that follows a confirmed selection
                // above.
                schemeFilterLayout?.recoveryLastData()
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

        })
    }

    fun initTopFilterTags() {
        //顶部筛选项
        val tagsLayoutManager = LinearLayoutManager(context)
        tagsLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerViewFilterTags.layoutManager =
            tagsLayoutManager
        // The count check keeps repeated calls from stacking a second 4dp spacing.
        if (recyclerViewFilterTags.itemDecorationCount == 0)
            recyclerViewFilterTags.addItemDecoration(
                SpacesItemDecoration(
                    DensityUtils.dp2px(4f)
                )
            )
        topFilterTagAdapter = FilterTagsAdapter(null)
        recyclerViewFilterTags.adapter =
            topFilterTagAdapter
        // The lambda reads schemeFilterLayout at tap time, so it sees the panel that
        // initDrawLayout assigns after this method runs; a hot tag change updates that panel and
        // reloads the list.
        topFilterTagAdapter?.setOnHotChangeListener {
            schemeFilterLayout?.changeHotTag(it)
            (mModel as SchemeShowViewModel).filterDatas.postValue(getBody())
        }
        topFilterTagAdapter?.setOnDrawLayoutOpenListener {
            drawer_layout?.openDrawer(Gravity.END)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Page name reported to analytics for this screen.
     */
    override fun getUMPageName(): String? {
        return "enter_discover"
    }

}
