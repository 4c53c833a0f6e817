/*
 * Wraps the default EventBus so callers can post plain or sticky events and register or unregister
 * subscribers without tracking their state.
 */
package app.util

import org.greenrobot.eventbus.EventBus

object EventBusHelper {

    private fun isRegistered(subscriber: Any): Boolean {
        return EventBus.getDefault().isRegistered(subscriber)
    }

    fun postEvent(event: Any) {
        EventBus.getDefault().post(event)
    }

    fun postStickyEvent(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    fun register(subscriber: Any) {
        // Checking first avoids EventBus throwing on a second registration; other failures, such
        // as no @Subscribe methods, are caught and printed.
        if (!isRegistered(subscriber)) {
            try {
                EventBus.getDefault().register(subscriber)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun unregister(subscriber: Any) {
        if (isRegistered(subscriber)) {
            try {
                EventBus.getDefault().unregister(subscriber)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
