/*
 * Wraps a Runnable with a time and a sequence number so it can be stored in a ThreadSafeHeap and
 * ordered by time first, then by sequence.
 */
package lib.coroutines.test

import lib.coroutines.heap.ThreadSafeHeap
import lib.coroutines.heap.ThreadSafeHeapNode

class TimedRunnable(
    private val block: Runnable,
    private val seq: Long = 0,
    @JvmField
    val time: Long = 0
) : Comparable<TimedRunnable>, Runnable, ThreadSafeHeapNode {
    override var heap: ThreadSafeHeap<*>? = null
    override var index: Int = 0

    override fun run() = block.run()

    override fun toString(): String = "TimedRunnable(time=$time, run=$block)"

    /**
     * Example: two tasks both at time 5 with seq 1 and 2 compare as -1, so the one with seq 1 runs
     * first.
     */
    override fun compareTo(other: TimedRunnable): Int {
        // if equal, use seq to provide total order
        return if (time == other.time) seq.compareTo(other.seq) else time.compareTo(other.time)
    }
}
