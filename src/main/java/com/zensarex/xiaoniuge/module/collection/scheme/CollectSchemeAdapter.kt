/*
 * Binds each row of a list of collected whole-house VR schemes. It loads the cover and author
 * images, fills in the price, type, community, room summary, style and time, and opens a VR page
 * when the card is tapped. The delete button asks for confirmation. It then calls
 * cancelSchemeCollect or deleteWork, depending on the view model's type. Both observe a LiveData
 * from the view model, show progress while loading, and on success drop the item, refresh the list
 * and ask a CollectionActivity host to update its count.
 */
package com.zensarex.xiaoniuge.module.collection.scheme

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.collection.CollectionActivity
import com.zensarex.xiaoniuge.module.collection.CollectionSchemeListData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.android.synthetic.main.item_collection_scheme.view.*

import app.common.resource.LoadStatus
import app.web.vr.VrUrlHelper
import app.core.base.image.loader.ImageLoader
import app.push.AppConfig
import app.route.RouterHelper
import app.util.DialogUtils
import app.util.StringAppendUtils
import app.view.ext.setTextOrHide
import app.collection.data.type.SchemeCollectionType

import unnamed.formatMillion
import unnamed.isPositive
import unnamed.sp
import unnamed.withCropSize

/**
 * 收藏全屋vr方案列表Adapter
 */
