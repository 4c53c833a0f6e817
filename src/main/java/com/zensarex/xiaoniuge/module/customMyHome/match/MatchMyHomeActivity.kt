/*
 * Shows the schemes that match a building name in a ViewPager, with one extra final page where the
 * user can submit a custom-home request. onCreate reads the intent extras and builds the view
 * model. It then requests the private and public OSS configs, which are stored on the model, and
 * starts the scheme search. When the search succeeds, initAdapter builds the pages. The custom
 * card reads the stored OSS configs each time getCustomCardView runs. Submission goes through that
 * same card instance, which is released in onDestroy.
 */
package com.zensarex.xiaoniuge.module.customMyHome.match

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import analytics.Analytics
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.MyViewPagerAdapter
import app.common.action.ActionState
import app.common.resource.LoadStatus
import com.zensarex.base.base.dataclass.Resource
import app.view.ext.setTextOrHide
import app.core.base.image.loader.ImageLoader
import com.zensarex.base.umeng.UMEventKey
import app.util.DensityUtils
import com.zensarex.base.widgetsBusiness.designerSchemeBigCard.SchemeListData
import com.zensarex.base.widgetsBusiness.schemeCard.SchemeSearchCard
import com.zensarex.base.widgetsBusiness.submitMyHomeInfoBigCard.SubmitMyHomeInfoBigCard
import com.zensarex.business.R
import com.zensarex.customerview.MyOnPageChangeListener
import com.zensarex.customerview.stateview.StateView
import com.zensarex.qiyu.QiYuUtils
import service.ServiceType
import app.network.api.RepositoryProvider
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSConfigData
import app.basic.oss.OssAcl
import com.zensarex.xiaoniuge.module.scheme.detail.SchemePriceDetailActivity
import kotlinx.android.synthetic.main.activity_match_my_home.*
import kotlinx.android.synthetic.main.activity_match_my_home.tag as tag_
import lib.shadow.drawable.ShadowHelper
import lib.shadow.drawable.builder.ShadowBuilder
import unnamed.formatTenThousand
import unnamed.getSp
import unnamed.showToast
import unnamed.withResizeHeight

/**
 * 匹配我家界面
 */
class MatchMyHomeActivity : BaseActivity() {

  /**
   * Injected in onCreate before searchSchemeList runs, which switches it between loading, content
   * and retry.
   */
  lateinit var stateView: StateView
  private var buildingName: String? = null
  private var isShowSkip: Boolean = false
  /**
   * Created in onCreate through a factory, because the view model takes three repositories as
   * constructor arguments.
   */
  lateinit var model: MatchMyHomeViewModel

  companion object {
    /**
     * The extra keys must match the ones onCreate reads. isShowSkip decides whether the skip
     * button is visible.
     */
    fun start(context: Context, buildingName: String?, isShowSkip: Boolean) {
      context.startActivity(Intent(context, MatchMyHomeActivity::class.java).apply {
        putExtra("buildingName", buildingName)
        putExtra("isShowSkip", isShowSkip)
      })
    }
  }

  private fun addShadow(view: View) {
    ShadowHelper.setShadow(
        view,
        ShadowBuilder()
            .backgroundColor(Color.parseColor("#ffffff"))
            .shadowColor(Color.argb((0.19f * 255).toInt(), 173, 173, 173))
            .shadowRadius(DensityUtils.dp2px(7f).toFloat())
            .shadowOffsetY(DensityUtils.dp2px(18f))
            .shadowOffsetX(0)
            .shape(1)
    )
  }

  /**
   * On ERROR, the retry click calls this method again, which asks the model for a new result and
   * registers a new observer.
   */
  private fun searchSchemeList() {
    model.searchSchemeList(buildingName).observe(this, Observer<Resource<List<SchemeListData>>> { resource ->
      when (resource.status) {
        LoadStatus.LOADING -> stateView.showLoading()
        LoadStatus.SUCCESS -> {
          stateView.showContent()
          // A successful result with null data shows the content but builds no pager.
          resource.data?.let { initAdapter(it) }
        }
        LoadStatus.ERROR -> stateView.showRetry(onClick = ::searchSchemeList)
        else -> {
        }
      }
    })
  }

