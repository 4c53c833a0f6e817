// Stand-in for GSYVideoPlayer's MeasureHelper (com.shuyu.gsyvideoplayer), not the real library.
// Only the listener type through which a render view asks the player for the video size.
package com.shuyu.gsyvideoplayer.utils;

public class MeasureHelper {

    public interface MeasureFormVideoParamsListener {
        int getCurrentVideoWidth();

        int getCurrentVideoHeight();
    }
}
