/*
 * Binds a paged list of project journal records under a single header row. Each record's eventType
 * picks a layout id, which also serves as its view type. bindNormalItem fills the fields that
 * every layout shares (stage heading, date, title, operator) and then hands the holder to a
 * per-type binder along with the shared view model. Image grids load through the injected Glide
 * manager. When a grid is expanded, that state is stored on the record itself, so the grid stays
 * open when the row is bound again.
 */
package com.zensarex.xiaoniuge.module.pelleNix.recordList

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.pellenix.recordlist.item.ContractItemBinder
import app.pellenix.recordlist.item.ContractItemView
import app.pellenix.recordlist.item.ItemRecordView
import app.pellenix.recordlist.item.ItemStageApplySuccessView
import app.view.ext.setTextOrHide
import com.zensarex.base.base.list.BasePageListAdapter
import com.bumptech.glide.RequestManager
import com.zensarex.base.multishow.MultiShowActivity
import com.zensarex.business.R
import com.zensarex.customerview.nineGridViewLayout.NineGridAdapter
import com.zensarex.customerview.nineGridViewLayout.NineGridViewLayout
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.Muilt
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import com.zensarex.xiaoniuge.module.pelleNix.recordList.item.ItemHeaderView
import com.zensarex.xiaoniuge.module.pelleNix.recordList.item.ItemStageApplyView
import com.zensarex.xiaoniuge.module.pelleNix.recordList.item.ItemStagePayView
import com.zensarex.xiaoniuge.module.pelleNix.recordList.item.ItemStartWorkView
import unnamed.DatePattern
import unnamed.formatWith
import unnamed.show
import unnamed.toImageUrl200

