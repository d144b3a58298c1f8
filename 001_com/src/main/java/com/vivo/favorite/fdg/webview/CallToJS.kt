/*
 * Drives a web page's graph view from Kotlin by turning each operation into a javascript: call
 * evaluated in the wrapped VCommonWebView. Every public method logs, builds an array of string
 * arguments and hands it to callJavascript, which quotes, escapes and joins them and then
 * evaluates the script. The page's reply arrives later and passes through preprocessResult before
 * it reaches the caller's lambda, so results reach callers only through callbacks. Shared state is
 * limited to maxContentNodeId, which is read when the first load animation starts, and
 * pageResumed, which setPageState updates around the onResume round trip.
 */
package com.vivo.favorite.fdg.webview

import android.annotation.SuppressLint
import android.text.TextUtils
import android.webkit.ValueCallback

import com.google.gson.Gson
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.web.VCommonWebView
import com.vivo.favorite.fdg.data.NodeViewData

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * 调用JS接口的方法
 */
class CallToJS(mWebView: VCommonWebView) {

    /**
     * Internal so that the callback classes in this package can log under the same tag.
     */
    internal val tag = "CallToJS"
    /**
     * Null until setPageState has been asked for onResume, false while that request is pending,
     * and true once the page's evaluation callback has run for it.
     */
    var pageResumed: Boolean? = null

    /**
     * Parses getNodeLocation replies into NodeViewData.
     */
    private val gson = Gson()
    private val webView = mWebView

    /**
     * Appended after every quoted argument; callJavascript strips the last one.
     */
    private val separator = ", "

    /**
     * 记录节点id，首次加载动画时传给页面
     */
    var maxContentNodeId: String = "null"
        set(value) {
            // Holds the literal text null until assigned, and startFirstLoadAnimation sends
            // whatever is stored as a quoted string.
            field = value
            LogUtils.logInfo(tag, "setMaxContentNodeId: $value")
        }

    /**
     * Builds and evaluates javascript:methodName('a1', 'a2', ...), with each argument as a
     * single-quoted JS string literal, so numbers and booleans reach the page as strings. For
     * example, args ["1", "it's"] give javascript:m('1', 'it\'s'), an empty array gives m(), and
     * arrayOf("") gives m(''). The result callback fires asynchronously after evaluation, with the
     * preprocessed reply.
     */
    @SuppressLint("SecDev_WebView_13")
    private fun callJavascript(
        methodName: String,
        args: Array<String>,
        resultCallback: (String) -> Unit
    ) {
        var quotedArgs = ""
        for (i in args.indices) {
            // 转义反斜杠和单引号，避免参数破坏JS字符串
            val arg = args[i].replace("\\", "\\\\").replace("'", "\\'")
            quotedArgs = quotedArgs + "'" + arg + "'" + separator
        }
        // Drops the separator after the last argument; with no arguments the string stays empty
        // and this step is skipped.
        if (quotedArgs.endsWith(separator)) {
            quotedArgs = quotedArgs.substring(0, quotedArgs.length - separator.length)
        }
        val call = "javascript:$methodName($quotedArgs)"
        LogUtils.logInfo(tag, "callJavascript strJSCall: $call")
        // evaluateJavascript hands back the script's value as JSON text, which is run through
        // preprocessResult both for the log and for the caller.
        webView.evaluateJavascript(call, ValueCallback<String> { result: String ->
            LogUtils.logInfo(tag, "callJavascript get result: " + preprocessResult(result))
            resultCallback.invoke(preprocessResult(result))
        })
    }

    /**
     * Maps empty or one-character replies to an empty string and passes anything longer through
     * unchanged, so a JSON string reply such as "ok" keeps its quotes.
     */
    private fun preprocessResult(result: String): String {
        if (TextUtils.isEmpty(result)) {
            LogUtils.logVerbose(tag, "preProcessStrResultFromWebPage empty str!")
            return ""
        } else if (result.length <= 1) {
            LogUtils.logVerbose(tag, "preProcessStrResultFromWebPage invalid str! $result")
            return ""
        }
        return result
    }

    /**
     * Example: "a b+c" URL-encodes to a+b%2Bc and becomes a%20b%2Bc; a literal plus is already %2B
     * at that point, so only encoded spaces are rewritten.
     */
    private fun encodeUrlParam(param: String): String {
        // 按UTF-8进行URL编码
        val encodeParam = URLEncoder.encode(param, StandardCharsets.UTF_8.toString())
        // 空格编码为%20而不是+
        return encodeParam.replace("+", "%20")
    }

    //region 图谱相关接口操作

