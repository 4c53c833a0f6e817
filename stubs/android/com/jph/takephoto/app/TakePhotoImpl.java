// Stand-in for TakePhoto (com.jph.takephoto:takephoto_library), not the real library: only what this app calls.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Starts the system camera or picker from the fragment and turns the answer into image files:
 * the camera's picture is written to the file the caller named, picked images are copied into
 * the cache directory. No cropping or compression.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 0x3101;
    private static final int REQUEST_PICK = 0x3102;
    private static final String KEY_CAPTURE_PATH = "takephoto.capturePath";
    private static final String KEY_LIMIT = "takephoto.limit";

    private final Fragment fragment;
    private final TakeResultListener listener;
    private String capturePath;
    private int limit = 1;

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri imageUri) {
        // The camera is given no output Uri, so it returns only a small thumbnail in its data
        // extra, and onActivityResult saves that thumbnail to this path. The real TakePhoto passes
        // imageUri to the camera as its output, so the full-size picture is written there.
        capturePath = imageUri.getPath();
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        onPickMultiple(1);
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (limit > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * The options are ignored in this stub, unlike TakePhoto, which applies them to later takes.
     */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    /**
     * Ignored in this stub, so results are never compressed, whereas TakePhoto compresses each
     * result by config before takeSuccess when config is not null.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString(KEY_CAPTURE_PATH);
            limit = savedInstanceState.getInt(KEY_LIMIT, 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CAPTURE_PATH, capturePath);
        outState.putInt(KEY_LIMIT, limit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            if (requestCode == REQUEST_CAPTURE) {
                Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
                if (bitmap == null || capturePath == null) {
                    listener.takeFail(null, "拍照失败");
                    return;
                }
                try (OutputStream out = new FileOutputStream(capturePath)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                listener.takeSuccess(TResult.of(TImage.of(capturePath, TImage.FromType.CAMERA)));
                return;
            }
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            if (uris.isEmpty()) {
                listener.takeFail(null, "没有选择图片");
                return;
            }
            ArrayList<TImage> images = new ArrayList<>();
            for (Uri uri : uris) images.add(TImage.of(copyToCache(uri), TImage.FromType.OTHER));
            listener.takeSuccess(TResult.of(images));
        } catch (Exception e) {
            listener.takeFail(null, e.getMessage());
        }
    }

    private String copyToCache(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Context context = fragment.requireContext();
        File file = new File(context.getCacheDir(), "takephoto_" + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IllegalStateException("无法读取图片");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        }
        return file.getAbsolutePath();
    }
}
