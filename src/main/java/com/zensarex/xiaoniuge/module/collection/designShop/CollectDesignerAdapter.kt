/*
 * Shows a list of collected design shops in a RecyclerView and keeps its own copy of the rows.
 * updateList swaps the contents, and each bound row opens the shop's detail page.
 */
package com.zensarex.xiaoniuge.module.collection.designShop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.core.base.image.loader.ImageLoader
import app.util.StringAppendUtils
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.collection.CollectionDesignerShopListData
import com.zensarex.xiaoniuge.module.designer.DesignerDetailActivity

/**
 * 收藏的店铺列表：头像、名称、城市与从业年限；点击进入店铺（设计师主页）
 */
class CollectDesignerAdapter(
    private val fragment: Fragment,
    list: List<CollectionDesignerShopListData>
) : RecyclerView.Adapter<CollectDesignerAdapter.ViewHolder>() {

    /**
     * Copied, so later changes to the caller's list do not reach the adapter unseen.
     */
    private val list = ArrayList(list)

    /**
     * Only the data changes here; the caller must notify the adapter for the RecyclerView to
     * redraw.
     */
    fun updateList(data: List<CollectionDesignerShopListData>) {
        list.clear()
        list.addAll(data)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_collect_designer, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // The default head image shows until the picture has loaded.
        ImageLoader.with(fragment).load(item.headUrl)
            .placeholder(R.drawable.ic_designer_head_default)
            .into(holder.head)
        holder.name.text = item.name
        // City and experience are passed to stringAppendSplit with " | " as the separator.
        holder.info.text = StringAppendUtils.stringAppendSplit(arrayOf(item.cityName, item.experience), " | ")
        holder.itemView.setOnClickListener {
            // A missing designerId opens the detail page with id 0.
            DesignerDetailActivity.launch(it.context, item.designerId ?: 0)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val head: ImageView = view.findViewById(R.id.iv_head)
        val name: TextView = view.findViewById(R.id.tv_name)
        val info: TextView = view.findViewById(R.id.tv_info)
    }
}
