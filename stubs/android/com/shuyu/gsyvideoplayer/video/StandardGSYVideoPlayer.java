// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer), which Maven does
// not serve; not the real library. A video player is a device here: this keeps the player states
// and the UI hooks (changeUiTo...) its subclass overrides, and shows the render view, but decodes
// nothing, so a started stream stays "preparing".
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

public class StandardGSYVideoPlayer extends FrameLayout
        implements IGSYSurfaceListener, MeasureHelper.MeasureFormVideoParamsListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected Surface mSurface;

    protected GSYRenderView mTextureView;
    protected ViewGroup mTextureViewContainer;
    protected int mRotate = 0;
    protected GSYVideoGLView.ShaderInterface mEffectFilter;
    protected float[] mMatrixGL;
    protected GSYVideoGLViewBaseRender mRenderer;
    protected int mMode = 0;

    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    /**
     * fullFlag is ignored in this stub; the real player uses it to mark its full-screen copy.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mTextureViewContainer = new FrameLayout(context);
        addView(mTextureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
    }

    /**
     * No layout by default, so only the render container is shown unless a subclass returns one;
     * the real player inflates its standard control layout here.
     */
    public int getLayoutId() {
        return 0;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        changeUiToNormal();
        return true;
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            mCurrentState = CURRENT_STATE_ERROR;
            changeUiToError();
            return;
        }
        addTextureView();
        mCurrentState = CURRENT_STATE_PREPAREING;
        changeUiToPreparingShow();
    }

    /**
     * The play/pause button: starts from the normal or error state, otherwise toggles between
     * playing and paused.
     */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentState = CURRENT_STATE_PAUSE;
            changeUiToPauseShow();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
            changeUiToPlayingShow();
        }
    }

    protected void addTextureView() {
        mTextureView = new GSYRenderView();
        mTextureView.addView(getContext(), mTextureViewContainer, mRotate, this, this,
                mEffectFilter, mMatrixGL, mRenderer, mMode);
    }

    public void release() {
        mCurrentState = CURRENT_STATE_NORMAL;
        if (mTextureViewContainer != null) {
            mTextureViewContainer.removeAllViews();
        }
        mTextureView = null;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * These UI hooks are empty in this stub, where the real player shows and hides its controls,
     * so subclasses that override them get only the state change.
     */
    protected void changeUiToNormal() {
    }

    protected void changeUiToPreparingShow() {
    }

    protected void changeUiToPrepareingClear() {
    }

    protected void changeUiToPlayingShow() {
    }

    protected void changeUiToPlayingBufferingShow() {
    }

    protected void changeUiToPlayingBufferingClear() {
    }

    protected void changeUiToPauseShow() {
    }

    protected void changeUiToClear() {
    }

    protected void changeUiToCompleteShow() {
    }

    protected void changeUiToCompleteClear() {
    }

    protected void changeUiToError() {
    }

    protected void touchDoubleUp() {
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        mSurface = surface;
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        mSurface = null;
        return true;
    }

    /**
     * Always 0 in this stub, where the real player reports the decoded video's size for the render
     * view to measure by.
     */
    @Override
    public int getCurrentVideoWidth() {
        return 0;
    }

    @Override
    public int getCurrentVideoHeight() {
        return 0;
    }
}