@SuppressLint("SetTextI18n")
class RecordAdapter(
    private val model: RecordViewModel,
    private var glide: RequestManager,
    private val lifecycleOwner: LifecycleOwner,
    retryCallback: () -> Unit
) : BasePageListAdapter<RecordListData>(
    retryCallback,
    DiffCallBack()
) {
    init {
        // With one header, adapter position p shows item p - 1; getMyItemViewType and
        // bindNormalItem both subtract headerCount.
        headerCount = 1
    }

    /**
     * Set from the header view in bindHeader; stays null until the header has been bound.
     */
    var layout_progress_big: LinearLayout? = null
    override fun getHeaderLayout(): Int {
        return R.layout.layout_header_my_home
    }

    /**
     * Maps an adapter position to a layout id. Position 0 gets -10000 for the header, a value
     * distinct from the layout ids. A null item falls through to the record layout. For eventType
     * 1, a record with at least one image or video uses the record layout, and null or empty
     * imgVideos gives the contract layout.
     */
    override fun getMyItemViewType(i: Int): Int {
        if (i == 0)
            return -10000

        val item = getItem(i - headerCount)
        return when (item?.eventType) {
            0 -> R.layout.item_my_home_record
            1 -> when (item.imgVideos?.isNotEmpty()) {
                true -> R.layout.item_my_home_record
                else -> R.layout.item_my_home_contract
            }
            2 -> R.layout.item_my_home_stage
            4 -> R.layout.item_my_home_start_work
            3 -> R.layout.item_my_home_stage_pay
            6->R.layout.item_my_home_stage_success
            7 -> R.layout.item_my_home_finished // 完结
            else -> R.layout.item_my_home_record
        }
    }

    /**
     * Both checks return false, so DiffUtil never matches an old item with a new one and every row
     * is rebound when a new list arrives.
     */
    class DiffCallBack : DiffUtil.ItemCallback<RecordListData>() {
        override fun areItemsTheSame(oldItem: RecordListData, newItem: RecordListData): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: RecordListData, newItem: RecordListData): Boolean {
            return false
        }

    }



    /**
     * Keeps the progress layout for later access and leaves the rest of the header to
     * ItemHeaderView.
     */
    override fun bindHeader(holder: RecyclerView.ViewHolder) {
       val progressLayout= holder.itemView.findViewById<LinearLayout>(R.id.layout_progress_big)
        layout_progress_big =progressLayout
        ItemHeaderView.initData(holder.itemView.context,lifecycleOwner, model,holder)


    }

    /**
     * The stage heading shows only on the first item of a run that shares a stageSerial. The
     * previous item is read from the view model's current paged list. At position 3 it checks
     * index 1. At position 1 the index is -1, so there is no previous item and the heading shows.
     */
    override fun bindNormalItem(holder: RecyclerView.ViewHolder,  itemData: RecordListData, position: Int, viewType: Int) {;
        // 每个阶段第一个条目 上面显示阶段说明
        val data = model.listing.value ?.run { pagedList?.value }
        // 前一个条目
        val prevData = if( position - headerCount - 1 >= 0 && position - headerCount -1< (data?.size ?: 0) ){
            data?.get(position - headerCount -1) }else{ null }
        if ( prevData != null && prevData.stageSerial == itemData.stageSerial ) { // 同一个阶段的相邻条目在同一阶段
            holder.itemView.findViewById<LinearLayout>(R.id.layout_stage_section)?.visibility = View.GONE
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.layout_stage_section).visibility = View.VISIBLE
            val stage = itemData.stageSerial
            holder.itemView.findViewById<TextView>(R.id.tv_stage_section)?.run {
                // stageSerial 0 is titled as the contract signing stage; any other value N reads
                // as stage N.
                if (stage == 0) text = "合同签署阶段" else text = "第${itemData.stageSerial}阶段"
            }
        }

        // Month and day both come from workDate but go into two separate views; the month text
        // gets a month suffix.
        holder.itemView.findViewById<TextView>(R.id.tv_date_month)?.run {
            this.text =
                itemData.workDate.formatWith(endDateFormat = DatePattern.M) + "月"
        }
        holder.itemView.findViewById<TextView>(R.id.tv_date_day)?.run {
            this.text = itemData.workDate.formatWith(endDateFormat = DatePattern.D)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_title)?.run {
            this.text = itemData.title
        }
        holder.itemView.findViewById<TextView>(R.id.tv_name)?.run {
            this.text = itemData.operatorName
        }
        // The operator name is hidden when it is null or blank.
        holder.itemView.findViewById<TextView>(R.id.tv_name)?.run {
            this.show(!itemData.operatorName.isNullOrBlank())
        }
        when (viewType) {
            R.layout.item_my_home_record -> {
                holder.itemView.findViewById<TextView>(R.id.tv_content)?.run {
                    this.setTextOrHide(itemData.desc)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_content)?.run {
                    // A listener that does nothing makes the content text clickable, so a tap on
                    // it is consumed there and goes no further.
                    this.setOnClickListener(EmptyClickListener)
                }
                initNineLayout(holder,itemData)
               ItemRecordView.initData( lifecycleOwner,holder,model, itemData)

            }
            R.layout.item_my_home_contract -> { //合同签署
                // Posted on every bind of a contract row, so the view model holds whichever
                // contract record was bound last.
                model.contractData.postValue(itemData)
                ContractItemView.bindItem(holder.itemView.context, itemData, model,holder)

            }
            R.layout.item_my_home_stage -> {  //申请阶段
                ItemStageApplyView.initData(itemData,model,holder)
                initNineLayout(holder,itemData)
            }
            R.layout.item_my_home_stage_pay -> { // 支付阶段金
                ItemStagePayView.initData(holder.itemView.context,itemData,model,holder)
            }
            R.layout.item_my_home_start_work -> {  // 开工卡
                ItemStartWorkView.initData(holder.itemView.context,lifecycleOwner, itemData,holder)
            }
            R.layout.item_my_home_stage_success -> {
                ItemStageApplySuccessView.initData(itemData,holder,model)
            }
            R.layout.item_my_home_finished -> {
                ContractItemBinder.bind(itemData,holder)
            }

        }
    }

    /**
     * Fills the nine-grid with the record's images and videos; the callback supplies urls, opens
     * the viewer, records expansion and loads thumbnails.
     */
    private fun initNineLayout(
        holder: RecyclerView.ViewHolder,
        itemData: RecordListData
    ) {
        holder.itemView.findViewById<NineGridViewLayout<Muilt>>(R.id.nineGridViewLayout)
            ?.run {
                val callBack = object : NineGridAdapter.CallBack<Muilt> {
                    override fun getUrl(data: Muilt): String = data.url ?: ""

                    override fun onItemClick(data: Muilt, imageView: ImageView, index: Int) {
                        // The viewer gets every url of the record, with nulls as empty strings,
                        // plus the tapped index; the item's context must be an Activity for the
                        // cast.
                        holder.itemView.context.apply {

                                itemData.imgVideos?.let {
                                    val list = ArrayList<String>(it.size)
                                    it.forEach { list.add(it.url ?: "") }
                                    MultiShowActivity.start(
                                        this as Activity,
                                        list,
                                        index
                                    )

                                }


                        }


                    }

                    override fun onExpand() {
                        Analytics.onEvent(
                            holder.itemView.context,
                            "Image_caption_expand_more"
                        )
                        // Stored on the record so the grid stays expanded when this item is bound
                        // again, since setData below reads it.
                        itemData.expect = true
                    }

                    override fun onDisplayImage(data: Muilt, imageView: ImageView, position: Int) {
                        // Loads the url as converted by toImageUrl200, with a placeholder shown
                        // until the image arrives.
                        glide.load(data.url.toImageUrl200())
                            .placeholder(R.drawable.image_default_192)
                            .listener(ImageLoadListener())
                            .into(imageView)
                    }

                }

                // A record with no imgVideos gets an empty list.
                setData(itemData.imgVideos ?: ArrayList(), itemData.expect, callBack)

            }   }
}
