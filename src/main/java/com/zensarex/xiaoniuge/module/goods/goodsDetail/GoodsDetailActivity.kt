/*
 * Shows the detail page for one product SKU and keeps its collected state in sync. onCreate builds
 * the ViewModel from two repositories, stores the skuId extra, and then requests the detail data
 * and the collect status. The detail LiveData drives the StateView through loading, content and
 * retry; on success it fills the tabs and the info section. Scrolling the app bar fades the top
 * bar, title and status bar in proportion to the offset, while the fully expanded and fully
 * collapsed states set fixed colors and tints. The heart icon follows isCollected, and tapping it
 * adds or deletes the collection.
 */
package com.zensarex.xiaoniuge.module.goods.goodsDetail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.BaseFragment
import com.zensarex.base.base.MyFragmentAdapter
import com.zensarex.base.multishow.MultiShowActivity
import com.zensarex.base.umeng.UMEventKey
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.goods.goodsDetail.goodsProps.GoodsPropsFragment
import com.zensarex.xiaoniuge.module.goods.goodsDetail.picWordDetsil.PicWordDetailFragment
import com.google.android.material.appbar.AppBarLayout
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.holder.HolderCreator
import com.zhpan.bannerview.holder.ViewHolder
import net.lucode.hackware.magicindicator.MagicIndicator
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
import app.util.StringAppendUtils
import app.common.resource.LoadStatus
import analytics.Analytics
import app.network.api.RepositoryProvider
import unnamed.formatHundredFixed
import unnamed.isPositive
import unnamed.onClick2
import unnamed.toImageUrl200
import unnamed.withResizeHeight
import kotlin.math.abs

/**
 * 商品详情
 */
class GoodsDetailActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any observer or click handler reads it.
     */
    private lateinit var model: GoodsDetailViewModel
    private lateinit var stateView: StateView
    /**
     * Reassigned by initInfo on every successful detail load.
     */
    private lateinit var bannerView: BannerViewPager<String, BannerViewHolder>

    companion object {
        // The extra key must match the one onCreate reads; if the extra is absent, onCreate falls
        // back to 0.
        fun start(context: Context, skuId: Long) {
            val intent = Intent(context, GoodsDetailActivity::class.java)
            intent.putExtra("skuId", skuId)
            context.startActivity(intent)
        }
    }

    private fun initTopBar() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).apply { text = "商品详情" }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        StatusBarUtil.setTranslucentForView(this, 0, toolbar)
        StatusBarUtil.setLightMode(this)
        // The factory builds GoodsDetailViewModel directly from this activity and two
        // repositories. The cast to T holds because get below asks only for GoodsDetailViewModel.
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return GoodsDetailViewModel(
                    this@GoodsDetailActivity,
                    RepositoryProvider.getInstance(this@GoodsDetailActivity).goodsDetailRepository(),
                    RepositoryProvider.getInstance(this@GoodsDetailActivity).collectionRepository()
                ) as T
            }
        }).get(GoodsDetailViewModel::class.java)
        // The state view wraps the coordinator layout, so getGoodsDetail can switch it between
        // loading, content and retry.
        stateView = StateView.inject(findViewById<CoordinatorLayout>(R.id.coordinatorLayout))
        // This must run before getGoodsDetail and getGoodsCollectStatus below, because both
        // requests read model.skuId.
        model.skuId = intent.getLongExtra("skuId", 0)

        initTopBar()
        getGoodsDetail()
        model.getGoodsCollectStatus()

        val whiteColor = ContextCompat.getColor(this, R.color._ffffff)
        val blackColor = ContextCompat.getColor(this, R.color._333333)
        val colorGrey = ContextCompat.getColor(this, R.color._666666)
        // This drawable is shared by every expanded-state callback, which sets it as the back
        // button background.
        val baseDrawable =
            ContextCompat.getDrawable(this, R.drawable.shape_oval_solid_black_alpha)
        findViewById<AppBarLayout>(R.id.app_bar).addOnStateChangeListener(
            listener = { appBarLayout, state ->
                when (state) {
                    // Expanded: the bar and the title become fully transparent, and the back icon
                    // turns white on its dark oval so it stays visible over the banner.
                    AppBarState.EXPANDED -> {
                        findViewById<LinearLayout>(R.id.layout_top_bar).setBackgroundColor(
                            Color.argb(0, 255, 255, 255)
                        )
                        findViewById<ImageView>(R.id.iv_back).apply {
                            background = baseDrawable
                        }
                        findViewById<ImageView>(R.id.iv_back).apply {
                            imageTintList = ColorStateList.valueOf(whiteColor)
                        }
                        findViewById<TextView>(R.id.tv_title).apply {
                            setTextColor(Color.argb(0, 0, 0, 0))
                        }

                        // 展开状态下，设置沉浸式状态栏
                        StatusBarUtil.setDarkMode(this)
                        StatusBarUtil.setStatusBarColor(
                            this,
                            Color.argb(0, 255, 255, 255)
                        )
                    }
                    // Collapsed: the bar becomes opaque white and the back icon loses its oval and
                    // turns grey. The title switches to the #333333 color and the status bar to
                    // light mode.
                    AppBarState.COLLAPSED -> {
                        // 折叠状态下
                        findViewById<LinearLayout>(R.id.layout_top_bar).setBackgroundColor(
                            Color.argb(255, 255, 255, 255)
                        )
                        findViewById<ImageView>(R.id.iv_back).apply {
                            setBackgroundColor(Color.TRANSPARENT)
                        }
                        findViewById<ImageView>(R.id.iv_back).apply {
                            imageTintList = ColorStateList.valueOf(colorGrey)
                        }
                        findViewById<TextView>(R.id.tv_title).apply {
                            setTextColor(ContextCompat.getColor(this@GoodsDetailActivity, R.color._333333))
                        }
                        // 折叠状态下，设置白色状态栏
                        StatusBarUtil.setLightMode(this)
                        StatusBarUtil.setStatusBarColor(
                            this,
                            Color.argb(255, 255, 255, 255)
                        )
                    }
                    else -> {

                    }
                }

            },
            callBack = { offSet ->
                /* 滑动自定义View, 改变透明度 */
                OneShotPreDrawListener.add(findViewById<AppBarLayout>(R.id.app_bar), Runnable {
                    // The work is deferred to the next pre-draw, so totalScrollRange is read after
                    // layout. The absolute offset is used because the app bar reports offsets as
                    // zero or negative.
                    changeColor(abs(offSet), findViewById<AppBarLayout>(R.id.app_bar).totalScrollRange)
                })
            }
        )

        // The same LiveData decides the icon here and the toggle direction in the click handler
        // below.
        model.isCollected.observe(this, {
            findViewById<ImageView>(R.id.iv_collect).setImageResource(if (it) R.drawable.ic_heart_full else R.drawable.ic_heart_stroke)
        })

        findViewById<LinearLayout>(R.id.layout_collect).onClick2 {
            // A null value counts as not collected, so a tap adds the item.
            if (model.isCollected.value == true) {
                model.deleteGoodsCollect()
            } else {
                model.addGoodsCollect()
            }
        }
        // The skuId is logged with 0 as the fallback when it is null.
        Analytics.onEventObject(
            this,
            UMEventKey.enter_goods_page.sku_id.id,
            mapOf(UMEventKey.enter_goods_page.sku_id.key to (model.skuId ?: 0L))
        )
    }

    /**
     * Each call requests the detail again and observes the returned LiveData. The retry action
     * calls this method again, which runs the whole request and observe sequence anew.
     */
    fun getGoodsDetail() {
        model.getGoodsDetail().observe(this, {
            when (it.status) {
                LoadStatus.LOADING -> {
                    stateView.showLoading()
                }
                LoadStatus.SUCCESS -> {
                    stateView.showContent()
                    // With null data the content is shown but nothing is filled in.
                    it.data?.run {
                        initTab(this)
                        initInfo(this)
                    }
                }
                else -> {
                    stateView.showRetry(it.message) {
                        getGoodsDetail()
                    }
                }
            }
        })
    }

    /** 初始化tab **/
    private fun initTab(data: GoodsDetailData) {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)

        // The fragments are created only on the first success, so later successes reuse pages that
        // hold the first data. The navigator below is rebuilt every time.
        if (viewPager.adapter == null) {
            val fgList = arrayListOf<BaseFragment>(
                PicWordDetailFragment.newInstance(data),
                GoodsPropsFragment.newInstance(data)
            )
            val adapter = MyFragmentAdapter(supportFragmentManager, fgList)
            viewPager.adapter = adapter
            // A limit of 3 is more than the two pages, so both fragments stay alive.
            viewPager.offscreenPageLimit = 3
        }

        val tabList = arrayListOf("图文详情", "商品参数")

        val commonNavigator = CommonNavigator(this@GoodsDetailActivity)
        // Adjust mode spreads the two titles evenly across the width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabList.size
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ColorTransitionPagerTitleView(context).apply {
                    normalColor = Color.parseColor("#333333")
                    selectedColor = Color.parseColor("#d8364a")
                    text = tabList[index]
                    setPadding(0, 0, 0, 0)
                    setOnClickListener {
                        // Tapping a title selects the matching pager page; the bind call below
                        // keeps the indicator in step with swipes.
                        viewPager.currentItem = index
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws a fixed 24dp line under the selected title instead of
                    // matching the title width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineWidth = DensityUtils.dp2px(24f).toFloat()
                    roundRadius = DensityUtils.dp2px(2f).toFloat()
                    setColors(Color.parseColor("#d8364a"))
                }
            }
        }
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        findViewById<MagicIndicator>(R.id.magicIndicator).visibility = View.VISIBLE

        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator),
            findViewById<ViewPager>(R.id.viewPager)
        )
    }

    private fun changeColor(offSet: Int, totalScrollRange: Int) {
        // Integer math maps the offset onto 0..255. For example, offset 150 with a range of 300
        // gives 150*255/300 = 127.
        val newAlpha: Int = offSet * 255 / totalScrollRange
        // The bar and the status bar use white with this alpha, while the title uses black with
        // the same alpha, so the title fades in as the bar turns opaque.
        val bg = Color.argb(newAlpha, 255, 255, 255)
        val titleColor = Color.argb(newAlpha, 0, 0, 0)
        findViewById<LinearLayout>(R.id.layout_top_bar).setBackgroundColor(bg)
        findViewById<TextView>(R.id.tv_title).setTextColor(titleColor)
        StatusBarUtil.setStatusBarColor(
            this,
            bg
        )
    }


    @SuppressLint("SetTextI18n")
    private fun initInfo(data: GoodsDetailData) {
        // 获取规格
        val targetSku = data.skus?.find { sku ->
            sku.id == data.selectedSkuId
        }

        // 规格图+图文详情的轮播图
        val bannerImages = arrayListOf<String>()
        // The banner starts with the selected SKU's image when that SKU and its image exist;
        // targetSku is null when no SKU id matches selectedSkuId.
        targetSku?.image?.let { bannerImages.add(it) }

        data.images?.let {
            if (it.isNotEmpty()) {
                // The first product image is skipped. For example, images [a,b,c] with SKU image s
                // give [s,b,c]; a single image gives slice(1..0), which is empty.
                bannerImages.addAll(it.slice(1..it.lastIndex))
            }
        }
        // The range 0..6 is inclusive, so at most seven images remain. For example, nine images
        // are trimmed to the first seven.
        val finalBannerImage = if (bannerImages.size > 6) {
            ArrayList<String>(bannerImages.slice(0..6))
        } else {
            bannerImages
        }

        // 设置轮播图
        bannerView = findViewById<BannerViewPager<String, BannerViewHolder>>(R.id.banner_view)
        // Looping is off. A page click opens MultiShowActivity with the same trimmed list and the
        // tapped position.
        bannerView
            .setCanLoop(false)
            .setIndicatorSlideMode(2)
            .setIndicatorMargin(0, 0, 0, 10)
            .setIndicatorGravity(0)
            .setHolderCreator(object : HolderCreator<BannerViewHolder> {
                override fun createViewHolder(): BannerViewHolder {
                    return BannerViewHolder()
                }
            })
            .setOnPageClickListener(BannerViewPager.OnPageClickListener { pos ->
                MultiShowActivity.start(this, finalBannerImage, pos)
            })
            .create(finalBannerImage)

        // 服务保障
        findViewById<TextView>(R.id.tv_baozhang).apply {
            // The guarantee items are joined with " • "; a null list leaves the text null.
            text = data.guarantee?.joinToString(" • ") { it }
        }

        // 设置价格
        findViewById<TextView>(R.id.tv_price).apply {
            // The price and the tag price both come from the first SKU in the list, not from
            // targetSku.
            text = data.skus?.get(0)?.price.formatHundredFixed()
        }
        // 是否包邮
        findViewById<TextView>(R.id.tv_tag).apply {
            // This tag is shown only when the logistics fee is positive.
            visibility = if (data.logisticsfee.isPositive()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // 售罄状态
        val status = data.status
        findViewById<TextView>(R.id.tv_sold_out).apply {
            // The sold-out label is hidden only when both the product status and the target SKU
            // status equal 1. A missing targetSku therefore shows it.
            visibility = if (status == 1 && targetSku?.status == 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        // 设置原价
        findViewById<TextView>(R.id.tv_price_old).apply {
            text = data.skus?.get(0)?.tagPrice.formatHundredFixed()
            // Assigning the flags replaces the paint's previous flags with strike-through plus
            // anti-aliasing.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG.or(Paint.ANTI_ALIAS_FLAG)
        }
        // 设置品牌logo
        ImageLoader.with(this)
            .load(data.brandLogo.toImageUrl200())
            .into(findViewById<ImageView>(R.id.iv_brand))
        // 设置品牌名
        findViewById<TextView>(R.id.tv_brand_name).apply { text = data.brandName }

        // 商品名称
        findViewById<TextView>(R.id.tv_name).apply {
            // The brand name is prefixed in 「」 brackets only when it is non-empty.
            text = StringAppendUtils.builder()
                .appendIf("「${data.brandName}」", !data.brandName.isNullOrEmpty())
                .append(data.name)
                .build()
        }
        // 商品副标题
        findViewById<TextView>(R.id.tv_subtitle).apply { text = data.subtitle }

        // 设置所在城市和运费和安装费
        findViewById<TextView>(R.id.tv_city).apply {
            // The city is a fixed string and does not come from data.
            text = "浙江省 杭州市"
        }
        // A positive fee shows the formatted amount; otherwise free-shipping text is shown. The
        // installation fee below follows the same rule.
        val logisticsFee = if (data.logisticsfee.isPositive()) {
            "邮费：¥${data.logisticsfee.formatHundredFixed()}"
        } else {
            "包邮"
        }
        val installerFee = if (data.setupfee.isPositive()) {
            "安装费：¥${data.setupfee.formatHundredFixed()}"
        } else {
            "包安装"
        }
        findViewById<TextView>(R.id.tv_fee).apply {
            text = "${logisticsFee}〡${installerFee}"
        }
    }

    /**
     * The holder is an inner class so it can pass the activity to ImageLoader. Casting v to
     * ImageView requires the item layout's root to be an ImageView. Each URL is requested with its
     * height resized to 400.
     */
    internal inner class BannerViewHolder : ViewHolder<String> {
        override fun getLayoutId(): Int = R.layout.item_banner_image_view
        override fun onBind(v: View?, s: String?, position: Int, size: Int) {
            ImageLoader.with(this@GoodsDetailActivity)
                .load(s.withResizeHeight(400))
                .into(v as ImageView)
        }
    }
}
