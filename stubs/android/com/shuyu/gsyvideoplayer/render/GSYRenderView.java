// Stand-in for GSYVideoPlayer's GSYRenderView (com.shuyu.gsyvideoplayer), not the real library.
// Holds the view the video is shown on; addView is where a render creates it in the container.
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.IGSYRenderView;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

public class GSYRenderView {

    protected IGSYRenderView mShowView;

    /**
     * Creates the render view inside parent. The stand-in itself creates none; renders override
     * this.
     */
    public void addView(Context context, ViewGroup parent, int rotation, IGSYSurfaceListener surfaceListener,
                        MeasureHelper.MeasureFormVideoParamsListener paramsListener, GSYVideoGLView.ShaderInterface shader,
                        float[] transform, GSYVideoGLViewBaseRender render, int renderMode) {
    }

    /**
     * Stays null unless a subclass's addView sets mShowView, because this stub's addView creates
     * nothing.
     */
    public IGSYRenderView getShowView() {
        return mShowView;
    }
}
