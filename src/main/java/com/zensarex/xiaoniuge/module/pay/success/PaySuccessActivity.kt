/*
 * Shows the payment success page with a localized title. Both exits, the system back key and
 * btn_back_home, ask ActivityStack to go back to MainActivity. The layout is inflated before the
 * toolbar and button are looked up, so those lookups can find the views.
 */
package com.zensarex.xiaoniuge.module.pay.success

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.util.ActivityStack
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusStrokeButton
import com.zensarex.xiaoniuge.module.MainActivity
import unnamed.init

class PaySuccessActivity : BaseActivity() {

    override fun onBackPressed() {
        // The default back handling runs before the stack is asked to return to MainActivity, the
        // same order the bank success page uses.
        super.onBackPressed()
        ActivityStack.getInstance().backTo(MainActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success)
        val  toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.init(this, title = getString(R.string.pay_success))

        findViewById<StatusStrokeButton>(R.id.btn_back_home).setOnClickListener(HomeButtonListener)
    }

    object HomeButtonListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // 回到首页
            ActivityStack.getInstance().backTo(MainActivity::class.java)
        }
    }
}
