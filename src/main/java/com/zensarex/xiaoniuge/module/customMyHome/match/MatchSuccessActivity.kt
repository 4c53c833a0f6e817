/*
 * Shows the match-success screen with a titled toolbar. Both the toolbar's back action and the
 * go-home button route to the main entrance, so going back never returns to the previous screen.
 */
package com.zensarex.xiaoniuge.module.customMyHome.match

import android.os.Bundle
import android.view.View
import com.zensarex.base.base.BaseActivity
import app.route.RouterHelper
import com.zensarex.business.R
import kotlinx.android.synthetic.main.activity_match_success.*
import unnamed.init

// 匹配成功页面
class MatchSuccessActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic lookups below, or toolbar and btn_go_home
        // would not resolve.
        setContentView(R.layout.activity_match_success)

        toolbar.init(this, title = "定制我家", backClickListener = ToolbarNavListener)
        btn_go_home.setOnClickListener(GoHomeClickListener)
    }

    object ToolbarNavListener: View.OnClickListener {
        override fun onClick(view: View?) {
            RouterHelper.buildPostcard("/entrance/main").navigation()
        }
    }

    object GoHomeClickListener: View.OnClickListener {
        override fun onClick(view: View?) {
            RouterHelper.buildPostcard("/entrance/main").navigation()
        }
    }
}
