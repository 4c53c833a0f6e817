package com.zensarex.customerview.nineGridViewLayout

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.customerview.R

/**
 * Grid cells of NineGridViewLayout. Collapsed (expect false), at most nine cells show and the
 * ninth carries "+n" for the hidden rest; tapping it expands to every item and reports
 * onExpandMore. Loading and clicks go to the caller's [CallBack].
 */
class NineGridAdapter<T>(
    private val context: Context,
    private val data: List<T>,
    private val callBack: CallBack<T>,
    private var expect: Boolean
) : RecyclerView.Adapter<NineGridAdapter.CellHolder>() {

    interface CallBack<T> {
        fun getImageUrl(data: T): String
        fun onItemClick(data: T, imageView: ImageView, index: Int)
        fun onExpandMore()
        fun loadImage(data: T, imageView: ImageView, position: Int)
    }

    class CellHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_img)
        val moreView: TextView = view.findViewById(R.id.tv_more)
    }

    private fun isCollapsed() = !expect && data.size > MAX_COLLAPSED

    override fun getItemCount(): Int = if (isCollapsed()) MAX_COLLAPSED else data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
        return CellHolder(LayoutInflater.from(context).inflate(R.layout.item_nine_grid, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        val item = data[position]
        callBack.loadImage(item, holder.imageView, position)
        if (isCollapsed() && position == MAX_COLLAPSED - 1) {
            holder.moreView.visibility = View.VISIBLE
            holder.moreView.text = "+${data.size - MAX_COLLAPSED}"
            holder.itemView.setOnClickListener {
                expect = true
                callBack.onExpandMore()
                notifyDataSetChanged()
            }
        } else {
            holder.moreView.visibility = View.GONE
            holder.itemView.setOnClickListener {
                callBack.onItemClick(item, holder.imageView, holder.adapterPosition)
            }
        }
    }

    companion object {
        const val MAX_COLLAPSED = 9
    }
}
