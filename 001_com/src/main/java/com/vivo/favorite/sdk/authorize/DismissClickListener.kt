/*
 * A shared button listener that only dismisses its dialog; the permission dialog uses it for its
 * positive button.
 */
package com.vivo.favorite.sdk.authorize

import android.content.DialogInterface

internal class DismissClickListener: DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        val instance = DismissClickListener()
    }

}
