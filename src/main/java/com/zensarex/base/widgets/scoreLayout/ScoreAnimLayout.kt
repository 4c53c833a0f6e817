/*
 * Shows a five-option score control that passes each selection to a listener and plays a
 * floating-label animation for it. Init inflates the layout, collects the five labels in list
 * order and subscribes to the inner ScoreLayout. Each reported index first goes to the callback
 * and then picks the label to animate by its position in that list, so indices must stay within 0
 * to 4. setCheck passes a selection straight to that ScoreLayout. The listener can be set at any
 * time because it is read only when a change arrives.
 */
package com.zensarex.base.widgets.scoreLayout

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import app.push.AppResources
import kotlin.jvm.JvmOverloads

class ScoreAnimLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private var tvs: List<TextView>

    init {
        View.inflate(context, AppResources.layout.layout_score_anim, this)
        tvs = listOf<TextView>(
                findViewById(AppResources.id.tv_0),
                findViewById(AppResources.id.tv_1),
                findViewById(AppResources.id.tv_2),
                findViewById(AppResources.id.tv_3),
                findViewById(AppResources.id.tv_4)
        )
        findViewById<ScoreLayout>(AppResources.id.score_layout).setOnChangedListener {
            callBack?.invoke(it)
            getAnimSet(tvs[it]).start()
        }
    }

    fun setCheck(index: Int) {
        findViewById<ScoreLayout>(AppResources.id.score_layout).setCheck(index)
    }

    var isInspectClick = false

    private var callBack: ((Int) -> Unit)? = null
    fun setOnChangedListener(callBack: (Int) -> Unit) {
        this.callBack = callBack
    }

    // Fades the view in while lifting it, fades it out, then moves it back down
    private fun getAnimSet(view: View): AnimatorSet {
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(500)
        // With a single target value, the lift starts from the view's current translationY, and
        // dropBack later returns it to 0.
        val lift = ObjectAnimator.ofFloat(view, "translationY", -70f).setDuration(500)
        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(1000)
        val riseAndFade = AnimatorSet()
        riseAndFade.play(lift).with(fadeIn)
                .before(fadeOut)
        // Decelerate applies only to riseAndFade's animators; the return drop keeps the default
        // interpolator.
        riseAndFade.interpolator = DecelerateInterpolator()

        val dropBack = ObjectAnimator.ofFloat(view, "translationY", 0f)
                .setDuration(1000)
        val animSet = AnimatorSet()
        // The whole run lasts 2500 ms: a 500 ms rise with fade-in, then a 1000 ms fade-out, then a
        // 1000 ms drop.
        animSet.play(riseAndFade).before(dropBack)
        return animSet
    }
}
