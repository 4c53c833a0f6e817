/*
 * Shows one row per room. Each row has a header with the space name, item count and payment
 * formatted by formatHundredFixed, and a nested RecyclerView that lists the room's goods through
 * GoodsAdapter. The row count comes from rooms, but each row's data is read from backList at the
 * same position. backList must therefore hold at least as many entries as rooms, or binding throws
 * IndexOutOfBoundsException.
 */
package com.zensarex.xiaoniuge.module.scheme.decorateDetail.goodsDecorate

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.Back
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.SummarySpace

import unnamed.formatHundredFixed

class GoodsRecyclerViewAdapter(
    val fragment: GoodsDecoratePayFragment,
    val model: GoodsDecorateViewModel,
    val rooms: List<SummarySpace>,
    val backList: List<Back>,
    val queryType: Int
) : RecyclerView.Adapter<GoodsRecyclerViewAdapter.MyRecyclerViewViewHolder>(){

    override fun getItemCount() = rooms.size

    inner class MyRecyclerViewViewHolder(val parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_goods_recyclerview, parent, false)
    ){
        /**
         * The lint warning is suppressed because both labels are built by string concatenation
         * instead of from resources.
         */
        @SuppressLint("SetTextI18n")
        fun setData(back: Back) {
            itemView.findViewById<TextView>(R.id.tv_left).text = "${back.spaceName}   ${back.count}项目"
            itemView.findViewById<TextView>(R.id.tv_right).text = "合价：￥${back.payment.formatHundredFixed()}"
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view)
            // Recycled holders are rebound for another room, so the nested adapter is rebuilt on
            // every bind. Clearing it when the list is empty stops the previous room's goods from
            // showing.
            if(!back.list.isNullOrEmpty()) recyclerView.adapter = GoodsAdapter(fragment,model,back.list,queryType)
            else recyclerView.adapter = null
        }
    }

    override fun onBindViewHolder(holder: MyRecyclerViewViewHolder, position: Int) {
        val data = backList[position]
        holder.setData(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyRecyclerViewViewHolder {
        return MyRecyclerViewViewHolder(parent)
    }
}
