/*
 * String helpers for path tails, parsing with fallbacks, phone checks and masking, HTML wrapping,
 * and image URL suffixes. The resize and crop helpers leave video files and any URL containing
 * "simg.media.example" unchanged. Otherwise they append an x-oss-process query.
 */
package unnamed

import app.media.VideoFileUtils

/**
 * With no slash, lastIndexOf gives -1 and the whole string is returned. "a/b/c.jpg" gives "c.jpg".
 */
fun String?.substringAfterLastSlash() = this?.let { this.substring(this.lastIndexOf("/") + 1) }

/**
 * Only the length and the leading "1" are checked, not whether every character is a digit.
 */
fun String?.isPhoneNumber() =
    this != null && this.isNotEmpty() && this.length == 11 && this.startsWith("1")

//获取800大小的图片连接
fun String?.toImageUrl800() = this.withResizeHeight(800)

//获取200大小的图片连接
fun String?.toImageUrl200() = this.withResizeHeight(200)

fun String?.parseIntOrZero(): Int = try {
    // Null, non-numeric text and values outside the Int range all yield 0.
    this?.toInt() ?: 0
} catch (e: NumberFormatException) {
    0
}

/**
 * Null, non-numeric text and values outside the Int range all yield null.
 */
fun String?.parseIntOrNull(): Int? = try {
    this?.toInt()
} catch (e: NumberFormatException) {
    null
}

/**
 * Null, non-numeric text and values outside the Long range all yield 0.
 */
fun String?.parseLongOrZero(): Long = try {
    this?.toLong() ?: 0
} catch (e: NumberFormatException) {
    0
}

/**
 * Null, non-numeric text and values outside the Long range all yield null.
 */
fun String?.parseLongOrNull(): Long? = try {
    this?.toLong()
} catch (e: NumberFormatException) {
    null
}
/**
 * Replaces indices 3 to 6 with four stars: "13812345678" becomes "138****5678".
 */
fun String?.maskPhone(): String? = if (this.isPhoneNumber()) this?.replaceRange(3, 7, "****") else this
fun String?.wrapHtml(): String? {
    return "<html><head>" +
            "<meta name=\"viewport\" " +
            "content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
            "<style>img{max-width: 100%; width:auto; height:auto;}" +
            "</style></head>" +
            "<body>" + this + "</body></html>"
}

//调整图片大小
fun String?.withResizeHeight(height: Int = 600) =
    when {
        VideoFileUtils.isVideoFile(this) -> this
        // This must precede the broader "media.example" check, which would also match these URLs.
        this?.contains("simg.media.example") == true -> this
        // Example: height 800 appends "?x-oss-process=image/resize,h_800,p_70".
        this?.contains("media.example") == true -> "$this?x-oss-process=image/resize,h_$height,p_70"
        else -> this
    }

//裁剪 先调整大小，再裁剪
fun String?.withCropSize(width: Float, height: Float, scale: Float? = 1.0f) =
    when {
        VideoFileUtils.isVideoFile(this) -> this
        this?.contains("simg.media.example") == true -> this
        this == null -> this
        else -> {
            val widthScale = (width * scale!!).toInt()
            val heightScale = (height * scale).toInt()

            // Example: width 100, height 50 and scale 2 give 200 by 100. The wider side is width,
            // so the image is resized by width and then center-cropped to 200x100.
            if (widthScale > heightScale) {
                "$this?x-oss-process=image/resize,w_${widthScale}/crop,w_${widthScale},h_${heightScale},g_center"
            } else {
                "$this?x-oss-process=image/resize,h_${heightScale}/crop,w_${widthScale},h_${heightScale},g_center"
            }
        }
    }
