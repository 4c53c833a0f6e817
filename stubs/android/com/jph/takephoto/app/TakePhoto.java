// Stand-in for TakePhoto (com.jph.takephoto:takephoto_library), not the real library: only what this app calls.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

/** Takes a photo with the camera or picks images from the gallery; results go to a TakeResultListener. */
public interface TakePhoto {
    /** Captures a photo into the file of imageUri. */
    void onPickFromCapture(Uri imageUri);

    /** Picks one image. */
    void onPickFromGallery();

    /** Picks up to limit images. */
    void onPickMultiple(int limit);

    void setTakePhotoOptions(TakePhotoOptions options);

    /** config null: no compression. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
