/*
 * Shows the authorization dialog on each resume. Unlike the base class, it also finishes after the
 * user agrees, so either answer ends it.
 */
package com.vivo.favorite.sdk.authorize

import android.content.Context
import android.content.Intent

open class GlobalAuthorizeActivity : BaseAuthorizeActivity() {

    override fun onResume() {
        super.onResume()
        showAuthorizeDialog("GlobalAuthorizeActivity")
    }

    /**
     * Calls the base class first, then sets the finish flag back to true, undoing its clear.
     */
    override fun positionButtonClick() {
        super.positionButtonClick()
        setFinishActivity(true)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // NEW_TASK allows a start from a non-activity context; CLEAR_TOP removes activities
            // above an existing instance.
            context.startActivity(
                Intent(context, GlobalAuthorizeActivity::class.java)
                    .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
            )
        }
    }

}
