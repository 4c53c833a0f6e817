/*
 * Opens a screen that hosts one CollectSchemeFragment in WORK_SCHEME mode inside its container,
 * unlike the tabbed SCHEME list of CollectionActivity; start launches it with no extras.
 */
package com.zensarex.xiaoniuge.module.collection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.collection.data.type.SchemeCollectionType
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.collection.scheme.CollectSchemeFragment
import kotlinx.android.synthetic.main.activity_huan_da.*
import unnamed.init

class HuanDaActivity: BaseActivity() {

    companion object Launcher {

        fun start(context: Context) {
            val intent = Intent(context, HuanDaActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_huan_da)
        toolbar.init(this, title = "我的换搭")
        // commitAllowingStateLoss lets the replace go through even after state is saved, at the
        // risk of that transaction not being restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, CollectSchemeFragment.newInstance(SchemeCollectionType.WORK_SCHEME))
            .commitAllowingStateLoss()
    }
}
