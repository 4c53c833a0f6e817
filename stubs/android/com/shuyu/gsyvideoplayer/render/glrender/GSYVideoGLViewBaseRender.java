// Stand-in for GSYVideoPlayer's GSYVideoGLViewBaseRender (com.shuyu.gsyvideoplayer), not the real
// library. The app only hands it through to a render.
package com.shuyu.gsyvideoplayer.render.glrender;

public abstract class GSYVideoGLViewBaseRender {
}
