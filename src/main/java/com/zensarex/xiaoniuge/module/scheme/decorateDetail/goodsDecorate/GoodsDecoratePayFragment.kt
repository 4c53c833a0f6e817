/*
 * Shows a room's goods in two panes: a vertical tab strip of room names and a recycler of every
 * room's goods, kept in step by scrolling. Arguments from newInstance are read in onCreate, and
 * onViewCreated then builds the view model and two StateViews before starting getRoomList. A
 * successful room request builds the tabs and starts getAllRoomList. That call asks again with
 * every room's spaceCode, stores the reply in model.allData and builds the recycler, whose scroll
 * listener keeps currentPosition, the pinned header and the selected tab on the first visible
 * room.
 */
package com.zensarex.xiaoniuge.module.scheme.decorateDetail.goodsDecorate

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.ext.scrollPositionToTop
import app.common.resource.LoadStatus
import app.util.DensityUtils
import app.network.api.RepositoryProvider
import app.tabs.adapter.BaseTabAdapter
import app.tabs.item.TabItemBuilder
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.BaseFragment
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.customerview.verticaltablayout.VerticalTabLayout
import com.zensarex.customerview.verticaltablayout.widget.TabView
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.DecorateDetailActivity
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.GoodsDecorateData
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.StickHeaderDecoration
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.SummarySpace
import com.google.gson.Gson
import unnamed.formatHundredFixed

class GoodsDecoratePayFragment : BaseFragment() {
    /**
     * Each optional argument stays null when the bundle lacks its key, because onCreate assigns
     * only the keys that are present.
     */
    private var schemeId: Long? = null
    private var workId: Long? = null
    /**
     * JSON text that updateDecorateGoods parses into a Map before sending it.
     */
    private var hotspots: String? = null
    lateinit var model: GoodsDecorateViewModel
    lateinit var stateView: StateView
    lateinit var stateViewRight: StateView
    /**
     * Index of the room shown in the pinned header. It starts at 0 and follows the recycler's
     * first visible item.
     */
    private var currentPosition = 0
    /**
     * Measured height of layout_task_header, used to push the header up as the next room reaches
     * it.
     */
    private var measureHeight = 0
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * True only while a tab tap is scrolling the recycler, so onScrolled does not select a tab
     * back during that scroll.
     */
    private var isScrollFromVerticalTabLayout = false
    /**
     * Stays 1 when the argument bundle has no queryType.
     */
    var queryType = 1

    private fun getRoomList() {
        // Request without a spaceCode list. Its summary list gives the tab titles and the codes
        // for the second request.
        model.getDecorateData(RequestBody.DecorateRequest(schemeId, hotspots, queryType, workId = workId))
            .observe(this, Observer {
                when (it.status) {
                    LoadStatus.LOADING -> {
                        stateView.showLoading()
                    }
                    LoadStatus.SUCCESS -> {
                        val goodData = it.data
                        // Null data and an empty summary list both lead to the empty state. This
                        // is why the !! below cannot meet null.
                        if (goodData?.summarySpaceList.isNullOrEmpty()) {
                            stateView.showEmpty("暂无数据")
                        } else {
                            stateView.showContent()
                            initVerticalTabLayout(it.data?.summarySpaceList!!)
                            getAllRoomList(it.data?.summarySpaceList!!)
                        }
                    }
                    else -> {
                        // Any status other than loading or success offers a retry, which restarts
                        // the whole two-request chain.
                        stateView.showRetry(onClick = {
                            getRoomList()
                        })
                    }
                }
            })
    }


