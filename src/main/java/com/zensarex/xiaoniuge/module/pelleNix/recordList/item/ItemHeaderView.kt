/*
 * Binds the header row of a record list to a RecordViewModel. initData registers an observer on
 * project info. Each emission re-runs the sort setup and, when info is present, rebuilds a pager,
 * the progress and date fields, and the navigation click handlers. The pager always has an image
 * page, and a live-video page only when the project has a camera and is not at full progress. Two
 * tab labels switch pages, and a page-change listener swaps their solid and stroke styles. Sorting
 * goes through the model's sortType LiveData: a click disables the label and posts the flipped
 * value, and the sort observer re-enables it and updates its text and icon.
 */
package com.zensarex.xiaoniuge.module.pelleNix.recordList.item

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zensarex.base.base.MyViewPagerAdapter
import com.zensarex.base.multishow.MultiShowActivity
import com.zensarex.business.R
import com.zensarex.customerview.MyOnPageChangeListener
import com.zensarex.xiaoniuge.module.pelleNix.live.ConstructionLiveActivity
import com.zensarex.xiaoniuge.module.pelleNix.recordList.RecordViewModel
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectInfoData
import app.core.base.image.loader.ImageLoader
import app.route.RouterHelper
import app.util.IntentHelper
import app.view.ext.setDrawableStartWithSize
import analytics.Analytics
import unnamed.DatePattern
import unnamed.convertDateFormat
import unnamed.showToast
import unnamed.withResizeHeight

/**
 * Stateless apart from the icon table; all per-row state lives in the holder's views and the
 * model's LiveData, which the listeners below read at the moment they fire.
 */
object ItemHeaderView {

    /**
     * Indexed directly by the sortType value in SortObserver, so sortType 0 shows ic_order_1 and
     * sortType 1 shows ic_order_0.
     */
    val drawable = arrayOf(R.drawable.ic_order_1,R.drawable.ic_order_0)

    /**
     * Entry point for binding the header; nothing is filled in until projectInfo emits. The
     * observer follows lifecycleOwner, so it only receives values while the owner is at least
     * started and is dropped when the owner is destroyed.
     */
    @SuppressLint("SetTextI18n")
    fun initData(context: Context, lifecycleOwner: LifecycleOwner,
                 model: RecordViewModel, holder: RecyclerView.ViewHolder){

        //Observer for project info
        model.projectInfo().observe(lifecycleOwner, InfoObserver(lifecycleOwner,model,holder,context))

    }

