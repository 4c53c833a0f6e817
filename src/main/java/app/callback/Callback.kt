/*
 * Interface of four no-argument, no-result hooks: start, success, error and finish.
 */
package app.callback

interface Callback {

    fun onStart()

    fun onSuccess()

    fun onError()

    fun onFinish()

}
