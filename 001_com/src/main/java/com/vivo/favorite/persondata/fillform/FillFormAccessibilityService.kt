/*
 * Accessibility service that finds editable text fields on screen, writes text into them through
 * node actions or the service's input connection, and reports fields that hold text while their
 * matched result bean has no value yet. The system creates the service; onCreate publishes it as a
 * singleton that other code reaches through getInstance until onDestroy clears it. The companion
 * helpers walk, match and describe node trees without needing the instance, while instance methods
 * rely on rootInActiveWindow and the input method the system attaches. Clicks go to one registered
 * listener, and getSubmitInfo scans on a pool thread before posting its report to the UI thread.
 */
package com.vivo.favorite.persondata.fillform

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.InputMethod
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.persondata.R
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean
import com.vivo.favorite.persondata.utils.NameUtil

import java.util.function.Function

import app.AppContext

import vd.EditControlHost

import zd.ResultReporter

class FillFormAccessibilityService : AccessibilityService() {

    /**
     * Receives the source node of each click event, which can be null when the event carries no
     * source.
     */
    interface NodeEventListener {
        fun onNodeEvent(node: AccessibilityNodeInfo?)
    }

    class NodeNotFoundException(msg: String) : Exception(msg)
    class InputConnInvalidException(msg: String) : Exception(msg)

    /**
     * Only one listener is held; setNodeListener replaces it, and null stops click forwarding.
     */
    private var nodeListener: NodeEventListener? = null

