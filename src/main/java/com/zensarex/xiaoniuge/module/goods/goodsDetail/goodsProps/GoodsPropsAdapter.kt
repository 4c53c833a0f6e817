/*
 * Shows goods parameter rows, each with a name and a value in two text views. The list is fixed
 * when the adapter is built and read by position, so the row count always equals the list's size.
 */
package com.zensarex.xiaoniuge.module.goods.goodsDetail.goodsProps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R

/**
 * 商品参数列表：每行左边参数名，右边取值
 */
class GoodsPropsAdapter(private val list: List<GoodsPropsListData>) :
    RecyclerView.Adapter<GoodsPropsAdapter.PropsViewHolder>() {

    class PropsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvValue: TextView = view.findViewById(R.id.tv_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropsViewHolder {
        return PropsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_goods_props, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PropsViewHolder, position: Int) {
        holder.tvName.text = list[position].name
        // A null name or value leaves that text view empty.
        holder.tvValue.text = list[position].value
    }

    override fun getItemCount(): Int = list.size
}
