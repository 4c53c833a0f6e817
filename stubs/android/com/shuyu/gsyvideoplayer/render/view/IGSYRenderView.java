// Stand-in for GSYVideoPlayer's IGSYRenderView (com.shuyu.gsyvideoplayer), not the real library:
// the view a render draws the video on.
package com.shuyu.gsyvideoplayer.render.view;

import android.view.View;

public interface IGSYRenderView {
    View getRenderView();
}