    companion object {
        private const val TAG = "FillFormAccessibilityService"

        // 单例
        @Volatile
        private var instance: FillFormAccessibilityService? = null
        /**
         * Returns null before onCreate runs or after onDestroy; the field is volatile so pool
         * threads see the latest value.
         */
        @JvmStatic
        fun getInstance(): FillFormAccessibilityService? {
            return instance
        }


        // 点击节点，失败时返回 false
        fun focusNode(accessibilityNodeInfo: AccessibilityNodeInfo?): Boolean {
            var success = false
            try {
                // A null node makes the !! throw, and the catch below turns that, like any failure
                // inside performAction, into a false result.
                success = accessibilityNodeInfo!!.performAction(AccessibilityNodeInfo.ACTION_CLICK)
            } catch (e: Exception) {
                LogUtils.logWarnWithException(
                    TAG,
                    "clickNode setFocused exception!",
                    e
                )
            }
            return success
        }

        // find all matching nodes from node tree in AccessibilityService
        fun findNodes(
            rootNode: AccessibilityNodeInfo?,
            matchFunction: Function<AccessibilityNodeInfo, Boolean>
        ): List<AccessibilityNodeInfo> {
            // Walks the tree depth first in pre-order, so a root R with children A (child C) and
            // B, all matching, gives [R, A, C, B].
            val result: MutableList<AccessibilityNodeInfo> = mutableListOf()
            // A null child from getChild lands here on recursion and adds nothing.
            if (rootNode == null) {
                return result
            }
            if (matchFunction.apply(rootNode)) {
                result.add(rootNode)
            }
            for (i in 0.until(rootNode.childCount)) {
                result.addAll(findNodes(rootNode.getChild(i), matchFunction))
            }
            return result
        }

        @Throws(NodeNotFoundException::class)
        fun findNodeAt(
            inputList: List<AccessibilityNodeInfo>,
            x: Int,
            y: Int,
            tmpRect: Rect
        ): AccessibilityNodeInfo? {
            // Returns the first node in list order whose screen bounds contain (x, y); with n1 at
            // (0,0,100,50) and n2 at (0,40,100,90), the point (10,45) picks n1. tmpRect is
            // overwritten on every check and ends up holding the bounds of the last node tested.
            var editableNode: AccessibilityNodeInfo? = null
            val rect: Rect = tmpRect
            for (node in inputList) {
                node.getBoundsInScreen(rect)
                if (rect.contains(x, y)) {
                    editableNode = node
                    LogUtils.logInfo(TAG, "findNode at ($x, $y) ${describeNode(node)}")
                    break
                }
            }
            // Never returns null to the caller: a miss, including an empty list, throws instead.
            if (editableNode == null) {
                throw NodeNotFoundException("findNode error! Cant find node at ($x, $y);")
            }
            return editableNode
        }

        // 判断节点是否为位于 boundsInScreen 区域内的 TextView
        private fun isTextViewInArea(
            tmpRect: Rect,
            boundsInScreen: Rect,
            root: AccessibilityNodeInfo
        ): Boolean {
            root.getBoundsInScreen(tmpRect)
            return root.className == "android.widget.TextView" && boundsInScreen.contains(tmpRect)
        }

        /**
         * Builds a one-line debug summary of the node's text fields, screen bounds and package;
         * identityHashCode tells apart separate node objects that describe the same view.
         */
        fun describeNode(node: AccessibilityNodeInfo): String {
            val sb: StringBuilder = StringBuilder()
            val rect = Rect()
            return sb.append("[ className: ").append(node.className)
                .append("; text: ").append(node.text)
                .append("; hintText: ").append(node.hintText)
                .append("; tooltipText: ").append(node.tooltipText)
                .append("; contentDesc: ").append(node.contentDescription)
                .append("; panelTitle: ").append(node.paneTitle)
                .apply {
                    node.getBoundsInScreen(rect)
                    append("; boundsInScreen: ").append(rect)
                }
                .append("; packageName: ").append(node.packageName)
                .append("; identityHashCode: ").append(System.identityHashCode(node))
                .append("] ").toString()
        }
        /**
         * A null list gives an empty string; an empty list gives only the header and the list's
         * identity hash.
         */
        fun describeNodes(nodes: List<AccessibilityNodeInfo>?): String {
            if (nodes == null) {
                return ""
            }
            val result = StringBuilder()
            result.append("AccessibilityNodeInfo list hash: ")
            result.append(System.identityHashCode(nodes)).append(" ")
            for (node in nodes) {
                result.append(describeNode(node))
            }
            return result.toString()
        }

        /**
         * Returns false without running onDone when node is null; otherwise onDone runs whether or
         * not ACTION_SET_TEXT succeeded, and the return value carries that success. Only the text
         * length is logged, not the text.
         */
        fun setNodeText(node: AccessibilityNodeInfo?, text: String?, onDone: Runnable?): Boolean {
            if (node == null) {
                LogUtils.logVerbose(TAG, "setText findNode is null")
                return false
            }
            val arguments = Bundle()
            arguments.putString(
                AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text
            )
            val result = node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments)
            LogUtils.logFine(TAG, "setText result:" + result + " rect: " + Rect().apply {
                node.getBoundsInScreen(this)
            } + " content length: " + (text?.length ?: 0))
            onDone?.run()
            return result
        }
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        // 点击事件
        if (event.eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            // The source node is passed on unchanged, even when it is null.
            val node = event.source
            nodeListener?.onNodeEvent(node)
        }

        if (event.eventType == AccessibilityEvent.TYPE_WINDOWS_CHANGED) {
            // This branch only logs the editable fields found after a window change; nothing is
            // kept.
            val editableNodes: List<AccessibilityNodeInfo>? =
                getInstance()!!.getAllEditableNodes()
            LogUtils.logFine(
                TAG,
                "onAccessibilityEvent  TYPE_WINDOWS_CHANGED " + "list.size: " + (editableNodes?.size
                    ?: " null") + " " + describeNodes(editableNodes)
            )
        }

