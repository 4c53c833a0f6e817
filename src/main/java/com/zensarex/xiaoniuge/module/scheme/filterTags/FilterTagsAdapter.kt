/*
 * Shows filter tags as one horizontal-style tag list: a selected hot tag, the fixed non-hot tags
 * (house type, area, budget, styles), then the other hot tags. The constructor and updateData both
 * collect non-hot tags into notHotDatas and call processListData to rebuild allDatas, which the
 * RecyclerView callbacks read. Tapping an unselected hot tag makes it the selected one, rebuilds
 * the list and reports it through listener. Tapping any other tag only calls openDrawLayout.
 */
package com.zensarex.xiaoniuge.module.scheme.filterTags

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.view.ext.setDrawableStartWithSize
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.scheme.filter.FilterData
import com.zensarex.xiaoniuge.module.scheme.filter.TAG_TYPE
import unnamed.onClick

class FilterTagsAdapter(
    var hotSelectedData: FilterData? = null,
    var hotAllDatas: ArrayList<FilterData>? = null,
    var houseTypeData: FilterData? = null,
    var areaData: FilterData? = null,
    var budgetData: FilterData? = null,
    var styleDatas: ArrayList<FilterData>? = null,
) : RecyclerView.Adapter<FilterTagsAdapter.FilterTagsViewHolder>() {

    /**
     * Always assigned by processListData in init, so getItemCount never reads it uninitialized.
     */
    lateinit var allDatas: ArrayList<FilterData>

    //非热门的筛选标签，如：区域、户型、风格等
    var notHotDatas = ArrayList<FilterData>()

    /**
     * Runs after notHotDatas is initialized because it is declared above this block.
     */
    init {
        houseTypeData?.run { notHotDatas.add(this) }
        areaData?.run { notHotDatas.add(this) }
        budgetData?.run { notHotDatas.add(this) }
        styleDatas?.run { notHotDatas.addAll(this) }
        processListData()
    }

    var listener: ((selectedData: FilterData) -> Unit)? = null
    var openDrawLayout: (() -> Unit)? = null

    /**
     * 切换热门标签以后，通过此接口回调选中的数据
     */
    fun setOnHotChangeListener(listener: (selectedData: FilterData) -> Unit) {
        this.listener = listener
    }

    /**
     * 点击已选中的热门标签或其它标签时回调，用于打开侧栏筛选
     */
    fun setOnDrawLayoutOpenListener(listener: () -> Unit) {
        this.openDrawLayout = listener
    }

    /**
     * 设置数据并刷新列表，热门列表中与选中热门标签id相同的项只显示一个
     */
    fun updateData(
        hotSelectedData: FilterData? = null,
        hotAllDatas: ArrayList<FilterData>? = null,
        houseTypeData: FilterData? = null,
        areaData: FilterData? = null,
        budgetData: FilterData? = null,
        styleDatas: ArrayList<FilterData>? = null
    ) {
        this.hotSelectedData = hotSelectedData
        this.hotAllDatas = hotAllDatas
        this.houseTypeData = houseTypeData
        this.areaData = areaData
        this.budgetData = budgetData
        this.styleDatas = styleDatas
        // Cleared first so repeated updates do not pile up earlier tags.
        notHotDatas.clear()
        houseTypeData?.run { notHotDatas.add(this) }
        areaData?.run { notHotDatas.add(this) }
        budgetData?.run { notHotDatas.add(this) }
        styleDatas?.run { notHotDatas.addAll(this) }
        processListData()
        notifyDataSetChanged()
    }

    override fun getItemCount() = allDatas.size

    //顺序：选中的热门标签、非热门标签、其余热门标签
    fun processListData() {
        allDatas = ArrayList()
        hotSelectedData?.run { allDatas.add(this) }
        allDatas.addAll(notHotDatas)
        hotAllDatas?.forEach {
            // The !! is reached only when hotSelectedData is non-null, because || short-circuits.
            if (hotSelectedData == null || it.id != hotSelectedData!!.id)
                allDatas.add(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FilterTagsViewHolder(parent, R.layout.item_filter_tag)

    override fun onBindViewHolder(holder: FilterTagsViewHolder, position: Int) {
        holder.setData(allDatas[position], position)
    }

    inner class FilterTagsViewHolder(val parent: ViewGroup, @LayoutRes resource: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(resource, parent, false)) {

        fun setData(data: FilterData, position: Int) {
            // Every branch below sets icon, background, colour and click listener, because
            // recycled holders keep the previous item's styling.
            val view = itemView as TextView
            view.onClick {

            }
            view.text = data.name
            when (data.tagType) {
                TAG_TYPE.HOT -> {
                    if (data.checked == true) {
                        view.setDrawableStartWithSize(R.drawable.ic_hot, 10f, 12f)
                        view.setBackgroundResource(R.drawable.shape_stroke_tag_selected)
                        view.setTextColor(ContextCompat.getColor(itemView.context, R.color._d8364a))
                        view.setOnClickListener { openDrawLayout?.run { invoke() } }
                    } else {
                        view.setDrawableStartWithSize(null)
                        view.setBackgroundResource(R.drawable.shape_radius_f8f8f8_100dp)
                        view.setTextColor(ContextCompat.getColor(itemView.context, R.color._333333))
                        view.setOnClickListener {
                            // Marks only hot items whose id equals the tapped id as checked and
                            // all others unchecked.
                            hotAllDatas?.forEach { temp -> temp.checked = temp.id == data.id }
                            // Copied after the loop, so if data is one of hotAllDatas its checked
                            // flag is already true; continuing the example, tapping C gives [C,
                            // house, area, A, B].
                            hotSelectedData = FilterData(data.id, data.name, data.tagType, data.checked)
                            processListData()
                            notifyDataSetChanged()
                            // Reports the new selection only after the list has been rebuilt and
                            // refreshed.
                            listener?.invoke(hotSelectedData!!)
                        }
                    }
                }
                else -> {
                    // Non-hot tags are always drawn in the selected style and never change
                    // selection here.
                    view.setDrawableStartWithSize(null)
                    view.setBackgroundResource(R.drawable.shape_stroke_tag_selected)
                    view.setTextColor(ContextCompat.getColor(itemView.context, R.color._d8364a))
                    view.setOnClickListener { openDrawLayout?.run { invoke() } }
                }
            }
        }
    }
}
