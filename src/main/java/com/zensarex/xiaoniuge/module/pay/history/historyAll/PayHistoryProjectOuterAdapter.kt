/*
 * Turns one bill into a list: the first position is the header and each later position is a stage.
 */
package com.zensarex.xiaoniuge.module.pay.history.historyAll

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The bill: a header with the order's totals (MyHeaderViewHolder), then one row per payment
 * stage (MyViewHolder).
 */
class PayHistoryProjectOuterAdapter(private val data: PayAllDetailListData) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_STAGE = 1
    }

    /**
     * Position 0 is always the header; stage i sits at position i + 1.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else TYPE_STAGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_HEADER) MyHeaderViewHolder(data, parent) else MyViewHolder(parent)

    /**
     * A null stage list still gives one row, the header; three stages give four rows.
     */
    override fun getItemCount(): Int = 1 + (data.stageBills?.size ?: 0)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MyHeaderViewHolder -> holder.setData()
            is MyViewHolder -> holder.setData(data.stageBills?.getOrNull(position - 1))
        }
    }
}
