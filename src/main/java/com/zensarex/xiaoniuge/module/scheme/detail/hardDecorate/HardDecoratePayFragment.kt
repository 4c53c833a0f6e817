/*
 * Shows hard decoration prepayment entries room by room, with a vertical tab strip beside a list
 * and a header pinned above the list. onCreate reads the scheme id and part type from the
 * arguments. onViewCreated builds the view model, wraps the layout in a state view and requests
 * the room list. A non-empty result fills the tabs and the list from the same room list, so a tab
 * index is used directly as a list position. Scrolling the list updates the header and the
 * selected tab from the first visible position, and selecting a tab scrolls the list.
 */
package com.zensarex.xiaoniuge.module.scheme.detail.hardDecorate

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
import app.network.api.RepositoryProvider
import app.tabs.adapter.BaseTabAdapter
import app.tabs.item.TabItemBuilder
import app.view.ext.scrollPositionToTop
import com.zensarex.base.base.BaseFragment
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.customerview.verticaltablayout.VerticalTabLayout
import com.zensarex.customerview.verticaltablayout.widget.TabView
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.StickHeaderDecoration
import unnamed.formatHundredFixed

/**
 * @description 硬装预付款
 */
class HardDecoratePayFragment : BaseFragment(){


    /**
     * Stays null if no arguments were given; the request then sends 0.
     */
    private var schemeId : Long? = null
    /**
     * Defaults to 1 here and when the key is absent. It is passed to both the request and the list
     * adapter.
     */
    private var partType = 1

    lateinit var model : HardDecorateViewModel

