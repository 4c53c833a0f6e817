/*
 * Writes log lines gated per level, and tags each one with the calling class's simple name, method
 * and line, plus an optional prefix. Each public method checks its level flag first. It then reads
 * the caller's stack frame, builds the tag with generateTag and hands tag and message to
 * customLogger. The d, e, i, v and w methods drop the message when customLogger is null. Only the
 * wtf methods fall back to android.util.Log in that case.
 */
package app.util

import android.text.TextUtils
import android.util.Log

object L {
    /**
     * allow only seeds the per-level flags when the object initializes. Assigning it later changes
     * none of them, so each allowX has to be set on its own.
     */
    var allow = false

    var allowD = allow
    var allowE = allow
    var allowI = allow
    var allowV = allow
    var allowW = allow
    var allowWtf = allow

    /**
     * 默认是"",如果"",则不设置
     */
    var customTagPrefix: String = ""
    /**
     * Index 4 is a fixed stack depth. The frame it returns is the log method's caller only when
     * this getter is read directly inside one of L's logging methods; reading it anywhere else, or
     * through an extra wrapper, reports a different frame.
     */
    val callerStackTraceElement: StackTraceElement
        get() {
            return Thread.currentThread().stackTrace[4]
        }

    /**
     * Implementations receive a tag already built by generateTag. The Throwable-only warn and wtf
     * overloads get no message text.
     */
    interface CustomLogger {

        fun debug(
            tag: String,
            msg: String,
        )

        fun debug(
            tag: String,
            msg: String,
            tr: Throwable,
        )

        fun error(
            tag: String,
            msg: String,
        )

        fun error(
            tag: String,
            msg: String,
            tr: Throwable,
        )

        fun info(
            tag: String,
            msg: String,
        )

        fun info(
            tag: String,
            msg: String,
            tr: Throwable,
        )

        fun verbose(
            tag: String,
            msg: String,
        )

        fun verbose(
            tag: String,
            msg: String,
            tr: Throwable,
        )

        fun warn(
            tag: String,
            msg: String,
        )

        fun warn(
            tag: String,
            msg: String,
            tr: Throwable,
        )

        fun warn(
            tag: String,
            tr: Throwable,
        )

        fun wtf(
            tag: String,
            msg: String,
        )

        fun wtf(
            tag: String,
            msg: String,
            tr: Throwable,
        )

        fun wtf(
            tag: String,
            tr: Throwable,
        )
    }

    /**
     * The flag check runs before the stack walk, so a disabled level costs almost nothing.
     */
    fun d(content: String) {
        if (!allowD) return
        val caller = generateTag(callerStackTraceElement)
        customLogger?.debug(caller, content)
    }

    fun d(
        content: String,
        tr: Throwable,
    ) {
        if (!allowD) return
        val caller = generateTag(callerStackTraceElement)
        customLogger?.debug(caller, content, tr)
    }

    fun e(content: String) {
        if (!allowE) return
        val caller = generateTag(callerStackTraceElement)
        customLogger?.error(caller, content)
    }

    fun e(
        content: String,
        tr: Throwable,
    ) {
        if (!allowE) return
        val caller = generateTag(callerStackTraceElement)
        customLogger?.error(caller, content, tr)
    }

    private fun generateTag(element: StackTraceElement): String {
        val callerClazzName = element.className
        val callerClassName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1)
        var tag = String.format("%s.%s(L:%d)", callerClassName, element.methodName, element.lineNumber)
        tag = if (TextUtils.isEmpty(customTagPrefix)) tag else "$customTagPrefix:$tag"
        return tag
    }

    fun i(content: String) {
        if (!allowI) return
        val caller = generateTag(callerStackTraceElement)
        customLogger?.info(caller, content)
    }

    fun i(
        content: String,
        tr: Throwable,
    ) {
        if (!allowI) return
        val caller = generateTag(callerStackTraceElement)
        customLogger?.info(caller, content, tr)
    }

    fun v(content: String) {
        if (!allowV) return
        val caller = generateTag(callerStackTraceElement)
        customLogger?.verbose(caller, content)
    }

    fun v(
        content: String,
        tr: Throwable,
    ) {
        if (!allowV) return
        val caller = generateTag(callerStackTraceElement)
        customLogger?.verbose(caller, content, tr)
    }

    fun w(content: String) {
        if (!allowW) return
        val caller = generateTag(callerStackTraceElement)
        customLogger?.warn(caller, content)
    }

    fun w(
        content: String,
        tr: Throwable,
    ) {
        if (!allowW) return
        val caller = generateTag(callerStackTraceElement)
        customLogger?.warn(caller, content, tr)
    }

    fun w(tr: Throwable) {
        if (!allowW) return
        val caller = generateTag(callerStackTraceElement)
        customLogger?.warn(caller, tr)
    }

    /**
     * Unlike the other levels, wtf still produces output through Log.wtf when no customLogger has
     * been assigned.
     */
    fun wtf(content: String) {
        if (!allowWtf) return
        val caller = generateTag(callerStackTraceElement)
        if (customLogger != null) {
            customLogger!!.wtf(caller, content)
        } else {
            Log.wtf(caller, content)
        }
    }

    fun wtf(content: String, tr: Throwable) {
        if (!allowWtf) return
        val caller = generateTag(callerStackTraceElement)
        if (customLogger != null) {
            customLogger!!.wtf(caller, content, tr)
        } else {
            Log.wtf(caller, content, tr)
        }
    }

    fun wtf(tr: Throwable) {
        if (!allowWtf) return
        val caller = generateTag(callerStackTraceElement)
        if (customLogger != null) {
            customLogger!!.wtf(caller, tr)
        } else {
            Log.wtf(caller, tr)
        }
    }

    /**
     * Null by default, so until it is assigned only the wtf methods produce output.
     */
    var customLogger: CustomLogger? = null
}
