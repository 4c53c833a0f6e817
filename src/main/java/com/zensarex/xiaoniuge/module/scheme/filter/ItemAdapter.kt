/*
 * Backs a RecyclerView of filter tags, drawing each tag's background and text color from its
 * FilterData checked flag. Selection state lives in two places that must agree: the checked field
 * on the FilterData objects in datas, and either selectedData (single mode) or selectedDatas
 * (multi mode). The setters clear everything through resetData, then restore a selection by id.
 * Taps in bindTo toggle the flags and redraw the whole list.
 */
package com.zensarex.xiaoniuge.module.scheme.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import kotlinx.android.synthetic.main.item_scheme_filter.view.*
import unnamed.isGreaterThan
import unnamed.showToast

class ItemAdapter(val datas: List<FilterData>, val maxSelectedCount: Int? = 1) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {



    /**
     * Used in single mode; null means no tag is chosen.
     */
    var selectedData: FilterData? = null

    /**
     * Used in multi mode; holds the same objects as datas, so removing an entry also needs its
     * checked flag cleared.
     */
    var selectedDatas = arrayListOf<FilterData>()

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_scheme_filter, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bindTo(datas[position], position, datas)
    }

    fun setSelectedFilterData(d: FilterData?) {
        resetData()
        // Matches by id, so the adapter's own item gets checked rather than the passed object.
        selectedData = datas.firstOrNull { d?.id == it.id }
        selectedData?.checked = true
        notifyDataSetChanged()
    }

    fun setSelectedFilterDatas(ds: ArrayList<FilterData>?) {
        resetData()
        selectedDatas.clear()
        // Nested loop: a duplicate id in ds, e.g. [3, 3], adds the matching item to selectedDatas
        // twice.
        ds?.forEach { t ->
            datas.forEach { s ->
                if (t.id == s.id) {
                    s.checked = true
                    selectedDatas.add(s)
                }
            }
        }
        notifyDataSetChanged()
    }

    fun resetData() {
        selectedData = null
        selectedDatas.clear()
        datas.forEach {
            it.checked = false
        }
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindTo(data: FilterData, position: Int, datas: List<FilterData>) {
            view.textView.text = data.name
            if (data.checked) {
                view.textView.setBackgroundResource(R.drawable.shape_tag_selected)
                view.textView.setTextColor(ContextCompat.getColor(view.context, R.color._d8364a))
            } else {
                view.textView.setBackgroundResource(R.drawable.shape_tag_unselected)
                view.textView.setTextColor(ContextCompat.getColor(view.context, R.color._333333))
            }
            view.textView.setOnClickListener {
                // The mode is chosen by maxSelectedCount.isGreaterThan(1) on each tap, not once at
                // construction.
                if (maxSelectedCount.isGreaterThan(1)) {
                    // indexOf compares with equals, so a tap on an already selected tag removes
                    // it.
                    if (selectedDatas.indexOf(data) != -1) {
                        data.checked = false
                        selectedDatas.remove(data)
                        this@ItemAdapter.notifyDataSetChanged()
                    } else if (selectedDatas.size.isGreaterThan(2)) {
                        showToast("最多可选3个风格")
                    } else {
                        data.checked = true
                        selectedDatas.add(data)
                        this@ItemAdapter.notifyDataSetChanged()
                    }
                } else {
                    if (data.checked) {
                        data.checked = false
                        selectedData = null
                        this@ItemAdapter.notifyDataSetChanged()
                    } else {
                        // Every flag is cleared first, so single mode shows exactly one checked
                        // tag.
                        datas.forEach {
                            it.checked = false
                        }
                        data.checked = true
                        selectedData = data
                        this@ItemAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

}
