/*
 * A dialog fragment base that wraps the TakePhoto library to capture or pick images and reports
 * the outcome through a serializable Listener. Callers open it through the show methods, which
 * store the pick count and listener. onCreate builds the proxied TakePhoto instance that
 * capturePhoto and pickPhoto then use, and each of those applies compression settings through
 * configure first. Results return through onActivityResult into TakePhoto, which calls takeSuccess
 * or takeFail, and these forward to the listener. A permission check that must wait parks its
 * request in pendingRequest until onRequestPermissionsResult hands it back.
 */
package com.utils;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.Serializable;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

public abstract class TakePhotoCallBack extends AppCompatDialogFragment implements TakePhoto.TakeResultListener
,InvokeListener {
    /**
     * Created lazily by getTakePhoto. capturePhoto and pickPhoto read this field directly, so they
     * rely on onCreate having run first.
     */
    public TakePhoto takePhoto;
    public boolean videoEnabled=false;
    /**
     * Only compressEnabled decides what configure applies. videoEnabled shows the video entry of
     * PhotoBottomSheet.
     */
    public  boolean compressEnabled = false;
    /**
     * Set by the show methods. In pickPhoto a value above 1 chooses multi-pick, and anything else,
     * including 0, chooses a single gallery pick.
     */
    public int pickCount;
    /**
     * Default compression limits, applied only when compressEnabled is true; the size here is 100
     * * 1024 = 102400.
     */
    public int maxFileSize = 100 * 1024;
    public int maxWidth = 800;
    public int maxHeight = 800;
    public boolean correctOrientation = true;
    public interface Listener extends Serializable {
        void onSuccess(TResult result);
        void onFail(String message);
    }
    public Listener listener;
    public InvokeParam pendingRequest;

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam request) {
        // Asks PermissionManager whether the method named by the request may run now.
        PermissionManager.TPermissionType permissionResult = PermissionManager.checkPermission(TContextWrap.of(this), request.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(permissionResult)) {
            // Keeps the waiting request so onRequestPermissionsResult can pass it back once the
            // user answers.
            this.pendingRequest = request;
        }
        return permissionResult;
    }

    public void setCompressEnabled(boolean state) {
        compressEnabled = state;
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // TakePhotoImpl gets this fragment both as its host and as its result listener, and
            // the bound object is what the rest of the class calls.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    public void capturePhoto() {
        if(getActivity()==null)
            return;
        // The millisecond timestamp gives each capture its own file in the SampleStudio folder of
        // external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "/SampleStudio/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // configure runs before the capture starts, so the compression settings apply to this
        // result.
        configure(takePhoto);
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setCorrectImage(true).create());
        takePhoto.onPickFromCapture(imageUri);
    }

    public void pickPhoto() {
        if(getActivity()==null)
            return;
        configure(takePhoto);
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setCorrectImage(true).create());
        if(pickCount>1){
            takePhoto.onPickMultiple(pickCount);
        }else {
            takePhoto.onPickFromGallery();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto processes the returned intent and calls takeSuccess, takeFail or takeCancel
        // before the dialog is dismissed.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        getDialog().dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates TakePhoto and restores its saved state before super, so the instance exists for
        // every later call.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(0));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType result = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Gives the permission outcome and the request parked by invoke back to PermissionManager
        // so that request can go on.
        PermissionManager.handlePermissionsResult(getActivity(), result, pendingRequest, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto's state so onCreate can restore it when the fragment is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        if(listener!=null)
        listener.onSuccess(result);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        if(listener!=null)
            listener.onFail(msg);
    }

    @Override
    public void takeCancel() {

    }

    public void setCompressConfig(int size, int w, int h) {
        this.maxFileSize = size;
        this.maxWidth = w;
        this.maxHeight = h;
    }

    public void configure(TakePhoto takePhoto) {
        // When compression is off, a null config is passed. When it is on, the max pixel is the
        // larger of maxWidth and maxHeight, so 800 by 600 gives 800.
        if (!compressEnabled)
            takePhoto.onEnableCompress(null, false);
        else
            takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(maxFileSize).setMaxPixel(maxWidth < maxHeight ? maxHeight : maxWidth).create(), correctOrientation);
    }

    public static final String TAG = "TakePhotoCallBack";
    public void showDialog(FragmentManager manager, Listener listener){
        // pickCount is always reset to 1 here, so pickPhoto takes the single gallery path.
        this.pickCount=1;
        this.listener=listener;
        // videoEnabled is not reset here, so it keeps whatever an earlier showDialogMulti set.
        show(manager,TAG);
    }
    public void showDialogMulti(FragmentManager manager,int pickSize, Listener listener){
        this.pickCount=pickSize;
        this.listener=listener;
        show(manager,TAG);
    }
    /**
     * Every show method uses the same TAG, and only this overload changes videoEnabled.
     */
    public void showDialogMulti(FragmentManager manager,int pickSize,boolean videoEnabled, Listener listener){
        this.pickCount=pickSize;
        this.videoEnabled=videoEnabled;
        this.listener=listener;
        show(manager,TAG);
    }
}