        // 窗口内容变化事件
        if (event.eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            ThreadUtils.executePool {
                getRootInActiveWindow()
            }
        }
    }

    override fun onInterrupt() {

    }

    override fun onServiceConnected() {
        LogUtils.logFine(TAG, "---------------onServiceConnected---------------")
        super.onServiceConnected()

        // 预先获取一次活动窗口的根节点
        getRootInActiveWindow()
    }

    override fun onCreate() {
        LogUtils.logFine(TAG, "---------------onCreate---------------")
        super.onCreate()

        // Publishes this instance so the companion's getInstance can hand it out.
        instance = this
    }
    override fun onDestroy() {
        LogUtils.logFine(TAG, "---------------onDestroy---------------")
        super.onDestroy()

        instance = null
    }

    // find all editable EditText nodes in the active window
    fun getAllEditableNodes(): List<AccessibilityNodeInfo> {
        // Matches on the exact reported class name, and the node must also be editable; a null
        // active root yields an empty list.
        val editableNodes: List<AccessibilityNodeInfo> = findNodes(
            rootInActiveWindow
        ) {
            it.className == "android.widget.EditText" && it.isEditable
        }
        return editableNodes
    }

    fun getCurrentInputConnection(): InputMethod.AccessibilityInputConnection? {
        // This is null unless the system has attached an input method to this service, and then
        // every cursor operation below fails.
        val inputMethod = this.inputMethod
        if (inputMethod == null) {
            LogUtils.logVerbose(TAG, "getCurrentInputConnection error: inputMethod is null")
            return null
        }
        val inputConnection = inputMethod.currentInputConnection
        if (inputConnection == null) {
            LogUtils.logVerbose(
                TAG, "getCurrentInputConnection error: inputConnection is null"
            )
            return null
        }
        return inputConnection
    }

    // 获取光标位置前后文本内容
    @Throws(InputConnInvalidException::class)
    fun getCursorSurroundingText(before: Int, after: Int): String {
        // Unlike getCurrentInputConnection, which returns null, this throws so the caller can tell
        // a missing connection from empty text.
        val inputConnection = getCurrentInputConnection()
        if (inputConnection == null) {
            throw InputConnInvalidException("getCursorSurroundingText error: inputConnection is null")
        }

        // 获取 before charequences before cursor
        val surroundingText = inputConnection.getSurroundingText(before, after, 0)
        // An empty field and an unreadable result both come back as the empty string.
        if (surroundingText == null || surroundingText.text == null) {
            LogUtils.logVerbose(
                TAG, "getCursorSurroundingText error! invalid sequence:" + surroundingText
            )
            return ""
        }
        return surroundingText.text.toString()
    }

    @Throws(InputConnInvalidException::class)
    fun deleteCursorSurroundingText(before: Int, after: Int) {
        // A missing connection throws before anything is deleted.
        val inputConnection = getCurrentInputConnection()
        if (inputConnection == null) {
            throw InputConnInvalidException("delCursorSurroundingText error: inputConnection is null")
        }
        // 删除光标前 before 个、光标后 after 个字符
        inputConnection.deleteSurroundingText(before, after)
    }

    // Commits content at the cursor, then hides the keyboard and runs onDone.
    @Throws(InputConnInvalidException::class)
    fun inputTextAtCursor(content: String, onDone: Runnable?) {
        LogUtils.logFine(TAG, "inputTextAtCursor length: ${content.length}")
        val inputConnection = getCurrentInputConnection()
        if (inputConnection == null) {
            throw InputConnInvalidException("inputTextAtCursor error: inputConnection is null")
        }
        // newCursorPosition 1 leaves the cursor just after the committed text.
        inputConnection.commitText(content, 1, null)
        // 隐藏键盘
        AccessEnhanceManager.getInstance()
            .setKeyboardVisibility(false, object : AccessEnhanceManager.ResultCallback<String> {
                // Whichever callback fires, onDone runs, so the caller continues whether or not
                // the keyboard could be hidden.
                override fun onFail(value: Boolean) {
                    onDone?.run()
                }

                override fun onSuccess(result: String) {
                    onDone?.run()
                }
            })
    }

    fun hasInputMethod(): Boolean {
        return this.inputMethod != null
    }

    fun setNodeListener(listener: NodeEventListener?) {
        this.nodeListener = listener
    }

    /**
     * Decides on a pool thread whether clickNode is the submit node, then collects typed-in
     * values. The callback gets 2 when it is not the submit click and 0 otherwise. Matching beans
     * in nodeMap are updated in place with the field's text, and a notification string naming
     * their labels is reported with backId on the UI thread.
     */
    fun getSubmitInfo(editableNodes: List<AccessibilityNodeInfo?>, nodeMap: HashMap<AccessibilityNodeInfo?, AiResultPositionBean?>, backId: String, clickFocusNode: Array<AccessibilityNodeInfo?>, clickNode: AccessibilityNodeInfo?, callback: EditControlHost.SubmitCallback) {
        ThreadUtils.executePool {
            // Only element 0 of clickFocusNode is read, and the match uses equals rather than
            // object identity.
            val isSubmitClick = clickNode != null && clickFocusNode[0] != null && clickNode.equals(clickFocusNode[0])
            LogUtils.logInfo(TAG, "getSubmitInfo isSubmitClick:$isSubmitClick")
            // 点击的节点不是提交节点
            if (!isSubmitClick) {
                callback.onResult(2)
                return@executePool
            }
            val resultPositionBeans = mutableListOf<AiResultPositionBean>()
            val nameSet: HashSet<String> = HashSet()
            for (i in editableNodes.indices) {
                val node = editableNodes[i]
                if (node != null) {
                    // 刷新节点信息
                    if (!node.refresh() || !nodeMap.containsKey(node)) {
                        continue
                    }
                    val resultPositionBean: AiResultPositionBean? = nodeMap[node]
                    // Taken only for a bean of type "input" with no value yet, whose field shows
                    // text that is not just its hint, so empty fields and fields whose text equals
                    // the hint are skipped.
                    if (resultPositionBean != null && resultPositionBean.value.isNullOrEmpty() && TextUtils.equals(
                            resultPositionBean.type,
                            "input"
                        ) && !TextUtils.isEmpty(node.text) && !TextUtils.equals(
                            node.text,
                            node.hintText
                        )
                    ) {
                        val fillResult = node.text.toString()
                        // The label set drops duplicates, so two fields with the same resolved
                        // label name it once in the message.
                        nameSet.add(NameUtil.resolveFillMatchLabel(resultPositionBean.name))
                        // Writes into the bean shared with nodeMap, so a later call with the same
                        // map skips this field because its value is no longer empty.
                        resultPositionBean.value = fillResult
                        resultPositionBeans.add(resultPositionBean)
                    }
                }
            }
            // HashSet iteration order is unspecified, so the order of labels in the message can
            // differ between runs.
            val arrayList = nameSet.stream().toList()
            // One, two or three labels use their own templates; zero or four or more fall back to
            // the single template with labels joined by "、", so labels A, B, C and D give
            // "A、B、C、D", and zero gives an empty name.
            val finalTemp = if (arrayList.size == 1) AppContext.getContext().getString(
                R.string.fill_auto_notification_desc,
                arrayList[0]
            ) else if (arrayList.size == 2) AppContext.getContext().getString(
                R.string.fill_auto_notification_desc_2,
                arrayList[0],
                arrayList[1]
            ) else if (arrayList.size == 3) AppContext.getContext()
                .getString(
                    R.string.fill_auto_notification_desc_3,
                    arrayList[0],
                    arrayList[1],
                    arrayList[2]
                ) else AppContext.getContext()
                .getString(
                    R.string.fill_auto_notification_desc,
                    nameSet.joinToString("、")
                )
            // Result 0 is sent before the UI-thread report runs, and even when no bean was
            // collected.
            callback.onResult(0)
            ThreadUtils.runOnUi {
                LogUtils.logInfo(TAG, "getSubmitInfo resultPositionBeans:" + resultPositionBeans.size + " finalTemp:" + finalTemp)
                // The report is skipped when nothing was collected, so the message built for zero
                // labels is only logged.
                if (resultPositionBeans.size > 0) {
                    (ResultReporter.getInstance()
                        .report(finalTemp, resultPositionBeans, backId))
                }
            }
        }
    }
}
