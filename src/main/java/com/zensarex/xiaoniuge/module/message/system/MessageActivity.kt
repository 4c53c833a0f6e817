/*
 * Hosts the system notice list inside this activity's container.
 */
package com.zensarex.xiaoniuge.module.message.system

import android.os.Bundle
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R

/**
 * 系统通知：承载 [MessageFragment]（标题栏在 fragment 的布局里）
 */
class MessageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain the container view that the fragment is placed into.
        setContentView(R.layout.activity_message)
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, MessageFragment.newInstance())
                .commit()
        }
    }
}