  private fun submitMyCustom() {
    // Runs only when the custom card has already been created by the adapter and its own input
    // check passes. Otherwise the click does nothing.
    submitCardView?.takeIf { it.checkInput() }?.let {

      // 埋点 - 提交定制我家
      Analytics.onEventWithMap(this, UMEventKey.submit_demand_list.product_from.id, mapOf(
          UMEventKey.submit_demand_list.product_from.key to UMEventKey.enter_demand_list.product_from.value
      ))

      // The button keeps its loading state until a SUCCESS or ERROR status arrives. Other statuses
      // are ignored.
      model.submitMyCustom(body = it.getSubmitBody()).observe(this, Observer<ActionState> { actionState ->
        when (actionState.status) {
          LoadStatus.LOADING -> btn_submit.startLoading()
          LoadStatus.SUCCESS -> {
            btn_submit.stopLoading()
            startActivity(Intent(this, MainActivity::class.java))
            // MatchSuccessActivity is started last, so it sits above MainActivity. This activity
            // is not finished here.
            startActivity(Intent(this, MatchSuccessActivity::class.java))
          }
          LoadStatus.ERROR -> {
            btn_submit.stopLoading()
            showToast(actionState.message)
          }
          else -> {
          }
        }
      })
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_match_my_home)
    stateView = StateView.inject(activity = this)
    buildingName = intent.getStringExtra("buildingName")
    isShowSkip = intent.getBooleanExtra("isShowSkip", false)
    // ViewModelProviders calls this factory only when no MatchMyHomeViewModel exists yet for this
    // activity.
    val factory = object : ViewModelProvider.Factory {

      override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val basicRepo = RepositoryProvider.getInstance(this@MatchMyHomeActivity).basicDataRepository()
        val myhomeRepo = RepositoryProvider.getInstance(this@MatchMyHomeActivity).myHomeRepository()
        val schemeRepo = RepositoryProvider.getInstance(this@MatchMyHomeActivity).schemeRepository()
        return MatchMyHomeViewModel(basicRepo, myhomeRepo, schemeRepo) as T
      }
    }
    model = ViewModelProviders.of(this, factory).get(MatchMyHomeViewModel::class.java)

    // Both OSS requests are started before the search, so they have a chance to finish before the
    // custom card reads them.
    getOSSConfigData(OssAcl.PRIVATE)
    getOSSConfigData(OssAcl.PUBLIC)
    searchSchemeList()

    viewPager.setPageTransformer(true, CustPagerTransformer())

    iv_back.setOnClickListener { onBackPressed() }

    if (isShowSkip) {
      tv_skip.visibility = View.VISIBLE
    } else {
      tv_skip.visibility = View.GONE
    }

    // Opens the main screen and finishes this one, so back does not return here.
    tv_skip.setOnClickListener {
      startActivity(Intent(this, MainActivity::class.java))
      finish()
    }

    btn_submit.setOnClickListener { submitMyCustom() }

    btn_start_ask.setOnClickListener {
      QiYuUtils.startServiceActivity(
          context = this,
          title = "设计师",
          groupId = ServiceType.DESIGNER
      )
    }

    // The designer consult button appears only when the config_open_qiyu resource is true.
    val showQYSetting = resources.getBoolean(R.bool.config_open_qiyu)
    if (showQYSetting) {
      btn_start_ask.visibility = View.VISIBLE
    } else {
      btn_start_ask.visibility = View.GONE
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    // The skip menu is inflated only while this preference flag is false or missing. Returning
    // true lets the menu be shown.
    if (!getSp().getBoolean("SP_SEARCH_GUIDE_SHOWED", false)) {
      menuInflater.inflate(R.menu.menu_skip, menu)
      item = menu.findItem(R.id.item)
    }
    return true
  }

  /**
   * Releases the card that getCustomCardView created and reused, if one exists.
   */
  override fun onDestroy() {
    super.onDestroy()
    submitCardView?.release()
  }

  private var item: MenuItem? = null

  /**
   * Makes sure the enter-custom-home analytics event is sent only once per activity instance, even
   * when the pager recreates the last page.
   */
  var enterCustomCardCount = 0
  /**
   * Created on first use and then reused, so text typed into the card survives page recreation.
   */
  var submitCardView: SubmitMyHomeInfoBigCard? = null
  /**
   * Called by the adapter for the last page. Each call pushes the current OSS config, plot name
   * and phone into the same card. An OSS request that has not succeeded yet passes null bucket and
   * endpoint values.
   */
  fun getCustomCardView(): View {
    if (enterCustomCardCount == 0) {
      // 埋点 - 进入定制我家
      Analytics.onEventWithMap(this, UMEventKey.enter_demand_list.product_from.id, mapOf(
          UMEventKey.enter_demand_list.product_from.key to UMEventKey.enter_demand_list.product_from.value
      ))
      enterCustomCardCount++
    }

    if (submitCardView == null) {
      submitCardView = SubmitMyHomeInfoBigCard(this)
    }
    submitCardView?.apply {
      setPrivateOssConfig(
          bucketName = model.ossConfigDataPrivate?.bucketName,
          endpoint = model.ossConfigDataPrivate?.endpoint
      )
      setPublicOssConfig(
          bucketName = model.ossConfigDataPublic?.bucketName,
          endpoint = model.ossConfigDataPublic?.endpoint
      )
      setPlotName(buildingName)
      // The stored login mobile number is used, with an empty string if none has been stored.
      setPhone(getSp().getString("SP_LOGIN_USER_MOBILE", ""))
    }

    // Not null here, because the branch above has just assigned it.
    return submitCardView!!
  }

