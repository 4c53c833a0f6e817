/*
 * Binds each ProjectDrawingListData row to a name and an image loaded through ImageLoader. A tap
 * hands the URLs of the whole list to MultiShowActivity, together with the tapped row's index.
 */
package com.zensarex.xiaoniuge.module.pelleNix.drawing

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.base.image.loader.ImageLoader
import com.zensarex.base.multishow.MultiShowActivity
import com.zensarex.business.R

/**
 * One row per drawing (image and name); a tap opens all drawings in the image viewer at that one.
 */
class ProjectDrawingListAdapter(private val list: List<ProjectDrawingListData>) :
    RecyclerView.Adapter<ProjectDrawingListAdapter.DrawingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawingViewHolder =
        DrawingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_project_drawing, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: DrawingViewHolder, position: Int) {
        val data = list[position]
        holder.tvName.text = data.name
        ImageLoader.with(holder.ivImage).load(data.url).into(holder.ivImage)
        holder.itemView.setOnClickListener {
            // Null URLs become empty strings instead of being dropped, so each index in images
            // still matches the same row in list. The start position therefore points at the
            // tapped drawing.
            val images = list.map { it.url ?: "" }
            // position is the value captured when this row was bound.
            MultiShowActivity.start(it.context as Activity, images, position)
        }
    }

    class DrawingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivImage: ImageView = view.findViewById(R.id.iv_image)
        val tvName: TextView = view.findViewById(R.id.tv_name)
    }
}
