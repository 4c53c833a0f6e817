/*
 * Shows the bank payment success page. Both exits, the system back key and the btn_back button,
 * ask ActivityStack to go back to StagePayPlanActivity. The layout is set before any lookup,
 * because findViewById finds nothing until setContentView has run.
 */
package com.zensarex.xiaoniuge.module.pay.success

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.util.ActivityStack
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusStrokeButton
import com.zensarex.xiaoniuge.module.pelleNix.stagePayPlay.StagePayPlanActivity
import unnamed.init

class BankPaySuccessActivity : BaseActivity() {

    override fun onBackPressed() {
        // The default back handling runs first, and only then is the stack asked to return to the
        // payment plan screen.
        super.onBackPressed()
        ActivityStack.getInstance().backTo(StagePayPlanActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_bank_success)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.init(this)

        findViewById<StatusStrokeButton>(R.id.btn_back).setOnClickListener(BackButtonListener)

    }

    object BackButtonListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStack.getInstance().backTo(StagePayPlanActivity::class.java)
        }
    }


}
