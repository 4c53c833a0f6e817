/*
 * Configures a Toolbar in one call: it installs the toolbar as the activity's support action bar
 * when an activity is given, sets the icon and colors, and sends navigation clicks to a listener
 * that by default runs the activity's back handling.
 */
package unnamed

import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.push.common.base.R

/**
 *  初始化 工具栏
 */
fun Toolbar.init(
    context: AppCompatActivity? = null,
    @DrawableRes navigationIcon: Int = R.drawable.ic_arrow_back_black_24dp,
    title: String? = "",
    @ColorInt backgroundColor: Int = Color.parseColor("#ffffff"),
    @ColorInt titleTextColor: Int = Color.parseColor("#333333"),
    backClickListener: View.OnClickListener = View.OnClickListener { context?.onBackPressed() }
) {

    context?.setSupportActionBar(this)
    // 0 (as the stage pay plan passes) is no icon; Toolbar.setNavigationIcon(0) would throw.
    if (navigationIcon != 0) this.setNavigationIcon(navigationIcon)
    this.setBackgroundColor(backgroundColor)
    this.setTitleTextColor(titleTextColor)
    // With a null context, the default listener does nothing.
    this.setNavigationOnClickListener {
        backClickListener.onClick(it)
    }
    // Runs after setSupportActionBar so the action bar is this toolbar; with a null context the
    // title stays unchanged.
    context?.supportActionBar?.setTitle(title)
}
