/*
 * Binds each collected goods item to a row and, through LoadMoreModule, supports paged loading.
 * Deleting goes through a confirm dialog whose listener gets the adapter, the item, the activity
 * and the holder.
 */
package com.zensarex.xiaoniuge.module.collection.goods

import androidx.lifecycle.LifecycleOwner
import app.core.base.image.loader.ImageLoader
import app.push.AppConfig
import app.util.DialogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.collection.CollectionGoodsListData
import com.zensarex.xiaoniuge.module.goods.goodsDetail.GoodsDetailActivity
import kotlinx.android.synthetic.main.item_collect_goods.view.*
import unnamed.formatHundredFixed
import unnamed.withCropSize

/**
 * 收藏商品的两列网格：图、名称、价格；删除经 [DeleteConfirmListener] 确认，点击进入商品详情
 */
class CollectGoodsAdapter(val owner: LifecycleOwner, val viewModel: CollectGoodsViewModel) :
    BaseQuickAdapter<CollectionGoodsListData, BaseViewHolder>(R.layout.item_collect_goods), LoadMoreModule {

    /**
     * item may be null: the name then goes blank, and a click opens goods id 0.
     */
    override fun convert(helper: BaseViewHolder, item: CollectionGoodsListData?) {
        helper.itemView.apply {
            // The image URL goes through withCropSize before loading, with the default image as
            // the placeholder.
            ImageLoader.with(context)
                .load(item?.image.withCropSize(170f, 170f, 2f))
                .placeholder(AppConfig.defaultImage)
                .into(iv_goods)
            tv_name.text = item?.name
            // price is held in fen and shown after the ¥ sign through formatHundredFixed.
            tv_price.text = "¥${item?.price.formatHundredFixed()}"
            btn_delete.setOnClickListener {
                // context is cast to BaseActivity, so the adapter must sit in one or the tap
                // throws.
                DialogUtils.showDialog(context = context, title = "确认删除?",
                    negativeTxt = "取消",
                    positiveTxt = "确定",
                    listener = DeleteConfirmListener(this@CollectGoodsAdapter, item, context as BaseActivity, helper))
            }
            setOnClickListener {
                GoodsDetailActivity.start(context, item?.targetId ?: 0)
            }
        }
    }
}
