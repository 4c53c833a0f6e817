package app.task;

import android.content.Context;
import android.view.ViewGroup;

import com.zensarex.base.widgets.gsyVideoPlayer.CustomTextureSurface;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

import p.o.b.n.d.b.c;

/**
 * 使用 CustomTextureSurface 作为显示控件的渲染器
 */
public class CustomSurfaceRender  extends p.o.b.n.a {

    @Override
    public void a(Context context, ViewGroup parent, int rotation, c surfaceListener, MeasureHelper.MeasureFormVideoParamsListener paramsListener, GSYVideoGLView.c shader, float[] transform, p.o.b.n.c.a render, int renderMode) {
        // Stores the view from CustomTextureSurface.addTextureView in a; the shader, transform,
        // render and renderMode arguments are not used here.
        this.a = CustomTextureSurface.addTextureView( context,parent,rotation,surfaceListener,paramsListener);
    }
}
