// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which Maven does not serve.
// Not the real library: only the members this app uses.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Image loader the app hands to Unicorn.init for the service screens' pictures. */
public interface UnicornImageLoader {
    /** Returns the image if it is already at hand, or null. */
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);

    interface ImageLoaderListener {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed(Throwable e);
    }
}