    private lateinit var layoutManager : LinearLayoutManager
    lateinit var stateView: StateView
    /**
     * Index of the first visible list item; it picks the header entry and the tab to select.
     */
    private var currentPosition = 0
    /**
     * Header height, refreshed on each scroll state change and 0 before the first one.
     */
    private var measureHeight = 0
    /**
     * True only while the tab listener's scroll call runs.
     */
    private var isScrollFromVerticalTabLayout = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null){
            // getLong returns 0 for a missing key, so schemeId is never left null once arguments
            // exist.
            schemeId = arguments!!.getLong("schemeId",0)
            partType = arguments!!.getInt("partType",1)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_decorate_hard_pay,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A custom factory is needed because the view model takes the scheme repository in its
        // constructor. The provider calls the factory only when no instance is stored for this
        // fragment yet.
        model = ViewModelProviders.of(this,object : ViewModelProvider.Factory{
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return HardDecorateViewModel(RepositoryProvider.getInstance(view.context).schemeRepository()) as T
            }
        }).get(HardDecorateViewModel::class.java)


        stateView = StateView.inject(requireView().findViewById<FrameLayout>(R.id.layout))
        // This runs after model and stateView are set, because the observer uses both.
        getHardSoftPriceInfo()
    }

    private fun getHardSoftPriceInfo(){
        // Each call, including a retry from the empty state, observes whatever loadRoomList
        // returns for the current id and part type.
        model.loadRoomList(schemeId?:0,partType).observe(this,object :Observer<Resource<List<RoomListData>>>{
            override fun onChanged(it: Resource<List<RoomListData>>) {
                when (it.status) {

                    LoadStatus.LOADING -> {
                        stateView.showLoading()
                    }
                    LoadStatus.SUCCESS -> {

                        // An empty list gets the empty state without a retry action. Errors (below)
                        // get it with a retry that runs the same request again.
                        if(it.data.isNullOrEmpty()){
                            stateView.showEmpty()
                        }else{
                            stateView.showContent()
                            // Here `!!` cannot throw, because isNullOrEmpty was false.
                            initData(it.data!!)
                        }
                    }
                    else-> {
                        stateView.showEmpty {
                            getHardSoftPriceInfo()
                        }
                    }
                }
            }

        })
    }

    fun initData(data : List<RoomListData>){
        // Tabs and rows are built from the same list, so tab position n matches list position n.
        initVerticalTabLayout(data)
        initRecyclerView(data)
    }

    private fun initVerticalTabLayout(data : List<RoomListData>){
        requireView().findViewById<VerticalTabLayout>(R.id.verticalTabLayout)
            .setTabAdapter(TabTitleAdapter(data))

        requireView().findViewById<VerticalTabLayout>(R.id.verticalTabLayout)
            .addOnTabSelectedListener(object :VerticalTabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: TabView?, position: Int) {
                    isScrollFromVerticalTabLayout = true
                    // The tab position is passed straight through as the list position to scroll
                    // to the top.
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollPositionToTop(position)
                    isScrollFromVerticalTabLayout = false
                }

                override fun onTabReselected(tab: TabView?, position: Int) {
                }

            })
    }

    @SuppressLint("SetTextI18n")
    private fun initRecyclerView(data : List<RoomListData>){
        // The RecyclerView must already have a LinearLayoutManager; otherwise this cast throws.
        layoutManager = requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(StickHeaderDecoration(context))

        val adapter = HardRecyclerViewAdapter(data,partType)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // currentPosition is still 0 on first load, so the header starts with the first entry of
        // adapter.data.
        val topItemBean = adapter.data[currentPosition]
        requireView().findViewById<TextView>(R.id.tv_left).text = "${topItemBean.spaceName}   ${topItemBean.count}项目"
        requireView().findViewById<TextView>(R.id.tv_right).text = "合价：￥${topItemBean.totalFeeCent.formatHundredFixed()}"

        // Setting a listener makes the header clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        requireView().findViewById<LinearLayout>(R.id.layout_task_header).setOnClickListener(EmptyClickListener)


        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Height is read here, after layout, so it is not 0 from being measured too early.
                measureHeight = requireView().findViewById<LinearLayout>(R.id.layout_task_header).measuredHeight
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This is null when the next item is not laid out, and then the header offset is
                // left as it was.
                val nextTopView = layoutManager.findViewByPosition(currentPosition+1)
                if (nextTopView != null) {
                    // For example, with a header height of 120 and the next item's top at 80, y
                    // becomes -40, so the next item pushes the header up by 40 pixels.
                    if (nextTopView.top <= measureHeight){
                        requireView().findViewById<LinearLayout>(R.id.layout_task_header).y = -(measureHeight - nextTopView.top).toFloat()
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.layout_task_header).y = 0f
                    }
                }



                // The header and tab follow the first visible position. The same index reads
                // adapter.data, so data must have an entry for every position the list can show
                // first.
                if (currentPosition != layoutManager.findFirstVisibleItemPosition()){
                    currentPosition = layoutManager.findFirstVisibleItemPosition()
                    if (!isScrollFromVerticalTabLayout){
                        // When the flag is set, the tab is not reselected from the scroll
                        // position.
                        requireView().findViewById<VerticalTabLayout>(R.id.verticalTabLayout).setTabSelected(currentPosition,false)
                    }
                    // A new top item restores the header to its full position before its text
                    // changes.
                    requireView().findViewById<LinearLayout>(R.id.layout_task_header).y = 0f

                    adapter.data[currentPosition].let {bean->
                        requireView().findViewById<TextView>(R.id.tv_left).text = "${bean.spaceName}   ${bean.count}项目"
                        requireView().findViewById<TextView>(R.id.tv_right).text = "合价：￥${bean.totalFeeCent.formatHundredFixed()}"
                    }

                }
            }
        })

    }

    /**
     * 标题title adapter
     */
    private class TabTitleAdapter(private val list : List<RoomListData>) : BaseTabAdapter(){
        /**
         * Each tab's title is the spaceName at the same index as the list row.
         */
        override fun getTitleView(position: Int): TabItemBuilder.TitleView {

            return TabItemBuilder.TitleView.TitleOptions()
                .setColor(0xFF121112.toInt(), 0xFFB1B1B1.toInt())
                .setContent(list[position].spaceName)
                .setTextSize(15)
                .setTitleWidth(60)
                .build()
        }

        override fun getCount(): Int {
            // The tab count equals the room count, which keeps it in step with the list positions.
            return list.size
        }

    }

    /*
    空的点击事件
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }


    companion object{
        @JvmStatic
        fun newInstance(schemeId: Long, partType: Int): HardDecoratePayFragment{
            // The bundle keys must match the ones onCreate reads, or the defaults 0 and 1 are
            // used.
            val f = HardDecoratePayFragment()
            val bundle = Bundle()
            bundle.putLong("schemeId", schemeId)
            bundle.putInt("partType", partType)
            f.arguments = bundle
            return f
        }
    }
}
