/*
 * Fills one SchemeHomeCard in a list row from a HomeCardListData and wires its tap and collect
 * actions. Types -1, 3 and 4 read schemeVO and types 1 and 2 read operationResourceVO. Any other
 * type, or a null item, leaves the content unbound, but the listeners are still attached. On a
 * tap, the same type decides which analytics event is logged and which screen opens: a VR page, a
 * case detail screen, a web view or an image viewer.
 */
package app.scheme.item

import android.app.Activity
import android.graphics.Color
import analytics.Analytics
import app.route.RouterHelper
import app.web.vr.VrUrlHelper
import app.util.StringAppendUtils
import unnamed.getSp
import unnamed.isPositive
import unnamed.showToast
import com.zensarex.base.multishow.MultiShowActivity
import com.zensarex.base.umeng.UMEventKey
import com.zensarex.base.widgetsBusiness.schemeCard.SchemeHomeCard
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.designer.caseDetail.DesignerCaseDetailActivity
import com.zensarex.xiaoniuge.module.scheme.data.HomeCardListData
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Binds a home card item into the scheme card view.
 */
internal object SchemeViewHolder {

    /**
     * @param collectClickListener called with [data] when the collect button of the card is clicked.
     */
    fun bindCard(
        helper: BaseViewHolder,
        data: HomeCardListData?,
        collectClickListener: ((HomeCardListData?) -> Unit)? = null
    ) {
        val card = helper.itemView.findViewById<SchemeHomeCard>(R.id.schemeHomeCard)
        // types -1, 3 and 4 show a scheme, types 1 and 2 show an operation resource
        when (data?.type) {
            -1, 3, 4 -> {
                // When schemeVO is null, the run block is skipped and bindScheme is not called, so
                // the card's views are not updated for this item.
                data.schemeVO?.run {
                    val houseInfo = StringAppendUtils.stringAppendSplit(
                        arrayOf("${buildingArea}㎡",
                        houseParamStr),
                        "\u3021"
                    )

                    val houseInfoTextColor: Int
                    val houseInfoBgColor: Int
                    val showPrice: Boolean

                    // Type -1 gets white text on a tinted background and always shows the price;
                    // types 3 and 4 share dark-on-light-gray colors, and of those only type 4
                    // shows the price.
                    if (data.type == -1) {
                        houseInfoTextColor = Color.parseColor("#FFFFFF")
                        houseInfoBgColor = Color.parseColor("#B38C8C")
                        showPrice = true
                    } else {
                        houseInfoTextColor = Color.parseColor("#333333")
                        houseInfoBgColor = Color.parseColor("#EEEEEE")
                        showPrice = data.type == 4
                    }

                    card.bindScheme(
                        schemeId = id,
                        coverImgUrl = image,
                        avatarUrl = mobileIcon,
                        title = name,
                        houseInfo = houseInfo,
                        designerName = studioName,
                        tagName = data.tagName,
                        houseInfoTextColor = houseInfoTextColor,
                        houseInfoBgColor = houseInfoBgColor,
                        showPrice = showPrice,
                        collectNum = collectNum,
                        isCollected = collected,
                        price = price,
                        designerHeadUrl = designerHeadUrl
                    )
                }

            }
            1, 2 -> {
                data.operationResourceVO!!.run {
                    // Builds a room summary from the count strings, where each count adds its
                    // piece only when non-empty; with bedroomNum "3", livingRoomNum "2" and the
                    // rest empty or null, only 3室 and 2厅 are included.
                    val houseSpec = StringAppendUtils.builder()
                        .appendIf("${bedroomNum}室", !bedroomNum.isNullOrEmpty())
                        .appendIf("${livingRoomNum}厅", !livingRoomNum.isNullOrEmpty())
                        .appendIf("${kitchenNum}厨", !kitchenNum.isNullOrEmpty())
                        .appendIf("${bathroomNum}卫", !bathroomNum.isNullOrEmpty())
                        .appendIf("${balconyNum}阳台", !balconyNum.isNullOrEmpty())
                        .build()

                    // The area piece is included only when buildingArea is non-null and passes
                    // isPositive, and the room summary and styleName follow it.
                    val houseInfo = StringAppendUtils.builder()
                        .appendIf("${buildingArea}㎡", buildingArea != null && buildingArea.isPositive())
                        .append(houseSpec)
                        .append(styleName)
                        .build()

                    // Only five fields are passed here, so schemeId, colors, price and collect
                    // state take bindScheme's defaults, and the outline text fills the designer
                    // name slot.
                    card.bindScheme(
                        coverImgUrl = mainImgs?.get(0),
                        title = title,
                        houseInfo = houseInfo,
                        designerName = outline,
                        tagName = data.tagName
                    )
                }

            }
        }

        // The handler reads the captured item when tapped; a null item, or a type other than -1,
        // 1, 2, 3 or 4, matches no branch, so the tap does nothing.
        card.setOnClickListener {
            when (data?.type) {
                -1 -> {
                    // Types -1 and 4 both open the VR page and differ only in which click event
                    // they log.
                    Analytics.onEventWithMap(
                        helper.itemView.context,
                        UMEventKey.home_click.adc_rendering.id,
                        mapOf(UMEventKey.home_click.adc_rendering.key to UMEventKey.home_click.adc_rendering.value)
                    )
                    openVrWebView(data)
                }
                3 -> {
                    Analytics.onEventWithMap(
                        helper.itemView.context,
                        UMEventKey.home_click.case_.id,
                        mapOf(UMEventKey.home_click.case_.key to UMEventKey.home_click.case_.value)
                    )
                    Analytics.onEventWithMap(
                        helper.itemView.context,
                        UMEventKey.home_view_numbers.fromHome.id,
                        mapOf(UMEventKey.home_view_numbers.fromHome.key to UMEventKey.home_view_numbers.fromHome.value)
                    )
                    // Opens the case detail with the designer id and the scheme id, each falling
                    // back to 0 when schemeVO or the field is null.
                    DesignerCaseDetailActivity.start(
                        helper.itemView.context,
                        data.schemeVO?.designerId ?: 0,
                        data.schemeVO?.id ?: 0
                    )
                }
                4 -> {
                    Analytics.onEventWithMap(
                        helper.itemView.context,
                        UMEventKey.home_click.other_rendering.id,
                        mapOf(UMEventKey.home_click.other_rendering.key to UMEventKey.home_click.other_rendering.value)
                    )
                    openVrWebView(data)
                }
                1 -> {
                    Analytics.onEventWithMap(
                        helper.itemView.context,
                        UMEventKey.home_click.operation_case.id,
                        mapOf(UMEventKey.home_click.operation_case.key to UMEventKey.home_click.operation_case.value)
                    )
                    // Routes to the web view with contentLink as the url extra, passing it on
                    // as-is even when it is null or empty.
                    RouterHelper.buildPostcard("/utils/webView")
                        .withString("url", data?.operationResourceVO?.contentLink)
                        .navigation()
                }
                2 -> {
                    Analytics.onEventWithMap(
                        helper.itemView.context,
                        UMEventKey.home_click.operation_case.id,
                        mapOf(UMEventKey.home_click.operation_case.key to UMEventKey.home_click.operation_case.value)
                    )
                    val contentLink = data?.operationResourceVO?.contentLink
                    // A null or empty link shows a toast instead of opening anything; otherwise
                    // the image viewer gets a one-item list starting at index 0.
                    if (contentLink.isNullOrEmpty()) {
                        showToast("链接不存在")
                    } else {
                        MultiShowActivity.start(
                            helper.itemView.context as Activity,
                            arrayListOf(contentLink),
                            0
                        )
                    }
                }
            }
        }
        card.setOnCollectClickListener {
            // Forwards the same item to the caller's callback; with the default null listener the
            // click is ignored.
            collectClickListener?.invoke(data)
        }
    }

    private fun openVrWebView(data: HomeCardListData?) {
        // The domain prefix is stored per user: a saved user id of 42 gives the key
        // SP_Domain_Prefix_Key_Prefix42, and a missing id falls back to 0.
        val domainPrefixKey = "SP_Domain_Prefix_Key_Prefix${getSp().getLong("SP_USER_ID", 0L)}"
        // Token and prefix are read with a null default and handed to buildVrUrl together with the
        // scheme id and vrType, which may also be null.
        val url = VrUrlHelper.buildVrUrl(
            data?.schemeVO?.id,
            data?.schemeVO?.vrType,
            token = getSp().getString("SP_LOGIN_TOKEN", null),
            domainPrefix = getSp().getString(domainPrefixKey, null)
        )

        // Opens the VR web view in full screen with its title hidden.
        RouterHelper.buildPostcard("/utils/vrWebView")
            .withString("url", url)
            .withBoolean("hiddenTitle", true)
            .withBoolean("fullScreen", true)
            .navigation()
    }
}
