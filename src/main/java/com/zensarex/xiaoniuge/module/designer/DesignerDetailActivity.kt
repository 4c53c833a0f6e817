/*
 * Shows one designer's profile page, whose id arrives as the "designerId" intent extra. The id is
 * stored in a DesignerViewModel built by an inline factory, and a load of the designer info is
 * observed. On success that load fills the header, the follow button and three tabbed pages. App
 * bar state changes recolour the top bar icons, and each state is saved in model.appBarState so
 * that setCollectText can later pick a matching colour for the follow label. Following or
 * unfollowing calls the model and adjusts the fansCount LiveData, which the header observes;
 * sharing snapshots the screen into a mini program card.
 */
package com.zensarex.xiaoniuge.module.designer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.BaseFragment
import com.zensarex.base.base.MyFragmentAdapter
import com.zensarex.base.multishow.MultiShowActivity
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.customMyHome.buildMyHome.BuildMyHomeActivity
import com.zensarex.xiaoniuge.module.designer.cases.DesignerCaseFragment
import com.zensarex.xiaoniuge.module.designer.introduce.DesignerIntroduceFragment
import com.zensarex.xiaoniuge.module.designer.salesGoods.DesignerSalesGoodsFragment
import com.zensarex.xiaoniuge.wxapi.WXEntryActivity
import kotlinx.android.synthetic.main.activity_designer_detail.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import app.view.ext.AppBarState
import app.view.ext.addOnStateChangeListener
import app.core.base.image.loader.ImageLoader
import app.core.base.ui.statusbar.StatusBarUtil
import app.util.DensityUtils
import app.util.IntentHelper
import app.util.StringAppendUtils
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import analytics.Analytics
import unnamed.init
import unnamed.withCropSize
import java.io.ByteArrayOutputStream
import kotlin.math.abs

class DesignerDetailActivity : BaseActivity() {
    private lateinit var model: DesignerViewModel

    private lateinit var stateView: StateView

