/*
 * Adjusts how screen readers describe and act on views, mostly by installing an
 * AccessibilityDelegateCompat. The delegate edits the node info after the default fill-in. Each
 * delegate-based method replaces any delegate already on the view, so the last call wins.
 * clearAccessibilityDelegate drops the custom delegate, and setAccessibilityStateDescription
 * leaves it untouched. Null views are ignored everywhere.
 */
package com.vivo.favorite.utils

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.util.CommonUtils
import app.util.FavoriteLog

/**
 * Screen Reader 工具类
 */
object TalkBackUtils {

    // -------------------- 公共入口 --------------------

    /**
     * 覆盖 contentDescription
     */
    @JvmStatic
    @JvmOverloads
    fun setAccessibilityText(
            v: View?,
            contentDescription: String? = null,
            roleDescription: String? = ""
    ) {
        if (v == null) return

        // The lambda captures the arguments, so the text is fixed when this call is made and is
        // applied each time the node info is built.
        ViewCompat.setAccessibilityDelegate(v, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                // With no description, the node gets action id 16 without a label and is marked
                // clickable. With a description, it gets the same action id with that description
                // as the spoken label.
                if (TextUtils.isEmpty(contentDescription)) {
                    info?.addAction(16)
                    info?.setClickable(true)
                } else {
                    info?.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            16,
                            contentDescription
                    ))
                }

                // A non-empty roleDescription becomes the node's content description. The default
                // "" leaves the content description unchanged.
                if (!TextUtils.isEmpty(roleDescription)) {
                    info?.setContentDescription(roleDescription)
                }
            }
        })
    }

    // -------------------- 辅助功能 --------------------

    /**
     * 设置 Activity 标题分隔符
     */
    @JvmStatic
    fun setActivityTitleSeparator(activity: Activity?) {
        setActivityTitle(activity, ",")
    }

    @JvmStatic
    fun isScreenReaderEnabled(): Boolean {
        return CommonUtils.isTalkBackEnabled()
    }

    /**
     * 关闭节点属性并移除两个系统 action
     */
    @JvmStatic
    fun disableAccessibilityActions(view: View?) {
        if (view == null) return

        // The node loses clickable, checkable and long-clickable, and both click and long-click
        // actions are removed.
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                info?.setClickable(false)
                info?.setCheckable(false)
                info?.setLongClickable(false)

                info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK)
                info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        })
    }

    /**
     * 清理 AccessibilityDelegate
     */
    @JvmStatic
    fun clearAccessibilityDelegate(view: View?) {
        // A plain View.AccessibilityDelegate replaces any custom delegate, which restores default
        // node info.
        view?.accessibilityDelegate = View.AccessibilityDelegate()
    }

    /**
     * 移除系统 action + 覆盖 ContentDescription / 角色描述 / Hint 文本
     *
     * @param contentDescription getContentDescription （必传）
     * @param roleDescription     getRoleDescription
     * @param hintText            getHintText 提示文本
     */
    @JvmStatic
    @JvmOverloads
    fun replaceAccessibilityAction(
            v: View?,
            contentDescription: String?,
            roleDescription: String? = "",
            hintText: String? = ""
    ) {
        // The log runs before the null check, so it is also written for null views.
        FavoriteLog.debug("TalkBackUtils", "replaceAccessibilityAction, view = $v, contentDescription = $contentDescription" +
                " ,roleDescription= $roleDescription,hintText = $hintText")

        if (v == null) return

        // Unlike setAccessibilityText, empty defaults are not skipped here: role description and
        // hint are set to "" when left at their defaults.
        ViewCompat.setAccessibilityDelegate(v, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                info?.setClickable(false)
                info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)

                info?.setContentDescription(contentDescription)

                info?.setRoleDescription(roleDescription)
                info?.setHintText(hintText)
            }
        })
    }

    /**
     * 请求焦点
     */
    @JvmStatic
    @JvmOverloads
    fun requestFocusDelayed(v: View?, delay: Long = 100) {
        FavoriteLog.debug("TalkBackUtils", "requestFocus v")
        // After the delay, the view is given an accessibility pane title of " " on API 28 and up.
        // A hover-enter event is then sent before input focus is requested.
        v?.postDelayed(object : Runnable {
            override fun run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    v.accessibilityPaneTitle = " "
                }
                v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)

                v.requestFocus()
            }
        }, delay)
    }

    @JvmStatic
    fun setAccessibilityChecked(v: View?, text: String?, checked: Boolean) {
        if (v == null) return
        // Both checked and checkable are set. A null text keeps the view's own description.
        ViewCompat.setAccessibilityDelegate(v, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // 设置选中状态（核心语义）
                info?.setChecked(checked)
                // 声明这是一个可切换元素
                info?.setCheckable(true)
                // 文字只用于补充说明，不是状态
                if (text != null) {
                    info?.setContentDescription(text)
                }
            }
        })
    }

    /**
     * 设置 本View 的 ClassName
     */
    @JvmStatic
    fun setAccessibilityRole(v: View?, text: String?) {
        if (v == null) return
        ViewCompat.setAccessibilityDelegate(v, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                // Ordering matters in the when block below: an ImageButton matches ImageView
                // first, so it reports ImageView's class name. Views that match neither case
                // report their own runtime class.
                super.onInitializeAccessibilityNodeInfo(host, info)
                // 设置文案
                if (text != null) info?.setContentDescription(text)
                // 伪装成一个按钮/图片按钮
                when (v) {
                    is ImageView -> info?.setClassName(ImageView::class.java.name)
                    is Button -> info?.setClassName(android.widget.Button::class.java.name)
                    else -> info?.setClassName(v.javaClass.name)
                }
            }
        })
    }

    @JvmStatic
    fun replaceAccessibilityActionWithRole(v: View?, contentDescription: String?, className: String?) {
        if (v == null) return
        // The click action and clickable flag are removed, and the given class name is set as-is,
        // even when it is null.
        ViewCompat.setAccessibilityDelegate(v, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.setClickable(false)

                info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                info?.setContentDescription(contentDescription)
                info?.setClassName(className)
            }
        })
    }

    @JvmStatic
    fun setActivityTitle(activity: Activity?, title: String?) {
        activity?.title = title
    }

    /**
     * 以默认 roleDescription 调用 [setAccessibilityText]
     */
    /**
     * Sets the state a screen reader speaks for the view (for example on or off); a null view does
     * nothing.
     */
    @JvmStatic
    fun setAccessibilityStateDescription(v: View?, stateDescription: String?) {
        if (v == null) return
        // This uses ViewCompat directly instead of a delegate, so any delegate set by the other
        // methods stays in place.
        ViewCompat.setStateDescription(v, stateDescription)
    }

    @JvmStatic
    fun setAccessibilityDescription(v: View?, description: String?) {
        // roleDescription takes its default "", so only the action label changes.
        setAccessibilityText(v, description)
    }

    @JvmStatic
    fun setAccessibilityNames(v: View?, contentDescription: String?, className: String?) {
        // className is passed in the roleDescription position of replaceAccessibilityAction, and
        // hintText takes its default "".
        replaceAccessibilityAction(v, contentDescription, className)
    }

    /**
     * 使用默认的 100ms 延迟
     */
    @JvmStatic
    fun requestFocusImmediately(v: View?) =
        requestFocusDelayed(v)
}
