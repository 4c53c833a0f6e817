/*
 * Inflates a row of five images and turns a tap on any of them into a callback carrying that
 * image's position, 0 through 4.
 */
package com.zensarex.base.widgets.scoreLayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.push.AppResources
import kotlin.jvm.JvmOverloads

class ScoreEntranceLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr){
    init {
        View.inflate(context, AppResources.layout.layout_score_entrance, this)
        // Each click lambda reads callBack only when tapped, so a listener registered after
        // construction still receives taps, and taps made before registration are dropped.
        findViewById<ImageView>(AppResources.id.iv_0).setOnClickListener {callBack?.invoke(0)}
        findViewById<ImageView>(AppResources.id.iv_1).setOnClickListener {callBack?.invoke(1)}
        findViewById<ImageView>(AppResources.id.iv_2).setOnClickListener {callBack?.invoke(2)}
        findViewById<ImageView>(AppResources.id.iv_3).setOnClickListener {callBack?.invoke(3)}
        findViewById<ImageView>(AppResources.id.iv_4).setOnClickListener {callBack?.invoke(4)}
    }
    private var callBack: ((Int) -> Unit)? = null
    /**
     * Replaces any earlier callback.
     */
    fun setOnClickListener(callBack: (Int) -> Unit) {
        this.callBack = callBack
    }
}