    companion object {
        @JvmStatic
        fun newInstance(
            schemeId: Long,
            workId: Long?,
            hotspots: String? = null,
            queryType: Int
        ): GoodsDecoratePayFragment {
            // workId and hotspots are put only when non-null, so the containsKey checks in
            // onCreate leave those fields null.
            val args = Bundle()
            args.putLong("schemeId", schemeId)
            if (workId != null) {
                args.putLong("workId", workId)
            }
            if (hotspots != null) {
                args.putString("hotspots", hotspots)
            }
            args.putInt("queryType", queryType)
            val fragment = GoodsDecoratePayFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey("schemeId")) {
                schemeId = it.getLong("schemeId")
            }
            if (it.containsKey("workId")) {
                workId = it.getLong("workId")
            }
            if (it.containsKey("hotspots")) {
                hotspots = it.getString("hotspots")
            }
            if (it.containsKey("queryType")) {
                queryType = it.getInt("queryType")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_decorate_hard_pay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A custom factory is needed because the view model's constructor takes the scheme
        // repository from RepositoryProvider.
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                val schemeRepository = RepositoryProvider.getInstance(view.context).schemeRepository()
                return GoodsDecorateViewModel(schemeRepository) as T
            }
        })[GoodsDecorateViewModel::class.java]
        // The left StateView covers the first request and stateViewRight covers the right
        // container for the second.
        stateView = StateView
            .inject(
                requireView().findViewById<FrameLayout>(R.id.layout)
            )
        stateViewRight = StateView
            .inject(
                requireView().findViewById<FrameLayout>(R.id.layout_right_container)
            )
        getRoomList()
    }

    private fun initVerticalTabLayout(list: List<SummarySpace>) {
        requireView().findViewById<VerticalTabLayout>(R.id.verticalTabLayout)
            .setTabAdapter(object : BaseTabAdapter() {
                // Tab titles come from spaceName and getCount follows the list size, so tab
                // positions match summary list indexes.
                override fun getTitleView(position: Int): TabItemBuilder.TitleView {
                    return TabItemBuilder.TitleView.TitleOptions().setColor(0xFF121212.toInt(), 0xFFB1B1B1.toInt())
                        .setContent(list[position].spaceName).setTextSize(15).setTitleWidth(60)
                        .build()
                }

                override fun getCount(): Int {
                    return list.size
                }
            })
        requireView().findViewById<VerticalTabLayout>(R.id.verticalTabLayout).addOnTabSelectedListener(object :
            VerticalTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabView?, position: Int) {
                // The flag is raised only around the scroll call, since onScrolled runs during
                // that call. The tab position is passed directly as the recycler position.
                isScrollFromVerticalTabLayout = true
                requireView().findViewById<RecyclerView>(R.id.recycler_view)
                    .scrollPositionToTop(position)
                isScrollFromVerticalTabLayout = false
            }

            override fun onTabReselected(tab: TabView?, position: Int) {
            }
        })
    }

    private fun getAllRoomList(list: List<SummarySpace>) {
        // Gathers every room's spaceCode as a string; map is used only for its side effect. For
        // example, codes 3 and 7 give ["3", "7"].
        val all = ArrayList<String>()
        list.map {
            all.add(it.spaceCode.toString())
        }
        // Same request as getRoomList plus the code list, so the reply carries the goods of all
        // listed rooms.
        model.getDecorateData(RequestBody.DecorateRequest(schemeId, hotspots, queryType, all, workId))
            .observe(this, Observer {
                when (it.status) {
                    LoadStatus.LOADING -> {
                        stateViewRight.showLoading()
                    }
                    LoadStatus.SUCCESS -> {
                        // Stored before the empty check, so any successful reply replaces allData,
                        // even an empty one.
                        model.allData = it.data
                        val goodData = it.data
                        if (goodData?.summarySpaceList.isNullOrEmpty()) {
                            stateViewRight.showEmpty("暂无数据")
                        } else {
                            stateViewRight.showContent()
                            initRecyclerView(it.data!!)
                        }
                    }
                    else -> {
                        stateView.showRetry(onClick = {
                            getRoomList()
                        })
                    }
                }
            })
    }

    /**
     * The host activity must be a DecorateDetailActivity, or both casts throw ClassCastException.
     * The caller hears back only through the two callbacks.
     */
    fun updateDecorateGoods(success: () -> Unit, failed: (message: String) -> Unit) {
        // Gson returns null for a null hotspots string, so ids is then null.
        val ids = Gson().fromJson(hotspots, Map::class.java)
        val viewModel = (activity as DecorateDetailActivity).getViewModel()
        // Unselected goods are taken from the activity's view model across all of its tabs, not
        // from this fragment's model.
        val productList = viewModel.getAllTabsUnSelectedGoods()
        model.updateDecorateGoods(
            RequestBody.DecorateUpdateGoodsRequest(
                schemeId = schemeId,
                workId = workId,
                hotspots = ids,
                goodsNotSelected = productList
            )
        )
            .observe(this, Observer {
                when (it.status) {
                    // Loading is ignored; callers learn only of success or failure.
                    LoadStatus.LOADING -> {
                    }
                    LoadStatus.SUCCESS -> {
                        // Round-trips the reply through JSON to turn it into a GoodsDecorateData,
                        // whatever type the reply data arrived as.
                        val data = Gson().fromJson(
                            Gson().toJson(it.data),
                            GoodsDecorateData::class.java
                        )
                        (activity as DecorateDetailActivity).updateInfo(data)
                        success.invoke()
                    }
                    else -> {
                        // A missing message is passed on as an empty string.
                        failed.invoke(it.message.orEmpty())
                    }
                }
            })
    }

    /**
     * 初始化recyclerView
     */
    @SuppressLint("SetTextI18n")
    private fun initRecyclerView(data: GoodsDecorateData) {
        // The cast needs a LinearLayoutManager on the recycler and throws for any other kind.
        // onScrolled uses this field to find visible positions.
        layoutManager =
            requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(StickHeaderDecoration(context))
        // Null lists become empty, so the adapter always gets non-null lists.
        val list = data.summarySpaceList ?: ArrayList()
        val backList = data.backList ?: ArrayList()
        val adapter = GoodsRecyclerViewAdapter(
            this, model,
            list, backList, queryType
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // The header is filled here once for the starting room, then refreshed by onScrolled
        // whenever the first visible room changes.
        val room = adapter.rooms[currentPosition]
        requireView().findViewById<TextView>(R.id.tv_left).text = "${room.spaceName}   ${room.count}项目"
        requireView().findViewById<TextView>(R.id.tv_right).text =
            "合价：￥${data.backList?.get(currentPosition)?.payment.formatHundredFixed()}"
        requireView().findViewById<LinearLayout>(R.id.layout_task_header)
            .setOnClickListener(NoOpClickListener)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Measured again on each scroll state change, so onScrolled works with the
                // header's laid-out height.
                measureHeight = requireView().findViewById<LinearLayout>(R.id.layout_task_header).measuredHeight
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Looks at the next room's view, and once its top rises into the header's area,
                // shifts the header up by the overlap. For example, a 120 px header with the next
                // top at 80 gives y = -40. When that view is off screen, y is left unchanged.
                val view = layoutManager.findViewByPosition(currentPosition + 1)
                view?.let {
                    if (it.top <= measureHeight) {
                        requireView().findViewById<LinearLayout>(R.id.layout_task_header)
                            .y = -(measureHeight - it.top).toFloat()
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.layout_task_header)
                            .y = 0f
                    }
                }

                // When the first visible item changes, the tab selection, header offset and header
                // texts all move to that room.
                if (currentPosition != layoutManager.findFirstVisibleItemPosition()) {
                    currentPosition = layoutManager.findFirstVisibleItemPosition()
                    if (!isScrollFromVerticalTabLayout) {
                        requireView().findViewById<VerticalTabLayout>(R.id.verticalTabLayout)
                            .setTabSelected(currentPosition, false)
                    }
                    // Reset to 0 so the new room's header shows in full after the previous header
                    // was pushed up.
                    requireView().findViewById<LinearLayout>(R.id.layout_task_header).y = 0f
                    adapter.rooms[currentPosition].let {
                        requireView().findViewById<TextView>(R.id.tv_left).text = "${it.spaceName}   ${it.count}项目"
                        requireView().findViewById<TextView>(R.id.tv_right).text =
                            "合价：￥${data.backList?.get(currentPosition)?.payment?.let { payment -> payment.formatHundredFixed() }}"
                    }

                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
