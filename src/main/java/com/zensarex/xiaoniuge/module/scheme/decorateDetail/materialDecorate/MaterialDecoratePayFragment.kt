/*
 * Shows a scheme's material costs as a vertical tab strip of spaces next to a material list with a
 * pinned header. onCreate reads the launch arguments, and onViewCreated builds the view model and
 * two state views before calling getRoomList. That first request returns the spaces, which fill
 * the tabs and drive getAllRoomList; the second request, made with every space code, fills the
 * recycler view. The tab listener and the scroll listener share currentPosition, measureHeight and
 * isScrollFromVerticalTabLayout, which keep the selected tab, the visible item and the header text
 * in step.
 */
package com.zensarex.xiaoniuge.module.scheme.decorateDetail.materialDecorate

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
import app.common.resource.LoadStatus
import app.util.DensityUtils
import app.view.ext.scrollPositionToTop
import app.network.api.RepositoryProvider
import app.tabs.adapter.BaseTabAdapter
import app.tabs.item.TabItemBuilder
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.BaseFragment
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.customerview.verticaltablayout.VerticalTabLayout
import com.zensarex.customerview.verticaltablayout.widget.TabView
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.DecorateDetailViewModel
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.GoodsDecorateData
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.StickHeaderDecoration
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.SummarySpace
import unnamed.formatHundredFixed

class MaterialDecoratePayFragment : BaseFragment() {

    private var schemeId: Long? = null
    private var workId: Long? = null
    private var hotspots: String? = null
    /**
     * Used when the arguments have no queryType; it is passed into both requests and into the
     * material adapter.
     */
    private var queryType = 1

    companion object {

        @JvmStatic
        fun newInstance(schemeId: Long, workId: Long?, hotspots: String? = null, queryType: Int) =
                MaterialDecoratePayFragment().apply {
                    arguments = Bundle().apply {
                        putLong("schemeId", schemeId)
                        // workId is written only when it is non-null, so onCreate leaves the field
                        // null otherwise.
                        workId?.let { putLong("workId", it) }
                        // The key is stored even when hotspots is null, so containsKey holds and
                        // getString then yields null.
                        putString("hotspots", hotspots)
                        putInt("queryType", queryType)
                    }
                }
    }

