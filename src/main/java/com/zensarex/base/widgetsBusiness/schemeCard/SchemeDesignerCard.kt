/*
 * Provides a card view for a work: an image, a title with an optional rounded tag, info lines and
 * an optional collect counter. The image height is read from the imageHeight XML attribute and
 * applied once, right after the layout is inflated. setData fills every child view by id, and the
 * image load waits until the view is laid out. setOnCollectClickListener can be called before or
 * after setData, since both look up the same tv_collect view.
 */
package com.zensarex.base.widgetsBusiness.schemeCard

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import app.push.AppConfig
import app.push.base.R
import app.view.ext.setDrawableStartWithSize
import app.view.ext.setTextOrHide
import app.core.base.image.loader.ImageLoader
import app.text.span.RoundedTagSpan
import app.util.DensityUtils
import app.util.StringAppendUtils
import com.makeramen.roundedimageview.RoundedImageView
import unnamed.withCropSize

/**
 * 作品卡片内容
 */
class SchemeDesignerCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Starts at 143dp converted to pixels and is replaced only when the XML sets imageHeight. It
     * is read only in init, so assigning it later does not resize the image.
     */
    var imageHeight: Float = DensityUtils.dp2px(143f) * 1f

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SchemeDesignerCard)

        val n = array.indexCount

        // getIndex visits only the attributes actually present, so the 143f fallback below is
        // reached only for a declared attribute.
        for (i in 0 until n) {
            val attr = array.getIndex(i)
            when {
                attr == R.styleable.SchemeDesignerCard_imageHeight -> {
                    imageHeight = array.getDimension(
                        attr,
                        143f
                    )
                }
            }
        }
        array.recycle()


        // Must come before the lookup below, because imageView exists only after inflation.
        inflate(context, R.layout.item_scheme_designer_card, this)
        val iv = findViewById<RoundedImageView>(R.id.imageView)
        iv.layoutParams.height = imageHeight.toInt()

    }

    /**
     * Each call replaces the previous click listener on tv_collect.
     */
    fun setOnCollectClickListener(l: () -> Unit) {
        findViewById<TextView>(R.id.tv_collect).setOnClickListener {
            l()
        }
    }

    fun setData(
        picUrl: String?,
        title: String?,
        info: String? = null,
        info1: String? = null,
        tagName: String? = null,
        tagColor: Int= Color.parseColor("#333333"),
        tagBackGroundColor: Int=Color.parseColor("#EEEEEE"),
        showCollect: Boolean? = false,
        collectCount: Int? = 0,
        isCollect: Boolean? = false
    ) {

        // Deferred until the next pre-draw, so width and height are the laid-out size rather than
        // 0 when passed to withCropSize with scale 0.8.
        findViewById<RoundedImageView>(R.id.imageView).doOnPreDraw {
            ImageLoader.with(this)
                .load(
                    picUrl.withCropSize(
                        width = findViewById<RoundedImageView>(R.id.imageView).width * 1f,
                        height = findViewById<RoundedImageView>(R.id.imageView).height * 1f,
                        scale = 0.8f
                    )
                )
                .thumbnail(0.1f)
                .transition(AppConfig.defaultTransition())
                .into(findViewById<RoundedImageView>(R.id.imageView))
        }


        // With no tag, the title is passed to setTextOrHide; otherwise the tag is prefixed to the
        // title and styled with a span.
        if (tagName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_title).setTextOrHide(title)
        } else {
            findViewById<TextView>(R.id.tv_title).apply {
                val spanTitle = SpannableString(
                    StringAppendUtils.builder().append(tagName).append(title).append(" ")
                        .build()
                )

                // The span covers indices 0 to tagName.length, so for tag "New" and title "Villa"
                // only "New" gets the rounded tag style.
                spanTitle.setSpan(
                    RoundedTagSpan(
                        tagColor,
                        tagBackGroundColor,
                        12f,
                        DensityUtils.dp2px(4f)
                    ), 0, tagName.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                text = spanTitle
                // Forced visible because setTextOrHide is skipped on this branch.
                isVisible = true
            }
        }

        findViewById<TextView>(R.id.tv_info).setTextOrHide(info)

        // A null showCollect is treated like false.
        if (showCollect == true) {

            // Set directly rather than through setTextOrHide, so tv_info_1 keeps its current
            // visibility here.
            findViewById<TextView>(R.id.tv_info_1).text= info1
            // A null collectCount becomes the text "null", because Kotlin's toString on a nullable
            // value returns that string.
            findViewById<TextView>(R.id.tv_collect).text = collectCount.toString()
            findViewById<TextView>(R.id.tv_collect).isVisible = true
            // A null isCollect counts as not collected and shows the stroked heart.
            if (isCollect == true) {

                findViewById<TextView>(R.id.tv_collect).apply {
                    setDrawableStartWithSize(R.drawable.ic_heart_full, 10.8f, 9.15f)
                }
            } else {

                findViewById<TextView>(R.id.tv_collect).apply {
                    setDrawableStartWithSize(R.drawable.ic_heart_stroke, 10.8f, 9.15f)
                }
            }


        } else {

            findViewById<TextView>(R.id.tv_info_1).setTextOrHide(info1)

            // The counter is hidden, but its listener and text stay in place.
            findViewById<TextView>(R.id.tv_collect).isVisible=false

        }
    }

}
