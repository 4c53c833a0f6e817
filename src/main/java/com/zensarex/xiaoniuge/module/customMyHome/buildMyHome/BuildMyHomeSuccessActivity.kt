/*
 * Shows the summary text passed in through start, with a back button that closes the page.
 */
package com.zensarex.xiaoniuge.module.customMyHome.buildMyHome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import unnamed.init

/**
 * 搭我家提交成功：显示提交的户型、面积、预算和风格
 */
class BuildMyHomeSuccessActivity : BaseActivity() {

    companion object {
        /**
         * info is the finished summary text; this page only displays it and does no formatting.
         */
        fun start(context: Context, info: String) {
            context.startActivity(Intent(context, BuildMyHomeSuccessActivity::class.java).apply {
                putExtra("info", info)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_build_my_home_success)
        findViewById<Toolbar>(R.id.toolbar).init(this, title = "搭我家")
        // Without the extra, getStringExtra returns null and the text view shows nothing.
        findViewById<TextView>(R.id.tv_info).text = intent.getStringExtra("info")
        findViewById<TextView>(R.id.btn_back).setOnClickListener { finish() }
    }
}
