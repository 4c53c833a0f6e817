/*
 * Gives a view an outline covering its full bounds, with the given corner radius.
 */
package app.ui.anim;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Description: 圆角矩形裁剪
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RoundRectOutlineProvider extends ViewOutlineProvider {

    private final float radius;

    public RoundRectOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The size is read on each outline query; clipping to the outline also needs
        // setClipToOutline(true) on the view.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