class CollectSchemeAdapter(owner: LifecycleOwner, model: CollectSchemeViewModel) :
    BaseQuickAdapter<CollectionSchemeListData, BaseViewHolder>(R.layout.item_collection_scheme), LoadMoreModule {
    /**
     * The view model's type decides which delete call runs and whether the VR link carries the
     * item's id.
     */
    private val mViewModel = model
    /**
     * Delete results are observed with this owner, and when the list becomes empty it is cast to
     * CollectSchemeFragment, so it must be one.
     */
    private val lifecycleOwner = owner

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: CollectionSchemeListData?) {
        helper.itemView.apply {
            ImageLoader.with(context)
                .load(item?.image.withCropSize(355f, 180f, scale = 1.3f))
                .thumbnail(0.1F)
                .placeholder(AppConfig.defaultImage)
                .into(imageView)
            // The context is cast to BaseActivity when the button is tapped, so rows need that
            // kind of activity context. helper.layoutPosition is read when the dialog is
            // confirmed, not when the row is bound.
            findViewById<ImageView>(R.id.btn_delete).setOnClickListener {
                val activity = context as BaseActivity
                DialogUtils.showDialog(context = context, title = "确认删除?",
                        negativeTxt = "取消",
                        positiveTxt = "确定",
                        listener = object : DialogUtils.ButtonClickListenerAbstract() {
                            override fun onPositive() {
                                // Types other than SCHEME and WORK_SCHEME make confirmation do
                                // nothing.
                                if (mViewModel.type == SchemeCollectionType.SCHEME) {
                                    cancelSchemeCollect(activity, item, helper.layoutPosition)
                                } else if (mViewModel.type == SchemeCollectionType.WORK_SCHEME) {
                                    deleteWork(activity, item, helper.layoutPosition)
                                }
                            }
                        })
            }
            ImageLoader.with(context).load(item?.authorPic.withCropSize(50f, 50f, scale = 2f)).into(iv_head)
            tv_price.text = "¥${item?.price.formatMillion()}"
            // Type 1 shows decoration plus furniture, while 2, null and any other value show
            // furniture only.
            when (item?.type) {
                1 -> {
                    tv_type.text = "整体装修+全屋家具"
                }
                2 -> {
                    tv_type.text = "全屋家具"
                }
                else -> {
                    tv_type.text = "全屋家具"
                }
            }
            // The text is cleared as well as hidden, so a recycled row cannot show a stale
            // community name.
            if (item?.buildingName.isNullOrEmpty()) {
                tv_plot_name.visibility = View.GONE
                tv_plot_name.text = ""
            } else {
                tv_plot_name.visibility = View.VISIBLE
                tv_plot_name.text = "小区：${item?.buildingName}"
            }
            // Each part is appended only when isPositive accepts its number. For example, area 90
            // and rooms 3, 2, 1, 1 give "90㎡〡3室2厅1厨1卫", and any part that fails the check is
            // skipped.
            tv_props.text = StringAppendUtils.builder().appendIf("${item?.buildingArea}㎡〡", item?.buildingArea.isPositive())
                .appendIf("${item?.houseParams?.bedroomNum}室", item?.houseParams?.bedroomNum.isPositive())
                .appendIf("${item?.houseParams?.livingRoomNum}厅", item?.houseParams?.livingRoomNum.isPositive())
                .appendIf("${item?.houseParams?.kitchenNum}厨", item?.houseParams?.kitchenNum.isPositive())
                .appendIf("${item?.houseParams?.bathroomNum}卫", item?.houseParams?.bathroomNum.isPositive())
                .build()
            tv_style.setTextOrHide(item?.style)
            // Same hide-and-clear handling as the community name, so recycled rows show no old
            // time.
            if (item?.updatedAt.isNullOrEmpty()) {
                tv_create_time.visibility = View.GONE
                tv_create_time.text = ""
            } else {
                tv_create_time.visibility = View.VISIBLE
                tv_create_time.text = "创作时间:${item?.updatedAt}"
            }
            cardView.setOnClickListener {
                // The domain prefix is stored per user, so its key joins a fixed prefix with the
                // stored user id, which defaults to 0.
                val domainPrefixKey = "SP_Domain_Prefix_Key_Prefix" + sp.getLong("SP_USER_ID", 0)
                // Only work schemes pass the item's id as originalSchemeId; collected schemes pass
                // null.
                val url = VrUrlHelper.buildVrUrl(
                        schemeId = item?.schemeId, vrType = item?.vrType,
                        originalSchemeId = if (mViewModel.type == SchemeCollectionType.WORK_SCHEME) item?.id else null,
                        token = sp.getString("SP_LOGIN_TOKEN", null),
                        domainPrefix = sp.getString(domainPrefixKey, null))
                // Opens the VR web view full screen with its title hidden.
                RouterHelper.buildPostcard("/utils/vrWebView")
                        .withString("url", url)
                        .withBoolean("hiddenTitle", true)
                        .withBoolean("fullScreen", true)
                        .navigation()
            }
        }
    }


    /**
     * Deletes a work by the item's id and scheme id, and a null item or field is sent as 0.
     */
    fun deleteWork(activity: BaseActivity, item: CollectionSchemeListData?,
                   position: Int) {
        // Each call adds a new observer on the returned LiveData, bound to lifecycleOwner.
        mViewModel.deleteWork(item?.id ?: 0, item?.schemeId ?: 0).observe(lifecycleOwner, Observer {
            when (it.status) {
                // LOADING shows a progress dialog, and any status other than LOADING or SUCCESS
                // only dismisses it.
                LoadStatus.LOADING -> activity.showDialogProgress("正在操作")
                LoadStatus.SUCCESS -> {
                    activity.dismissDialog()
                    // The item is removed by object, and the old position then decides which
                    // refresh to send.
                    this.data.remove(item)
                    // With three items, removing position 1 leaves size 2 > 1, so only that row is
                    // animated out. Removing position 2 leaves size 2, which is not greater, so
                    // the whole list is redrawn.
                    if (this.data.size > position) {
                        notifyItemRemoved(position)
                    } else {
                        notifyDataSetChanged()
                        // After the last row goes, the fragment's state view shows the empty
                        // message.
                        if (this.data.size == 0) {
                            (lifecycleOwner as CollectSchemeFragment).mStateView.showEmpty("暂无数据")
                        }
                    }
                    // Only a CollectionActivity host is asked to refresh its collection count.
                    if (activity is CollectionActivity) {
                        activity.forwardCollectionCount()
                    }
                }
                else -> {
                    activity.dismissDialog()
                }
            }
        })
    }

    /**
     * Cancels a scheme collection by scheme id and VR type, sending 0 for missing values. The
     * success and failure handling below matches deleteWork step for step.
     */
    fun cancelSchemeCollect(activity: BaseActivity, item: CollectionSchemeListData?,
                            position: Int) {
        mViewModel.cancelSchemeCollect(item?.schemeId ?: 0, item?.vrType ?: 0).observe(lifecycleOwner, Observer {
            when (it.status) {
                LoadStatus.LOADING -> activity.showDialogProgress("正在操作")
                LoadStatus.SUCCESS -> {
                    activity.dismissDialog()
                    this.data.remove(item)
                    if (this.data.size > position) {
                        notifyItemRemoved(position)
                    } else {
                        notifyDataSetChanged()
                        if (this.data.size == 0) {
                            (lifecycleOwner as CollectSchemeFragment).mStateView.showEmpty("暂无数据")
                        }
                    }
                    if (activity is CollectionActivity) {
                        activity.forwardCollectionCount()
                    }
                }
                else -> {
                    activity.dismissDialog()
                }
            }
        })
    }
}
