package com.zensarex.xiaoniuge.module.gallery

/**
 * One local image of the MediaStore, as GalleryListActivity reads it: row id, display name, file
 * path, size in bytes and duration ("0" for a still image).
 */
data class Image(
    val id: Long,
    val name: String?,
    val path: String?,
    val size: String?,
    val duration: String?
)
