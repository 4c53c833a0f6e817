/*
 * Holds one grid cell of the base-decoration list: it inflates the item layout against the parent
 * without attaching it, and setData writes the name.
 */
package com.zensarex.xiaoniuge.module.scheme.detail.baseDecorate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import kotlinx.android.synthetic.main.item_base_decorate.view.*

class MyBaseViewHolder(val parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_base_decorate, parent, false)) {
    fun setData(name: String?) {
        itemView.tv_name.text = name
    }
}