    /**
     * 放大/缩小
     */
    fun zoom(
        centerx: String,
        centery: String,
        scale: String
    ) {
        LogUtils.logInfo(tag, "zooming --> centerx: $centerx ,centery: $centery, scale$scale")
        callJavascript(
            "window.androidZooming.androidZooming",
            arrayOf(centerx, centery, scale)
        ) {
        }
    }

    /**
     * 放大/缩小
     * @param isNoNeedMoveAndroidLayer 是否需要移动Android层级的标识
     */
    fun zoomWithLayerFlag(
        centerx: String,
        centery: String,
        scale: String,
        isNoNeedMoveAndroidLayer: Boolean
    ) {
        LogUtils.logInfo(
            tag,
            "zooming --> centerx: $centerx ,centery: $centery, scale$scale" +
                ", isNoNeedMoveAndroidLayer$isNoNeedMoveAndroidLayer"
        )
        // The flag reaches the page as the text true or false, after the three zoom values.
        callJavascript(
            "window.androidZooming.androidZooming",
            arrayOf(centerx, centery, scale, isNoNeedMoveAndroidLayer.toString())
        ) {
        }
    }

    /**
     * 拖动
     */
    fun drag(
        dx: String,
        dy: String
    ) {
        LogUtils.logInfo(tag, "drag --> dx: $dx ,dy: $dy")
        callJavascript(
            "window.androidDrag.androidDrag",
            arrayOf(dx, dy)
        ) {
        }
    }

    fun isSelectedScaleOrTranslate(callback: (String) -> Unit) {
        LogUtils.logInfo(tag, "isSelectedScaleOrTranslate")
        // Asks the page for its current selection state and forwards the processed reply to the
        // callback.
        callJavascript(
            "window.isSelectedScaleOrTranslate.isSelectedScaleOrTranslate",
            emptyArray()
        ) { result: String ->
            callback?.invoke(result)
        }
    }

    /**
     * 设置图谱数据
     */
    fun notifyFDGData(
        relationData: String,
        graphData: String
    ) {
        LogUtils.logInfo(tag, "onFDGDataCallback --> relationData: $relationData ,graphData: $graphData")
        // Both payloads are URL-encoded first, so the page receives percent-escaped text that it
        // has to decode.
        callJavascript(
            "onFDGDataCallback",
            arrayOf(encodeUrlParam(relationData), encodeUrlParam(graphData))
        ) { result: String ->
            LogUtils.logFine(tag, "onFDGDataCallback result: $result")
        }
    }

    /**
     * 设置图层状态
     */
    fun setLayerStatus(layerStatus: Int) {
        LogUtils.logInfo(tag, "setLayerStatus")
        // The layer status goes out as its decimal text, so 2 becomes '2'.
        callJavascript(
            "window.setLayerStatus.setLayerStatus",
            arrayOf(layerStatus.toString())
        ) {
        }
    }

    /**
     * 重置第三层标签的选中状态
     */
    fun resetSelectedStatusForThirdLayerLabel() {
        LogUtils.logInfo(tag, "resetSelectedStatusForThirdLayerLabel")
        callJavascript("window.resetSelectedStatus.resetSelectedStatus", emptyArray()) {
            LogUtils.logInfo(tag, "resetSelectedStatusForThirdLayerLabel callback")
        }
    }

    /**
     * 点击第三层级
     */
    fun clickThreeLayer(
        x: String,
        y: String
    ) {
        LogUtils.logInfo(tag, "clickThreeLayer --> x: $x ,y: $y")
        callJavascript(
            "window.clickThreeLayer.clickThreeLayer",
            arrayOf(x, y)
        ) {
        }
    }

    /**
     * 监听模拟结束
     */
    fun addSimulationEndListener(
        callback: (String) -> Unit) {
        // Passes one empty-string argument, so the script reads addSimulationEndListener(''), and
        // the callback receives the processed reply of this evaluation.
        callJavascript("window.addListener.addSimulationEndListener", arrayOf("")) {
            callback.invoke(it)
        }
    }

    /**.
     * 选择指定node的邻接点关系，即高亮
     * @param nodeId 指定节点id
     */
    fun selectNeighbors(
        nodeId: String,
        callback: (String) -> Unit
    ) {
        callJavascript("window.selectNeighbors.onSelectNeighbors", arrayOf(nodeId)) { result: String ->
            LogUtils.logFine(tag, "relativeLabelClick get result: $result")
            callback.invoke(result)
        }
    }

    /**.
     * 取消选择指定node的邻接点关系，即取消高亮
     */
    fun cancelNodeSelected(
        callback: (String) -> Unit
    ) {
        // An empty argument array produces onUnSelectItem() with no arguments.
        callJavascript("window.unSelectItem.onUnSelectItem", arrayOf()) { result: String ->
            LogUtils.logFine(tag, "cancelNodeSelected get result: $result")
            callback.invoke(result)
        }
    }

