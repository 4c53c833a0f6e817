/*
 * Scroller that makes every scroll last a configured duration, 1000 ms by default, instead of the
 * duration the caller asks for.
 */
package app.ui.anim;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    public int duration = 1000;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public DurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * Affects only scrolls started after this call.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    // The passed duration is ignored in favour of the configured one
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form would otherwise use Scroller's default duration, so it also takes
        // the field.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
