/*
 * Shows a group avatar as a round layout holding either a two-image row or a four-image grid. Both
 * containers come from one inflated layout, and loadImages toggles their visibility based on the
 * list size. Slots beyond the end of the list get a null URL. Each image is requested through
 * ImageLoader with a crop size tied to the slot size.
 */
package com.zensarex.base.widgets.groupHead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.zensarex.base.widgets.roundFrameLayout.RoundLayout

import app.push.AppConfig
import app.push.R
import app.core.base.image.loader.ImageLoader

import unnamed.isGreaterThan
import unnamed.withCropSize

class GroupHeadLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_group_head, this)
    }

    fun loadImages(imageList: List<String>?) {
        val listSize = imageList?.size
        // A null list gives a null size, and that case goes through the two-image path. Lists with
        // more than two entries use the grid, and any entries beyond four are ignored.
        if (listSize isGreaterThan 2) {
            loadFourImages(imageList, listSize)
        } else {
            loadTwoImages(imageList, listSize)
        }
    }

    private fun loadTwoImages(imageList: List<String>?, listSize: Int?) {
        // 两张或一张
        findViewById<LinearLayout>(R.id.layout_4).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_2).visibility = View.VISIBLE
        loadImage(
            findViewById(R.id.iv_2_0),
            if (listSize isGreaterThan 0 && imageList != null) imageList[0] else null,
            50f
        )
        loadImage(
            findViewById(R.id.iv_2_1),
            if (listSize isGreaterThan 1 && imageList != null) imageList[1] else null,
            50f
        )
    }

    /**
     * With three images, iv_3 gets a null URL while the other three slots are filled.
     */
    private fun loadFourImages(imageList: List<String>?, listSize: Int?) {
        findViewById<LinearLayout>(R.id.layout_4).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_2).visibility = View.GONE
        loadImage(
            findViewById(R.id.iv_0),
            if (listSize isGreaterThan 0 && imageList != null) imageList[0] else null,
            25f
        )
        loadImage(
            findViewById(R.id.iv_1),
            if (listSize isGreaterThan 1 && imageList != null) imageList[1] else null,
            25f
        )
        loadImage(
            findViewById(R.id.iv_2),
            if (listSize isGreaterThan 2 && imageList != null) imageList[2] else null,
            25f
        )
        loadImage(
            findViewById(R.id.iv_3),
            if (listSize isGreaterThan 3 && imageList != null) imageList[3] else null,
            25f
        )
    }

    private fun loadImage(iv: ImageView, url: String?, size: Float) {
        // The size argument is 50 for the two-slot row and 25 for the grid. It is passed as the
        // second value to withCropSize, along with the fixed 25 and 2.
        ImageLoader.with(context).load(url?.withCropSize(25f, size, 2f))
            .transition(AppConfig.defaultTransition()).into(iv)
    }

}
