/*
 * Shows a row of image URLs; each URL goes through toImageUrl200 before loading. The list is fixed
 * when the adapter is built.
 */
package com.zensarex.xiaoniuge.module.goods.goodsDetail.picWordDetsil

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.base.image.loader.ImageLoader
import com.zensarex.business.R
import unnamed.toImageUrl200

/**
 * 一排图片（质检报告）
 */
class ImageViewAdapter(private val images: List<String>) :
    RecyclerView.Adapter<ImageViewAdapter.ImageHolder>() {

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        /**
         * The item layout's root must itself be an ImageView. It is cast here and becomes the
         * holder's only view, and any other root fails the cast.
         */
        return ImageHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_image_view, parent, false) as ImageView
        )
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        ImageLoader.with(holder.imageView).load(images[position].toImageUrl200()).into(holder.imageView)
    }

    override fun getItemCount(): Int = images.size
}
