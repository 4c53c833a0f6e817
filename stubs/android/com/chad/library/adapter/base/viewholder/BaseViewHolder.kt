// Stand-in for BaseRecyclerViewAdapterHelper 3.0.x (com.chad.library), not the real library:
// only the members this app calls.
package com.chad.library.adapter.base.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
