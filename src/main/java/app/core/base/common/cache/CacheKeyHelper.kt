/*
 * Appends the id to a fixed prefix: project 42 gives live_photo_42.
 */
package app.core.base.common.cache

/**
 * Keys for values cached in the shared preferences per project (the last site-camera snapshot).
 */
object CacheKeyHelper {
    fun cacheKey(projectId: Long): String = "live_photo_$projectId"
}
