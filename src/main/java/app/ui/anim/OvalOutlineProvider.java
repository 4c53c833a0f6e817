package app.ui.anim;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Description: 圆形裁剪
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class OvalOutlineProvider extends ViewOutlineProvider {

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        // Only the width and height of the visible area are used. Its screen position is dropped,
        // because the oval is placed in the view's own coordinates.
        view.getGlobalVisibleRect(rect);

        Rect oval = computeOvalRect(rect);
        outline.setOval(oval);
    }

    private Rect computeOvalRect(Rect rect) {
        int left;
        int top;
        int right;
        int bottom;

        int rectWidth = rect.right - rect.left;
        int rectHeight = rect.bottom - rect.top;

        // Integer halving drops a pixel from odd sides, so a height of 101 gives a 100-pixel
        // circle.
        int halfWidth = rectWidth / 2;
        int halfHeight = rectHeight / 2;

        // A wide view gets a circle as tall as the view, centred horizontally. For example,
        // 200x100 gives (50, 0, 150, 100).
        if (rectWidth > rectHeight) { // 宽大于高
            left = halfWidth - halfHeight;
            top = 0;
            right = halfWidth + halfHeight;
            bottom = halfHeight * 2;
        } else { // 高不小于宽
            // A tall view gets a circle as wide as the view, centred vertically. For example,
            // 100x200 gives (0, 50, 100, 150).
            left = 0;
            top = halfHeight - halfWidth;
            right = halfWidth * 2;
            bottom = halfHeight + halfWidth;
        }
        return new Rect(left, top, right, bottom);
    }
}
