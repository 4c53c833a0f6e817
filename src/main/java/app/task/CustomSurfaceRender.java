package app.task;

import android.content.Context;
import android.view.ViewGroup;

import com.zensarex.base.widgets.gsyVideoPlayer.CustomTextureSurface;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

/**
 * 使用 CustomTextureSurface 作为显示控件的渲染器
 */
public class CustomSurfaceRender  extends GSYRenderView {

    @Override
    public void addView(Context context, ViewGroup parent, int rotation, IGSYSurfaceListener surfaceListener, MeasureHelper.MeasureFormVideoParamsListener paramsListener, GSYVideoGLView.ShaderInterface shader, float[] transform, GSYVideoGLViewBaseRender render, int renderMode) {
        // Stores the view from CustomTextureSurface.addTextureView in mShowView; the shader, transform,
        // render and renderMode arguments are not used here.
        this.mShowView = CustomTextureSurface.addTextureView( context,parent,rotation,surfaceListener,paramsListener);
    }
}
