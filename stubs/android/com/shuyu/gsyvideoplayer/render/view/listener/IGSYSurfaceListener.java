// Stand-in for GSYVideoPlayer's IGSYSurfaceListener (com.shuyu.gsyvideoplayer), not the real
// library: what a render view tells the player about its surface.
package com.shuyu.gsyvideoplayer.render.view.listener;

import android.view.Surface;

public interface IGSYSurfaceListener {
    void onSurfaceAvailable(Surface surface);

    void onSurfaceSizeChanged(Surface surface, int width, int height);

    boolean onSurfaceDestroyed(Surface surface);
}
