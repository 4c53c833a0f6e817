/*
 * Decides from the ending of a path alone whether it names one of eight video formats.
 */
package app.media

/**
 * 视频文件工具类
 */
object VideoFileUtils {
    

    /**
     * 检查是否为视频文件
     */
    fun isVideoFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false

        // The case must be all lower or all upper, and no dot is checked: "a.Mp4" gives false, and
        // any path ending in "rm" gives true.
        return path.endsWith("mp4") || path.endsWith("MP4") ||
               path.endsWith("flv") || path.endsWith("FLV") ||
               path.endsWith("3gp") || path.endsWith("3GP") ||
               path.endsWith("avi") || path.endsWith("AVI") ||
               path.endsWith("rm") || path.endsWith("RM") ||
               path.endsWith("rmvb") || path.endsWith("RMVB") ||
               path.endsWith("wmv") || path.endsWith("WMV") ||
               path.endsWith("mov") || path.endsWith("MOV")
    }
}
