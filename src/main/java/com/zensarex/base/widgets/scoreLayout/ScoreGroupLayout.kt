/*
 * Shows a total score row plus one score row per title and reports the selections to one callback.
 * Titles come from the titles attribute or from setCheck, and the child rows are built in
 * layout_container the first time initArray runs with titles present. When the total row changes,
 * its index becomes totalSelectedIndex and is pushed to every child. Each child also writes its
 * own index into a shared list. The callback receives the total index and that list. While a total
 * change is being pushed, the isClickTotal flag stops child changes from firing the callback, so
 * one total change gives one report.
 */
package com.zensarex.base.widgets.scoreLayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zensarex.base.R
import kotlinx.android.synthetic.main.layout_score_group.view.*

class ScoreGroupLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Gives one child row per entry, read only when the container is still empty, so changing
    // titles later does not rebuild existing rows.
    var titles: List<String> = arrayListOf()

    var isClickTotal = false

    private var callBack: ((Int, ArrayList<Int>) -> Unit)? = null

    var totalSelectedIndex = -1
        private set

    // Holds one slot per child by position, each starting at the total index current when the rows
    // are built; this same list instance is handed to the callback.
    private var onSelectedIndexArray: ArrayList<Int> = arrayListOf()

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ScoreGroupLayout)
        var titles: List<String>? = null

        (0 until array.indexCount).forEach { i ->
            when (val index = array.getIndex(i)) {
                // The titles attribute holds the child titles separated by '|'
                R.styleable.ScoreGroupLayout_titles -> titles = array.getString(index)?.split("|")
            }
        }

        array.recycle()

        inflate(context, R.layout.layout_score_group, this)
        // The container stays hidden until initArray runs.
        layout_container.visibility = View.GONE

        titles?.let {
            if (it.isNotEmpty()) {
                this@ScoreGroupLayout.titles = it
                initArray()
            }
        }

        score_layout_total.setOnChangedListener {
            // Set before initArray so that child updates during the push skip the callback, then
            // cleared after the single report.
            isClickTotal = true
            totalSelectedIndex = it
            initArray()
            callBack?.invoke(totalSelectedIndex, onSelectedIndexArray)
            isClickTotal = false
        }
    }

    fun setOnCallBack(callBack: (i: Int, all: ArrayList<Int>) -> Unit) {
        this.callBack = callBack
    }

    private fun addChildScoreLayout() {
        onSelectedIndexArray = arrayListOf()

        titles.forEachIndexed { i, title ->
            onSelectedIndexArray.add(totalSelectedIndex)

            // The closure captures i, so each child writes only its own slot.
            layout_container.addView(getScoreTitleLayout(title, totalSelectedIndex) {
                onSelectedIndexArray[i] = it
                if (!isClickTotal) {
                    callBack?.invoke(totalSelectedIndex, onSelectedIndexArray)
                }
            })
        }
    }

    fun initArray() {
        layout_container.visibility = View.VISIBLE
        // Children are built once, the first time titles exist. Later calls push the total to each
        // existing ScoreTitleLayout instead, so a total of 3 with two rows calls setCheck(3) on
        // both.
        if (titles.isNotEmpty() && layout_container.childCount == 0) {
            addChildScoreLayout()
        } else {
            (0 until layout_container.childCount).forEach { i ->
                val childAt = layout_container.getChildAt(i)
                if (childAt is ScoreTitleLayout) {
                    childAt.setCheck(totalSelectedIndex)
                }
            }
        }
    }

    // Stores the titles before selecting i on the total row, so any rebuild triggered by that
    // row's listener sees them.
    fun setCheck(titles: List<String>, i: Int) {
        this.titles = titles
        score_layout_total.setCheck(i)
    }

    private fun getScoreTitleLayout(title: String, index: Int, callBack: (Int) -> Unit): View {
        return ScoreTitleLayout(context).apply {
            setCheck(index)
            setTitle(title)
            setOnChangedListener {
                callBack(it)
            }
        }
    }
}
