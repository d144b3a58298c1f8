package com.vivo.favorite.fdg.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.SystemPropertiesUtils
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.base.utils.FreeformStateObserver
import com.vivo.favorite.common.BaseFragment
import com.vivo.favorite.common.aisdk.LocalAlgorithmInfo
import com.vivo.favorite.common.utils.ShortcutStateUtils
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.ClickItemData
import com.vivo.favorite.fdg.data.LabelContentDataManager
import com.vivo.favorite.fdg.data.NodeItemData
import com.vivo.favorite.fdg.data.roam.RoamDataManager
import com.vivo.favorite.fdg.ui.adapter.LabelContentRecyclerViewAdapter
import com.vivo.favorite.fdg.ui.view.GraphContainerView
import com.vivo.favorite.fdg.utils.FdgConstants
import com.vivo.favorite.fdg.utils.AtlasReporter
import com.vivo.favorite.fdg.webview.CallFromJS
import com.vivo.favorite.fdg.webview.CallToJS
import com.vivo.favorite.fdg.webview.ICallFromJS
import settings.CallActions
import graph.FdgDownloadManager
import callback.ResultCallback
import guide.GuideManager
import java.util.ArrayList
import java.util.HashMap

class AtlasFragment : BaseFragment() {

    private lateinit var mContext: Context
    private var isInMultiWindow = false

    private val CONTAINER_ID2 = 6

    private val LOCAL_URL = ""

    private lateinit var graphContainerView: GraphContainerView
    private var isGraphDataLoadOk = false
    private var blurStatusLayout: LinearLayout? = null
    private lateinit var backImage: ImageView
    private lateinit var loadingContainer: LinearLayout
    private var localAlgorithmInfo: LocalAlgorithmInfo? = null
    private lateinit var contentAdapter: LabelContentRecyclerViewAdapter
    private var callToJs: CallToJS? = null
    private var callFromJs: CallFromJS? = null
    private var mContentView: View? = null

    private var isDataLoaded = false

    /* 本地图谱源 */
    private val graphSource: String = "file:///android_asset/web/index.html"

    private var displayMode = 1

