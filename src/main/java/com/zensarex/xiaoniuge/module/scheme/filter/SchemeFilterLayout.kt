/*
 * A filter panel that inflates its layout and fills five lists (hot, house type, area, budget and
 * style), each backed by its own ItemAdapter. House type, area and budget come from FilterPresets
 * at construction. Callers supply the hot and style lists later, and the hot header stays hidden
 * until setHotData runs. Pressing OK copies every adapter's selection into lastSelectedData and
 * hands it to the listener, and recoveryLastData pushes that copy back into the adapters.
 */
package com.zensarex.xiaoniuge.module.scheme.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zensarex.business.R
import com.zensarex.customerview.SpacesItemDecoration
import app.data.filter.listener.FilterPresets
import app.data.filter.listener.FilterSelectListener
import app.util.DensityUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.layout_scheme_filter_draw_layout.view.*

/**
 * 方案搜索筛选布局
 */
class SchemeFilterLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    /** 上次选择项目 */
    var lastSelectedData : SelectedData ? = null
    /**item分类间隔 */
    private val itemDecoration = SpacesItemDecoration(DensityUtils.dp2px(4F))

    /** 热门搜索筛选项目adapter */
    var hotAdapter : ItemAdapter?= null
    /** 户型搜索筛选项目adapter */
    var houseTypeAdapter : ItemAdapter?= null
    /** 区域搜索筛选项目adapter */
    var areaAdapter : ItemAdapter?= null
    /** 预算搜索筛选项目adapter */
    var budgetAdapter :ItemAdapter?= null
    /** 风格搜索筛选项目adapter */
    var styleAdapter :ItemAdapter?= null


    init {
        View.inflate(context,R.layout.layout_scheme_filter_draw_layout,this)
        // Runs after inflation because the synthetic view references only resolve once the child
        // views exist.
        setLocalData()
    }


    /**修改热门原始选项 */
    fun changeHotTag(selectedData: FilterData) {
        // Creates the snapshot on demand, so a hot tag can be set before OK has ever been pressed.
        if (lastSelectedData == null) {
            lastSelectedData = SelectedData(null)
        }
        lastSelectedData?.hotData = selectedData
        hotAdapter?.setSelectedFilterData(lastSelectedData?.hotData)
    }

    /** 恢复上次点击数据 */
    fun recoveryLastData() {
        // Adapters not yet created, usually hot or style, are skipped by the safe calls. With no
        // snapshot, each adapter receives null.
        hotAdapter?.setSelectedFilterData(lastSelectedData?.hotData)
        houseTypeAdapter?.setSelectedFilterData(lastSelectedData?.houseTypeData)
        areaAdapter?.setSelectedFilterData(lastSelectedData?.areaData)
        budgetAdapter?.setSelectedFilterData(lastSelectedData?.budgetData)
        styleAdapter?.setSelectedFilterDatas(lastSelectedData?.styleDatas?: null)
    }

    /** 重置数据并点击ok */
    fun resetDataAndSure() {
        resetData()
        // The OK and reset buttons get handlers only in setOnFilterClickListener, so this click
        // delivers the cleared selection only after that method has been called.
        btn_ok.performClick()
    }

    /** 重置数据 */
    private fun resetData() {
        hotAdapter?.resetData()
        houseTypeAdapter?.resetData()
        areaAdapter?.resetData()
        budgetAdapter?.resetData()
        styleAdapter?.resetData()
    }

    /** 设置区域数据  */
    private fun setHouseAreaData() {
        // One decoration instance is shared by all five lists. The count check stops it being
        // added twice if this setup runs again.
        if (rv_view_area.itemDecorationCount == 0) {
            rv_view_area.addItemDecoration(itemDecoration)
        }
        areaAdapter = ItemAdapter(FilterPresets.getHouseAreaOptions())
        rv_view_area.adapter = areaAdapter

    }
    /** 设置预算数据  */
    private fun setHouseBudgetData() {
        if (rv_view_fee.itemDecorationCount == 0) {
            rv_view_fee.addItemDecoration(itemDecoration)
        }
        budgetAdapter = ItemAdapter(FilterPresets.getHouseBudgetOptions())
        rv_view_fee.adapter = budgetAdapter

    }
    /** 设置户型数据  */
    private fun setHouseTypeData() {
        if (rv_view_house_type.itemDecorationCount == 0) {
            rv_view_house_type.addItemDecoration(itemDecoration)
        }
        houseTypeAdapter = ItemAdapter(FilterPresets.getHouseTypeOptions())
        rv_view_house_type.adapter = houseTypeAdapter
    }

    /** 获取最终选中 json 内存克隆 */
    private fun getSelected() : SelectedData {
        val gson = Gson()
        // Hot and style are null here until their setters have run.
        val data = SelectedData(hotAdapter?.selectedData, houseTypeAdapter?.selectedData
                , areaAdapter?.selectedData, budgetAdapter?.selectedData
                , styleAdapter?.selectedDatas)

        // The Gson round trip builds new objects, so later adapter changes cannot alter the stored
        // snapshot.
        val dataJson = gson.toJson(data)
        return Gson().fromJson<SelectedData>(dataJson, SelectedData::class.java)
    }

    /** 设置本地数据 */
    private fun setLocalData() {
        setHouseTypeData()
        setHouseAreaData()
        setHouseBudgetData()
        // The hot header appears only once setHotData supplies data.
        tv_hot.visibility = View.GONE
    }

    /** 设置热门数据 */
    fun setHotData(hotDatas: List<FilterData>?) {
        tv_hot.visibility = View.VISIBLE
        if (rv_view_hot.itemDecorationCount == 0) {
            rv_view_hot.addItemDecoration(itemDecoration)
        }
        // A null list becomes an empty adapter. Each call replaces the adapter and drops any
        // earlier hot selection.
        hotAdapter = ItemAdapter(hotDatas ?: ArrayList<FilterData>())
        rv_view_hot.adapter = hotAdapter
    }

    /** 设置风格数据 */
    fun setStyleData(styleDatas: List<FilterData>?) {
        if (rv_view_style.itemDecorationCount == 0) {
            rv_view_style.addItemDecoration(itemDecoration)
        }
        // Like setHotData, each call replaces the adapter, so the style selection is lost until
        // recoveryLastData restores it.
        styleAdapter = ItemAdapter(styleDatas ?: ArrayList<FilterData>(),
                3)
        rv_view_style.adapter = styleAdapter
    }

    /**
     * 设置底部点击监听
     * @param listener 监听器
     */
    fun setOnFilterClickListener(listener : FilterSelectListener) {
        btn_ok.setOnClickListener {
            lastSelectedData = getSelected()
            // The non-null assertion holds because the line above has just assigned the value.
            listener.onFilterSelected(lastSelectedData!!)
        }

        btn_reset.setOnClickListener {
            // Reset clears only the adapters. lastSelectedData is kept, so recoveryLastData can
            // still bring back the last confirmed choice.
            resetData()
        }
    }

}
