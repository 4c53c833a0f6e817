/*
 * Shows a swipeable pager of image and video URLs handed over through an intent, opening at a
 * chosen position. Callers build that intent through the companion object, which stores the list
 * as one JSON string together with the start index. onCreate parses the string back into a list
 * and passes it to MultiShowAdapter. It also passes it to a PageChangeListener that shares the
 * same list and adapter, and it fills a "position / total" label. start needs an Activity because
 * it launches with a scene transition.
 */
package com.zensarex.base.multishow

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zensarex.base.base.BaseActivity
import app.core.base.ui.statusbar.StatusBarUtil
import com.zensarex.xiaoniuge.R
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_multi_show.*

class MultiShowActivity : BaseActivity() {

    override fun onBackPressed() {
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_show)
        StatusBarUtil.setTranslucentForView(this, 0, null)
        // The extra must hold JSON as written by createIntent; StringListType supplies the generic
        // list Type that a plain class literal cannot carry.
        val images = Gson().fromJson<List<String>>(
            intent.getStringExtra(KEY_IMAGES),
            StringListType().type
        )
        // A missing index falls back to 0, the first page.
        val index = intent.getIntExtra(KEY_CURRENT_INDEX, 0)
        val pagerAdapter = MultiShowAdapter(images, this, false, ItemListener())
        view_pager.adapter = pagerAdapter
        view_pager.offscreenPageLimit = 0
        view_pager.currentItem = index
        view_pager.addOnPageChangeListener(PageChangeListener(this,images,pagerAdapter))
        // The label is 1-based: index 2 of eight items shows "3 / 8".
        tv_index.text = "${index + 1} / ${images.size}"
    }

    /**
     * Launcher
     */
    companion object {

        const val KEY_IMAGES = "images"
        const val KEY_CURRENT_INDEX = "current_index"

        /**
         * The list travels as a single JSON string rather than as a string array extra, so it must
         * be parsed with Gson on the receiving side.
         */
        fun createIntent(context: Context, images: List<String>, currentIndex: Int): Intent {
            val intent = Intent(context, MultiShowActivity::class.java)
            intent.putExtra(KEY_IMAGES, Gson().toJson(images))
            intent.putExtra(KEY_CURRENT_INDEX, currentIndex)
            return intent
        }

        fun start(context: Activity, images: List<String>, currentIndex: Int) {
            context.startActivity(
                createIntent(context, images, currentIndex),
                ActivityOptions.makeSceneTransitionAnimation(context).toBundle()
            )
        }

        /**
         * Builds eight sample URLs and opens the viewer at index 2, the third item.
         */
        fun startDemo(context: Activity) {
            val items = ArrayList<String>()
            items.add("https://video-host.example/video/app_test1.mp4")
            items.add("https://video-host.example/video/1557729048909811.mp4")
            items.add("https://image-host.example/06_6d0961efa4032f6214e13b10ca8744f7.png")
            items.add("https://video-host.example/video/1557729048909811.mp4")
            items.add("https://video-host.example/video/app_test.mp4")
            items.add("https://image-host.example/06_6d0961efa4032f6214e13b10ca8744f7.png")
            items.add("https://video-host.example/video/app_test1.mp4")
            items.add("https://image-host.example/064f607c8b3ec89ec15f5cb2b61923a7_c7f409723f7655153ec02c23b87b31a9.jpg")
            start(context, items, 2)
        }
    }
}
