/*
 * Uploads local files to Alibaba Cloud OSS. In init the companion stores the application context
 * and an STS credential provider. Every OssClient created afterwards builds its OSSClient from
 * them for its own bucket and endpoint. upload names the object, turns SDK progress into
 * percentages and passes progress and the result to an UploadListener through one shared
 * main-thread Handler.
 */
package com.zensarex.file.oss

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import java.util.UUID

/**
 * 阿里云OSS文件上传。
 * init runs once at start and only keeps the STS URL; credentials are fetched from it when the
 * first upload needs them. create gives a client for one bucket and endpoint.
 */
class OssClient private constructor(private val bucketName: String?, endpoint: String?) {

    /**
     * Built when create runs, from whatever init last stored; calling create before init throws,
     * because the lateinit properties are not yet set.
     */
    private val client = OSSClient(appContext, endpoint, credentialProvider)

    /**
     * Uploads the file at localPath under a new object key (a UUID plus the file's extension).
     * The listener is called on the main thread, so it may update views.
     */
    fun upload(localPath: String?, listener: UploadListener): OSSAsyncTask<PutObjectResult> {
        // "/sdcard/a/photo.jpg" gives "jpg", while "/tmp/file" gives "", since only the last path
        // segment is searched for a dot.
        val extension = localPath?.substringAfterLast('/')?.substringAfterLast('.', "").orEmpty()
        // The dashes are removed, so "photo.jpg" is stored as a 32-character hex name plus ".jpg".
        val objectKey = UUID.randomUUID().toString().replace("-", "") +
                if (extension.isEmpty()) "" else ".$extension"
        val request = PutObjectRequest(bucketName, objectKey, localPath)
        request.setProgressCallback { _, currentSize, totalSize ->
            if (totalSize > 0) {
                // Computed in Long before the cast: 512 of 2048 bytes gives 25.
                val progress = (currentSize * 100 / totalSize).toInt()
                mainHandler.post { listener.onProgress(progress) }
            }
        }
        // The returned task can be kept to cancel the upload.
        return client.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                mainHandler.post { listener.onSuccess(request, result) }
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                mainHandler.post { listener.onFailure(request, clientException, serviceException) }
            }
        })
    }

    interface UploadListener {
        /** Percent uploaded, 0 to 100. */
        fun onProgress(progress: Int)

        fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?)

        fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?)
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
        private lateinit var appContext: Context
        private lateinit var credentialProvider: OSSCredentialProvider

        /**
         * stsUrl answers with temporary STS credentials; it is only requested when an upload
         * needs them, so nothing goes over the network here.
         */
        fun init(context: Context, stsUrl: String, debug: Boolean) {
            // Keeps the application context so clients do not hold on to an Activity.
            appContext = context.applicationContext ?: context
            credentialProvider = OSSAuthCredentialsProvider(stsUrl)
            if (debug) {
                OSSLog.enableLog()
            }
        }

        /**
         * init must have run first.
         */
        fun create(bucketName: String?, endpoint: String?): OssClient = OssClient(bucketName, endpoint)
    }
}
