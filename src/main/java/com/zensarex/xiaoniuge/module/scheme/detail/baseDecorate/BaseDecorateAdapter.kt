/*
 * Binds base decoration item names to cells one to one, in list order. The adapter keeps the list
 * it was given and never notifies changes itself.
 */
package com.zensarex.xiaoniuge.module.scheme.detail.baseDecorate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One cell per base decoration item, showing its name.
 */
class BaseDecorateAdapter(private val list: List<String>) : RecyclerView.Adapter<MyBaseViewHolder>() {

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyBaseViewHolder(parent)

    override fun onBindViewHolder(holder: MyBaseViewHolder, position: Int) {
        holder.setData(list[position])
    }
}
