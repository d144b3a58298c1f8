/*
 * Bridges the WebView graph page and the native app. Page scripts call the methods marked
 * JavascriptInterface, which parse their string arguments. Most of them then forward the values to
 * GraphContainerView, post EventBus events or return layout values to the page. Graph data flows
 * the other way: getFDGData asks RoamDataManager for nodes, and onNodesLoaded moves the result to
 * the main looper. postNodesToJs then checks for empty content, refreshes the stored graph hash
 * and pushes the JSON through CallToJS. The CallToJS, the ICallFromJS listener and the
 * empty-content callback come from setters, and calls through them are skipped while they are
 * null.
 */
package com.vivo.favorite.fdg.webview

import callback.EditControlHost
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torviria.core.utils.VFontSizeLimitUtils
import com.vivo.favorite.base.utils.DeviceUtils3
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ScreenUtils2
import com.vivo.favorite.base.utils.StringUtil
import com.vivo.favorite.common.utils.MultiWindowUtils
import com.vivo.favorite.base.utils.ToastUtils
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.ClickItemData
import com.vivo.favorite.fdg.data.CornerNodeInfo
import com.vivo.favorite.fdg.data.EdgeRect
import com.vivo.favorite.fdg.data.GroupInfo
import com.vivo.favorite.fdg.data.ScaleInfo
import com.vivo.favorite.fdg.data.StartAnimeResult
import com.vivo.favorite.fdg.data.ViewBox
import com.vivo.favorite.fdg.data.event.BgChangeEvent
import com.vivo.favorite.fdg.data.event.GraphDataCalHashEvent
import com.vivo.favorite.fdg.data.event.GraphLoadFinishEvent
import com.vivo.favorite.fdg.data.event.LabelPanelStatusEvent
import com.vivo.favorite.fdg.data.event.LoadAnimationFinishEvent
import com.vivo.favorite.fdg.data.roam.RoamDataManager
import com.vivo.favorite.fdg.ui.view.GraphContainerView
import app.AppContext
import store.CallActions
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Type

class CallFromJS(private val graphView: GraphContainerView) {

    companion object {
        private const val tag = "CallFromJS"
    }

    private val gson = Gson()
    /**
     * Told on every verifyContent call whether the loaded node data was missing or empty, with
     * true meaning empty.
     */
    private var nullContentCallback: EditControlHost<Boolean>? = null

    /**
     * App -> H5 调用接口
     */
    private var callToJS: CallToJS? = null
    /**
     * H5 -> App 回调接口
     */
    private var callFromJsListener: ICallFromJS? = null
    private var panelShowing = false

    /**
     * Candidate heights returned to the page by getPanelHeight, which picks one from the device
     * type, multi-window mode, orientation and fold state.
     */
    private val panelHeightDefault = 360;
    private val panelHeightWide = 480;
    private val panelHeightNarrow = 360;
    private val panelHeightShort = 350;
    private val panelHeightTall = 600

    /**
     * Fixed values handed to the page unchanged by getToolBarHeight and getBottomTabHeight.
     */
    private val toolBarHeight = 84;
    private val bottomTabHeight = 66;
    private val appContext: Context = AppContext.getContext();
    /**
     * Bound to the main looper, so node data delivered by RoamDataManager reaches postNodesToJs on
     * the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts true and is cleared after the first toast that does not throw, so the tip shows at
     * most once per CallFromJS instance.
     */
    private var onlyThirdGroupTipShown = true

    /**
     * Builds one key by joining the hashes of both JSON strings and compares it with the copy kept
     * under graph_data_hash_key in CallActions. Only a changed key is written back. Either way, a
     * GraphDataCalHashEvent tells listeners whether the graph changed.
     */
    private fun calculateGraphDataHash(l1l2Json: String, l3l2Json: String) {
        val graphDataHash = FileUtils.hash(l1l2Json) + FileUtils.hash(l3l2Json);
        // When StringUtil reports the combined hash empty, the method returns without storing
        // anything or posting an event.
        if (StringUtil.isEmpty(graphDataHash)) return;
        val oldGraphDataHash = CallActions.getInstance().getString("graph_data_hash_key", "");
        if (StringUtil.isEquals(oldGraphDataHash, graphDataHash)) {
            LogUtils.logInfo(tag, "calculateGraphDataHash --> graph has no update.");
            EventBus.getDefault().post(GraphDataCalHashEvent(false));
        } else {
            CallActions.getInstance().putString("graph_data_hash_key", graphDataHash);
            LogUtils.logInfo(tag, "calculateGraphDataHash --> graph has update.");
            EventBus.getDefault().post(GraphDataCalHashEvent(true));
        }
    }

