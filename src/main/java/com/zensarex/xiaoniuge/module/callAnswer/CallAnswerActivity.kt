/*
 * Shows an incoming call for a listing: it reads the call's ids from the launching intent, loads
 * and renders the listing card, then asks the server whether the call is still live before
 * ringing. A live call starts seven staggered ripple animations, a looping ringtone and a
 * repeating vibration; a dead one shows a blocking dialog that closes the page. Tapping accept
 * asks the server again and, if answering is allowed, opens the VR web page with the login token
 * and room id; tapping reject reports the refusal and closes. Bus events for a hang-up, a redirect
 * or a vanished call also close the page, and onDestroy stops sound, vibration and any pending or
 * running ripples.
 */
package com.zensarex.xiaoniuge.module.callAnswer

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.base.umeng.UMEventKey
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.scheme.detail.SchemeInfoDetailData
import com.makeramen.roundedimageview.RoundedImageView

import app.common.resource.LoadStatus
import app.common.web.WebUrlBuilder
import app.core.base.image.loader.ImageLoader
import app.network.api.RepositoryProvider
import app.push.AppResources
import app.route.RouterHelper
import app.core.base.ui.statusbar.StatusBarUtil
import app.util.DialogUtils
import app.util.EventBusHelper
import app.util.StringAppendUtils
import analytics.Analytics

import java.io.IOException

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe

import unnamed.formatHundredFixed
import unnamed.getSp
import unnamed.logI
import unnamed.showToast
import unnamed.withCropSize

/**
 * Reached through the router at this path; the autowired fields below are filled by
 * RouterHelper.inject and then reassigned by onCreate reading the same extras directly.
 */
@Route(path = "/utils/callAnswer", name = "电话接听-实时音视频接听页面")
class CallAnswerActivity : BaseActivity() {

    @JvmField
    @Autowired
    var schemeId: Long? = null

    @JvmField
    @Autowired
    var roomId: Int? = null

    @JvmField
    @Autowired
    var headUrl: String? = null

    @JvmField
    @Autowired
    var name: String? = null

    @JvmField
    @Autowired
    var userId: Long? = null

    /**
     * Only reassigned in onCreate when the extra exists, so it may stay null; a null or zero value
     * is sent as null in the reject request.
     */
    @JvmField
    @Autowired
    var accountId: Long? = null

    @JvmField
    @Autowired
    var vrType: Int? = null

    @JvmField
    @Autowired
    var groupId: String? = null


    /**
     * Created in onCreate; every use goes through ?. so nothing is requested before it exists.
     */
    var model: CallAnswerViewModel? = null


