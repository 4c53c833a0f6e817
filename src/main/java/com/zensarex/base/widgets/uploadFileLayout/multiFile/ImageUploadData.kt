package com.zensarex.base.widgets.uploadFileLayout.multiFile

/**
 * One image of an upload layout. status: 0 empty/add, 1 picked and awaiting upload, 2 uploading,
 * 3 uploaded, 4 failed; url is the OSS object key once uploaded.
 */
data class ImageUploadData(
    var status: Int,
    var localPath: String? = null,
    var url: String? = null,
    var uploadProgress: Int = 0
)
