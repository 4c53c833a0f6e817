/*
 * Binds building names to rows. Every case-insensitive match of the trimmed keyword is coloured,
 * and a tapped row sends its name to the activity's jumpToMatch.
 */
package com.zensarex.xiaoniuge.module.customMyHome.search

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R

/**
 * 搜索结果列表：楼盘名中与关键字相同的部分高亮，点击一项去匹配该楼盘
 */
class SearchAdapter(
    private val activity: SearchMyHomeActivity,
    private var data: List<BuildingListData>,
    private var keyword: String
) : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {

    /**
     * Neither setter notifies the adapter, so callers must call a notify method afterwards for the
     * list to redraw.
     */
    fun setData(data: List<BuildingListData>) {
        this.data = data
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_building, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name = data[position].name.orEmpty()
        val text = SpannableString(name)
        val key = keyword.trim()
        // A blank or whitespace-only keyword leaves the name uncoloured.
        if (key.isNotEmpty()) {
            // Matches never overlap, because each search starts after the previous match. In
            // "Green Green" the key "green" colours 0..5 and 6..11; in "aaa" the key "aa" colours
            // only 0..2.
            var start = name.indexOf(key, ignoreCase = true)
            while (start >= 0) {
                text.setSpan(
                    ForegroundColorSpan(Color.parseColor("#ff6c00")),
                    start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                start = name.indexOf(key, start + key.length, ignoreCase = true)
            }
        }
        holder.tvName.text = text
        // A null name is passed on as an empty string.
        holder.itemView.setOnClickListener { activity.jumpToMatch(name) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
    }
}