    /**
     * 移动到图谱坐标的指定xy点，k不为0时一并传入
     * @param x 图谱坐标的指定x坐标点
     * @param y 图谱坐标的指定y坐标点
     */
    fun translateToCenter(
        x: Double,
        y: Double,
        k: Double
    ) {
        LogUtils.logInfo(tag, "translateToCenter --> x: $x ,y: $y,k:$k")
        // Exact comparison: only a k of exactly 0.0 sends two arguments, and any other value, such
        // as 1.5, is appended as '1.5'.
        if (k == 0.0) {
            callJavascript(
                "window.translateToCenter.translateToCenterFromAndroid",
                // 2个参数
                arrayOf(x.toString(), y.toString())
            ) {
            }
        } else {
            callJavascript(
                "window.translateToCenter.translateToCenterFromAndroid",
                // 3个参数
                arrayOf(x.toString(), y.toString(), k.toString())
            ) {
            }
        }
    }

    /**
     * 移动到图谱的指定xy点
     * @param centerX 图谱坐标的指定x坐标点
     * @param centerY 图谱坐标的指定y坐标点
     */
    fun translateTo(
        centerX: String,
        centerY: String
    ) {
        LogUtils.logInfo(tag, "translateTo --> centerX: $centerX ,centerY: $centerY")
        callJavascript(
            "window.androidTranslateTo.androidTranslateTo",
            arrayOf(centerX, centerY)
        ) {
        }
    }

    /**
     * 开始缩放
     */
    fun beginZoom(
        centerx: String,
        centery: String
    ) {
        LogUtils.logInfo(tag, "zoombegin --> centerx: $centerx ,centery: $centery")
        callJavascript(
            "window.androidZoombegin.androidZoombegin",
            arrayOf(centerx, centery)
        ) {
        }
    }

    /**
     * 结束缩放
     */
    fun endZoom() {
        LogUtils.logInfo(tag, "zoomend")
        callJavascript("window.androidZoomend.androidZoomend", emptyArray()) {
        }
    }

    fun scaleToFactor(scaleFactor: Float) {
        LogUtils.logInfo(tag, "scaleToFactor --> scaleFactor: $scaleFactor")
        callJavascript("window.androidScaleToFactor.androidScaleToFactor", arrayOf(scaleFactor.toString())) {
        }
    }

    /**
     * 更新三层节点
     */
    fun updateThreeNodes() {
        LogUtils.logInfo(tag, "updateThreeNodes")
        callJavascript("window.updateThreeNodes.updateDisplayNodes", emptyArray()) {
        }
    }

    /**
     * 刷新FDG区域大小
     */
    fun updateGraphContainerViewLayout(newWidth: Int, newHeight: Int) {
        LogUtils.logInfo(tag, "updateGraphContainerViewLayout")
        callJavascript("window.androidSizeChange.onSizeChanged", arrayOf(newWidth.toString(), newHeight.toString())) {
            LogUtils.logInfo(tag, "updateGraphContainerViewLayout result: $it")
        }
    }

    fun startFirstLoadAnimation(callback: (String) -> Unit) {
        // Sends the stored maxContentNodeId; if it was never set, the page receives the text null
        // inside quotes.
        callJavascript("window.firstLoad.startFirstLoadAnim", arrayOf(maxContentNodeId)) {
            callback(it)
            LogUtils.logFine(tag, "ping startFirstLoadAnim result: $it")
        }
    }

    fun setPageState(state: String) {
        if ("onResume" == state) {
            // Set to false before the call so that code reading it treats the resume as
            // unconfirmed until the page replies.
            pageResumed = false
        }
        callJavascript("window.setPageState.setPageState", arrayOf(state)) {
            LogUtils.logFine(tag, "setPageState get result: $it")
            // 获取成功才认定页面已Resume
            if ("onResume" == state) {
                // Reached only from the evaluation callback, that is, after the page has run the
                // script.
                pageResumed = true
                LogUtils.logInfo(tag, "setPageState get result onResumeSuccess: $pageResumed")
            }
        }
    }

    /**.
     * 获取指定nodeId的终点节点Node数据，即获取FDG坐标系统中指定节点的位置信息
     * @param nodeId 指定节点id
     */
    fun getNodeLocation(
        nodeId: String,
        callback: (NodeViewData) -> Unit
    ) {
        callJavascript("window.getPosition.getNodePosition", arrayOf(nodeId)) {
            // An empty reply from preprocessResult or a JSON null can parse to null, which is
            // logged instead of being passed to the callback.
            val nodeViewData = gson.fromJson(it, NodeViewData::class.java)
            if (null != nodeViewData) {
                callback.invoke(nodeViewData)
            } else {
                LogUtils.logInfo(tag, "nodeViewData is null")
            }
        }
    }
    //endregion
}
