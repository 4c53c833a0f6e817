/*
 * Loads an image URL into an ImageView through ImageLoader with the default placeholder drawable.
 * There are overloads for a Context, an Activity and a Fragment. A null owner skips the request
 * entirely.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.core.base.R
import app.core.base.image.loader.ImageLoader

fun ImageView.loadUrl(context: Context?, url: String?) {
    // Inside run, `this` is the context, so the target view has to be named with this@loadUrl.
    context?.run {
        ImageLoader.with(context)
            .load(url)
            .placeholder(R.drawable.image_default_192)
            .into(this@loadUrl)
    }
}

fun ImageView.loadUrl(activity: Activity?, url: String?) {
    activity?.run {
        ImageLoader.with(activity)
            .load(url)
            .placeholder(R.drawable.image_default_192)
            .into(this@loadUrl)
    }
}

fun ImageView.loadUrl(fragment: Fragment?, url: String?) {
    fragment?.run {
        ImageLoader.with(fragment)
            .load(url)
            .placeholder(R.drawable.image_default_192)
            .into(this@loadUrl)
    }
}
