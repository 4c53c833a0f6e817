/*
 * A one-screen guide dialog, created with newInstance and shown through show(manager). Dismissing
 * it records that the guide was seen.
 */
package com.zensarex.xiaoniuge.module.customMyHome.search

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zensarex.business.R
import unnamed.getSp

/**
 * 首次启动的搜索引导：说明先搜索小区再匹配方案；关闭后记下 SP_SEARCH_GUIDE_SHOWED，引导不再出现
 */
class SearchGuideDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme and only removes the title bar.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_search_guide, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_know).setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, a back press included, not only when the button is tapped.
        getSp().edit().putBoolean("SP_SEARCH_GUIDE_SHOWED", true).apply()
    }

    fun show(manager: FragmentManager) {
        // Uses a fixed tag, so the manager can find the dialog by the name
        // SearchGuideDialogFragment.
        show(manager, "SearchGuideDialogFragment")
    }

    companion object {
        fun newInstance(): SearchGuideDialogFragment = SearchGuideDialogFragment()
    }
}
