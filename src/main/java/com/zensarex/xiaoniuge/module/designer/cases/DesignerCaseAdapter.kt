/*
 * Binds each designer case list item to a scheme card. It builds a house type text from the room
 * counts, adds the building area, combines the two into the card's info line, and sets the image,
 * title and tag. A tap logs an analytics event and then opens the case detail page with the view
 * model's designer id and the case id. LoadMoreModule lets the list page in more items.
 */
package com.zensarex.xiaoniuge.module.designer.cases

import androidx.lifecycle.LifecycleOwner
import analytics.Analytics
import com.zensarex.base.umeng.UMEventKey
import app.util.StringAppendUtils
import com.zensarex.base.widgetsBusiness.schemeCard.SchemeDesignerCard
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.designer.DesignerCaseListData
import com.zensarex.xiaoniuge.module.designer.caseDetail.DesignerCaseDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.item_designer_case.view.*
import unnamed.isPositive

class DesignerCaseAdapter(
    private val owner: LifecycleOwner,
    private val viewModel: DesignerCaseViewModel
) : BaseQuickAdapter<DesignerCaseListData, BaseViewHolder>(R.layout.item_designer_case), LoadMoreModule {

    /**
     * data may be null; then every field reads as null, no room counts are kept, the area is
     * omitted and the card gets null image, title and tag.
     */
    override fun convert(helper: BaseViewHolder, data: DesignerCaseListData?) {
        // A room count is kept only when positive and is otherwise replaced by an empty string, so
        // bedrooms 3 and living rooms 0 pass 3 and "". All keys are empty and no separators are
        // given. A buildingArea of "89" becomes "89㎡".
        helper.itemView.apply {
            // 屋型

            val houseType = StringAppendUtils.stringAppendKeyValue(
                arrayOf(
                    if (data?.bedroomNum.isPositive()) data?.bedroomNum else "",
                    if (data?.livingRoomNum.isPositive()) data?.livingRoomNum else "",
                    if (data?.kitchenNum.isPositive()) data?.kitchenNum else "",
                    if (data?.bathroomNum.isPositive()) data?.bathroomNum else ""
                ),
                arrayOf("", "", "", ""),
                splitKeyValue = null,
                splitGroup = null
            )

            // 面积
            val area = StringAppendUtils.builder()
                .appendIf("${data?.buildingArea}㎡", !data?.buildingArea.isNullOrEmpty())
                .build()

            // 组合户型和面积
            val houseTypeAndArea = StringAppendUtils.stringAppendSplit(arrayOf(houseType, area), "")

            // 案例图片
            schemeSmallCard.setData(
                picUrl = data?.mainImg,
                title = data?.name,
                info1 = houseTypeAndArea,
                tagName = data?.tagName
            )

            // 跳转至案例详情
            schemeSmallCard.setOnClickListener {
                // The fromDesignerShop event id, key and value are logged before navigation
                // starts.
                Analytics.onEventWithMap(
                    context = context,
                    eventId = UMEventKey.home_view_numbers.fromDesignerShop.getId(),
                    mapOf(
                        UMEventKey.home_view_numbers.fromDesignerShop.getKey() to UMEventKey.home_view_numbers.fromDesignerShop.getValue()
                    )
                )

                // A missing case id is sent as 0.
                DesignerCaseDetailActivity.start(context, viewModel.designerId, data?.id ?: 0)
            }
        }
    }
}
