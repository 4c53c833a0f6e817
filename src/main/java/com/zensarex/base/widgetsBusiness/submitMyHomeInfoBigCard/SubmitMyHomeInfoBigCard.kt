/*
 * Collects a custom-home request: a plot name, at most one floor-plan image uploaded through
 * AddImageGridLayout, and a phone number. Screens pass in the upload bucket and endpoint and may
 * prefill the text fields. They then call checkInput and, when it returns true, getSubmitBody to
 * build the request. release detaches the card from whatever holds it.
 */
package com.zensarex.base.widgetsBusiness.submitMyHomeInfoBigCard

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.zensarex.base.api.RequestBody
import com.zensarex.base.widgets.uploadFileLayout.multiFile.AddImageGridLayout
import com.zensarex.business.R
import unnamed.showToast

/**
 * 定制我家的需求卡片：小区、户型图（选填，上传到公共 OSS）和手机号
 */
class SubmitMyHomeInfoBigCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val edtPlotName: EditText
    private val edtPhone: EditText
    private val layoutAddImage: AddImageGridLayout

    /** Kept as the screens hand it over; the floor plan on this card goes to the public bucket. */
    private var privateBucketName: String? = null
    /**
     * Only stored; nothing in this class reads these two fields.
     */
    private var privateEndpoint: String? = null

    init {
        inflate(context, R.layout.layout_submit_my_home_info_big_card, this)
        edtPlotName = findViewById(R.id.edt_plot_name)
        edtPhone = findViewById(R.id.edt_phone)
        layoutAddImage = findViewById(R.id.layoutAddImage)
        // Limits the grid to one image, which is why getSubmitBody reads only the first url.
        layoutAddImage.maxCount = 1
    }

    fun setPrivateOssConfig(bucketName: String?, endpoint: String?) {
        privateBucketName = bucketName
        privateEndpoint = endpoint
    }

    fun setPublicOssConfig(bucketName: String?, endpoint: String?) {
        // Images picked in the grid upload to this bucket and endpoint.
        layoutAddImage.setOSSConfig(bucketName, endpoint)
    }

    fun setPlotName(name: String?) {
        edtPlotName.setText(name)
    }

    fun setPhone(phone: String?) {
        edtPhone.setText(phone)
    }

    /** Checks in screen order and toasts the first missing field. */
    fun checkInput(): Boolean {
        // Only an empty string fails this check; text made of spaces counts as filled.
        if (edtPlotName.text.toString().isEmpty()) {
            showToast("请填写小区")
            return false
        }
        if (!layoutAddImage.isUploadComplete()) {
            showToast("图片正在上传")
            return false
        }
        if (edtPhone.text.toString().isEmpty()) {
            showToast("请输入手机号码")
            return false
        }
        return true
    }

    /**
     * layoutPic is null when the grid returns no urls or an empty list, since the floor plan is
     * optional.
     */
    fun getSubmitBody(): RequestBody.UploadMyHomeCustom = RequestBody.UploadMyHomeCustom(
        buildingName = edtPlotName.text.toString(),
        layoutPic = layoutAddImage.getOSSImageUrls()?.firstOrNull(),
        telephone = edtPhone.text.toString()
    )

    /** Takes the card out of the pager page that may still hold it. */
    fun release() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