    companion object {
        /**
         * Writes the id under the same "designerId" key that onCreate and onNewIntent read back.
         */
        fun launch(context: Context, designerId: Long) {
            val intent = Intent(context, DesignerDetailActivity::class.java).apply {
                putExtra("designerId", designerId)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_designer_detail)
        toolbar.init(this)
        (view_status_bar.layoutParams as LinearLayout.LayoutParams).height =
            DensityUtils.getStatusBarHeight(this)
        StatusBarUtil.setTranslucentForView(this, 0, toolBar)
        StatusBarUtil.setLightMode(this)
        // The factory ignores modelClass and always builds a DesignerViewModel with this activity
        // and two repositories, so it must only be asked for that class; the unchecked cast relies
        // on that.
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return DesignerViewModel(
                    this@DesignerDetailActivity,
                    RepositoryProvider.getInstance(this@DesignerDetailActivity).designerRepository(),
                    RepositoryProvider.getInstance(this@DesignerDetailActivity).collectionRepository()
                ) as T
            }
        })[DesignerViewModel::class.java]
        // The StateView is placed in layout_container and later switches between loading, content
        // and retry views.
        stateView = StateView.inject(layout_container)
        // A missing extra yields 0, which is then used as the designer id.
        model.designerId = intent.getLongExtra("designerId", 0)
        initTopBar()
        getDesignerInfo()
        // The first lambda reacts to state changes; the second passes its argument to changeColor
        // as the offset, deferred to the next pre-draw of app_bar so totalScrollRange is measured
        // by then.
        app_bar.addOnStateChangeListener(
            { _, state ->
                when (state) {
                    // Expanded: the back icon, title and share icon turn white over the header
                    // image, and the collect button gets the white-stroke background.
                    AppBarState.EXPANDED -> {
                        model.appBarState = AppBarState.EXPANDED
                        iv_back.imageTintList = ColorStateList.valueOf(model.colorWhite)
                        tv_title.setTextColor(model.colorWhite)
                        iv_share.imageTintList = ColorStateList.valueOf(model.colorWhite)
                        tv_collect.background =
                            ContextCompat.getDrawable(this, R.drawable.shape_stroke_ffffff_alpha_circle)
                        // The followed state is read back from the label text, so these strings
                        // must match what setCollectText writes; a followed label stays
                        // half-transparent grey in both states.
                        if (tv_collect.text.toString() == "已关注") {
                            tv_collect.setTextColor(Color.parseColor("#80999999"))
                        } else {
                            tv_collect.setTextColor(model.colorWhite)
                        }
                        StatusBarUtil.setDarkMode(this)
                    }
                    AppBarState.COLLAPSED -> {
                        model.appBarState = AppBarState.COLLAPSED
                        iv_back.imageTintList = ColorStateList.valueOf(model.color333333)
                        tv_title.setTextColor(model.color333333)
                        iv_share.imageTintList = ColorStateList.valueOf(model.color333333)
                        tv_collect.background =
                            ContextCompat.getDrawable(this, R.drawable.shape_stroke_999999_alpha_circle)
                        if (tv_collect.text.toString() == "已关注") {
                            tv_collect.setTextColor(Color.parseColor("#80999999"))
                        } else {
                            tv_collect.setTextColor(model.color333333)
                        }
                        StatusBarUtil.setLightMode(this)
                    }
                    // Idle only records the state; colours stay as the last expanded or collapsed
                    // branch set them.
                    AppBarState.IDLE -> {
                        model.appBarState = AppBarState.IDLE
                    }
                }
            },
            {
                OneShotPreDrawListener.add(app_bar) {
                    changeColor(it, app_bar.totalScrollRange)
                }
            }
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent also compares unequal here, so it triggers a reload. An intent carrying
        // the same designerId keeps the current data; another id is stored, as in onCreate, and
        // loaded.
        if (intent?.getLongExtra("designerId", 0) != model.designerId) {
            setIntent(intent)
            model.designerId = intent?.getLongExtra("designerId", 0)
            getDesignerInfo()
        }
    }

    fun getDesignerInfo() {
        // Observes whatever LiveData the model returns for the current designerId; the retry
        // button calls this method again, which repeats the observe.
        model.getDesignerInfo().observe(this, Observer {
            when (it.status) {
                LoadStatus.LOADING -> {
                    // The state container is shown while loading and hidden again only on success.
                    layout_stateView_container.visibility = View.VISIBLE
                    stateView.showLoading()
                }

                LoadStatus.SUCCESS -> {
                    layout_stateView_container.visibility = View.GONE
                    stateView.showContent()
                    // A successful result with null data hides the loading view but fills nothing.
                    it.data?.let { info ->
                        model.fansCount.postValue(info.followerCount)
                        initTab(info)
                        initInfo(info)
                    }
                }

                else -> {
                    // Any status other than loading or success lands here, with the server message
                    // and a retry action.
                    stateView.showRetry(
                        it.message,
                        onClick = { getDesignerInfo() })
                }
            }
        })
    }

    private fun initTopBar() {
        iv_back.setOnClickListener { onBackPressed() }
    }

    private fun initTab(data: DesignerInfoData) {
        // The pager adapter is created on the first success only; later loads refresh the tab
        // titles but keep the fragments built from the first designerId and profile.
        if (viewPager.adapter == null) {
            val fragments = arrayListOf<BaseFragment>(
                DesignerSalesGoodsFragment.newInstance(model.designerId ?: 0),
                DesignerCaseFragment.newInstance(model.designerId ?: 0),
                DesignerIntroduceFragment.newInstance(
                    data.profile,
                    data.reward
                )
            )
            val adapter = MyFragmentAdapter(supportFragmentManager, fragments)
            viewPager.adapter = adapter
            // With a limit equal to the page count, all three fragments stay alive while switching
            // tabs.
            viewPager.offscreenPageLimit = fragments.size
        }
        // The counts are part of the tab titles, so a new navigator is built on every success to
        // show fresh numbers.
        val titles = listOf(
            "在售商品•${data.onSaleGoodsCount}",
            "作品案例•${data.caseCount}",
            "简介"
        )
        CommonNavigator(this).apply {
            rightPadding = DensityUtils.dp2px(5f)
            leftPadding = DensityUtils.dp2px(5f)
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = titles.size
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val widePadding = DensityUtils.dp2px(15f)
                    return ColorTransitionPagerTitleView(context).apply {
                        normalColor = Color.parseColor("#aaaaaa")
                        selectedColor = Color.parseColor("#333333")
                        text = titles[index]
                        textSize = 17f
                        setPadding(widePadding, 0, widePadding, 0)
                        // Tapping a title jumps the pager to that page; scrolling the pager moves
                        // the indicator through the bind below.
                        setOnClickListener { viewPager.currentItem = index }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        // Exact mode draws the underline at the fixed 24dp width instead of the
                        // title's width.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        lineWidth = DensityUtils.dp2px(24f).toFloat()
                        roundRadius = DensityUtils.dp2px(2f).toFloat()
                        setColors(Color.parseColor("#333333"))
                    }
                }
            }
        }.also {
            magicIndicator.navigator = it
            magicIndicator.visibility = View.VISIBLE
        }
        // Links the indicator to the pager so swipes and title taps stay in sync.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    // Fades the top bar towards white as the app bar collapses
    private fun changeColor(offSet: Int, totalScrollRange: Int) {
        // The offset is made positive and scaled to 0..255; for example, an offset of -150 with a
        // range of 300 gives 0.5 * 255, so alpha is 127.
        val mAlpha: Int = (abs(offSet) * 1.0 / totalScrollRange * 255).toInt()
        val mColor = Color.argb(mAlpha, 255, 255, 255)
        layout_top_bar.setBackgroundColor(mColor)
        // The status bar gets the same colour so that it and the top bar fade together.
        StatusBarUtil.setStatusBarColor(this, mColor)
    }

    @SuppressLint("SetTextI18n")
    private fun initInfo(data: DesignerInfoData) {
        ImageLoader.with(this).load(data.headUrl.withCropSize(84f, 84f, 2f))
            .into(iv_head)
        // Opens the full-size viewer with a one-item list starting at index 0; a null URL is
        // passed as an empty string.
        iv_head.setOnClickListener {
            MultiShowActivity.start(
                this@DesignerDetailActivity,
                arrayListOf(data.headUrl.orEmpty()), 0
            )
        }
        tv_star.text = "${data.score}分"
        // Only the first tag is shown, with a designer suffix; no tags hides the view.
        if (data.tags.isNullOrEmpty()) {
            tv_tag.visibility = View.GONE
        } else {
            tv_tag.apply {
                text = "${data.tags[0]}设计师"
                visibility = View.VISIBLE
            }
        }
        tv_name.text = data.name
        // Joins the city and an experience entry with the given separator; the experience entry is
        // null when experience is null or empty.
        tv_props.text = StringAppendUtils.stringAppendSplit(
            arrayOf(data.cityName,
            data.experience.takeIf { !it.isNullOrEmpty() }?.run { "设计经验:${data.experience}" }),
            "\u3021"
        )
        // The count is drawn from fansCount rather than from data, so follow and unfollow updates
        // appear without a reload.
        model.fansCount.observe(this, Observer { count ->
            tv_fans.text = "$count"
        })
        tv_hot.text = "${data.popularity}"
        setCollectText(data.follow)
        // A boolean resource decides whether the build-home button appears at all.
        if (resources.getBoolean(R.bool.config_make_home_btn_show)) {
            btn_make.visibility = View.VISIBLE
            btn_make.setOnClickListener {
                BuildMyHomeActivity.start(this@DesignerDetailActivity)
            }
        } else {
            btn_make.visibility = View.GONE
        }
        btn_talk.setOnClickListener {
            IntentHelper.showServicePhoneDialog(
                this@DesignerDetailActivity,
                "设计师电话",
                data.phone
            )
        }
        tv_collect.setOnClickListener {
            // The action is chosen from the current label: unfollow when followed, follow on the
            // "+关注" label, nothing for any other text.
            if (tv_collect.text.toString() == "已关注") {
                model.deleteDesignerCollect()
                    .observe(this@DesignerDetailActivity, Observer {
                        when (it.status) {
                            LoadStatus.LOADING -> {
                                // The button is disabled while a request runs, so repeated taps
                                // cannot send overlapping requests; every outcome re-enables it.
                                tv_collect.isClickable = false
                            }
                            LoadStatus.SUCCESS -> {
                                // If fansCount holds null, minus yields null and the count stays
                                // unset.
                                model.fansCount.postValue(model.fansCount.value?.minus(1))
                                tv_collect.isClickable = true
                                setCollectText(false)
                            }
                            else -> {
                                tv_collect.isClickable = true
                            }
                        }
                    })
            } else if (tv_collect.text.toString() == "+关注") {
                // The analytics event is sent only when following, before the request result is
                // known.
                Analytics.onEvent(this@DesignerDetailActivity, "collect_designer_shop")
                model.addDesignerCollect()
                    .observe(this@DesignerDetailActivity, Observer {
                        when (it.status) {
                            LoadStatus.LOADING -> {
                                tv_collect.isClickable = false
                            }
                            LoadStatus.SUCCESS -> {
                                model.fansCount.postValue(model.fansCount.value?.plus(1))
                                tv_collect.isClickable = true
                                setCollectText(true)
                            }
                            else -> {
                                tv_collect.isClickable = true
                            }
                        }
                    })
            }
        }
        // The icon shares a mini program card, so unless that sharing is open it stays hidden and
        // no share handler is attached.
        if (!resources.getBoolean(R.bool.config_wx_share_mini_open)) {
            iv_share.visibility = View.GONE
        } else {
            iv_share.apply {
                visibility = View.VISIBLE
                setOnClickListener { viewShot(coordinatorLayout, data.name) }
            }
        }
    }

    private fun setCollectText(follow: Boolean?) {
        // A null follow flag is shown as not followed.
        if (follow == true) {
            tv_collect.text = "已关注"
            // In the idle state only the text changes; the colour stays whatever the last expanded
            // or collapsed branch set.
            when (model.appBarState) {
                AppBarState.EXPANDED -> tv_collect.setTextColor(
                    Color.parseColor("#80999999")
                )
                AppBarState.COLLAPSED -> tv_collect.setTextColor(
                    Color.parseColor("#80999999")
                )
                AppBarState.IDLE -> {
                }
            }
        } else {
            tv_collect.text = "+关注"
            when (model.appBarState) {
                AppBarState.EXPANDED -> tv_collect.setTextColor(model.colorWhite)
                AppBarState.COLLAPSED -> tv_collect.setTextColor(model.color333333)
                AppBarState.IDLE -> {
                }
            }
        }
    }

    // Captures the upper half of the view as the mini program share thumbnail
    private fun viewShot(view: View, shareTitle: String?) {
        // The progress dialog opens at once, and the capture and dismissal wait for the view's
        // next pre-draw.
        showDialogProgress("加载中")
        OneShotPreDrawListener.add(view) {
            // Only the top half of the view is captured; ARGB_4444 uses half the memory of
            // ARGB_8888 per pixel.
            val bitmap = Bitmap.createBitmap(
                view.width,
                view.height / 2,
                Bitmap.Config.ARGB_4444
            )
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            val output = ByteArrayOutputStream()
            // JPEG at quality 30 keeps the thumbnail bytes small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, output)
            val bytes = output.toByteArray()
            // The mini program page opens with the same designer id that this screen shows.
            val path =
                "pages/setHouse/pages/designerHouse/designerHouse?designerId=${model.designerId}"
            // Falls back to the app name when the designer has no name.
            val title = shareTitle ?: getString(R.string.config_app_name)
            WXEntryActivity.shareMiniProgram(path, title, "", bytes)
            dismissDialog()
        }
    }
}
