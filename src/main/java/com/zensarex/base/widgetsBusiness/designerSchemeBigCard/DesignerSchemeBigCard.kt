/*
 * Shows one designer and one of their schemes from a DesignerListData. setData loads the scheme
 * cover and the designer head through ImageLoader, fills or hides the two names, and keeps the
 * data. The click listener set on the cover then reports whatever was bound last.
 */
package com.zensarex.base.widgetsBusiness.designerSchemeBigCard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.base.image.loader.ImageLoader
import app.push.base.R
import app.view.ext.setTextOrHide
import unnamed.withResizeHeight

/**
 * 设计师方案大卡片：设计师头像、名字及其一个方案的封面和名称
 */
class DesignerSchemeBigCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Last bound item; it is null until setData runs, and a cover click before then does nothing.
     */
    private var data: DesignerListData? = null

    init {
        inflate(context, R.layout.item_designer_scheme_big_card, this)
    }

    fun setData(data: DesignerListData) {
        this.data = data
        ImageLoader.with(this)
            .load(data.schemeImage.withResizeHeight())
            .into(findViewById<ImageView>(R.id.iv_scheme))
        ImageLoader.with(this)
            .load(data.designerHead.withResizeHeight())
            .into(findViewById<ImageView>(R.id.iv_designer_head))
        findViewById<TextView>(R.id.tv_designer_name).setTextOrHide(data.designerName)
        findViewById<TextView>(R.id.tv_scheme_name).setTextOrHide(data.schemeName)
    }

    /** Called with the bound data when the scheme is clicked. */
    fun setOnSchemeClickListener(l: (DesignerListData) -> Unit) {
        findViewById<ImageView>(R.id.iv_scheme).setOnClickListener {
            // The data is read at click time, so setData and setOnSchemeClickListener may be
            // called in either order.
            data?.let(l)
        }
    }
}
