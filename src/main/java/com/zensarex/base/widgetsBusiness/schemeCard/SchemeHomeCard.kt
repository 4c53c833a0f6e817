/*
 * Fills a home-feed scheme card in one call. bindScheme records the scheme id, loads the cover,
 * and fills or hides the tag, title, house info, price, avatar, designer head, designer name and
 * collect count. Every view is set on each call, so binding the same card again replaces
 * everything an earlier bind showed. The collect listener receives nothing, so the caller reads
 * schemeId to know which scheme was tapped.
 */
package com.zensarex.base.widgetsBusiness.schemeCard

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.core.base.image.loader.ImageLoader
import app.push.base.R
import app.view.ext.setDrawableStartWithSize
import app.view.ext.setTextOrHide
import unnamed.formatHundredFixed
import unnamed.isPositive
import unnamed.withResizeHeight

/**
 * 首页方案卡片：封面、标题、房屋信息、价格、设计师与收藏数
 */
class SchemeHomeCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The scheme shown, null for a card that shows no scheme. */
    var schemeId: Long? = null
        /**
         * Only bindScheme sets it, and each bind overwrites it, null included.
         */
        private set

    init {
        inflate(context, R.layout.item_scheme_home_card, this)
    }

    /** Called when the collect count is clicked. */
    fun setOnCollectClickListener(l: () -> Unit) {
        findViewById<TextView>(R.id.tv_collect).setOnClickListener {
            l()
        }
    }

    /**
     * A null [collectNum] hides the collect count; the price shows only with [showPrice] and a
     * positive [price] (in fen); the avatar and the designer head hide when their url is null.
     */
    fun bindScheme(
        schemeId: Long? = null,
        coverImgUrl: String?,
        avatarUrl: String? = null,
        title: String?,
        houseInfo: String?,
        designerName: String?,
        tagName: String?,
        houseInfoTextColor: Int = Color.parseColor("#333333"),
        houseInfoBgColor: Int = Color.parseColor("#EEEEEE"),
        showPrice: Boolean = false,
        collectNum: Int? = null,
        isCollected: Boolean? = null,
        price: Long? = null,
        designerHeadUrl: String? = null
    ) {
        this.schemeId = schemeId
        // The cover is always loaded, unlike the avatar and the designer head, which go through
        // loadOrHide.
        ImageLoader.with(this)
            .load(coverImgUrl.withResizeHeight())
            .into(findViewById<ImageView>(R.id.iv_cover))

        findViewById<TextView>(R.id.tv_tag).setTextOrHide(tagName)
        findViewById<TextView>(R.id.tv_title).setTextOrHide(title)
        findViewById<TextView>(R.id.tv_house_info).apply {
            setTextOrHide(houseInfo)
            setTextColor(houseInfoTextColor)
            // The colours are applied on every bind, so a bind that leaves them out brings back
            // the #333333 text on the #EEEEEE background.
            setBackgroundColor(houseInfoBgColor)
        }

        findViewById<TextView>(R.id.tv_price).apply {
            isVisible = showPrice && price.isPositive()
            text = "¥" + price.formatHundredFixed()
        }

        loadOrHide(findViewById(R.id.iv_avatar), avatarUrl)
        loadOrHide(findViewById(R.id.iv_designer_head), designerHeadUrl)
        findViewById<TextView>(R.id.tv_designer_name).setTextOrHide(designerName)

        findViewById<TextView>(R.id.tv_collect).apply {
            // A collectNum of 0 still shows, as "0"; only null hides the count.
            isVisible = collectNum != null
            text = collectNum?.toString()
            // Only isCollected exactly true gives the full heart; null and false both give the
            // stroke heart.
            if (isCollected == true) {
                setDrawableStartWithSize(R.drawable.ic_heart_full, 10.8f, 9.15f)
            } else {
                setDrawableStartWithSize(R.drawable.ic_heart_stroke, 10.8f, 9.15f)
            }
        }
    }

    /**
     * Sets visibility both ways, so a card that hid an image for a null url shows it again when a
     * later bind passes a url.
     */
    private fun loadOrHide(view: ImageView, url: String?) {
        if (url == null) {
            view.isVisible = false
        } else {
            view.isVisible = true
            ImageLoader.with(this)
                .load(url.withResizeHeight())
                .into(view)
        }
    }
}
