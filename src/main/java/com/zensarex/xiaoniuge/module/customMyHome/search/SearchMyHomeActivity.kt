/*
 * Lets the user find the estate of their new home and then opens the match screen for it. onCreate
 * builds the view model from the home repository, fills the flex box with one tag per building
 * from the model's list, and picks a guide mode (skip shown) or a normal mode (back shown). The
 * search view sends text changes to searchBuildingList, which swaps the observed search LiveData
 * and refreshes the shared adapter. Submitting, pressing next or tapping a tag all go through
 * jumpToMatch.
 */
package com.zensarex.xiaoniuge.module.customMyHome.search

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.umeng.UMEventKey
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.customMyHome.match.MatchMyHomeActivity
import com.zensarex.xiaoniuge.module.operate.appUpdate.AppDownloadUtils
import analytics.Analytics
import app.common.resource.LoadStatus
import com.zensarex.base.base.dataclass.Resource
import app.core.base.ui.statusbar.StatusBarUtil
import app.util.NotifUtils
import app.network.api.RepositoryProvider
import kotlinx.android.synthetic.main.activity_search_my_home_activity.*
import unnamed.getSp
import unnamed.showToast

class SearchMyHomeActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any listener can fire; every search and the building list come
     * from it.
     */
    lateinit var model: SearchBuildingViewModel

    /**
     * Latest text from onQueryTextChange; the next button reads it instead of querying the search
     * view.
     */
    var searchText: String? = null

    /** The search of the current text: the one whose answer the list shows. */
    private var search: LiveData<Resource<List<BuildingListData>>>? = null

    /**
     * One adapter is reused for every search; it is attached to recycler_view only on the first
     * successful result.
     */
    val adapter = SearchAdapter(
        this,
        arrayListOf(),
        ""
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_my_home_activity)

        // A custom factory is needed because the view model takes the repository in its
        // constructor.
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return SearchBuildingViewModel(
                    RepositoryProvider.getInstance(this@SearchMyHomeActivity).myHomeRepository()
                ) as T
            }
        }).get(SearchBuildingViewModel::class.java)

        //将热门建筑列表数据观察起来
        getHotBuilding()

        StatusBarUtil.setTranslucent(this)

        //显示用户引导
        if (resources.getBoolean(R.bool.config_search_show_guide) && !getSp(this).getBoolean(
                "SP_SEARCH_GUIDE_SHOWED",
                false
            )
        ) {
            // Guide mode runs only when the config flag is true and the stored flag is not yet
            // set.
            val fragment = SearchGuideDialogFragment.newInstance()
            fragment.show(supportFragmentManager)
            // jumpToMatch later reads this visibility to tell the match screen whether guide mode
            // is active.
            tv_skip.visibility = View.VISIBLE
            iv_back.visibility = View.GONE
            tv_skip.setOnClickListener {
                startActivity(Intent(
                    this,
                    MainActivity::class.java

                ))
                finish()
            }
            // The update check and notification check run only in guide mode.
            AppDownloadUtils.newInstance(this).initUpdateData()
            NotifUtils().check(this)

        } else {
            tv_skip.visibility = View.GONE
            iv_back.visibility = View.VISIBLE
            iv_back.setOnClickListener {
                startActivity(
                    Intent(
                        this,
                        MainActivity::class.java
                    )
                )
                finish()
            }
        }

        searchView.setOnClickListener {
            // Tapping anywhere on the view expands it for typing.
            searchView.isIconified = false
        }

        searchView.setOnCloseListener {
            // Returning false lets SearchView also run its default close handling.
            recycler_view.visibility = View.GONE
            false
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                searchText = newText
                // Blank text such as "   " trims to "" and clears the list. Null gives null, which
                // does not equal "", so searchBuildingList(null) runs.
                if (searchText?.trim().equals("")) {
                    search?.removeObservers(this@SearchMyHomeActivity)
                    adapter.setData(arrayListOf())
                    adapter.notifyDataSetChanged()
                } else {
                    searchBuildingList(newText)
                }
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                jumpToMatch(query)
                return false
            }
        })

        btn_next.setOnClickListener {
            // Blank or null text shows a toast instead of opening the match screen.
            if (searchText.isNullOrBlank()) {
                showToast("请输入您新家所在的小区")
            } else
                jumpToMatch(searchText)
        }
    }

    fun searchBuildingList(name: String?) {
        // An earlier search still running is no longer observed, so its answer does not overwrite
        // the list of a later text.
        search?.removeObservers(this)
        search = model.searchBuildings(name)
        // Assigned on the line before, so the non-null assertion refers to this search.
        search!!.observe(this, Observer { result ->
            when (result.status) {
                // Loading and error results are ignored, so the list keeps its previous content.
                LoadStatus.SUCCESS -> {
                    recycler_view.visibility = View.VISIBLE
                    adapter.setKeyword(name ?: "")
                    // A success with null data keeps the earlier list but still refreshes it under
                    // the new keyword.
                    result.data?.apply {
                        adapter.setData(this)
                    }
                    if (recycler_view.adapter == null) {
                        recycler_view.adapter = adapter
                    }
                    adapter.notifyDataSetChanged()
                }
                else -> {
                }
            }
        })
    }

    private fun getHotBuilding() {
        // Each successful result appends one tag per building. Nothing already in the flex box is
        // removed.
        model.buildingList.observe(this, Observer { result ->
            when (result.status) {
                LoadStatus.SUCCESS -> {
                    result.data?.forEach {
                        flexBoxLayout.addView(getTextView(it))
                    }
                }
                else -> {
                }
            }
        })
    }

    /**
     * Builds a small grey tag with 8dp horizontal and 4dp vertical padding.
     */
    private fun getTextView(building: BuildingListData): TextView {
        val tv = TextView(this)
        tv.setPadding(
            resources.getDimension(R.dimen._8dp).toInt(),
            resources.getDimension(R.dimen._4dp).toInt(),
            resources.getDimension(R.dimen._8dp).toInt(),
            resources.getDimension(R.dimen._4dp).toInt()
        )
        tv.background = ContextCompat.getDrawable(this, R.drawable.click_white)
        tv.text = building.name
        tv.setTextColor(Color.parseColor("#adadad"))
        tv.textSize = 12f
        tv.setOnClickListener {
            jumpToMatch(building.name)
        }
        return tv
    }

    fun jumpToMatch(searchKey: String?) {
        // Only a non-empty key is logged, but the match screen opens either way.
        if (!searchKey.isNullOrEmpty()) {
            Analytics.onEventWithLabel(
                this,
                UMEventKey.search.search_estate.key,
                searchKey
            )
        }
        // The third argument is true only when the guide branch made tv_skip visible.
        MatchMyHomeActivity.start(
            this,
            searchKey,
            tv_skip.visibility == View.VISIBLE
        )

    }
}