    /**
     * Runs on every project-info emission, before the null check in InfoObserver, so the sort
     * label is prepared even when the row is about to be hidden.
     */
    private fun initSort(owner: LifecycleOwner, model: RecordViewModel, holder: RecyclerView.ViewHolder){
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_sort).apply {
            isEnabled = true
            // A null sortType gets the same "正序" text as 0; only a non-null value other than 0
            // gives "倒序".
            text = if (model.sortType().value != null) {
                if (model.sortType().value == 0) "正序" else "倒序"
            } else "正序"
        }
        // The click flips sortType, and the observer registered next re-enables the label and
        // refreshes it once the new value arrives.
        itemView.findViewById<TextView>(R.id.tv_sort).setOnClickListener(SortClickListener(itemView,model,owner))
        model.sortType().observe(owner, SortObserver(itemView,model,owner))
    }

    /**
     * Rebuilds the pager adapter and tab styling from the model's current project info, not from
     * the value passed to the observer.
     */
    private fun initViewPager(context: Context, owner: LifecycleOwner,
                              model: RecordViewModel, holder: RecyclerView.ViewHolder){
        val itemView = holder.itemView

        //tab styles
        val solidDrawable = ContextCompat.getDrawable(context, R.drawable.shape_btn_red_bg)
        val strokeDrawable = ContextCompat.getDrawable(context, R.drawable.shape_stroke_fcfcfc_1000dp)
        val solidColor = ContextCompat.getColor(context,R.color._ffffff)
        var strokeColor = ContextCompat.getColor(context,R.color._333333)

        itemView.findViewById<TextView>(R.id.tv_vr).setOnClickListener(VrTabClickListener(itemView))
        itemView.findViewById<TextView>(R.id.tv_video).setOnClickListener(VideoTabClickListener(itemView))


        // hasCamera must be exactly true (null counts as false), and a null progressRate passes
        // the second test. Example: hasCamera true with progressRate 5000 gives 2 pages; with
        // 10000 it gives 1.
        val showVideoTab = model.projectInfo().value?.hasCamera == true && model.projectInfo().value?.progressRate != 10000

        // The page count decides which positions PagerViewFactory is asked for; with 1 page only
        // the image page at position 0 is created.
        itemView.findViewById<ViewPager>(R.id.viewPager).adapter =
                MyViewPagerAdapter<View>(if (showVideoTab) 2 else 1,PagerViewFactory(context, model, owner) )
        itemView.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(TabPageChangeListener(itemView,solidDrawable,solidColor,strokeDrawable,strokeColor))
        // The first page and the tab colours are set explicitly so the tabs start out matching
        // what TabPageChangeListener would paint for position 0.
        itemView.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        itemView.findViewById<TextView>(R.id.tv_vr).background = solidDrawable
        itemView.findViewById<TextView>(R.id.tv_vr).setTextColor(solidColor)
        itemView.findViewById<TextView>(R.id.tv_video).background = strokeDrawable
        itemView.findViewById<TextView>(R.id.tv_video).setTextColor(strokeColor)
        // progressRate 10000 is shown as 100% by the progress code in InfoObserver. In that case
        // both tabs are hidden, because the pager then has only the image page.
        if(model.projectInfo().value?.progressRate != 10000){
            itemView.findViewById<TextView>(R.id.tv_vr).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_video).visibility = View.VISIBLE
            // Without a camera the video tab stays visible but is disabled and greyed, so it
            // cannot move the pager to a page that does not exist.
            if(model.projectInfo().value?.hasCamera==true){
                itemView.findViewById<TextView>(R.id.tv_video).isEnabled = true
                itemView.findViewById<TextView>(R.id.tv_video).setTextColor(ContextCompat.getColor(context,R.color._333333))
            }else{
                itemView.findViewById<TextView>(R.id.tv_video).isEnabled = false
                itemView.findViewById<TextView>(R.id.tv_video).setTextColor(ContextCompat.getColor(context,R.color._999999))
            }

        }else{
            itemView.findViewById<TextView>(R.id.tv_vr).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_video).visibility = View.GONE
        }
    }

    /**
     * Restyles the two tab labels from the pager's currentItem rather than the position argument;
     * any page other than 0 or 1 leaves the styles as they were.
     */
    private class TabPageChangeListener(private  val itemView: View,
                                        private val solidDrawable: Drawable?,
                                        private val solidColor: Int,
                                        private val strokeDrawable: Drawable?,
                                        private val strokeColor: Int): MyOnPageChangeListener(){
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val viewPager =  itemView.findViewById<ViewPager>(R.id.viewPager)
            if(viewPager.currentItem == 0){
                itemView.findViewById<TextView>(R.id.tv_vr).background = solidDrawable
                itemView.findViewById<TextView>(R.id.tv_vr).setTextColor(solidColor)
                itemView.findViewById<TextView>(R.id.tv_video).background = strokeDrawable
                itemView.findViewById<TextView>(R.id.tv_video).setTextColor(strokeColor)
            }else if (viewPager.currentItem == 1){
                itemView.findViewById<TextView>(R.id.tv_vr).background = strokeDrawable
                itemView.findViewById<TextView>(R.id.tv_vr).setTextColor(strokeColor)
                itemView.findViewById<TextView>(R.id.tv_video).background = solidDrawable
                itemView.findViewById<TextView>(R.id.tv_video).setTextColor(solidColor)
            }
        }
    }

    /**
     * Selecting page 0 triggers TabPageChangeListener, which restyles the tabs.
     */
    private class VrTabClickListener(private val itemView: View): View.OnClickListener{
        override fun onClick(v: View?) {
            itemView.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        }
    }

    /**
     * Only reachable while tv_video is enabled, which initViewPager allows only when the project
     * has a camera.
     */
    private class VideoTabClickListener(private val itemView: View): View.OnClickListener{
       override fun onClick(v: View?) {
           itemView.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
       }
    }

    /**
     * Position 0 always yields the image page and every other position yields the video page.
     */
    private class PagerViewFactory(private val context: Context,
                                   private val model: RecordViewModel,
                                   private val owner: LifecycleOwner): MyViewPagerAdapter.OnCreateViewListener{
        override fun createView(position: Int): View {
            return when(position){
                0 -> {
                    getImageView(context, model)
                }
                else -> {
                    getVideoView(context, owner, model)
                }
            }
        }

    }

    /**
     * Passes the model's mainImage through withResizeHeight(500) and falls back to bg_my_home_top
     * on a load error. Tapping the image opens the VR address.
     */
    fun getImageView(context: Context, model: RecordViewModel): View{
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader
                    .with(context)
                    .load(model.projectInfo().value?.mainImage.withResizeHeight(500))
                    .error(R.drawable.bg_my_home_top)
                    .into(this)
            setOnClickListener(VrAddressClickListener(model))
        }
    }

    /**
     * Inflated with no parent. Its cover image keeps updating for as long as liveCoverUrl emits
     * while the owner is active, and tapping it opens the live screen.
     */
    fun getVideoView(context: Context, lifecycleOwner: LifecycleOwner, model: RecordViewModel): View{
        return LayoutInflater.from(context).inflate(R.layout.layout_image_play, null).apply {
            setOnClickListener(LiveClickListener(context,model))
            model.liveCoverUrl().observe(lifecycleOwner,ImageObserver(context,this))
        }
    }

    /**
     * jump to contract
     */
    private fun jumpContract(context: Context,data: ProjectInfoData,model: RecordViewModel){

        // A non-empty media list takes precedence over every contract rule and opens
        // MultiShowActivity at index 0, with null urls passed as "". The cast requires context to
        // be an Activity; any other Context throws ClassCastException.
        if(!data.imgVideos.isNullOrEmpty()){
            MultiShowActivity.start(context as Activity,data.imgVideos.map {
                it.url?:""
            },0)
            return
        }
        // projectType 2 stops here with a toast, before contractStatus is looked at.
        when (data.projectType) {
            2 -> {
                showToast("暂无合同")
                return
            }
        }
        // Routes by contractStatus: 0 to idCardUpload, 1 or 2 to infoVerify, 3 split on
        // customerSigned, 4 or 5 to a phone dialog, 6 to a preview. Any other value, including
        // null, shows the toast. A null projectId is sent as 0.
        when (data.contractStatus) {
            0 -> RouterHelper.buildPostcard("/contract/idCardUpload").withLong("projectId",model.projectId()?:0).navigation()
            1, 2 -> RouterHelper.buildPostcard("/contract/infoVerify").withLong("projectId",model.projectId()?:0).navigation()
            // customerSigned must be exactly true; null or false goes to signOrPreview with status
            // 0.
            3 -> if (data.customerSigned == true) {
                RouterHelper.buildPostcard("/contract/completeStatus").withLong("projectId",model.projectId()?:0).navigation()
            } else {
                RouterHelper.buildPostcard("/contract/signOrPreview").withString("url",data.contractUrl).withLong("projectId",model.projectId()?:0).withInt("status", 0).navigation()
            }
            // Uses contractManagerPhone from the data passed in, not the managerMobile used by the
            // call button.
            4, 5 -> IntentHelper.showServicePhoneDialog(context,null,data.contractManagerPhone)
            // With a null contractUrl, status 6 does nothing at all.
            6 -> if (data.contractUrl != null) {
                RouterHelper.buildPostcard("/contract/signOrPreview").withLong("projectId",model.projectId()?:0).withString("url",data.contractUrl).withInt("status", 1).navigation()
            }
            else -> showToast("合同尚未上传。如您已确认签订合同，请联系示例装修")
        }
    }

    /**
     * Disables the label so repeated taps are ignored until SortObserver re-enables it. postValue
     * delivers the new value later on the main thread.
     */
    private class SortClickListener(private val itemView: View,
                                    private val model: RecordViewModel,
                                    private val owner: LifecycleOwner): View.OnClickListener{
        override fun onClick(v: View?) {
            itemView.findViewById<TextView>(R.id.tv_sort).isEnabled = false
            // Every value other than 1, including null and 0, becomes 1, and 1 becomes 0.
            if(model.sortType().value!=1){
                model.sortType().postValue(1)
            }else{
                model.sortType().postValue(0)
            }
        }
    }

    /**
     * Runs on every sortType emission, including the current value delivered when the observer is
     * registered.
     */
    private class SortObserver(private val itemView: View,
                               private val model: RecordViewModel,
                               private val owner: LifecycleOwner): Observer<Int>{
        override fun onChanged(t: Int?) {
            itemView.findViewById<TextView>(R.id.tv_sort).apply {
                isEnabled = true
                // Reads the model's value rather than t; both hold the emitted value here, since
                // the observer is called with the current value.
                text = if(model.sortType().value==0) "正序" else "倒序"
            }
            // t selects the icon from the drawable array, so only 0 and 1 match an entry.
            itemView.findViewById<TextView>(R.id.tv_sort).setDrawableStartWithSize(drawable[t!!])
        }
    }

    /**
     * Holds the holder and context so that each project-info emission can rebind the whole header.
     */
    private class InfoObserver(private val owner: LifecycleOwner,
                               private val model: RecordViewModel,
                               private val holder: RecyclerView.ViewHolder,
                               private val context: Context): Observer<ProjectInfoData>{
        override fun onChanged(t: ProjectInfoData?) {

            initSort(owner,model,holder)

            val itemView = holder.itemView
            // With no project info, the info block and the sort label are both hidden and no click
            // handlers are set.
            if(t == null){
                itemView.findViewById<FrameLayout>(R.id.layout_info).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_sort).visibility = View.GONE
            }else{
                itemView.findViewById<FrameLayout>(R.id.layout_info).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_sort).visibility = View.VISIBLE
                //viewpager
                initViewPager(context,owner,model,holder)

                //data
                itemView.findViewById<ProgressBar>(R.id.progress_bar_large).progress = t.progressRate?.div(100) ?: 0
                // progressRate is kept in hundredths of a percent and divided with integer
                // division. Example: 4567 gives 45 on the bar and "装修进度45%"; null gives 0.
                itemView.findViewById<TextView>(R.id.tv_progress).text = "装修进度${(t.progressRate ?: 0) / 100}%"

                // Both dates must be present; if either is missing, both fields show "待定".
                if(t.startDay!=null&&t.finishDay!=null){
                    itemView.findViewById<TextView>(R.id.tv_start_date).text = t.startDay.convertDateFormat(endDateFormat = DatePattern.Y1M1D)
                    itemView.findViewById<TextView>(R.id.tv_end_date).text = t.finishDay.convertDateFormat(endDateFormat = DatePattern.Y1M1D)
                }else{
                    itemView.findViewById<TextView>(R.id.tv_start_date).text = "待定"
                    itemView.findViewById<TextView>(R.id.tv_end_date).text = "待定"
                }
                // A null day count is shown as 0.
                itemView.findViewById<TextView>(R.id.tv_time_limit).text = "${t.progressTotalDays ?: 0}个工作日"

                //jump to stage plan
                itemView.findViewById<LinearLayout>(R.id.layout_construct_plan).setOnClickListener {
                    // The analytics event is sent before navigation on every tap.
                    Analytics.onEvent(context, "The_construction_plan")
                    // A null projectId is passed as 0, the same as for the other routes.
                    RouterHelper.buildPostcard("/project/stageConstructPlan").withLong("projectId",model.projectId()?:0).navigation()
                }



                //jump to pay plan
                if(t.notifyToPay == true){
                    // The red dot shows only when notifyToPay is exactly true.
                    itemView.findViewById<View>(R.id.view_red_point).visibility = View.VISIBLE
                }else{
                    itemView.findViewById<View>(R.id.view_red_point).visibility = View.GONE
                }

                // Reads showPaidButton from the model's current value rather than t. The click
                // handler is attached only when the button is shown.
                if(model.projectInfo().value?.showPaidButton == true){
                    itemView.findViewById<FrameLayout>(R.id.layout_pay_plan).visibility = View.VISIBLE
                    itemView.findViewById<FrameLayout>(R.id.layout_pay_plan).setOnClickListener {
                        RouterHelper.buildPostcard("/project/stagePlan").withLong("projectId",model.projectId()?:0).navigation()
                    }
                }else{
                    itemView.findViewById<FrameLayout>(R.id.layout_pay_plan).visibility = View.GONE
                }



                //jump to contract
                itemView.findViewById<LinearLayout>(R.id.layout_decorate_contract).setOnClickListener {
                    Analytics.onEvent(context, "Decorate_a_contract")
                    // Passes the t captured at this emission, so a later emission replaces the
                    // handler with one that uses the newer data.
                    jumpContract(context,t,model)
                }

                //call-phone
                itemView.findViewById<LinearLayout>(R.id.layout_call).setOnClickListener {
                    Analytics.onEvent(context, "Contact_manager")
                    // The manager's number is read from the model when the button is tapped, not
                    // when the header is bound.
                    IntentHelper.showServicePhoneDialog(context,"项目经理",model.projectInfo().value?.managerMobile)
                }
            }
        }
    }

    /**
     * Builds the web-view url from the VR address by appending issource=app01 with "&" if the
     * address already contains "?", otherwise with "?". Example: "vr" gives "vr?issource=app01",
     * and "vr?id=3" gives "vr?id=3&issource=app01".
     */
    private class VrAddressClickListener(private val model: RecordViewModel): View.OnClickListener{
        override fun onClick(v: View?) {
            //vr
            val url = model.projectInfo().value?.vrAddress.run{this +
                    if(this?.contains("?") == true)
                        "&"
                    else
                        "?"
            } + "issource=app01"
            RouterHelper.buildPostcard("/utils/webView").withString("url",url).navigation()
        }
    }

    private class LiveClickListener(private val context: Context,
                                    private val model: RecordViewModel): View.OnClickListener{
        override fun onClick(v: View?) {
            // A null projectId is passed as 0, and a null title falls back to "工地直播".
            ConstructionLiveActivity.start(
                    context,
                    model.projectId()?:0,
                    model.title().value ?: "工地直播",
                    true
            )
        }
    }

    private class ImageObserver(private val context: Context,
                                private val view: View): Observer<String>{
        override fun onChanged(t: String?) {
            // Loads each new cover url into the inflated view's iv_img, calling withResizeHeight
            // with no argument.
            ImageLoader.with(context).load(t.withResizeHeight())
                    .into(view.findViewById<ImageView>(R.id.iv_img))
        }
    }

}
