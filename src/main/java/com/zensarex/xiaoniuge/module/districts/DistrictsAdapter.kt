/*
 * Binds a list of districts to rows that each show one name, and reports taps through an optional
 * listener. Each click reads the listener when it fires, so the listener can be set or replaced at
 * any time. With no listener set, taps do nothing.
 */
package com.zensarex.xiaoniuge.module.districts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.basicdata.provinces.DistrictsData

/**
 * The rows of DistrictsListFragment: one district name each; a tap reports the district and its
 * position to the listener set through setOnItemClickListener.
 */
class DistrictsAdapter(private var items: List<DistrictsData>) : RecyclerView.Adapter<DistrictsAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: DistrictsData, position: Int)
    }

    private var listener: OnItemClickListener? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
    }

    /**
     * Only swaps the backing list; it sends no change notification itself.
     */
    fun setData(items: List<DistrictsData>) {
        this.items = items
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_district, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        // The item is the one captured at bind time. The position is read from the holder at click
        // time, so it follows later moves.
        holder.itemView.setOnClickListener { listener?.onItemClick(item, holder.adapterPosition) }
    }

    override fun getItemCount() = items.size
}
