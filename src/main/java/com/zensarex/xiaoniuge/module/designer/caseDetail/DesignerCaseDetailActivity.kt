/*
 * Shows one designer case. The activity reads the designer and case IDs from its launching intent
 * and hands them to a DesignerCaseDetailViewModel. It then observes two loads: one fills the
 * designer card, and the other fills the case title, cover image, view count and HTML body. The
 * page's loading, content and retry states follow only the case load, while problems with the
 * designer load are reported through toasts. A scroll listener fades the top bar from transparent
 * to white over the cover image's measured height, and a share button captures part of the screen
 * as the thumbnail for a WeChat mini-program share.
 */
package com.zensarex.xiaoniuge.module.designer.caseDetail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.zensarex.base.base.BaseActivity
import com.zensarex.base.widgets.webview.NestedScrollWebView
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.customMyHome.buildMyHome.BuildMyHomeActivity
import com.zensarex.xiaoniuge.module.designer.DesignerCaseDetailData
import com.zensarex.xiaoniuge.module.designer.DesignerDetailActivity
import com.zensarex.xiaoniuge.module.designer.DesignerInfoData
import com.zensarex.xiaoniuge.wxapi.WXEntryActivity
import com.makeramen.roundedimageview.RoundedImageView

import java.io.ByteArrayOutputStream

import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.core.base.image.loader.ImageLoader
import app.core.base.ui.statusbar.StatusBarUtil
import app.util.StringAppendUtils

import unnamed.showToast
import unnamed.withCropSize
import unnamed.toImageUrl200
import unnamed.wrapHtml

class DesignerCaseDetailActivity : BaseActivity() {

    private lateinit var model: DesignerCaseDetailViewModel
    private lateinit var stateView: StateView
    /**
     * Measured height of iv_pic, filled in once by the pre-draw listener in onCreate. It stays 0
     * until then and is the scroll distance over which the top bar fades in.
     */
    var imageHeight = 0
    /**
     * Icon tints: colorWhite is used over the cover image at the top, and colorBlack (taken from
     * R.color._666666) once the bar is solid white.
     */
    var colorWhite = 0
    var colorBlack = 0
    /**
     * Round translucent backdrop that is put back behind the back and share icons when the page
     * returns to the top.
     */
    var alphaBackground: Drawable? = null
    /**
     * 0 while the bar has its transparent style and 1 after it has switched to solid white, so
     * changeColor applies each full switch once rather than on every scroll event.
     */
    private var scrollStatus = 0

