/*
 * Turns outline clipping on a wrapped view on or off, installing either a rounded-rectangle or an
 * oval outline provider.
 */
package app.ui.anim;

import android.view.View;

import androidx.annotation.RequiresApi;

public class ViewClipper {

    public View view;


    public ViewClipper(View view) {
        this.view = view;
    }


    @RequiresApi(api = 21)
    public void clipWithRadius(float radius) {
        view.setClipToOutline(true);
        view.setOutlineProvider(new RoundRectOutlineProvider(radius));
    }

    @RequiresApi(api = 21)
    public void clipOval() {
        view.setClipToOutline(true);
        view.setOutlineProvider(new OvalOutlineProvider());
    }

    @RequiresApi(api = 21)
    public void disableClip() {
        // Leaves the outline provider in place and only stops clipping.
        view.setClipToOutline(false);
    }


}
