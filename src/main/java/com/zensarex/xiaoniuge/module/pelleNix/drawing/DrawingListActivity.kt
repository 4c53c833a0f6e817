/*
 * Shows a project's construction drawing list. start launches the screen with a project id extra.
 * onCreate builds a ProjectDrawingViewModel through a custom factory and sets that id before the
 * first fetch. getDrawingList observes the model's drawings, and each load result switches a
 * StateView around the swipe-refresh layout between loading, content, empty and retry. A non-empty
 * list goes to initData for the RecyclerView.
 */
package com.zensarex.xiaoniuge.module.pelleNix.drawing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import kotlinx.android.synthetic.main.activity_drawing_list.*
import unnamed.init

class DrawingListActivity : BaseActivity() {

    companion object {
        /**
         * start stores the project id as a Long under this key, and onCreate reads it back with
         * the same key.
         */
        const val EXTRA_PROJECT_ID = "PROJECT_ID"

        /**
         * 打开项目施工图纸列表
         * @param context 上下文
         * @param projectId 项目id
         */
        fun start(context: Context, projectId: Long) {
            val intent = Intent(context, DrawingListActivity::class.java)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            context.startActivity(intent)
        }
    }

    lateinit var model: ProjectDrawingViewModel
    lateinit var stateView: StateView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawing_list)
        toolbar.init(this, title = "施工图纸")
        // The custom factory is needed because the view model takes a repository argument, which
        // default construction could not supply.
        model = ViewModelProviders.of(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val repository =
                        RepositoryProvider.getInstance(this@DrawingListActivity).projectRepository()
                    @Suppress("UNCHECKED_CAST")
                    return ProjectDrawingViewModel(repository) as T
                }
            }
        ).get(ProjectDrawingViewModel::class.java)
        stateView = StateView.inject(swipeRefresh)
        // If the extra is missing, the project id is 0.
        model.setProjectId(intent.getLongExtra(EXTRA_PROJECT_ID, 0))

        swipeRefresh.setOnRefreshListener {
            getDrawingList()
        }

        // Loading is shown only for the first fetch, because pull-to-refresh shows the layout's
        // own spinner instead.
        stateView.showLoading()
        getDrawingList()
    }

    /**
     * 获取施工图纸列表数据
     */
    fun getDrawingList() {
        model.getDrawings().observe(
            this,
            Observer {
                // LOADING changes nothing, and any status other than LOADING or SUCCESS is handled
                // as a failure.
                when (it.status) {
                    LoadStatus.LOADING -> {

                    }
                    LoadStatus.SUCCESS -> {
                        swipeRefresh.isRefreshing = false
                        stateView.showContent()
                        val data = it.data
                        // A null or empty list shows the empty message instead of an empty
                        // RecyclerView.
                        if (data == null || data.isEmpty()) {
                            stateView.showEmpty("暂无施工图纸")
                        } else {
                            initData(it.data!!)
                        }
                    }
                    else -> {
                        // The retry action clears the refresh spinner and shows loading before
                        // fetching again.
                        stateView.showRetry(it.message) {
                            swipeRefresh.isRefreshing = false
                            stateView.showLoading()
                            getDrawingList()
                        }
                    }
                }
            }
        )
    }

    /**
     * 初始化列表数据
     */
    fun initData(list: List<ProjectDrawingListData>) {
        // Each successful load builds a new adapter and layout manager, replacing any previous
        // ones.
        val adapter = ProjectDrawingListAdapter(list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }
}
