/*
 * Share screen for a scheme. onCreate reads a SharePageViewParam from the intent, fills the
 * summary card and texts, then starts downloadImg. That call loads the main picture off the main
 * thread and compresses it into thumbData. share() sends a mini-program share only once thumbData
 * is set, and until then it shows a toast and returns. The download subscription is disposed in
 * onDestroy.
 */
package com.zensarex.xiaoniuge.module.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import analytics.Analytics
import app.core.base.image.loader.ImageLoader
import app.util.BitmapCompressor
import app.util.StringAppendUtils
import app.common.web.WebUrlBuilder
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.umeng.UMEventKey
import com.zensarex.base.widgets.webview.SharePageViewParam
import com.zensarex.xiaoniuge.wxapi.WXEntryActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import kotlinx.android.synthetic.main.activity_share.*
import unnamed.init
import unnamed.isPositive
import unnamed.showToast
import unnamed.withCropSize
import com.zensarex.business.R

class ShareActivity : BaseActivity() {
    /**
     * Null if the "param" extra is missing, so reads below go through safe calls.
     */
    var param: SharePageViewParam? = null
    private var download: Disposable? = null
    /**
     * Stays null until the download succeeds. After a failure it stays null, so share keeps
     * refusing.
     */
    private var thumbData: ByteArray? = null
    /**
     * Size limit in kilobytes passed to BitmapCompressor.compressToLimit.
     */
    val maxKB = 128
    companion object {
        /**
         * Stores param under the key "param", the same key onCreate reads back.
         */
        fun start(context: Context, param: SharePageViewParam) {
            context.startActivity(Intent(context, ShareActivity::class.java).apply { putExtra("param", param) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        toolbar.init(this, title = "分享")
        param = intent.getSerializableExtra("param") as SharePageViewParam?
        schemeSearchCard.setData(
            param?.mainPic,
            null,
            param?.buildingName,
            StringAppendUtils.stringAppendSplit(
                arrayOf(if (param?.buildingArea.isPositive()) "${param?.buildingArea}㎡" else null, param?.houseParamStr, param?.style),
                splitGroup = "\u3021"
            )
        )
        // Only vrType 1 picks the first set of texts. Any other value, including a null param,
        // takes the else branch.
        if (param?.vrType == 1) {
            tv_huanda_text.text = "邀人一起搭"
            tv_title.text = "换家俱像换皮肤 简单好玩"

        } else {
            tv_huanda_text.text = "邀人一起看"
            tv_title.text = "分享方案，邀请家人朋友进来一起聊"
        }

        btn_huanda.setOnClickListener {
            share()
        }
        downloadImg()
    }

    override fun onDestroy() {
        super.onDestroy()
        download?.dispose()
    }

    fun downloadImg() {
        // The cropped URL is force-unwrapped, so a null result throws here, before the Observable
        // exists.
        download = Observable.just(param?.mainPic.withCropSize(500f, 400f, 2f)!!).
            subscribeOn(Schedulers.io()).
            map(object : Function<String, Bitmap> {
                override fun apply(t: String): Bitmap {
                    // submit().get() blocks, which is allowed only because this map runs on the io
                    // scheduler.
                    return ImageLoader.with(this@ShareActivity).asBitmap().load(t).submit().get()
                }
            }).
            map(object : Function<Bitmap, ByteArray> {
                override fun apply(t: Bitmap): ByteArray {
                    return BitmapCompressor.compressToLimit(t, maxKB)
                }
            }).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(object : Consumer<ByteArray> {
                // Runs on the main thread because of observeOn, so thumbData is written there.
                override fun accept(t: ByteArray) {
                    thumbData = t

                }
            }, object : Consumer<Throwable> {
                // Errors from either the image load or the compression end up here.
                override fun accept(t: Throwable) {
                    showToast("图片下载失败")
                }
            })
    }

    fun share() {
        // This is the guard for a thumbnail that has not finished downloading or failed to
        // download.
        if (thumbData == null) {
            showToast("图片正在下载中")
            return
        }
        Analytics.onEventObject(this, UMEventKey.rendering_share.product_from.id, mapOf(
            UMEventKey.rendering_share.product_from.key to UMEventKey.rendering_share.product_from.value,
            UMEventKey.rendering_share.rendering_id.key to param?.schemeId,
            UMEventKey.rendering_share.share_group.key to UMEventKey.rendering_share.share_group.value))

        // The VR page URL is URL-encoded in UTF-8 so it fits as a single shareUrl query value in
        // the mini-program path.
        val shareUrl = "/pages/3DRoam/3DRoam?shareUrl=".plus(URLEncoder.encode(WebUrlBuilder.buildVrUrl(param?.schemeId,
            param?.vrType, param?.workId,
            param?.groupId, false), "UTF-8"))

        // The title falls back to the app name. thumbData is non-null here because of the check at
        // the top of share.
        WXEntryActivity.shareMiniProgram(shareUrl,
            param?.shareTitle ?: this.getString(R.string.config_app_name),
            "",
            thumbData!!)
    }
}