    /**
     * Passed to RoamDataManager.getNodes as the result callback; posting to mainHandler moves the
     * work to the main thread, whichever thread delivers the nodes.
     */
    private fun onNodesLoaded(nodes: RoamDataManager.NodesInfo?) {
        mainHandler.post { postNodesToJs(nodes) }
    }

    /**
     * verifyContent runs first, so the empty-content callback fires even when nothing is sent. The
     * hash is refreshed before the page receives the JSON, and maxContentNodeId is set after it.
     */
    private fun postNodesToJs(nodes: RoamDataManager.NodesInfo?) {
        // The explicit null check lets Kotlin smart-cast nodes, which the Boolean result of
        // verifyContent alone cannot do.
        if (verifyContent(nodes) && nodes != null) {
            calculateGraphDataHash(nodes.l1l2Json, nodes.l3l2Json)
            callToJS?.notifyFDGData(nodes.l1l2Json, nodes.l3l2Json)
            callToJS?.maxContentNodeId = nodes.maxNode.id
        }
    }

    private fun verifyContent(nodes: RoamDataManager.NodesInfo?): Boolean {
        // Null nodes, or either JSON string being empty, count as empty; for example, a non-empty
        // l1l2Json with an empty l3l2Json gives true, and nothing is posted to the page.
        val isEmpty = nodes == null || nodes.l1l2Json.isEmpty() || nodes.l3l2Json.isEmpty()
        nullContentCallback?.onResult(isEmpty)
        LogUtils.logFine(tag, "verifyContent: $isEmpty")
        return !isEmpty
    }

    // ==========================
    //         H5 -> App
    // ==========================
    @JavascriptInterface
    fun ping(data: String): String {
        // Echoes the argument so the page can check the bridge; for example, ping("a") returns
        // "ping valid (a) from WebView!".
        return "ping valid ($data) from WebView!"
    }

    @JavascriptInterface
    fun moveCenterInAndroid(x: String, y: String) {
        // Only x has to parse as a number, and an unparsable y falls back to 0.0; for example,
        // ("12.5", "abc") moves the center to (12.5, 0.0). The resetSelectedStatus methods below
        // follow the same rule.
        if (x.toDoubleOrNull() != null) {
            graphView.moveCenter(x.toDouble(), y.toDoubleOrNull() ?: 0.0)
        }
    }

    @JavascriptInterface
    fun getFDGData(pageId: String, callback: String) {
        LogUtils.logInfo(tag, "getFDGData: $pageId, $callback")
        // pageId must be an integer string, or toInt throws NumberFormatException out of this
        // call. The callback argument is only logged, and the nodes come back through
        // onNodesLoaded.
        RoamDataManager.get().getNodes(::onNodesLoaded, pageId.toInt())
    }

    @JavascriptInterface
    fun foldFDGDialog(result: String) {
        // Folding and closing post LabelPanelStatusEvent with its two flags set the opposite way
        // round.
        EventBus.getDefault().post(LabelPanelStatusEvent(false, true))
        LogUtils.logInfo(tag, "foldFDGDialog: $result")
    }

    @JavascriptInterface
    fun closeFDGDialog(result: String) {
        EventBus.getDefault().post(LabelPanelStatusEvent(true, false))
        LogUtils.logInfo(tag, "closeFDGDialog: $result")
    }

    @JavascriptInterface
    fun notifyStartAnimeEnd(result: String) {
        try {
            // Malformed JSON is caught below and only logged, and so is a null parse result whose
            // isFinish access fails.
            val startAnimeResult = gson.fromJson(result, StartAnimeResult::class.java)
            LogUtils.logInfo(tag, "notifyStartAnimeEnd:, $startAnimeResult")
            if (startAnimeResult.isFinish) {
                EventBus.getDefault().post(LoadAnimationFinishEvent())
                LogUtils.logInfo(tag, "start anime finish!")
            } else {
                LogUtils.logInfo(tag, "start anime not finish!")
            }
        } catch (e: Exception) {
            LogUtils.logFatalWithThrowable(tag, "notifyStartAnimeEnd error!", e)
        }
    }

