/*
 * Bottom sheet dialog that offers three media sources: take a photo, record a video, or pick from
 * the gallery. Each choice first runs a permission check and acts only in the callback once
 * permission is available. Photos and gallery picks go through the inherited capturePhoto and
 * pickPhoto. Recording starts CameraActivity with request code 1009, and onActivityResult turns
 * the returned file path into a result for listener before dismissing the sheet. Instances come
 * only from create, because the constructor is private.
 */
package com.utils

import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.core.common.utils.permission.request.PermissionRequester
import app.takephoto.basic.R
import app.takephoto.basic.result.combineResultList
import app.takephoto.basic.result.toResult
import com.jph.takephoto.model.TImage
import com.video.CameraActivity

/**
 * 拍照、录像或从相册选择的底部弹出框
 */
class PhotoBottomSheet private constructor() : TakePhotoCallBack() {

    /**
     * super is called for every result, and only code 1009 is handled here; other codes get
     * nothing more.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 录像页面返回
            1009 -> {
                // With no data intent the path is null before toResult; the result is tagged
                // FromType.OTHER and wrapped by combineResultList.
                listener.onSuccess(
                    combineResultList(
                        data?.getStringExtra("videoFilePath")
                            .toResult(TImage.FromType.OTHER)
                    )
                )
                dialog?.dismiss()
            }
        }
    }

    /**
     * Inflates bottom_sheet_photo, wires each row and then sets it as the dialog's content;
     * activity!! throws if the fragment is detached when a row is tapped.
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        dialog.let {
            val view = LayoutInflater.from(activity).inflate(
                R.layout.bottom_sheet_photo,
                null,
                false
            )
            val takePhotoView = view.findViewById<TextView>(R.id.tv_tack_photo)
            val takeVideoView = view.findViewById<TextView>(R.id.tv_tack_video)
            val lineVideo = view.findViewById<View>(R.id.line_video)
            val fromGalleryView = view.findViewById<TextView>(R.id.tv_from_gallery)
            takePhotoView.setOnClickListener{
                PermissionRequester.checkCameraPermission(
                    activity = activity!!,
                    onPermissionAvailable = object : PermissionRequester.Callback {
                        override fun onPermissionAvailable() {
                            capturePhoto()
                        }
                    }
                )
            }
            // The video entry and its divider line are shown only when videoEnabled is set.
            if(videoEnabled){
                takeVideoView.visibility = View.VISIBLE
                lineVideo.visibility = View.VISIBLE
                takeVideoView.setOnClickListener{
                    PermissionRequester.checkCameraPermission(
                        activity = activity!!,
                        onPermissionAvailable = object : PermissionRequester.Callback {
                            override fun onPermissionAvailable() {
                                // Started from the fragment, so the result comes back to
                                // onActivityResult above with code 1009.
                                startActivityForResult(
                                    Intent(
                                        context,
                                        CameraActivity::class.java
                                    ), 1009)
                            }
                        }
                    )
                }
            }else{
                takeVideoView.visibility = View.GONE
                lineVideo.visibility = View.GONE
            }

            fromGalleryView.setOnClickListener{
                // Gallery picking checks storage permission, not camera permission.
                PermissionRequester.checkStoragePermissionForBoth(
                    activity = activity!!,
                    onPermissionAvailable = object : PermissionRequester.Callback {
                        override fun onPermissionAvailable() {
                            pickPhoto()
                        }
                    }
                )
            }
            it.setContentView(view)
        }
    }

    companion object {

        fun create(): PhotoBottomSheet {
            return PhotoBottomSheet()
        }
    }
}
