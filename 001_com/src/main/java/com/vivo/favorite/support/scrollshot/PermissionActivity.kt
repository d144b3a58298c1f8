/*
 * Requests external storage read and write permissions as soon as the activity is created, using
 * request code 17 through PermissionHelper. If any are denied, a dialog pointing to settings is
 * shown, and its callback finishes the activity. The platform's permission result must be
 * forwarded to the helper so the callback fires. The dialog is dismissed when the activity is
 * destroyed.
 */
package com.vivo.favorite.support.scrollshot

import android.Manifest
import android.app.Activity
import android.os.Bundle
import com.vivo.favorite.sdk.permisson.PermissionDialog
import com.vivo.favorite.sdk.permisson.PermissionHelper

/**
 * 权限请求
 */
class PermissionActivity : Activity() {
    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissionList = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        PermissionHelper.getDefault().request(this, permissionList, 17, object : PermissionHelper.PermissionCallback {
            override fun onAlreadyGranted() {}
            override fun onAllGranted() {}
            override fun onDenied(permissionList: List<String>) {
                // The lambda passed here finishes the activity when the dialog invokes it.
                PermissionDialog.showPermissionSettingDialog(
                    this@PermissionActivity, permissionList
                ) { finish() }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any settings dialog still shown so it does not outlive the activity.
        PermissionDialog.dismissDialog()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is required; without it PermissionHelper never learns the outcome and
        // onDenied is never called.
        PermissionHelper.getDefault().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
