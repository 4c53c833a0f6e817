/*
 * Static helpers for a debug flag, dp-to-pixel conversion, circular index wrapping and slider
 * offset maths.
 */
package app.util2;

import android.content.res.Resources;

import app.ui.indicator.SliderOptions;

/**
 * Description: 常用工具类
 */
public class AppUtils {


    public static boolean debug;

    public static void setDebug(boolean debug) {
        AppUtils.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * dp转px
     */
    public static int dpToPx(float dp) {
        // Uses the system display density, not an Activity's, and rounds by adding 0.5 before
        // truncating. For example, 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }


    public static void logDebug(String tag, String msg) {
        isDebug();
    }

    public static void logDebug(String msg) {
        isDebug();
    }

    /**
     * 当allowPre == true的时候，index先减1，
     * 再加上size后对size求余
     */
    public static int wrapIndex(boolean allowPre, int index, int size) {
        // With allowPre, index 0 and size 5 give (-1 + 5) % 5 = 4. Without it, index 7 gives 12 %
        // 5 = 2. A size of 0 throws ArithmeticException.
        if (allowPre) index--;
        return (index + size) % size;
    }

    /**
     * Width 10, gap 4, totalSize 100 and count 3 give 50 + 14 * 3 = 92.
     */
    public static float computeOffset(SliderOptions item, float totalSize, int count) {
        float itemWithOffset = item.getSliderWidth() + item.getSliderGap();
        return totalSize / 2 + itemWithOffset * count;
    }

    public static float half(float size) {
        return size / 2;
    }
}