    lateinit var model: DecorateDetailViewModel
    lateinit var stateView: StateView
    lateinit var stateViewRight: StateView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey("schemeId")) {
                schemeId = it.getLong("schemeId", 0)
            }
            if (it.containsKey("workId")) {
                workId = it.getLong("workId", 0)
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_decorate_hard_pay, container, false)
    }


    private fun getRoomList() {
        // This first request carries no space codes; its summarySpaceList supplies the tabs and
        // the codes for the second request.
        model.getDecorateData(RequestBody.DecorateRequest(schemeId, hotspots, queryType, workId = workId))
                .observe(this, Observer {
                    when (it.status) {
                        LoadStatus.LOADING -> stateView.showLoading()
                        LoadStatus.SUCCESS -> {
                            val summarySpaceList = it.data?.summarySpaceList
                            // A null data object and an empty list both end in the same empty
                            // state.
                            if (summarySpaceList.isNullOrEmpty()) {
                                stateView.showEmpty("暂无数据")
                            } else {
                                stateView.showContent()
                                initVerticalTabLayout(summarySpaceList)
                                getAllRoomList(summarySpaceList)
                            }
                        }
                        else -> stateView.showEmpty(it.message) { getRoomList() }
                    }
                })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factory builds the view model around the scheme repository taken from the view's
        // context.
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T =
                    DecorateDetailViewModel(
                            RepositoryProvider.getInstance(view.context).schemeRepository()
                    ) as T
        }).get(DecorateDetailViewModel::class.java)

        // Each state view covers its container: the whole page, and the list on the right.
        stateView = StateView.inject(
                requireView().findViewById<FrameLayout>(R.id.layout)
        )
        stateViewRight = StateView.inject(
                requireView().findViewById<FrameLayout>(R.id.layout_right_container)
        )

        // This must come after model, stateView and stateViewRight are assigned, because the
        // observers use those lateinit fields.
        getRoomList()
    }

    private fun initVerticalTabLayout(roomList: List<SummarySpace>) {
        // Tab i is assumed to match recycler position i, since selecting a tab scrolls the list to
        // that same index.
        requireView().findViewById<VerticalTabLayout>(R.id.verticalTabLayout).setTabAdapter(SummaryTabAdapter(roomList))
        requireView().findViewById<VerticalTabLayout>(R.id.verticalTabLayout).addOnTabSelectedListener(object : VerticalTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabView?, position: Int) {
                // The flag is true only while scrollPositionToTop runs, so a scroll callback made
                // during that call does not push the selection back to the tabs.
                isScrollFromVerticalTabLayout = true
                requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollPositionToTop(position)
                isScrollFromVerticalTabLayout = false
            }

            override fun onTabReselected(tab: TabView?, position: Int) {
            }
        })
    }

    private fun getAllRoomList(roomList: List<SummarySpace>) {
        //获取所有空间列表
        val spaceCodes = mutableListOf<String>()
        // Spaces with a null code add an empty string, and the order of roomList is kept; map is
        // used only for its side effect.
        roomList.map { spaceCodes.add(it.spaceCode.orEmpty()) }

        // This second request passes every space code gathered above.
        model.getDecorateData(RequestBody.DecorateRequest(schemeId, hotspots, queryType, spaceCodes, workId))
                .observe(this, Observer {
                    when (it.status) {
                        LoadStatus.LOADING -> stateViewRight.showLoading()
                        LoadStatus.SUCCESS -> {
                            val summarySpaceList = it.data?.summarySpaceList
                            if (summarySpaceList.isNullOrEmpty()) {
                                stateViewRight.showEmpty("暂无数据")
                            } else {
                                stateViewRight.showContent()
                                // data cannot be null here, because a non-empty summarySpaceList
                                // was read from it.
                                initRecyclerView(it.data!!)
                            }

                        }
                        else -> stateViewRight.showRetry { getRoomList() }
                    }
                })
    }

    private lateinit var layoutManager: LinearLayoutManager

    @SuppressLint("SetTextI18n")
    private fun initRecyclerView(goodsDecorateData: GoodsDecorateData) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The cast needs the RecyclerView to already have a LinearLayoutManager, since none is set
        // in this method.
        layoutManager = recyclerView.layoutManager as LinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(StickHeaderDecoration(context))
        // A null materialList becomes an empty list, so the adapter always gets a list.
        val list = goodsDecorateData.materialList ?: mutableListOf()
        val materialAdapter = MaterialRecyclerViewAdapter(list = list, fragment = this, queryType = queryType)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = materialAdapter

        // On first load currentPosition is 0, so the header shows the first group's name, item
        // count and total.
        if (!materialAdapter.getItems().isNullOrEmpty()) {
            val materialInfo = materialAdapter.getItems()[currentPosition]
            requireView().findViewById<TextView>(R.id.tv_left).text = materialInfo.spaceName + "   ${materialInfo.count}项目"
            requireView().findViewById<TextView>(R.id.tv_right).text = "合价：￥${goodsDecorateData.materialList?.get(currentPosition)?.payment.formatHundredFixed()}"
        }

        /**
         * 头部逻辑
         */
        requireView().findViewById<LinearLayout>(R.id.layout_task_header).setOnClickListener(EmptyClickListener)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The item after the pinned one is measured against the header. If it is not laid
                // out, the header position is left as it is.
                val view = layoutManager.findViewByPosition(currentPosition + 1)
                view?.let {
                    // When the next item's top enters the header's height, the header moves up by
                    // the overlap. For example, with measureHeight 120 and view.top 80, y becomes
                    // -40. measureHeight stays 0 until the first scroll-state change, so until
                    // then only a top at or above 0 moves the header.
                    if (view.top <= measureHeight) {
                        //第一个可见item的底部拖动过头部结束位置，说明可以替换头部显示的item
                        requireView().findViewById<LinearLayout>(R.id.layout_task_header).y = -(measureHeight - view.top).toFloat()
                    } else {
                        //下一个item尚未到达头部底部，头部保持默认位置y=0
                        requireView().findViewById<LinearLayout>(R.id.layout_task_header).y =
                                0f
                    }
                }

                //判断当前可显示的第一个item偏移位置做ui绘制
                if (currentPosition != layoutManager.findFirstVisibleItemPosition()) {
                    // The header's group changes only when the first visible position changes.
                    // Then the tab, the header offset and both header texts are updated.
                    currentPosition = layoutManager.findFirstVisibleItemPosition()
                    // When a tab tap caused the scroll, the tab is already selected, so it is not
                    // set again.
                    if (!isScrollFromVerticalTabLayout) {
                        requireView().findViewById<VerticalTabLayout>(R.id.verticalTabLayout).setTabSelected(currentPosition,false)
                    }

                    // The header resets to y = 0 because it now describes the new first item.
                    requireView().findViewById<LinearLayout>(R.id.layout_task_header).y = 0f
                    val materialInfo = materialAdapter.getItems()[currentPosition]
                    requireView().findViewById<TextView>(R.id.tv_left).text = materialInfo.spaceName + "   ${materialInfo.count}项目"
                    requireView().findViewById<TextView>(R.id.tv_right).text = "合价：￥${goodsDecorateData.materialList?.get(currentPosition)?.payment.formatHundredFixed()}"
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The header height is read again on each scroll-state change, after layout has
                // measured it.
                measureHeight = requireView().findViewById<LinearLayout>(R.id.layout_task_header).measuredHeight
            }
        })
    }

    /**
     * Adapter index of the first visible item, whose group the header shows. It also serves as the
     * tab index.
     */
    private var currentPosition = 0
    //第一个可见item的下一个item要在什么位置开始才显示Header
    private var measureHeight = 0

    /**
     * Setting a click listener makes the header clickable, so taps on it are consumed there
     * instead of reaching the list beneath.
     */
    object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    /**
     * Builds one tab per space, titled with its spaceName, at text size 15 and title width 60.
     */
    class SummaryTabAdapter(private val list: List<SummarySpace>) : BaseTabAdapter() {
        override fun getTitleView(position: Int): TabItemBuilder.TitleView =
                TabItemBuilder.TitleView.TitleOptions()
                        .setColor(0xFF121212.toInt(), 0xFFB1B1B1.toInt())
                        .setContent(list[position].spaceName)
                        .setTextSize(15)
                        .setTitleWidth(60)
                        .build()

        /**
         * The tab count equals the number of spaces, matching the recycler positions the tabs
         * scroll to.
         */
        override fun getCount(): Int = list.size
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Set by the tab listener so the scroll listener can tell a tab-driven scroll from a user
     * scroll.
     */
    private var isScrollFromVerticalTabLayout = false
}
