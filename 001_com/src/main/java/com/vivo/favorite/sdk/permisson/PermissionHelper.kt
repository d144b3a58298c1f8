/*
 * A process-wide singleton that asks an activity for runtime permissions and reports the result
 * through a callback. request stores the activity weakly, along with the request code, permission
 * list and callback, then asks the system only for permissions not yet granted. If nothing is
 * missing, onAlreadyGranted fires at once. Otherwise the host activity must forward its own
 * onRequestPermissionsResult here, which then calls onAllGranted or onDenied. All state lives in
 * single fields, so a new request replaces the code and callback of any pending one.
 */
package com.vivo.favorite.sdk.permisson

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference

class PermissionHelper private constructor() {
    /**
     * Held weakly so the singleton does not keep a finished activity alive; if it has been
     * collected, requestMissingPermissions does nothing and no callback fires.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var requestCode: Int = 0
    private var callback: PermissionCallback? = null
    private var permissions: Array<String>? = null


    private fun requestMissingPermissions() {
        activityRef?.get()?.let { activity ->
            val missingPermissions = mutableListOf<String>()
            permissions?.let {
                for (permission in it) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions.add(permission)
                    }
                }
            }
            if (missingPermissions.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    activity,
                    missingPermissions.toTypedArray(),
                    requestCode
                )
            } else {
                callback?.onAlreadyGranted()
            }
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val deniedPermissions = mutableListOf<String>()
        // Results carrying any other request code are ignored. An empty grantResults (interrupted
        // or cancelled request) reports onDenied with an empty list.
        if(requestCode == this.requestCode) {
            grantResults.forEachIndexed { index, grantResult ->
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // Pairs each result with the permission at the same index, so both arrays must
                    // be the same length.
                    deniedPermissions.add(permissions[index])
                }
            }
            if (deniedPermissions.isNotEmpty() || grantResults.isEmpty()) {
                callback?.onDenied(deniedPermissions)
            }else{
                callback?.onAllGranted()
            }
        }
    }

    companion object {
        @Volatile
        private var instance: PermissionHelper? = null

        @JvmStatic
        fun getDefault(): PermissionHelper {
            // Double-checked locking: the unsynchronized read covers the common case, and
            // @Volatile makes the instance written inside the lock visible to other threads.
            return instance ?: synchronized(this) {
                instance ?: PermissionHelper().also { instance = it }
            }
        }
    }

    interface PermissionCallback {
        fun onAllGranted()
        fun onDenied(permissions: List<String>)
        fun onAlreadyGranted()
    }

    fun request(activity: Activity, permissionArray:Array<String>, requestCode:Int, callback:PermissionCallback) {
        this.activityRef = WeakReference(activity)
        this.requestCode = requestCode
        this.permissions = permissionArray
        this.callback = callback
        requestMissingPermissions()
    }
}