  @SuppressLint("SetTextI18n")
  private fun initAdapter(data: List<SchemeListData>) {
    // One page per scheme plus a final custom-home card. With 3 schemes the pager has 4 pages:
    // positions 0 to 2 are scheme cards and position 3 is the card from getCustomCardView.
    val adapter = MyViewPagerAdapter<View>(data.size + 1, object : MyViewPagerAdapter.OnCreateViewListener {
      override fun createView(position: Int): View {
        // 最后一页是定制我家的卡片
        if (position == data.size) {
          return getCustomCardView()
        }
        return getCardView(data[position])
      }
    })
    viewPager.adapter = adapter
    // Keeps two pages on each side of the current one alive. With three schemes, all four pages
    // can stay in memory.
    viewPager.offscreenPageLimit = 2
    viewPager.addOnPageChangeListener(object : MyOnPageChangeListener() {
      override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        tv_index.text = "${position + 1}/${data.size}"
        // adapter.count - 1 equals data.size, so only the custom page shows the submit button.
        // Each scheme page shows its designer bar.
        if (position == adapter.count - 1) {
          showBtnBottom("没有喜欢的？定制我家的需求")
        } else {
          showDesignerBottom(data[position])
        }
        if (position == data.size) {
          tv_toolbar_title.text = "定制我家"
        } else {
          tv_toolbar_title.text = "匹配我家"
        }
      }
    })
    // ViewPager does not call onPageSelected for the first page, so the bottom bar is set here.
    // With no schemes, page 0 is the custom card, so the button is shown.
    if (data.isNotEmpty()) {
      showDesignerBottom(data[0])
    } else {
      showBtnBottom("没有找到？定制我家需求")
    }
    tv_toolbar_title.text = "匹配我家"
    tv_index.text = "1/${data.size}"
  }

  /**
   * Stores the config only on SUCCESS. After a failure the matching model field keeps its previous
   * value, which may be null.
   */
  private fun getOSSConfigData(ossType: OssAcl) {
    model.getOSSConfigData(ossType).observe(this, Observer<Resource<OSSConfigData>> { resource ->
      when (resource.status) {
        LoadStatus.SUCCESS -> {
          when (ossType) {
            OssAcl.PRIVATE -> {
              model.ossConfigDataPrivate = resource.data
            }
            OssAcl.PUBLIC -> {
              model.ossConfigDataPublic = resource.data
            }
          }
        }
        else -> {
        }
      }
    })
  }

  /**
   * Fills the designer bar from the scheme and uses only the first tag. The tag view is hidden
   * when there is no tag text.
   */
  fun showDesignerBottom(data: SchemeListData) {
    tv_title.text = data.scheme?.buildingName

    layout_container.visibility = View.VISIBLE
    ImageLoader.with(this)
        .load(data.design?.designHead.withResizeHeight())
        .placeholder(R.drawable.ic_designer_head_default)
        .into(iv_head)
    tv_designer_name.text = data.design?.designName ?: "联系设计师"

    val tag = data.design?.tags?.getOrNull(0)
    tag_.setTextOrHide(tag?.text)
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    // Color.parseColor throws on a missing or malformed colour, and the exception is ignored. If
    // borderColor fails, the text colour is not set either, because both calls share this try
    // block.
    try {
      drawable.setStroke(1, Color.parseColor(tag?.borderColor))
      tag_.setTextColor(Color.parseColor(tag?.textColor))
    } catch (e: Exception) {
    }
    drawable.cornerRadius = DensityUtils.dp2px(2f).toFloat()
    tag_.background = drawable

    // INVISIBLE hides the button but keeps its layout space.
    btn_submit.visibility = View.INVISIBLE
  }

  /**
   * Used for the custom page and for an empty result. It shows the title with the submit button
   * and hides the designer bar.
   */
  fun showBtnBottom(title: String) {
    tv_title.text = title
    btn_submit.visibility = View.VISIBLE
    layout_container.visibility = View.INVISIBLE
  }

  /**
   * Builds a new card for each call. schemeType 1 and 2 map to labels, and any other value gives
   * an empty title. The info line is the formatted area in ㎡ followed by the building name, and a
   * tap opens the price detail for the scheme id.
   */
  fun getCardView(data: SchemeListData): View {
    val card = SchemeSearchCard(this)
    val type = when (data.scheme?.schemeType) {
      1 -> "整体装修+全屋家具"
      2 -> "全屋家具"
      else -> ""
    }
    card.setData(
        picUrl = data.scheme?.schemeImage,
        price = data.scheme?.price,
        title = type,
        info = "${data.scheme?.buildingArea.formatTenThousand()}㎡ | ${data.scheme?.buildingName}",
        tag = data.scheme?.styleName,
        headUrl = null
    )
    card.setOnClickListener {
      SchemePriceDetailActivity.start(this, data.scheme?.schemeId)
    }
    return card
  }
}
