/*
 * Copies the launch intent's extras into BaseWebActivity's routed fields. url and title become
 * null when their extras are absent, while the booleans keep their current values.
 * BaseWebActivity.onCreate reads these fields only after calling RouterHelper.inject.
 */
package com.zensarex.xiaoniuge.module.webview

import com.alibaba.android.arouter.facade.template.ISyringe

class `BaseWebActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        // Fills the routed fields from the launching intent's extras.
        target as BaseWebActivity
        target.url = target.intent.getStringExtra("url")
        target.title = target.intent.getStringExtra("title")
        // An absent boolean extra keeps the field's current value.
        target.hiddenTitle = target.intent.getBooleanExtra("hiddenTitle", target.hiddenTitle)
        target.fullScreen = target.intent.getBooleanExtra("fullScreen", target.fullScreen)
    }
}