    @JavascriptInterface
    fun getPanelHeight(): Int {
        // Phones always get panelHeightDefault. On a pad, multi-window mode picks by orientation,
        // and otherwise the fold state decides; for example, a landscape pad in multi-window mode
        // gets panelHeightShort (350).
        return when {
            !DeviceUtils3.isPad() -> panelHeightDefault
            MultiWindowUtils.isInMultiWindowMode(graphView.context) ->
                if (ScreenUtils2.isLandscape(graphView.context)) panelHeightShort else panelHeightTall
            ScreenUtils2.isFolded() -> panelHeightWide
            else -> panelHeightNarrow
        }
    }

    @JavascriptInterface
    fun changeBgColor(colorIndex: String) {
        LogUtils.logInfo(tag, "colorIndex: $colorIndex")
        // A non-integer index is ignored, and no BgChangeEvent is posted.
        val colorIndexInt = colorIndex.toIntOrNull()
        colorIndexInt?.let {
            EventBus.getDefault().post(BgChangeEvent(it))
        }
    }

    @JavascriptInterface
    fun clickItem(result: String) {
        LogUtils.logInfo(tag, "clickItem result: $result")
        try {
            // With no listener set, the parsed item is dropped; parse errors are caught and
            // logged.
            val clickItemData = gson.fromJson(result, ClickItemData::class.java)
            callFromJsListener?.onClickItem(clickItemData)
        } catch (e: Exception) {
            LogUtils.logFatalWithThrowable(tag, "clickItem error!", e)
        }
    }

    @JavascriptInterface
    fun getToolBarHeight(): Int {
        return toolBarHeight
    }

    @JavascriptInterface
    fun getBottomTabHeight(): Int {
        return bottomTabHeight
    }

    @JavascriptInterface
    fun getSystemFontScaleFactor(): Float {
        val fontLevel = VFontSizeLimitUtils.getCurFontLevel(appContext)
        // Font levels count from 1 while the array counts from 0, so level 1 reads the first scale
        // factor.
        val fontScaleFactor = VFontSizeLimitUtils.getSysLevel()[fontLevel - 1]
        LogUtils.logInfo(tag, "getSystemFontLevel: $fontLevel, scale factor: $fontScaleFactor")
        return fontScaleFactor
    }

    @JavascriptInterface
    fun transferScaleToAndroid(scale: String) {
        // A non-numeric scale is ignored, and the view is left unchanged.
        scale.toFloatOrNull()?.let {
            graphView.setThreeLayerScale(it)
        }
    }

    @JavascriptInterface
    fun setConfigToAndroid(viewbox: String, scaleInfo: String, edgeRect: String, cornerNodeInfo: String) {
        LogUtils.logInfo(tag, "param viewbox:$viewbox , scaleInfoStr:$scaleInfo")
        val gson = Gson()
        // All four objects are parsed before the single setConfigFromWebView call, so the view
        // receives them together.
        val viewboxParam = gson.fromJson(viewbox, ViewBox::class.java)
        val scaleParam = gson.fromJson(scaleInfo, ScaleInfo::class.java)
        val edgeRectParam = gson.fromJson(edgeRect, EdgeRect::class.java)
        val cornerNodeParam = gson.fromJson(cornerNodeInfo, CornerNodeInfo::class.java)

        graphView.setConfigFromWebView(viewboxParam, scaleParam, edgeRectParam, cornerNodeParam)
    }

    @JavascriptInterface
    fun setGraphThreeNodeSize(size: String) {
        // Sizes that do not parse as integers are ignored.
        size.toIntOrNull()?.let {
            graphView.setGraphThreeNodeSize(it)
        }
    }

