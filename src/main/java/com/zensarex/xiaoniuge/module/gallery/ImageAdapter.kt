/*
 * Shows local images as center-cropped thumbnails loaded from their file paths. The adapter keeps
 * a reference to the list it was given and reads it on every count and bind.
 */
package com.zensarex.xiaoniuge.module.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.base.image.loader.ImageLoader
import com.zensarex.business.R
import java.io.File

/**
 * Grid of the album's local images. It keeps the list it was given, so the images loaded later
 * into the same list show after notifyDataSetChanged.
 */
class ImageAdapter(private val images: List<Image>) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.image_view_image_select)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_image, parent, false))

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null path gives the loader null instead of a File. The placeholder drawable is
        // requested for every row.
        val path = images[position].path
        ImageLoader.with(holder.imageView)
            .load(if (path == null) null else File(path))
            .placeholder(R.drawable.image_default_192)
            .centerCrop()
            .into(holder.imageView)
    }
}