    companion object {
        /**
         * onCreate reads missing extras back as 0, so callers should pass both IDs.
         */
        fun start(context: Context, designerId: Long, caseId: Long) {
            val intent = Intent(context, DesignerCaseDetailActivity::class.java)
            intent.putExtra("designerId", designerId)
            intent.putExtra("caseId", caseId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_designer_case_detail)

        //设置顶部状态栏
        StatusBarUtil.setTranslucentForView(this, 0, findViewById(R.id.layout_top_bar))
        StatusBarUtil.setLightMode(this)
        // The factory runs only when no ViewModel is stored for this activity yet, so a
        // configuration change reuses the same model. The cast to T is unchecked and holds only
        // for DesignerCaseDetailViewModel.
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return DesignerCaseDetailViewModel(
                    this@DesignerCaseDetailActivity,
                    RepositoryProvider.getInstance(this@DesignerCaseDetailActivity).designerRepository()
                ) as T
            }

        })[DesignerCaseDetailViewModel::class.java]
        val coordinatorLayout = findViewById<FrameLayout>(R.id.coordinatorLayout)
        stateView = StateView.inject(coordinatorLayout)

        // Both IDs are set before getDesignerInfo and getCaseDetail start their loads at the end
        // of onCreate.
        model.setDesignerId(intent.getLongExtra("designerId", 0))
        model.setCaseId(intent.getLongExtra("caseId", 0))

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<CardView>(R.id.cardViewMake).setOnClickListener {
            BuildMyHomeActivity.start(this@DesignerCaseDetailActivity)
        }
        val iv_pic = findViewById<ImageView>(R.id.iv_pic)
        // The height is known only after layout, so it is read just before the first draw.
        OneShotPreDrawListener.add(iv_pic, Runnable {
            imageHeight = iv_pic.height
        })
        colorWhite = ContextCompat.getColor(this,R.color._ffffff)
        colorBlack = ContextCompat.getColor(this,R.color._666666)
        alphaBackground =  ContextCompat.getDrawable(this,R.drawable.shape_oval_solid_black_alpha)
        // Every scroll position is passed along with the current imageHeight; changeColor maps the
        // two to a bar style.
        findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            changeColor(scrollY, imageHeight)
        })
        getDesignerInfo()
        getCaseDetail()

    }

    fun getCaseDetail() {
        // Each call observes whatever LiveData the model returns, tied to this activity's
        // lifecycle.
        model.getCaseDetail().observe(this, Observer {
            when (it.status) {
                LoadStatus.LOADING -> {
                    stateView.showLoading()
                }
                LoadStatus.SUCCESS -> {
                    // A successful load that carries no data still shows the retry screen, but
                    // without a retry action.
                    if (it.data == null) {
                        stateView.showRetry("")
                    } else {
                        stateView.showContent()
                        bindCase(it.data!!)
                    }

                }
                else -> {
                    // Retry reloads both the designer and the case, because the state view covers
                    // the whole page.
                    stateView.showRetry(it.message) {
                        getDesignerInfo()
                        getCaseDetail()
                    }
                }
            }
        })
    }

    fun getDesignerInfo() {
        model.getDesignerInfo().observe(this, Observer {
            when (it.status) {
                // The designer part shows no loading indicator; the page spinner comes from the
                // case load.
                LoadStatus.LOADING -> {}
                LoadStatus.SUCCESS -> {
                    if (it.data == null) {
                        showToast("")
                    } else {
                        bindDesigner(it.data!!)
                    }
                }
                else -> {
                    showToast("")
                }
            }
        })
    }

    //根据滚动距离渐变顶部栏
    private fun changeColor(scrollY: Int, height: Int) {
        // There are three bands. Past the image height the bar turns solid white with dark icons,
        // at the very top it returns to transparent with white icons, and any position in between
        // sets only a partial alpha. The first two bands act only when scrollStatus changes.
        if (scrollY > height) {
            if (scrollStatus==0){
                findViewById<LinearLayout>(R.id.layout_top_bar).setBackgroundColor(Color.argb(255, 255, 255, 255))
                findViewById<ImageView>(R.id.iv_back).setBackgroundColor(Color.TRANSPARENT)
                findViewById<ImageView>(R.id.iv_share).setBackgroundColor(Color.TRANSPARENT)
                findViewById<ImageView>(R.id.iv_back).imageTintList = ColorStateList.valueOf(colorBlack)
                findViewById<ImageView>(R.id.iv_share).imageTintList = ColorStateList.valueOf(colorBlack)
                findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(this, R.color._333333))
                StatusBarUtil.setLightMode(this)
                StatusBarUtil.setStatusBarColor(this, Color.argb(255, 255, 255, 255))
                scrollStatus=1
            }
        } else if (scrollY == 0) {
            if (scrollStatus==1){
                findViewById<LinearLayout>(R.id.layout_top_bar).setBackgroundColor(Color.argb(0, 255, 255, 255))
                findViewById<ImageView>(R.id.iv_back).background = alphaBackground
                findViewById<ImageView>(R.id.iv_share).background = alphaBackground
                findViewById<ImageView>(R.id.iv_back).imageTintList = ColorStateList.valueOf(colorWhite)
                findViewById<ImageView>(R.id.iv_share).imageTintList = ColorStateList.valueOf(colorWhite)
                findViewById<TextView>(R.id.tv_title).setTextColor(Color.TRANSPARENT)
                StatusBarUtil.setDarkMode(this)
                StatusBarUtil.setStatusBarColor(this, Color.argb(0, 255, 255, 255))
                scrollStatus=0
            }
        } else {
            // For a scrollY between 1 and height, alpha runs from about 1 to 255. For example,
            // height 500 and scrollY 250 give 63750 / 500 = 127 by integer division. Icon tints
            // and backgrounds keep whatever the last full switch set.
            var alpha = (255 * scrollY) / height
            var color = Color.argb(alpha, 255, 255, 255)
            var textColor = Color.argb(alpha, 0, 0, 0)
            findViewById<LinearLayout>(R.id.layout_top_bar).setBackgroundColor(color)
            findViewById<TextView>(R.id.tv_title).setTextColor(textColor)
            StatusBarUtil.setStatusBarColor(this, color)
        }

    }

    @SuppressLint("")
    private fun bindDesigner(designerDetailData: DesignerInfoData) {
        //设计师信息
        ImageLoader.with(this).load(designerDetailData.headUrl.toImageUrl200())
            .into(findViewById<RoundedImageView>(R.id.iv_head))
        // Opens the designer page with the model's designer ID, or 0 if it has none, and closes
        // this case page.
        findViewById<LinearLayout>(R.id.layout_designer).setOnClickListener {
            DesignerDetailActivity.launch(this, model.getDesignerId() ?: 0)
            finish()
        }
        // Appending an empty string turns the score into text.
        findViewById<TextView>(R.id.tv_star).text = designerDetailData.score + ""
        // Only the first tag is shown; a null or empty tag list hides the view.
        if (designerDetailData.tags == null || designerDetailData.tags.isEmpty()) {
            findViewById<TextView>(R.id.tv_tag).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_tag).text = designerDetailData.tags[0] + ""
            findViewById<TextView>(R.id.tv_tag).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_designer_name).setText(designerDetailData.name)
        // City and experience are joined by StringAppendUtils, with an empty experience passed as
        // null rather than as an empty string.
        findViewById<TextView>(R.id.tv_props).setText(
            StringAppendUtils.stringAppendSplit(
                arrayOf(
                    designerDetailData.cityName,
                    if (designerDetailData.experience == null || designerDetailData.experience.isEmpty()) null else designerDetailData.experience + ""
                ), ""
            )
        )
    }

    private fun bindCase(caseDetail: DesignerCaseDetailData) {
        findViewById<TextView>(R.id.tv_title).setText(caseDetail.name)
        ImageLoader.with(this).load(caseDetail.mainImg.withCropSize(375f, 250f, 1.5f))
            .into(findViewById<ImageView>(R.id.iv_pic))

        findViewById<TextView>(R.id.tv_article_title).setText(caseDetail.name)
        findViewById<TextView>(R.id.tv_article_props).setText(StringAppendUtils.stringAppendSplit(arrayOf(), ""))
        findViewById<TextView>(R.id.tv_article_views).setText(caseDetail.pageView.toString())
        // wrapHtml wraps the description into a page, which is loaded with a null base URL, so
        // relative links in it have no base to resolve against.
        findViewById<NestedScrollWebView>(R.id.webView).loadDataWithBaseURL(
            null,
            caseDetail.description.wrapHtml(),
            "text/html",
            "UTF-8",
            null
        )
        // When the mini-program share flag is off, the button is hidden. Its click listener is
        // still attached below but cannot be reached.
        if (!resources.getBoolean(R.bool.config_wx_share_mini_open)) {
            findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            val coordinatorLayout = findViewById<FrameLayout>(R.id.coordinatorLayout)
            // The share title is the case name that bindCase already put into tv_article_title.
            captureAndShare(coordinatorLayout, findViewById<TextView>(R.id.tv_article_title).text.toString())
        }
    }

    private fun captureAndShare(rootLayout: View, picName: String?) {
        // The progress dialog stays up until the capture and the share call inside the pre-draw
        // callback have finished.
        showDialogProgress("")
        // Capturing waits for the next pre-draw pass so that the layout is current; the callback
        // then runs once.
        OneShotPreDrawListener.add(rootLayout, Runnable {
            // Only the upper half is captured, drawn from the root's top-left corner. For example,
            // a 1080 by 1920 root gives a 1080 by 960 bitmap.
            val bitmap = Bitmap.createBitmap(rootLayout.width, rootLayout.height / 2, Bitmap.Config.ARGB_4444)
            rootLayout.draw(Canvas(bitmap))
            val outputStream = ByteArrayOutputStream()
            // JPEG quality 30 keeps the thumbnail byte array small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream)
            val wxMiniThumbImage = outputStream.toByteArray()

            //微信分享小程序
            val url = "pages/setHouse/pages/designerCaseDetail/designerCaseDetail?designerId=${model.getDesignerId()}&caseId=${model.getCaseId()}"
            // Falls back to the app name when no title is given.
            WXEntryActivity.shareMiniProgram(url, picName ?: getString(R.string.config_app_name), "", wxMiniThumbImage)
            dismissDialog()
        })
    }
}