    private var pageIndex = 1
    private var checkStage: Int = 2
    private val tagName = "kg_jsinterface"
    private var nodeItems = ArrayList<NodeItemData>()
    private var labelLevelNames = ArrayList<String>()
    private var labelCount = 0
    private var indicatorBgColor: Int = Color.parseColor("#EDF4FF")
    private var indicatorColor: Int = Color.parseColor("#2F80FF")
    /**
     * Read once when the fragment is constructed, not on each load.
     */
    private val webviewUrl: String = SystemPropertiesUtils.get("favorite.debug.fdg.loadUrl", "")
    private var bannerHeight: Int = -1
    /**
     * Each pair is (indicator colour, background colour); the defaults of indicatorColor and
     * indicatorBgColor equal the first pair.
     */
    private val colorMalls = arrayOf(
            arrayOf("#2F80FF", "#EDF4FF"), arrayOf("#60CDAA", "#EBF1F1"), arrayOf("#DBBB45", "#F4F3F0"),
            arrayOf("#DE6C6C", "#F7F1F1"), arrayOf("#CD6CDE", "#F2F2F7"), arrayOf("#8C66CE", "#F0EDF4"),
            arrayOf("#556AF1", "#EDF0FF"))
    /**
     * Seven entries, the same count as colorMalls.
     */
    private val blurColorMalls = arrayOf("#182235", "#1B2F2B", "#2F2C20", "#271919", "#261527",
            "#1F1527", "#181B35")
    /**
     * Read once when the fragment is constructed; true when the key has never been stored.
     */
    private var isEmptyState: Boolean = CallActions.getInstance().getBoolean("graph_first_load_key", true)

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        callFromJs = graphContainerView.callFromJS
        callToJs = graphContainerView.callToJS
        // Click, load and gesture callbacks are attached before addWebView() so they are in place
        // when it runs.
        callFromJs?.setItemClickCallback(object : ICallFromJS {
            override fun onItemClicked(clickItemData: ClickItemData?) {
                // A null click from the page is dropped before any state, fetch or report is
                // touched.
                if (clickItemData == null) return
                setClickItemData(this@AtlasFragment, clickItemData)
                val labelId = clickItemData.id
                // The detail fetch is started before the UI update is queued; the report below
                // reads labelLevelThree afterwards and always tags the click as level "3".
                LabelContentDataManager.get().getLabelDetailData(labelId)
                ThreadUtils.runUi(ItemClicked(this@AtlasFragment, clickItemData))
                val map = HashMap<String, String>()
                map["label_level"] = "3"
                map["label_name"] = LabelContentDataManager.get().labelLevelThree
                AtlasReporter.report("atlas", "click", map)
            }
        })
        callFromJs?.setLoadCallback { flag ->
            onJsLoadResult(this, flag)
        }
        graphContainerView.setScaleOrTranslateListener(object:
                GraphContainerView.ScaleOrTranslateListener {
            override fun onScaleOrTranslate(scaleOrTranslate: Boolean, isMove: Boolean) {
                onGraphScaleOrTranslate(this@AtlasFragment, scaleOrTranslate, isMove)
            }

            override fun onTransitionEnd() {
                LogUtils.logInfo("AtlasFragment", "labelPanel setState STATE_EXPANDED old=" + getLabelPanel(this@AtlasFragment)?.behavior?.k0())
                // Expand the label panel when its behavior reports state 4
                if (getLabelPanel(this@AtlasFragment)?.behavior?.k0() == 4) {
                    getLabelPanel(this@AtlasFragment)?.setState(3)
                }
            }
        })
        addWebView()
    }

    private fun resetBlurStatusBackground() {
        blurStatusLayout?.setBackgroundColor(ResourceUtils.getColor(R.color.page_background_color))
    }

    private var handleType = -1

    private val graphListener = object :
            FdgDownloadManager.Callback {
        override fun getContext(): Context? {
            return this@AtlasFragment.context
        }

        override fun onStart() {
            // While the manager is paused, progress goes to the "graph again" status line instead
            // of the manual label layout.
            if (FdgDownloadManager.getInstance().isPause) {
                updateGraphAgainStatus(this@AtlasFragment, FdgConstants.CreateGraphAgainStatus.START, "0%")
            } else {
                showManualLabelLayout(this@AtlasFragment)
            }
        }

        override fun onProgress(percent: Float, inSufficientData: Boolean) {
            if (FdgDownloadManager.getInstance().isPause || isGraphAgainMode(this@AtlasFragment)) {
                // One decimal with the default locale's separator, e.g. 42.38f gives "42.4%".
                val percentStr = String.format("%.1f", percent)
                updateGraphAgainStatus(this@AtlasFragment, FdgConstants.CreateGraphAgainStatus.START, "$percentStr%")
            } else {
                showManualLabelLayout(this@AtlasFragment)
                getManualLabelLayout(this@AtlasFragment)?.showProcessing(percent, inSufficientData)
            }
        }

        override fun onPause(percent: Float, errorType: IntArray?, inSufficientData: Boolean) {
            if (FdgDownloadManager.getInstance().isPause) {
                updateGraphAgainStatus(this@AtlasFragment, FdgConstants.CreateGraphAgainStatus.PAUSE, "")
            } else {
                showManualLabelLayout(this@AtlasFragment)
                getManualLabelLayout(this@AtlasFragment)?.showPauseInfo(percent, errorType, inSufficientData)
            }
        }

        override fun onResult(isSuccess: Boolean) {
            // Only success resets the status to NOT_START and records the update time; a failure
            // leaves both unchanged.
            if (isSuccess) {
                updateGraphAgainStatus(this@AtlasFragment, FdgConstants.CreateGraphAgainStatus.NOT_START, "")
                ShortcutStateUtils.setLastUpdateTime(System.currentTimeMillis())
            }
        }

        override fun onGuide() {
            // No guide is shown while the manager is paused.
            if (FdgDownloadManager.getInstance().isPause) return
            showGuideLayout(this@AtlasFragment)
            getGuideLayout(this@AtlasFragment)?.setTitle(R.string.fdg_guide_title)
            GuideManager.getInstance().show(ManualLabelGuide(this@AtlasFragment))
        }

        override fun onComplete(isEnough: Boolean, isPause: Boolean) {
            // In paused or graph-again mode the finished graph is offered through a dialog instead
            // of reloading at once. The dialog is skipped when isPause is true.
            if (FdgDownloadManager.getInstance().isPause || isGraphAgainMode(this@AtlasFragment)) {
                updateGraphAgainStatus(this@AtlasFragment, FdgConstants.CreateGraphAgainStatus.FINISH, "")
                if (!isPause) {
                    FdgDownloadManager.getInstance().showUpdateDialog(getHostActivity(this@AtlasFragment),
                            DialogInterface.OnClickListener { dialog, which ->
                                LogUtils.logInfo("AtlasFragment", "update now")
                                reloadGraph(this@AtlasFragment)
                            },
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                LogUtils.logInfo("AtlasFragment", "update next")
                            })
                }
            } else {
                // Without enough data the graph is not reloaded; the guide layout is shown with
                // the empty-data text instead.
                if (isEnough) {
                    setEnoughData(this@AtlasFragment, true)
                    reloadGraph(this@AtlasFragment)
                    onGraphReady()
                } else {
                    setEnoughData(this@AtlasFragment, false)
                    showGuideLayout(this@AtlasFragment)
                    getGuideLayout(this@AtlasFragment)?.setTitle(R.string.fdg_guide_title)
                    getGuideLayout(this@AtlasFragment)?.setContent(R.string.fdg_guide_manual_label_content_empty_extra)
                }
            }
        }
    }
    private val booleanSubject = object :
            ResultCallback<Boolean> {
        override fun onResult(result: Boolean?) {
            // Null and false results are ignored; only true starts the reload check.
            if (result == true) {
                RoamDataManager.get().checkReload { upgrade ->
                    if (upgrade) {
                        FdgDownloadManager.getInstance().refresh()
                        // The reload is posted on the web view's next animation frame, after
                        // refresh() has been called.
                        getWebView(this@AtlasFragment).postOnAnimation { reloadGraph(this@AtlasFragment) }
                    }
                }
            }
        }
    }

    private val graphEventListener = FreeformStateObserver(object : FreeformStateObserver.FreeformCallback {
        override fun onVivoFreeformAdded(isForeground: Boolean, taskId: Int) {
            // Events for other tasks are ignored, as are events arriving while the fragment has no
            // activity.
            if (activity != null && activity!!.taskId == taskId) {
                setFreeformMode(true)
                // Padding is recalculated in a post delayed by 10 ms, not inside the callback. The
                // panel offset is reset to 0 in the same post.
                ThreadUtils.postUiDelayed({
                    setPanelOffset(this@AtlasFragment, 0)
                    getManualLabelLayout(this@AtlasFragment)?.reCalculatePadding()
                }, 10L)
            }
        }

        override fun onVivoFreeformRemoved(isForeground: Boolean, taskId: Int) {
            if (activity != null && activity!!.taskId == taskId) {
                setFreeformMode(false)
                ThreadUtils.postUiDelayed({
                    getManualLabelLayout(this@AtlasFragment)?.reCalculatePadding()
                }, 10L)
            }
        }

        // Unlike the add and remove events, start and finish refresh the whole layout on the UI
        // thread without a delay.
        override fun onFreeformStart(isForeground: Boolean, taskId: Int) {
            if (activity != null && activity!!.taskId == taskId) {
                setFreeformMode(true)
                ThreadUtils.runOnUi {
                    refreshLayout(this@AtlasFragment)
                    setPanelOffset(this@AtlasFragment, 0)
                }
            }
        }

        override fun onFreeformFinish(isForeground: Boolean, taskId: Int) {
            if (activity != null && activity!!.taskId == taskId) {
                setFreeformMode(false)
                ThreadUtils.runOnUi { refreshLayout(this@AtlasFragment) }
            }
        }
    })

    companion object {
        @JvmStatic
        fun getLoadingContainer(fragment: AtlasFragment): LinearLayout {
            return fragment.loadingContainer
        }

        @JvmStatic
        fun getHostActivity(fragment: AtlasFragment): FragmentActivity {
            return fragment.mActivity
        }
    }

}
