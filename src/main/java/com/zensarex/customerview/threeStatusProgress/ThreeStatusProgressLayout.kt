/*
 * Displays three labelled steps, each with a label (tv_0..tv_2) and an icon (iv_0..iv_2), plus two
 * connectors (line_0, line_1) between them, all inflated from layout_three_status_process into
 * this FrameLayout. Labels come from XML attributes at construction or from setTexts later.
 * setStatusProgress maps a step count of 0 to 3 onto one of four show methods. Each show method
 * repaints every label color, icon and connector, so the result never depends on the previous
 * state. Every method looks its views up by id among the inflated children, so they only work
 * after init has inflated them.
 */
package com.zensarex.customerview.threeStatusProgress

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zensarex.customerview.R

@Suppress("unused")
class ThreeStatusProgressLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These hold only the values read from XML attributes; assigning them later does not touch the
     * views, which only init and setTexts write.
     */
    var text0: String? = null
    var text1: String? = null
    var text2: String? = null

    /**
     * The attributes are read first, then the layout is inflated, then the values are copied into
     * the labels; the label views do not exist until inflate has added them under this layout.
     */
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ThreeStatusProgressLayout)
        // Only attributes actually present are iterated, so an attribute omitted in XML leaves its
        // field null and its label empty.
        for (i in 0 until array.indexCount) {
            val index = array.getIndex(i)
            when (index) {
                R.styleable.ThreeStatusProgressLayout_text0 ->
                    text0 = array.getString(index)
                R.styleable.ThreeStatusProgressLayout_text1 ->
                    text1 = array.getString(index)
                R.styleable.ThreeStatusProgressLayout_text2 ->
                    text2 = array.getString(index)
            }
        }
        // Returns the TypedArray for reuse; it must not be read after this point.
        array.recycle()
        View.inflate(context, R.layout.layout_three_status_process, this)
        findViewById<TextView>(R.id.tv_0).text = text0
        findViewById<TextView>(R.id.tv_1).text = text1
        findViewById<TextView>(R.id.tv_2).text = text2
    }

    /**
     * Writes straight to the label views; the parameters shadow the text0..text2 properties, which
     * keep their attribute values.
     */
    fun setTexts(text0: String?, text1: String?, text2: String?) {
        findViewById<TextView>(R.id.tv_0).text = text0
        findViewById<TextView>(R.id.tv_1).text = text1
        findViewById<TextView>(R.id.tv_2).text = text2
    }

    //第一段 都未点亮
    fun showIdle() {
        // Nothing is marked done: all labels take #999999, all icons the cecece oval and both
        // connectors #cecece.
        findViewById<TextView>(R.id.tv_0).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.tv_1).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.tv_2).setTextColor(Color.parseColor("#999999"))
        findViewById<ImageView>(R.id.iv_0).setImageResource(R.drawable.shape_oval_solid_cecece)
        findViewById<ImageView>(R.id.iv_1).setImageResource(R.drawable.shape_oval_solid_cecece)
        findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.shape_oval_solid_cecece)
        findViewById<View>(R.id.line_0).setBackgroundColor(Color.parseColor("#cecece"))
        findViewById<View>(R.id.line_1).setBackgroundColor(Color.parseColor("#cecece"))
    }

    //第二段 第一个完成
    fun showFirstStep() {
        // Step one is done: label 0 turns #333333, icon 0 becomes the success drawable and
        // connector 0 turns #6cab8f, while steps two and three keep the idle styling.
        findViewById<TextView>(R.id.tv_0).setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.tv_1).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.tv_2).setTextColor(Color.parseColor("#999999"))
        findViewById<ImageView>(R.id.iv_0).setImageResource(R.drawable.ic_success_dark)
        findViewById<ImageView>(R.id.iv_1).setImageResource(R.drawable.shape_oval_solid_cecece)
        findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.shape_oval_solid_cecece)
        findViewById<View>(R.id.line_0).setBackgroundColor(Color.parseColor("#6cab8f"))
        findViewById<View>(R.id.line_1).setBackgroundColor(Color.parseColor("#cecece"))
    }

    //第三段 第二个完成
    fun showSecondStep() {
        // Same pattern one step further: labels and icons 0 and 1 take the done styling and both
        // connectors are #6cab8f; only step three stays idle.
        findViewById<TextView>(R.id.tv_0).setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.tv_1).setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.tv_2).setTextColor(Color.parseColor("#999999"))
        findViewById<ImageView>(R.id.iv_0).setImageResource(R.drawable.ic_success_dark)
        findViewById<ImageView>(R.id.iv_1).setImageResource(R.drawable.ic_success_dark)
        findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.shape_oval_solid_cecece)
        findViewById<View>(R.id.line_0).setBackgroundColor(Color.parseColor("#6cab8f"))
        findViewById<View>(R.id.line_1).setBackgroundColor(Color.parseColor("#6cab8f"))
    }

    //第四段 三个都完成
    fun showAllDone() {
        // Every label, icon and connector takes its done styling.
        findViewById<TextView>(R.id.tv_0).setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.tv_1).setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.tv_2).setTextColor(Color.parseColor("#333333"))
        findViewById<ImageView>(R.id.iv_0).setImageResource(R.drawable.ic_success_dark)
        findViewById<ImageView>(R.id.iv_1).setImageResource(R.drawable.ic_success_dark)
        findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.ic_success_dark)
        findViewById<View>(R.id.line_0).setBackgroundColor(Color.parseColor("#6cab8f"))
        findViewById<View>(R.id.line_1).setBackgroundColor(Color.parseColor("#6cab8f"))
    }

    /**
     * @param progress
     * 0,进度都不显示
     * 1,第一个进度点亮
     * 2,第二个进度点亮
     * 3,都点亮
     */
    fun setStatusProgress(progress: Int) {
        // Example: 2 calls showSecondStep, lighting steps one and two and both connectors. Values
        // outside 0..3 match no branch and leave the current styling unchanged.
        when (progress) {
            0 -> showIdle()
            1 -> showFirstStep()
            2 -> showSecondStep()
            3 -> showAllDone()
        }
    }


}
