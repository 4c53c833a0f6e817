/*
 * Receives OssClient upload events for one upload. On success it builds the object's URL from the
 * config's bucket name and endpoint plus the request's object key, then passes it to the caller's
 * callback. Failures call nothing back, and progress is only logged.
 */
package com.zensarex.xiaoniuge.module.webview

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSConfigData
import app.basic.oss.OssUrlBuilder
import com.zensarex.file.oss.OssClient
import unnamed.logI

class UploadCallback(
    private val ossConfigData: OSSConfigData,
    private val callBack: (String) -> Unit
) : OssClient.UploadListener {
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        // With no request, an empty object key is used, so the URL points at the bucket root.
        val objectKey = request?.objectKey ?: ""
        // The non-null assertions rely on uploadFile having checked bucketName and endpoint before
        // creating this listener.
        val fullUrl = OssUrlBuilder.buildUrl(ossConfigData.bucketName!!,ossConfigData.endpoint!!, objectKey)
        ("----onSuccess--fullUrl---" + fullUrl).logI()
        callBack(fullUrl)
    }

    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
    }

    override fun onProgress(i: Int) {
        ("--------上传文件进度" + i).logI()
    }

}
