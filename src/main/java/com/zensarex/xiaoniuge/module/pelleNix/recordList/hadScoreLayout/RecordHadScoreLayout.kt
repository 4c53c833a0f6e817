/*
 * Shows a list of Score entries as rows in a flexbox. The container layout is inflated once when
 * the view is built, and each initData call rebuilds the rows, one per score, showing the raters
 * text and, when the level is in range, a level icon.
 */
package com.zensarex.xiaoniuge.module.pelleNix.recordList.hadScoreLayout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.Score
import com.google.android.flexbox.FlexboxLayout

class RecordHadScoreLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Icons indexed by Score.scoreLevel, so only levels 0 to 4 pick an icon.
     */
    private val icons = arrayListOf(
        R.drawable.ic_score_had_0_down,
        R.drawable.ic_score_had_1_down,
        R.drawable.ic_score_had_2_down,
        R.drawable.ic_score_had_3_down,
        R.drawable.ic_score_had_4_down
    )

    init {
        View.inflate(context, R.layout.layout_record_had_score, this)
    }

    /**
     * Clears the flexbox before adding rows, so repeated calls replace the rows instead of
     * appending them; an empty list leaves it empty.
     */
    fun initData(datas: List<Score>) {
        findViewById<FlexboxLayout>(R.id.flexBoxLayout).removeAllViews()
        datas.forEach { item ->
            findViewById<FlexboxLayout>(R.id.flexBoxLayout).addView(getItemView(item))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getItemView(score: Score): View {
        // Inflated without a parent; the flexbox gives the row its layout params when addView is
        // called.
        val view = LayoutInflater.from(context).inflate(R.layout.item_role_had_scored, null)

        view.findViewById<TextView>(R.id.tv_role_name).text = "来自${score.raters}"

        // A null level, or one outside 0..4 such as 5, skips setImageResource, so the row keeps
        // whatever image its layout declares.
        score.scoreLevel?.let { levelIndex ->
            if (levelIndex > -1 && levelIndex < icons.size) {
                view.findViewById<ImageView>(R.id.iv_score_index)
                    .setImageResource(icons[levelIndex])
            }
        }

        return view
    }
}
