/*
 * Adapts a list to the grid, folding it to nine cells until the user expands it. getItemCount and
 * onBindViewHolder both read expect. A click on the folded cell flips expect, calls onExpand and
 * rebinds everything, which raises the count to the full list.
 */
package com.zensarex.customerview.nineGridViewLayout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.customerview.R

/**
 * Grid cells of NineGridViewLayout. While not expanded, at most nine cells show and the ninth
 * carries "+n" for the items left out; tapping it expands the grid (onExpand lets the caller keep
 * the flag). Loading and taps are left to the callBack.
 */
class NineGridAdapter<T>(
    private val context: Context,
    private val data: List<T>,
    private val callBack: CallBack<T>,
    private var expect: Boolean
) : RecyclerView.Adapter<NineGridAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_image)
        val tvMore: TextView = view.findViewById(R.id.tv_more)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nine_grid, parent, false))

    /**
     * With 12 items and expect false the count is 9; with expect true it is 12.
     */
    override fun getItemCount(): Int =
        if (!expect && data.size > MAX_COUNT) MAX_COUNT else data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        callBack.onDisplayImage(item, holder.imageView, position)
        val folded = !expect && data.size > MAX_COUNT && position == MAX_COUNT - 1
        if (folded) {
            holder.tvMore.visibility = View.VISIBLE
            // With 12 items the ninth cell reads "+4": the ninth item itself plus the three never
            // shown.
            holder.tvMore.text = "+${data.size - MAX_COUNT + 1}"
            holder.itemView.setOnClickListener {
                // Set before notifyDataSetChanged so the rebind sees the expanded count.
                expect = true
                callBack.onExpand()
                notifyDataSetChanged()
            }
        } else {
            // Holders are reused, so the overlay and the click handler are reset on every bind.
            holder.tvMore.visibility = View.GONE
            holder.itemView.setOnClickListener {
                callBack.onItemClick(item, holder.imageView, position)
            }
        }
    }

    interface CallBack<T> {
        fun getUrl(data: T): String
        fun onExpand()
        fun onDisplayImage(data: T, imageView: ImageView, position: Int)
        fun onItemClick(data: T, imageView: ImageView, position: Int)
    }

    companion object {
        const val MAX_COUNT = 9
    }
}