    @JavascriptInterface
    fun setFirstGroupToAndroid(firstgroupInfoJson: String) {
        LogUtils.logInfo(tag, "param firstgroupInfo$firstgroupInfoJson")
        // An empty payload still reaches initFirstGroup, passing null instead of a list.
        if (firstgroupInfoJson.isEmpty()) {
            graphView.initFirstGroup(null)
            return
        }
        val gson = Gson()
        // The TypeToken keeps the generic List<GroupInfo?> type that erasure would lose, so Gson
        // builds GroupInfo elements rather than maps.
        val type: Type =
            object : TypeToken<List<GroupInfo?>?>() {
            }.type
        val listOfFirstGroups = gson.fromJson<List<GroupInfo?>>(firstgroupInfoJson, type)
        LogUtils.logInfo(tag, "listOfFirstGroups:$listOfFirstGroups")
        graphView.initFirstGroup(listOfFirstGroups)
    }

    @JavascriptInterface
    fun setSecondGroupToAndroid(secondgroupInfoJson: String) {
        LogUtils.logInfo(tag, "param secondgroupInfoJson$secondgroupInfoJson")
        // Follows setFirstGroupToAndroid step for step, but delivers to initSecondGroup.
        if (secondgroupInfoJson.isEmpty()) {
            graphView.initSecondGroup(null)
            return
        }
        val gson = Gson()
        val type: Type =
            object : TypeToken<List<GroupInfo?>?>() {
            }.type
        val listOfFirstGroups = gson.fromJson<List<GroupInfo?>>(secondgroupInfoJson, type)
        LogUtils.logInfo(tag, "listOfFirstGroups:$listOfFirstGroups")
        graphView.initSecondGroup(listOfFirstGroups)
    }

    @JavascriptInterface
    fun showOnlyThirdGroupTip() {
        try {
            // The flag is cleared only after showToast returns, so a toast that throws leaves it
            // set, and a later call tries again.
            if (onlyThirdGroupTipShown) {
                ToastUtils.showToast(AppContext.getContext(), R.string.only_third_group_tip)
                onlyThirdGroupTipShown = false
            }
        } catch (e: Exception) {
            LogUtils.logFatalWithThrowable(tag, "showOnlyThirdGroupTip error!", e)
        }
    }

    @JavascriptInterface
    fun simulationEndStateChanged(result: String) {
        // A JSON string such as "end" with its quotes decodes to end and posts
        // GraphLoadFinishEvent; any other state is only logged.
        LogUtils.logInfo(tag, "simulation state: $result")
        // 将 result 按 JSON 解析为字符串后再比较
        val state = gson.fromJson(result, String::class.java) as String?
        if ("end" == state) {
            EventBus.getDefault().post(GraphLoadFinishEvent())
        } else {
            LogUtils.logInfo(tag, "result != end")
        }
    }

    /**
     * Until these setters run, the matching fields stay null, and every call made through them is
     * skipped.
     */
    fun setCallFromJsListener(callFromJsListener: ICallFromJS) {
        this.callFromJsListener = callFromJsListener
    }

    fun setCallToJS(callToJS: CallToJS) {
        this.callToJS = callToJS
    }

    fun setNullContentCallback(nullContentCallback: EditControlHost<Boolean>) {
        this.nullContentCallback = nullContentCallback
    }

    fun setPanelShowing(isPanelShow: Boolean) {
        this.panelShowing = isPanelShow
    }

    @JavascriptInterface
    fun resetSelectedStatusStart(x: String, y: String) {
        if (x.toDoubleOrNull() != null) {
            graphView.resetSelectedStatusStart(x.toDouble(), y.toDoubleOrNull() ?: 0.0)
        }
    }

    @JavascriptInterface
    fun resetSelectedStatusUpdate(x: String, y: String, factor: String) {
        if (x.toDoubleOrNull() != null) {
            // factor also falls back to 0.0 when it does not parse.
            graphView.resetSelectedStatusUpdate(
                x.toDouble(),
                y.toDoubleOrNull() ?: 0.0,
                factor.toDoubleOrNull() ?: 0.0
            )
        }
    }

    @JavascriptInterface
    fun resetSelectedStatusEnd(x: String, y: String) {
        if (x.toDoubleOrNull() != null) {
            graphView.resetSelectedStatusEnd(x.toDouble(), y.toDoubleOrNull() ?: 0.0)
        }
    }
}
