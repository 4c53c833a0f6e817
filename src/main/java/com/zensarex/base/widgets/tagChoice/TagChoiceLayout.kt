/*
 * Renders a list of TagChoiceData as styled TextView chips inside a flexbox and lets the user
 * select them by clicking. Selection state lives on each data item's isSelected flag. Each item
 * also keeps a reference to its own view, so clearSelection can restyle views through the data
 * alone. Clicks toggle a tag. In single-select mode, every other selection is cleared first. The
 * listener fires after each selection change, including a preselection made by setTags, so
 * isSingleSelect and the listener should be set before setTags.
 */
package com.zensarex.base.widgets.tagChoice

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.push.AppResources
import com.google.android.flexbox.FlexboxLayout

class TagChoiceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Holds the last non-empty list passed to setTags. getSelectedTag and clearSelection work only
     * through this list.
     */
    private var tags: List<TagChoiceData>? = null

    /**
     * Takes no arguments, so callers read the current state back through getSelectedTag.
     */
    var listener: (() -> Unit)? = null

    var isSingleSelect = false

    /**
     * Each dimension is read in pixels and truncated to an Int.
     */
    private val smallSpacing = this.resources.getDimension(AppResources.DimenRes._4dp).toInt()
    private val mediumSpacing = this.resources.getDimension(AppResources.DimenRes._8dp).toInt()
    private val largeSpacing = this.resources.getDimension(AppResources.DimenRes._16dp).toInt()

    init {
        inflate(context, AppResources.LayoutRes.layout_tag_chioce, this)
    }


    /**
     * Returns null before any non-empty list has been set, and an empty list when nothing is
     * selected.
     */
    fun getSelectedTag(): List<TagChoiceData>? {
        return tags?.filter { it.isSelected }
    }

    fun setOnSelectedListener(listener: () -> Unit) {
        this.listener = listener
    }


    fun setSelectedStyle(textView: TextView?) {
        textView?.background = ContextCompat.getDrawable(context, AppResources.DrawableRes.shape_stroke_tag_selected)
        textView?.setTextColor(ContextCompat.getColor(context, AppResources.ColorRes._d8364a))
    }


    fun setUnSelectedStyle(textView: TextView?) {
        textView?.background = ContextCompat.getDrawable(context, AppResources.DrawableRes.shape_stroke_tag_unselected)
        textView?.setTextColor(ContextCompat.getColor(context, AppResources.ColorRes._999999))
    }

    fun setTags(tags: List<TagChoiceData>?, needSelectedIndex: Int? = null) {
        // A null or empty list is ignored, which leaves the previous tags and views in place.
        if (tags == null || tags.isEmpty()) return
        this.tags = tags
        //移除全部的view
        findViewById<FlexboxLayout>(AppResources.IdRes.flexBoxLayout).removeAllViews()
        //重新添加
        tags.forEachIndexed { index, tag ->
            findViewById<FlexboxLayout>(AppResources.IdRes.flexBoxLayout)
                .addView(createTagView(tag, needSelectedIndex == index))
        }
    }

    private fun createTagView(tag: TagChoiceData, isSelect: Boolean = false): TextView {
        val textView = TextView(context)
        // Binds the data item to its view so that clearSelection can later reset the view's style.
        tag.textView = textView
        textView.setPadding(largeSpacing, mediumSpacing, largeSpacing, mediumSpacing)
        val params =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(smallSpacing, smallSpacing, smallSpacing, smallSpacing)
        textView.layoutParams = params
        textView.background = ContextCompat.getDrawable(context, AppResources.DrawableRes.shape_stroke_tag_unselected)
        textView.text = tag.name
        textView.setTextColor(ContextCompat.getColor(context, AppResources.ColorRes._999999))
        textView.textSize = 12F

        // A preselected tag fires the listener while the views are still being built, before this
        // view has been added to the flexbox.
        if (isSelect) {
            //单选
            if (isSingleSelect) {
                clearSelection()
            }

            tag.isSelected = true
            setSelectedStyle(textView)
            listener?.invoke()
        }

        // In single-select mode, clearSelection runs before isSelected is read. So clicking the
        // tag that is already selected first clears it to false and then toggles it back to true,
        // which keeps exactly one tag selected.
        textView.setOnClickListener {
            //单选
            if (isSingleSelect) {
                clearSelection()
            }

            // In multi-select mode this toggles only this tag; the others stay as they are.
            val selected = tag.isSelected
            tag.isSelected = !selected
            if (tag.isSelected) {
                setSelectedStyle(textView)
            } else {
                setUnSelectedStyle(textView)
            }
            listener?.invoke()
        }
        return textView
    }

    /**
     * 清空所有选择
     */
    fun clearSelection() {
        // Only the currently selected items are restyled and reset, and a null textView is skipped
        // by the safe calls.
        getSelectedTag()?.forEach { item ->
            setUnSelectedStyle(item.textView)
            item.isSelected = false
        }
    }
}
