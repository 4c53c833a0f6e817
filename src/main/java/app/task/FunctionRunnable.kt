/*
 * Adapts a Kotlin lambda to Runnable; run invokes it and discards its result.
 */
package app.task

class FunctionRunnable(private val action: () -> Any) : Runnable {
    override fun run() {
        action()
    }
}