    companion object {

        /**
         * Adds no extras, so onCreate finds extras null and the ids become null, falling back to 0
         * wherever a request needs them. NEW_TASK lets a non-activity context start it; CLEAR_TOP
         * clears activities above an existing instance in the task.
         */
        fun start(context: Context) {
            val intent = Intent(context, CallAnswerActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_answer)
        // Registered first so hang-up and redirect events sent while the checks below are in
        // flight still close the page; onDestroy unregisters.
        EventBusHelper.register(this)
        RouterHelper.inject(this)
        // getLong and getInt return 0 for a missing key, so absent ids become 0 rather than null
        // whenever any extras exist; accountId is guarded so a missing one keeps its injected
        // value.
        userId = intent?.extras?.getLong("userId")
        if (intent?.extras?.containsKey("accountId") == true) {
            accountId = intent?.extras?.getLong("accountId")
        }
        roomId = intent?.extras?.getInt("roomId")
        headUrl = intent?.extras?.getString("headUrl")
        name = intent?.extras?.getString("name")
        schemeId = intent?.extras?.getLong("schemeId")
        vrType = intent?.extras?.getInt("vrType")
        groupId = intent?.extras?.getString("groupId")
        ("userId=" + userId + ",roomId=" + roomId + ",headUrl=" + headUrl + ",name=" + name + ",schemeId=" + schemeId + "，groupId=" + groupId).logI()
        StatusBarUtil.setTranslucent(this)
        StatusBarUtil.setLightMode(this)
        // The factory builds the view model from the scheme and call-answer repositories whatever
        // class is asked for; the cast is unchecked.
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return CallAnswerViewModel(
                    RepositoryProvider.getInstance(this@CallAnswerActivity).schemeRepository(),
                    RepositoryProvider.getInstance(this@CallAnswerActivity).callAnswerRepository()
                ) as T
            }

        }).get(CallAnswerViewModel::class.java)
        // The listing card loads independently of the call check; ringing starts only once
        // verifyFirstCall succeeds.
        getSchemeInfo()
        initClick()
        verifyFirstCall()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Every way out of the page ends here, so ringing, vibration and ripples stop whether the
        // user answered, rejected or a bus event closed it.
        stopPlaySound()
        stopVibrate()
        // The ripples still to start and those running go with the page.
        animHandler.removeCallbacksAndMessages(null)
        anims.forEach { it.cancel() }
    }

    /**
     * 验证首次来电
     *
     */
    private fun verifyFirstCall() {
        // A missing room id is sent as 0. Only an explicit false shows the disconnected dialog;
        // true or null data starts ringing. On failure the message is shown and the page stays up
        // without ringing.
        model?.verifyFirstCall(roomId ?: 0)?.observe(this, Observer {
            when (it.status) {
                LoadStatus.SUCCESS -> {
                    dismissDialog()
                    if (it.data == false) {
                        showTimeOutDialog()
                    }else{
                        startCall()
                    }
                }
                LoadStatus.LOADING -> {
                    showDialogProgress("校验信息...")
                }
                else -> {
                    showToast(it.message)
                    dismissDialog()
                }
            }
        })
    }

    /**
     * 验证是否接听
     *
     */
    private fun verifyAnswer() {
        // A success with answer true opens the VR page; any other success shows the server error,
        // if given, and closes. A failed request only shows the message, so ringing continues and
        // accept can be tapped again.
        model?.verifyAnswer(roomId ?: 0, schemeId ?: 0L, vrType ?: 0)?.observe(this, Observer {
            when (it.status) {
                LoadStatus.SUCCESS -> {
                    dismissDialog()
                    if (it?.data?.answer == true) {
                        router3DRoam()
                    } else {
                        if (it?.data?.error != null) {
                            showToast(it?.data?.error)
                        }
                        finish()
                    }
                }
                LoadStatus.LOADING -> {
                    showDialogProgress("校验信息...")
                }
                else -> {
                    showToast(it.message)
                    dismissDialog()
                }
            }
        })
    }

    /**
     * Set by playSound and cleared by stopPlaySound; null when nothing is playing.
     */
    var mMediaPlayer: MediaPlayer? = null
    var vibrator: Vibrator? = null

    /**
     * 拿房源信息
     *
     */
    private fun getSchemeInfo() {
        // The log request's result is not used; the empty observer ties its LiveData to this
        // page's lifecycle.
        model?.sendTrtcLog(roomId, userId)?.observe(
            this,
            Observer { }
        )
        model?.getSchemeDetail(schemeId ?: 0L, vrType)?.observe(this, Observer {
            when (it.status) {
                LoadStatus.SUCCESS -> {
                    // Success is taken to carry data; the !! throws on a null payload. Loading and
                    // error leave the card unfilled.
                    model?.setSchemeInfo(it.data!!)
                    initCardView(it.data!!)
                }
                LoadStatus.LOADING -> {

                }
                else -> {

                }
            }
        })
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.btn_reject).setOnClickListener {
            // Reports the refusal with the listing id and the stored user id, which defaults to 0
            // when none is saved.
            Analytics.onEventObject(
                this,
                UMEventKey.voice_refuse.rendering_id.id,
                mapOf(UMEventKey.voice_refuse.rendering_id.key to schemeId, UMEventKey.voice_refuse.user_id.key to getSp().getLong("SP_USER_ID", 0L))
            )
            // The page closes once the request ends, whether it succeeded or failed; loading shows
            // no progress.
            model?.rejectAnswer(
                RejectAnswerBody(
                    userId,
                    if (accountId == null || accountId == 0L) null else accountId,
                    roomId,
                    schemeId,
                    vrType
                )
            )?.observe(this, Observer {
                when (it.status) {
                    LoadStatus.LOADING -> {

                    }
                    LoadStatus.SUCCESS -> {
                        dismissDialog()
                        finish()
                    }
                    else -> {
                        dismissDialog()
                        finish()
                    }
                }
            })
        }
        findViewById<ImageView>(R.id.btn_receive).setOnClickListener {
            verifyAnswer()
        }
    }


    /**
     * 跳转VR带看
     *
     */
    private fun router3DRoam() {
        Analytics.onEventObject(
            this,
            UMEventKey.voice_listen.rendering_id.id,
            mapOf(UMEventKey.voice_listen.rendering_id.key to schemeId, UMEventKey.voice_listen.user_id.key to getSp().getLong("SP_USER_ID", 0L))
        )
        // The domain prefix is stored per user: user id 42 reads key
        // SP_Domain_Prefix_Key_Prefix42, and with no user saved the suffix is 0.
        val key = "SP_Domain_Prefix_Key_Prefix" + "${getSp().getLong("SP_USER_ID", 0L)}"
        val url = WebUrlBuilder.buildVrUrl(
            schemeId,
            vrType,
            groupId = groupId,
            token = getSp().getString("SP_LOGIN_TOKEN", null),
            roomId = roomId,
            domainPrefix = getSp().getString(key, null)
        )
        RouterHelper.buildPostcard("/utils/vrWebView")
            .withString("url", url)
            .withBoolean("hiddenTitle", true)
            .withBoolean("fullScreen", true)
            .withBoolean("isFromReceive", true)
            .navigation()
        // Closing after navigation runs onDestroy, so ringing and vibration stop once the VR page
        // takes over.
        finish()
    }

    /**
     * Serves both as the gap between ripple starts and, times seven, as each ripple's period, so
     * the seven views stay evenly spread across one cycle.
     */
    val rippleInterval = 600L

    /**
     * Created with the activity on the main thread; holds the delayed ripple starts so onDestroy
     * can drop those not yet run.
     */
    private val animHandler = Handler()

    /**
     * Every ripple set built by getRippleAnim is kept here so onDestroy can cancel it.
     */
    private val anims = ArrayList<AnimatorSet>()

    /**
     * 播放动画
     *
     */
    fun playAnim() {
        // Starts view_0 now and view_1 to view_6 at 600 ms steps, the last at 3600 ms; with a 4200
        // ms period each ripple trails the previous by one seventh of a cycle.
        getRippleAnim(findViewById(R.id.view_0)).start()
        animHandler.postDelayed(Runnable {
            getRippleAnim(findViewById(R.id.view_1)).start()
        }, rippleInterval)
        animHandler.postDelayed(Runnable {
            getRippleAnim(findViewById(R.id.view_2)).start()
        }, rippleInterval * 2)
        animHandler.postDelayed(Runnable {
            getRippleAnim(findViewById(R.id.view_3)).start()
        }, rippleInterval * 3)
        animHandler.postDelayed(Runnable {
            getRippleAnim(findViewById(R.id.view_4)).start()
        }, rippleInterval * 4)
        animHandler.postDelayed(Runnable {
            getRippleAnim(findViewById(R.id.view_5)).start()
        }, rippleInterval * 5)
        animHandler.postDelayed(Runnable {
            getRippleAnim(findViewById(R.id.view_6)).start()
        }, rippleInterval * 6)
    }


    var hasShowTimeOutDialog = false

    /**
     * 提示当前通话已断开
     *
     */
    private fun showTimeOutDialog() {
        hasShowTimeOutDialog = true
        // Not cancelable, so only the button dismisses it, and that closes the page; no ringing
        // was started on this path.
        DialogUtils.showDialogOneBtn(
            this,
            "",
            "当前通话已断开",
            positiveTxt = "确定",
            listener = object : DialogUtils.ButtonClickListener {
                override fun onPositive() {
                    finish()
                }

                override fun onNegative() {
                }

                override fun onNeutral() {
                }
            },
            cancelable = false
        )
    }

    /**
     * 开始声音、震动、动画
     *
     */
    private fun startCall() {
        // Reached only after the first-call check succeeds with data that is not false.
        playAnim()
        playSound()
        startVibrate()
    }


    /**
     * 播放声音
     *
     */
    fun playSound() {
        // A new player on each call, reading the raw resource through an android.resource URI
        // built from the package name. Looping keeps it ringing until stopPlaySound; prepare is
        // synchronous. Any listed exception is only printed, so the call still vibrates and
        // animates without sound.
        mMediaPlayer = MediaPlayer()
        try {
            mMediaPlayer?.setDataSource(
                this,
                Uri.parse(
                    "android.resource://$packageName/" + AppResources.raw.nnd
                )
            );
            mMediaPlayer?.setLooping(true)
            mMediaPlayer?.prepare(); //准备音乐
            mMediaPlayer?.start(); //播放音乐
        } catch (e: IllegalArgumentException) {
            e.printStackTrace();
        } catch (e: SecurityException) {
            e.printStackTrace();
        } catch (e: IllegalStateException) {
            e.printStackTrace();
        } catch (e: IOException) {
            e.printStackTrace();
        }
    }

    /**
     * 停止声音
     *
     */
    fun stopPlaySound() {
        // A no-op when nothing is playing, as when onDestroy follows a disconnected call.
        mMediaPlayer?.stop();
        mMediaPlayer = null
    }

    /**
     * 开启震动
     *
     */
    fun startVibrate() {
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // Entries alternate wait and vibrate: wait 500, buzz 300, wait 500, buzz 300; repeat index
        // 2 loops from the second wait, so it buzzes 300 ms every 800 ms until cancelled.
        var pattern = longArrayOf(500, 300, 500, 300)
        vibrator?.vibrate(pattern, 2)
    }

    /**
     * 停止震动
     *
     */
    fun stopVibrate() {
        // A no-op if vibration never started, since vibrator is still null.
        vibrator?.cancel();
    }

    /**
     * 波纹动画
     *
     */
    private fun getRippleAnim(target: View): AnimatorSet {
        // Scales from 1 to 2.4 while alpha fades from 0.5 to 0, so each ring grows as it vanishes.
        val scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 2.4f)
        // 1000 restarts at the set's 4200 ms duration keep it going for about 70 minutes unless
        // cancelled.
        scaleX.repeatCount = 1000
        scaleX.repeatMode = ValueAnimator.RESTART


        val scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 2.4f)
        scaleY.repeatCount = 1000
        scaleY.repeatMode = ValueAnimator.RESTART
        val alpha = ObjectAnimator.ofFloat(target, "alpha", 0.5f, 0f)


        alpha.repeatCount = 1000
        alpha.repeatMode = ValueAnimator.RESTART

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleX).with(scaleY).with(alpha)
        // The set's duration overrides the three children's: 600 × 7 = 4200 ms; linear timing
        // keeps the growth steady.
        animatorSet.setDuration(rippleInterval * 7)
        animatorSet.interpolator = LinearInterpolator()
        // Registered before returning, so a ripple the handler starts later is still cancelled in
        // onDestroy.
        anims.add(animatorSet)
        return animatorSet
    }

    /**
     * 屏蔽返回键
     *
     */
    override fun onBackPressed() {
    }

    /**
     * 监听业主挂断
     *
     */
    @Subscribe
    fun event(event: EventData.ClientHangUpEvent) {
        // Bus events may arrive off the main thread, so the UI work is posted to it. Only a
        // hang-up for this room closes the page.
        runOnUiThread {
            if (event.roomId == roomId) {
                showToast("业主已挂断")
                finish()
            }
        }
    }

    /**
     * 监听该客户已被接单
     *
     */
    @Subscribe
    fun event(event: EventData.ClientRedirectEvent) {
        // Unlike the other events, no room id is checked: any redirect closes this page.
        runOnUiThread {
            showToast("该客户已被接单")
            finish()
        }
    }

    /**
     * 来电消失（未接听）
     *
     */
    @Subscribe
    fun event(event: EventData.CallChangedEvent) {
        runOnUiThread {
            // Only a change for this room counts; others are ignored.
            if (event.roomId == roomId) {
                showToast("超时未接听")
                finish()
            }
        }
    }

    /**
     * 渲染卡片数据
     *
     */
    @SuppressLint("SetTextI18n")
    fun initCardView(data: SchemeInfoDetailData) {
        ImageLoader.with(this).load(data.image.withCropSize(100f, 70f, 2f)).into(findViewById<RoundedImageView>(R.id.iv_scheme))
        findViewById<TextView>(R.id.tv_scheme_name).text = data.buildingName
        val area = StringAppendUtils.stringAppendKeyValue(arrayOf(data.buildingArea), arrayOf("㎡"), "", "")
        // Each part is appended only when its count is non-empty: bedroomNum 3 and livingRoomNum 2
        // add 3室 and 2厅, while a null living-room count leaves just 3室.
        val rooms = StringAppendUtils.builder()
            .appendIf("${data.houseParams?.bedroomNum}室", !data.houseParams?.bedroomNum.isNullOrEmpty())
            .appendIf("${data.houseParams?.livingRoomNum}厅", !data.houseParams?.livingRoomNum.isNullOrEmpty()).build()
        findViewById<TextView>(R.id.tv_scheme_params).text = StringAppendUtils.stringAppend(arrayOf(area, rooms))
        findViewById<TextView>(R.id.tv_price).text = "¥" + data.price.formatHundredFixed()
        // The caller's name and head image come from the extras, not the listing data; the default
        // head shows until the image loads.
        findViewById<TextView>(R.id.tv_user_name).text = name
        ImageLoader.with(this).load(headUrl.withCropSize(100f, 100f, 2f)).placeholder(R.drawable.ic_head_default).into(findViewById<RoundedImageView>(R.id.iv_user_head))
    }
}
