/*
 * Tracks the app's activities through lifecycle callbacks that are registered on the SDK's
 * Application as soon as an instance is constructed, so events from before that are never seen.
 * Each callback writes the activity's latest state into activityStates and then posts a
 * LocalActivityStateChangeEvent on RxBus. Resume and stop also drive the foreground flag. The
 * first resume while the flag is false posts AppFrontAndBackEvent(true), and a stop that leaves no
 * entry below the stopped state posts AppFrontAndBackEvent(false). The query methods read only
 * activityStates and the flag, never recordActivities.
 */
package com.vivo.favorite.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import util.LogUtils
import com.vivo.favorite.event.AppFrontAndBackEvent
import com.vivo.favorite.event.LocalActivityStateChangeEvent
import com.vivo.favorite.sdk.SdkApplication
import com.vivo.favorite.sdk.rx.RxBus
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

@SuppressLint("StaticFieldLeak")
class LocalActivityManager {
    private val tag = "LocalActivityManager"
    private val context = SdkApplication.getInstance().application
    /**
     * Weak references keep this list from holding finished activities alive. Entries are added on
     * create and removed on destroy by identity comparison.
     */
    private val recordActivities = ArrayList<WeakReference<Activity>>()
    /**
     * Starts false, so the first resume after construction posts the foreground event.
     */
    private var foreground = false

    /**
     * Keyed by fully qualified class name, so two instances of the same Activity class share one
     * entry and the last callback wins. Entries are never removed; a destroyed activity keeps the
     * destroyed value.
     */
    private val activityStates = HashMap<String, Int>()

    init {
        registerActivityCallbacks(context)
    }

    private fun registerActivityCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object: ActivityLifecycleCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                LogUtils.info(tag, "onActivityCreated: ${activity.javaClass.simpleName}")
                // An activity that is already recorded is not recorded again
                recordActivities.forEach { weakRef ->
                    if (weakRef.get() != activity) return@forEach
                    // This unqualified return leaves onActivityCreated itself, so a duplicate
                    // create also skips the state update and the event below.
                    return
                }
                val weakReference: WeakReference<Activity> = WeakReference(activity)
                recordActivities.add(weakReference)
                activity.let {
                    val resumedActivityName = it::class.java.name
                    activityStates[resumedActivityName] = ActivityState.getCreatedState()

                    RxBus.getInstance().post(LocalActivityStateChangeEvent(activity, ActivityState.getCreatedState()))
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                LogUtils.info(tag, "onActivityDestroyed: ${activity.javaClass.simpleName}")
                val iterator = recordActivities.iterator()
                while (iterator.hasNext()) {
                    val weakRef = iterator.next()
                    val record = if (weakRef.get() == activity) weakRef.get() else null
                    if (record != null) iterator.remove()
                }

                activity.let {
                    val resumedActivityName = it::class.java.name
                    activityStates[resumedActivityName] = ActivityState.getDestroyedState()
                    RxBus.getInstance().post(LocalActivityStateChangeEvent(activity, ActivityState.getDestroyedState()))
                }
            }

            override fun onActivityPaused(activity: Activity) {
                super.onActivityPaused(activity)
                LogUtils.info(tag, "onActivityPaused: ${activity::class.java.simpleName}")
                activity.let {
                    val resumedActivityName = it::class.java.name
                    activityStates[resumedActivityName] = ActivityState.getPausedState()
                    RxBus.getInstance().post(LocalActivityStateChangeEvent(activity, ActivityState.getPausedState()))
                }
            }

            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                LogUtils.info(tag, "onActivityResumed: ${activity::class.java.simpleName}")
                // Checked before setForeground(true), so the event fires only on a false-to-true
                // change. Moving between activities while already in the foreground posts nothing.
                if (!isForeground()) {
                    LogUtils.info(tag, "post foreground event")
                    RxBus.getInstance().post(AppFrontAndBackEvent(true))
                }
                setForeground(true)
                activity.let {
                    val resumedActivityName = it::class.java.name
                    activityStates[resumedActivityName] = ActivityState.getResumedState()

                    RxBus.getInstance().post(LocalActivityStateChangeEvent(activity, ActivityState.getResumedState()))
                }
            }

            override fun onActivityStarted(activity: Activity) {
                super.onActivityStarted(activity)
                activity.let {
                    val resumedActivityName = it::class.java.name
                    activityStates[resumedActivityName] = ActivityState.getStartedState()
                    RxBus.getInstance().post(LocalActivityStateChangeEvent(activity, ActivityState.getStartedState()))
                }
            }

            override fun onActivityStopped(activity: Activity) {
                super.onActivityStopped(activity)
                LogUtils.info(tag, "onActivityStopped: ${activity::class.java.simpleName}")
                activity.let {
                    val resumedActivityName = it::class.java.name
                    activityStates[resumedActivityName] = ActivityState.getStoppedState()
                    // The map already holds stopped for this activity, so it no longer counts. For
                    // example, if A stops while B is resumed (2), the app stays in the foreground.
                    // If every entry is stopped (4) or destroyed (5), the back event is posted.
                    if (!hasActivityNotStopped()) {
                        LogUtils.info(tag, "post back event")
                        setForeground(false)
                        RxBus.getInstance().post(AppFrontAndBackEvent(false))
                    }

                    RxBus.getInstance().post(LocalActivityStateChangeEvent(activity, ActivityState.getStoppedState()))
                }
            }
        })
    }

    /**
     * The values matter only when compared with stopped. Started 0, created 1, resumed 2 and
     * paused 3 are below stopped 4, while destroyed 5 is above it, so a destroyed entry counts as
     * stopped.
     */
    object ActivityState {
        private val startedState: Int
        private var createdState: Int
        private var resumedState: Int
        private var pausedState: Int
        private var stoppedState: Int
        private var destroyedState: Int
        init {
            startedState = 0
            createdState = startedState + 1
            resumedState = createdState + 1
            pausedState = resumedState + 1
            stoppedState = pausedState + 1
            destroyedState = stoppedState + 1
        }

        fun getCreatedState(): Int {
            return createdState
        }
        fun getDestroyedState(): Int {
            return destroyedState
        }
        fun getPausedState(): Int {
            return pausedState
        }
        fun getResumedState(): Int {
            return resumedState
        }
        fun getStartedState(): Int {
            return startedState
        }
        fun getStoppedState(): Int {
            return stoppedState
        }
    }

    /**
     * Returns the first resumed entry in HashMap iteration order, or an empty string when none is
     * resumed. With several resumed entries, the pick does not follow resume order.
     */
    fun getResumedActivityName(): String {
        activityStates.forEach {
            if (it.value == ActivityState.getResumedState()) {
                return it.key
            }
        }
        return ""
    }

    fun isForeground(): Boolean {
        return foreground
    }

    /**
     * True while any entry is started, created, resumed or paused; false on an empty map.
     */
    fun hasActivityNotStopped(): Boolean {
        activityStates.forEach {
            if (it.value < ActivityState.getStoppedState()) {
                return true
            }
        }
        return false
    }

    /**
     * An unknown name returns false, so the !! below runs only for a key that is present.
     */
    fun isActivityNotStopped(activityName: String): Boolean {
        if (activityStates.containsKey(activityName)) {
            val activityStoppedState = activityStates[activityName]!!
            return activityStoppedState < ActivityState.getStoppedState()
        }
        return false
    }

    fun setForeground(foreground: Boolean) {
        this.foreground = foreground
    }
}
