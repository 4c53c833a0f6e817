/*
 * Provides a scheme card view with a main image, price, title, info, tag and an optional designer
 * head image. It inflates its layout in init, and setData then fills the child views by id.
 * setRatio sizes the inner layout from the card's measured width on the next pre-draw, so it
 * should be called once the card is attached.
 */
package com.zensarex.base.widgetsBusiness.schemeCard

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import app.push.base.R
import app.view.ext.setTextOrHide
import app.core.base.image.loader.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView
import unnamed.formatHundredFixed
import unnamed.isPositive
import unnamed.withResizeHeight

/**
 * 方案卡片内容
 */
class SchemeSearchCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SchemeSearchCard)
        val n = array.indexCount
        for (i in 0 until n) {
            val attr = array.getIndex(i)
            when (attr) {
                R.styleable.SchemeSearchCard_ratio -> {
                    // the ratio is read but not applied; setRatio sets it
                    array.getFloat(attr, 0.8f)
                }
            }
        }
        array.recycle()
        inflate(context, R.layout.item_scheme_big_card, this)
    }

    /**
     * Each call replaces the previous click listener on iv_designer_head.
     */
    fun setOnHeadClickListener(l : () -> Unit ) {
        findViewById<RoundedImageView>(R.id.iv_designer_head).setOnClickListener {
            l()
        }
    }

 fun setRatio(w2h: Float)  {
     // Waits for layout so that width holds the card's real width. For example, a width of 300
     // with w2h 1.5 gives a height of 200.
     doOnPreDraw {
         val layout = findViewById<LinearLayout>(R.id.layout)
         // This is a new FrameLayout.LayoutParams, so any margins or gravity set earlier on layout
         // are replaced.
         layout.layoutParams = LayoutParams(
             width,
             (width / w2h).toInt()
         )
     }
 }

    @SuppressLint("SetTextI18n")
    fun setData(
       picUrl: String? = null,
       price: Long? = null,
       title: String? = null,
       info: String? = null,
       tag: String? = null,
       headUrl:String?=null
    ) {
        ImageLoader.with(this)
            .load(picUrl.withResizeHeight())
            .into(findViewById<RoundedImageView>(R.id.imageView))

        // The price is shown only when isPositive passes, with "¥" prefixed to the formatted
        // value.
        if (price.isPositive()) {
            findViewById<TextView>(R.id.tv_price).apply {
                isVisible = true
                text = "¥" + price.formatHundredFixed()
            }
        } else {
            findViewById<TextView>(R.id.tv_price).isVisible = false
        }

         // Set directly, so a null title or info gives empty text while the view stays visible.
         findViewById<TextView>(R.id.tv_title).text=title
         findViewById<TextView>(R.id.tv_info).text=info
         findViewById<TextView>(R.id.btn_tag).setTextOrHide(tag)

      // Only null hides the head. An empty string still shows it and starts a load that uses the
      // default head placeholder.
      if(headUrl==null) {
          findViewById<RoundedImageView>(R.id.iv_designer_head).isVisible = false
      }
        else {
          findViewById<RoundedImageView>(R.id.iv_designer_head).isVisible = true
          ImageLoader.with(this)
              .load(headUrl.withResizeHeight())
              .placeholder(R.drawable.ic_designer_head_default)
              .into(findViewById<RoundedImageView>(R.id.iv_designer_head))

      }

    }

}
