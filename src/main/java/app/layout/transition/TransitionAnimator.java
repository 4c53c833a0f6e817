/*
 * Contract for building the Animator objects played when a layout view enters and when it exits.
 */
package app.layout.transition;

import android.animation.Animator;
import android.view.View;

public interface TransitionAnimator {

    /** 创建进入动画实现者 */
    Animator createEnterAnimator(View layoutView);

    /** 创建退出动画实现者 */
    Animator createExitAnimator(View layoutView);
}
