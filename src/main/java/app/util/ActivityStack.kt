/*
 * Keeps one shared stack of activities, reached through getInstance, whose top is the activity
 * added last. Activities are added by addActivity. removeActivity only drops the reference, while
 * the finish methods and backTo call finish() on an activity and then take it off the stack.
 * Lookups by class compare exact runtime classes, so a subclass does not match its parent.
 */
package app.util

import android.app.Activity
import java.util.Stack

// Activity管理类：用于存放所有启动的activity
class ActivityStack {
    /**
     * Created lazily by the stack getter; every member reads it through that getter, so it is
     * never seen as null.
     */
    private var activityStack: Stack<Activity>? = null

    //获取ActivityStack集合
    val stack: Stack<Activity>
        get() {
            if (activityStack == null) {
                activityStack = Stack()
            }
            return activityStack!!
        }

    /**
     * 弹出直到ActivityName是xx的页面
     *
     * @param clz 指定ActivityName的类名
     */
    fun backTo(clz: Class<out Activity>) {
        if (stack.size > 0) {
            //逐一弹出页面，从栈顶到栈底
            var activity: Activity? = stack.peek()
            // Stops at the first activity from the top whose class equals clz, leaving it on top.
            // If none matches, every activity is finished and the stack ends empty. Example: with
            // [Main, List, Detail] and clz List, only Detail is finished.
            while (activity != null && clz != activity.javaClass) {
                activity.finish()
                stack.remove(activity)
                if (stack.size > 0) {
                    activity = stack.peek()
                } else {
                    activity = null
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////以下所有方法都调用finish()，注意子类所有默认重写finish的也要调用，否则加到集合中的activity其实是没有得到销毁的//////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 关闭指定类名的Activity
     */
    fun finishActivityOfClass(cls: Class<out Activity>) {
        // getActivity returns the bottom-most match, or null, in which case nothing happens.
        finishActivity(getActivity(cls))
    }

    /**
     * 结束所有Activity
     */
    fun finishAll() {
        // The loop ends because finishActivity removes each peeked activity; an activity added
        // twice is finished and removed once per copy.
        while (stack.size != 0) {
            finishActivity(stack.peek())
        }
    }

    /**
     * 结束指定的Activity(重载)
     */
    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            activity.finish()
            stack.remove(activity)
        }
    }

    /**
     * 仅保留“activity”，结束所有其他Activity
     */
    fun finishOthers(activity: Activity?) {
        // finish() is only requested here. The stack is cleared regardless, and the kept activity
        // is re-added even if it was not in it before; a null one is not added (finishAll could
        // never pop it).
        for (act in stack) {
            if (activity != act && act != null) {
                act.finish()
            }
        }
        stack.clear()
        if (activity != null) stack.add(activity)
    }

    /**
     * 仅保留“cls”Activity，结束所有其他Activity
     */
    fun finishOthersExcept(cls: Class<out Activity>) {
        finishOthers(getActivity(cls))
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取栈顶的Activity，所谓栈顶最后添加到stack集合中的
     */
    val topActivity: Activity?
        get() = if (stack.size == 0) {
            null
        } else stack.peek()

    /**
     * 判断当前堆栈中是否存在Activity
     */
    val isEmpty: Boolean
        get() = stack.isEmpty()

    /**
     * 判断一个Activity是否栈顶Activity
     */
    fun isTopActivity(activity: Activity): Boolean {
        return if (stack.size == 0) {
            false
        } else stack.peek() === activity
    }

    /**
     * 获取指定的Activity
     */
    fun getActivity(cls: Class<out Activity>): Activity? {
        // Stack iterates from bottom to top, so the earliest added activity of class cls is
        // returned.
        for (activity in stack) {
            if (activity != null && activity.javaClass == cls) {
                return activity
            }
        }
        return null
    }

    /**
     * 将Activity从堆栈移除
     */
    fun removeActivity(activity: Activity) {
        stack.remove(activity)
    }

    /**
     * 判断activity类型为cls的是否已经存在于栈内
     */
    fun isActivityExist(cls: Class<out Activity>): Boolean {
        val activity = getActivity(cls)
        // True exactly when an activity of class cls is on the stack; a null from getActivity is
        // not contained.
        return stack.contains(activity)
    }

    /**
     * 添加Activity到堆栈
     */
    fun addActivity(activity: Activity) {
        stack.add(activity)// 加入新的Activity
    }

    companion object {
        private var instance: ActivityStack? = null

        //单例，双重校验加锁，避免多线程冲突
        fun getInstance(): ActivityStack {
            if (instance == null) {
                synchronized(ActivityStack::class.java) {
                    if (instance == null) {
                        instance = ActivityStack()
                    }
                }
            }
            return instance!!
        }
    }
}
