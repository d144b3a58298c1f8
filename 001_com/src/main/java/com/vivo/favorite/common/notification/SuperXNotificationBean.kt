/*
 * Holds the fields used to build one notification. Everything except notifyId can be set after
 * construction. Equality, hashCode and toString use only notifyId and operation, so two beans with
 * the same id and stage are equal even if their text, icons or progress differ. operationStage
 * reads and writes operation, so setting it changes equality and the hash code of a bean that is
 * already stored in a hash-based collection.
 */
package com.vivo.favorite.common.notification

import android.app.Notification
import android.app.PendingIntent
import android.graphics.drawable.Icon
import android.text.SpannableStringBuilder

class SuperXNotificationBean(
        val notifyId: Int = 0,
        var operation: Int = 0,
) {
    var title = null as String?
    var text = ""
    /**
     * content starts as an empty, non-null SpannableStringBuilder rather than null.
     */
    var content: CharSequence = SpannableStringBuilder()

    var subtext = null as String?
    var contentIntent = null as PendingIntent?
    var deleteIntent = null as PendingIntent?
    var largeIcon = null as Icon?
    var icon = null as Icon?
    var color: Int = 0
    var priority: Int = Notification.PRIORITY_DEFAULT
    var channel: String = ""
    var progressMax: Int = 0
    var progress: Int = 0
    var badgeCount = 0

    /** The collect stage this notification shows; the same value as operation. */
    var operationStage: Int
        get() = operation
        set(value) {
            operation = value
        }
    var importance = 0
    var actionFlag = 0
    var displayType = 0
    var showType = 0
    var stateText: SpannableStringBuilder? = null
    var stateIcon: Icon? = null
    var buttonText: String? = null
    var buttonTextColor = 0
    var buttonBgColor = 0
    var buttonIntent: PendingIntent? = null
    /** Usage report sent when the notification is shown or dismissed. */
    var reportData: Map<String, String>? = null

    /**
     * Compares only notifyId and operation; all other fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuperXNotificationBean) return false
        if (notifyId != other.notifyId) return false
        if (operation != other.operation) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier combination; for example, notifyId 2 and operation 3 give
        // 31 * 2 + 3 = 65.
        var result = notifyId.hashCode()
        result = 31 * result + operation.hashCode()
        return result
    }

    override fun toString(): String = "SuperXNotificationBean(notifyId=$notifyId, operation=${operation})"
}
