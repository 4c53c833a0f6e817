/*
 * Wraps an inflated activity_phone_login view tree. inflate builds the root without a parent, the
 * toolbar is looked up once during construction, and viewModel is a plain field that the caller
 * sets.
 */
package com.zensarex.xiaoniuge.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.account.phoneLogin.PhoneLoginViewModel

/**
 * The data binding class of layout activity_phone_login (generated code in the original build),
 * with the members PhoneLoginActivity uses: the root view, the included toolbar and the
 * viewModel variable.
 */
class ActivityPhoneLoginBinding private constructor(val root: View) {

    /** The binding of the included toolbar layout. */
    class Include(val toolbar: Toolbar)

    /**
     * The layout must contain R.id.toolbar; if that view is missing, construction fails.
     */
    val include = Include(root.findViewById(R.id.toolbar))

    var viewModel: PhoneLoginViewModel? = null

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPhoneLoginBinding =
            ActivityPhoneLoginBinding(inflater.inflate(R.layout.activity_phone_login, null, false))
    }
}
