/*
 * Binds each sales-goods item to a SchemeDesignerCard and implements LoadMoreModule for paging.
 * For each item it builds a caption from building name, area, room counts and style, and picks
 * title and count colours by item type. Collect taps go to the externally assigned
 * collectClickListener with the item and its position. Card taps open a VR web view through the
 * router, with a URL built from the item's id and vrType plus the login token and domain prefix
 * stored in shared preferences.
 */
package com.zensarex.xiaoniuge.module.designer.salesGoods

import android.graphics.Color
import androidx.lifecycle.LifecycleOwner
import com.zensarex.base.widgetsBusiness.schemeCard.SchemeDesignerCard
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.designer.DesignerSalesGoodsListData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.util.StringAppendUtils
import unnamed.getSp
import unnamed.isPositive
import app.route.RouterHelper
import app.web.vr.VrUrlHelper

/**
 * @ClassName DesignerSalesGoodsAdapter
 * @Description 设计师营销素材
 */
class DesignerSalesGoodsAdapter (
    private val owner: LifecycleOwner,
    private val model: DesignerSalesGoodsViewModel
) :BaseQuickAdapter<DesignerSalesGoodsListData, BaseViewHolder>(R.layout.item_designer_sales_goods),
    LoadMoreModule {

    /**
     * Assigned by whoever owns the adapter. While it is null, collect taps do nothing.
     */
    var collectClickListener: ((data: DesignerSalesGoodsListData?,position:Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: DesignerSalesGoodsListData?) {
        with(helper.itemView){
            var titleColor = Color.parseColor("#333333")
            var countColor = Color.parseColor("#EEEEEE")
            // Only type 1 switches to the alternate colours. Any other type, or a null item, keeps
            // the defaults.
            if(item?.type==1){
                titleColor = Color.parseColor("#FFFFFF")
                countColor = Color.parseColor("#B38C8C")
            }
            // Room counts appear only when positive. For example, 3 bedrooms and 0 living rooms
            // give "3室".
            val houseType: String =  StringAppendUtils.builder()//户型
                .appendIf("${item?.bedroomNum}室",item?.bedroomNum.isPositive())
                .appendIf("${item?.livingRoomNum}厅",item?.livingRoomNum.isPositive())
                .build()
            val tags: String = StringAppendUtils.builder()  //标签
                .appendIf("${item?.buildingArea}㎡〡",item?.buildingArea != null)
                .append(houseType)
                .appendIf("〡${item?.styleName}",!item?.styleName.isNullOrEmpty())
                .build()
            // The separator goes in only when both the building name and tags are non-empty. For
            // example, name "A", area 90, 3 bedrooms, 2 living rooms and style "X" give
            // "A〡90㎡〡3室2厅〡X".
            val labelName: String =StringAppendUtils.builder()            //楼盘、小区
                .append(item?.buildingName)
                .appendIf("〡", tags.isNotEmpty()&&!item?.buildingName.isNullOrEmpty())
                .append(tags)
                .build()
            //设计师方案
            findViewById<SchemeDesignerCard>(R.id.schemeSmallCard).setData(
                item?.mainImg,
                item?.name,
                null,
                labelName,
                item?.tagName,
                titleColor,
                countColor,
                true,
                item?.collectCount,
                item?.collected
            )
            findViewById<SchemeDesignerCard>(R.id.schemeSmallCard).setOnCollectClickListener {
                // layoutPosition is read when the tap happens, not when the item is bound, so it
                // reflects the item's current place in the list.
                collectClickListener?.invoke(item, helper.layoutPosition)
            }
            findViewById<SchemeDesignerCard>(R.id.schemeSmallCard).setOnClickListener {
                router3DRoam(item)
            }
        }
    }

    //3d漫游
    private fun router3DRoam(data: DesignerSalesGoodsListData?){
        // The token and domain prefix are reread from shared preferences on every tap, so a
        // changed login is picked up without rebinding the list. The resulting url may be null and
        // is passed through as is.
        val url: String? = VrUrlHelper.buildVrUrl(
            data?.id, //方案内容Id
            data?.vrType,  //3d全景还是3d漫游
            token = getSp().getString("SP_LOGIN_TOKEN", null),
            domainPrefix = getSp().getString("SP_CHOICE_COMPANY_Domain_Prefix", null)
        )
        // The web view route is opened with its title hidden and in full screen.
        RouterHelper.buildPostcard("/utils/vrWebView")
            .withString("url", url)
            .withBoolean("hiddenTitle", true)
            .withBoolean("fullScreen", true)
            .navigation()
    }
}
