package com.vivo.favorite.fdg.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import bubble.BubbleWindow
import com.torviria.core.utils.VNightModeUtils
import com.torviria.widget.bannertip.VBannerTipView
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.sheet.VBottomSheet
import com.torviria.widget.sheet.VBottomSheetBehavior
import com.vivo.favorite.base.utils.BitmapUtils
import com.vivo.favorite.base.utils.CollectionUtils
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.ScreenUtils2
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.common.BaseFragment
import com.vivo.favorite.common.blur.BlurNavigationBarLayout
import com.vivo.favorite.common.manager.DialogManager
import com.vivo.favorite.common.utils.MultiWindowUtils
import com.vivo.favorite.common.utils.SettingsUtils2
import com.vivo.favorite.common.utils.ViewUtils
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.ClickItemData
import com.vivo.favorite.fdg.data.LabelContentDataManager
import com.vivo.favorite.fdg.data.NodeItemData
import com.vivo.favorite.fdg.ui.adapter.LabelContentRecyclerViewAdapter
import com.vivo.favorite.fdg.ui.adapter.LabelRelativeRecyclerViewAdapter
import com.vivo.favorite.fdg.ui.view.BgDarkView
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout
import com.vivo.favorite.fdg.utils.AtlasReporter
import com.vivo.favorite.fdg.webview.CallFromJS
import dialog.AlertDialogBuilder
import download.FdgDownloadController
import download.FdgDownloadManager
import java.util.ArrayList

class AtlasFragment : BaseFragment() {

    companion object {
        private const val TAG = "AtlasFragment"
    }

    private lateinit var mContext: Context
    private var displayMode = -1
    private lateinit var relativeLabelLayout: LinearLayout
    private var blurAlpha: Float? = null
    private var density: Float? = null
    private var backgroundLayout: FrameLayout? = null
    private var blurView: View? = null
    private var blurNavigationBar: BlurNavigationBarLayout? = null
    private var lastSheetState = -1
    private var bgDarkView: BgDarkView? = null
    private var bgImage: ImageView? = null
    private var indicatorColor: Int = -1
    private var lightBackgroundColor: Int = -1
    private var isFirstEnter: Boolean = false

    private lateinit var firstEnterLayout: View
    private lateinit var emptyStateLayout: View
    private lateinit var loadingTextView: TextView
    private lateinit var backImage: ImageView
    private var nodeItems: ArrayList<NodeItemData> = ArrayList()
    private var labelLevelNames: ArrayList<String> = ArrayList()
    private var callFromJs: CallFromJS? = null
    private var blankView: VBlankView? = null
    private var pageIndex: Int = 0
    private var isLargeModelDownload = false
    private var isDataLoaded = false
    private var isDragging = false
    private var isPanelVisible = false
    private var handleType = 0
    private var guideShown = false
    private var downloadBannerTip: VBannerTipView? = null
    private var bannerTipView: VBannerTipView? = null
    private var graphBannerTipView: VBannerTipView? = null
    private var graphTaskProvider: BubbleWindow? = null

    private var bottomSheetCallback: VBottomSheetBehavior.h_2? = null

    private var bottomSheet: VBottomSheet? = null
    private var clickItemData: ClickItemData? = null
    private lateinit var labelContentRecyclerViewAdapter: LabelContentRecyclerViewAdapter

    private lateinit var relativeLabelAdapter: LabelRelativeRecyclerViewAdapter

    private var guideLayout: FdgGuideLayout? = null

    /**
     * The change is posted to the UI thread, so callers on any thread can use this. The view
     * updates later, not before this returns.
     */
    private fun setLoadingLayoutVisible(visibility: Int) {
        ThreadUtils.runUi { // post更新
            ViewUtils.setViewVisibility(loadingContainer, visibility)
            LogUtils.logCallSite(TAG, "loadingContainer, setVisibility: ${visibility == View.VISIBLE}")
        }
    }

    private fun initBannerLargeModelTipView() {
        downloadBannerTip = mRoot.findViewById(R.id.large_model_banner_tip_view)
        downloadBannerTip?.setTitle(buildDownloadBannerTitle(7, ""))
        downloadBannerTip?.setItemMarginStart(DensityUtils.dp2px(mContext, 24.0f))
        downloadBannerTip?.setItemMarginEnd(DensityUtils.dp2px(mContext, 24.0f))
        downloadBannerTip?.setWidgetType(2)

        // 设置点击事件
        downloadBannerTip?.setBannerButtonClickListener { view: View? ->
            LogUtils.logInfo(TAG, "initBannerLargeModelTipView whole onClick -->")
            // With saving disabled, only the save prompt is shown and the banner action does not
            // run.
            if (!SettingsUtils2.isSaveEnabled(mActivity)) {
                (mActivity as BaseActivity).showSavePropt(false, true)
            } else {
                // handleDownloadBannerClick runs only from the dialog callback, so this banner
                // needs the switch dialog first. The plain banner below skips that step.
                DialogManager.openLargeModelSwitchDialog(context) {
                    handleDownloadBannerClick()
                }
            }
        }
    }

    /**
     * Status 2 and any unlisted status show processText under the downloading string. Statuses 3,
     * 4 and 6 switch the string and clear the progress text. Status 5 hides the progress and
     * returns before the text is updated.
     */
    private fun updateDownloadProcess(downloadStatus: Int, processText: String) {
        var contentTextRes = R.string.page_downloading_content_text_common
        val text: String
        when (downloadStatus) {
            2 -> text = processText
            3 -> {
                contentTextRes = R.string.page_install_content_text_common
                text = ""
            }
            4 -> {
                contentTextRes = R.string.page_pause_content_text_common
                text = ""
            }
            5 -> {
                guideLayout?.showDownloadProcess(false)
                // A finished download goes to only one of the two managers, chosen by
                // isLargeModelDownload.
                if (isLargeModelDownload) {
                    FdgDownloadController.getInstance().onDownloadFinished()
                } else {
                    // handleType becomes 1 only when the non-large-model download finishes; the
                    // large-model path leaves it unchanged.
                    handleType = 1
                    FdgDownloadManager.getInstance().onDownloadFinished()
                }
                return
            }
            6 -> {
                contentTextRes = R.string.page_download_failed_content_text_common
                text = ""
            }
            else -> text = processText
        }
        guideLayout?.setDownloadProcessText(
            contentTextRes,
            ResourceUtils.getOsAdaptedString(R.string.ai_sdk_name, R.string.ai_sdk_name_os6),
            text,
            R.string.go_to_check_text
        ) { view: View? ->
            handleDownloadBannerClick()
        }
    }

    private fun initBannerTipView() {
        bannerTipView = mRoot.findViewById(R.id.bannerTipView)
        bannerTipView?.setTitle(buildDownloadBannerTitle(0, ""))
        bannerTipView?.setItemMarginStart(DensityUtils.dp2px(mContext, 24.0f))
        bannerTipView?.setItemMarginEnd(DensityUtils.dp2px(mContext, 24.0f))
        bannerTipView?.setWidgetType(2)

        // 设置点击事件
        bannerTipView?.setBannerButtonClickListener { view: View? ->
            LogUtils.logInfo(TAG, "bannerTipView whole onClick -->")
            if (!SettingsUtils2.isSaveEnabled(mActivity)) {
                (mActivity as BaseActivity).showSavePropt(false, true)
            } else {
                handleDownloadBannerClick()
            }
        }
    }

    private fun showBottomLabelPanel() {
        bottomSheet?.setVisibility(View.VISIBLE)

        updateBlurBackground()

        callFromJs?.setPanelShowing(true)
        cancelModelTask()
        // The blank view only covers an empty list; the adapter below still receives that list,
        // even when it is empty.
        if (CollectionUtils.isCollectionEmpty(LabelContentDataManager.get().labelContentList)) {
            ViewUtils.setViewVisibility(blankView, View.VISIBLE)
            blankView?.D()
        } else {
            ViewUtils.setViewVisibility(blankView, View.GONE)
        }
        val labelNames = this.labelLevelNames
        // An empty labelLevelNames hides the whole related-label row instead of showing an empty
        // list.
        if (CollectionUtils.isCollectionNotEmpty(labelNames)) {
            relativeLabelLayout.setVisibility(View.VISIBLE)
            relativeLabelAdapter.setNewData(labelNames)
        } else {
            relativeLabelLayout.setVisibility(View.GONE)
        }
        configureBottomSheet()
        updateBottomSheetPadding()
        val contentList = LabelContentDataManager.get().labelContentList
        labelContentRecyclerViewAdapter.setNewData(contentList)
        LogUtils.logInfo(
            TAG,
            "showBottomLabelPanel: labelContentList size: ${LabelContentDataManager.get().labelContentList.size}, isShowing=${bottomSheet?.L()}, state=${bottomSheet?.getBehavior()?.k0()}"
        )

        // A null clickItemData leaves the title empty.
        this.bottomSheet?.getTitleTextView()?.text = this.clickItemData?.name
        AtlasReporter.reportLabelPanelShow("label_panel", LabelContentDataManager.get().getAllFormatLabelLevelName(), "atlas_label")
        // When the sheet is already up, a behavior state of 4 is moved to 3 through T(), and state
        // 3 is left alone. Every other case goes on to setState(3) and S() below.
        if (bottomSheet?.L() == true) {
            if (bottomSheet?.getBehavior()?.k0() == 4) {
                bottomSheet?.setState(3)
                bottomSheet?.T()
                return
            } else if (bottomSheet?.getBehavior()?.k0() == 3) {
                return
            }
        }
        bottomSheet?.setState(3)
        bottomSheet?.S()
    }

    private fun initSecondLayerBackground() {
        blurView = mRoot.findViewById(R.id.vThirdLayerBg)
        backgroundLayout = mRoot.findViewById(R.id.flSecondLayerLightBg)
        bgDarkView = mRoot.findViewById(R.id.secondLayerDarkBg)
        bgImage = mRoot.findViewById(R.id.ivLightTop)
        // Night mode returns early, so lightBackgroundColor and the indicator tint are applied
        // only in light mode.
        if (VNightModeUtils.isNightMode(mContext)) {
            bgDarkView?.setVisibility(View.VISIBLE)
            backgroundLayout?.setVisibility(View.GONE)
            return
        }
        backgroundLayout?.setVisibility(View.VISIBLE)
        // Until it is assigned, -1 is passed as an ARGB color int, which Android reads as opaque
        // white.
        backgroundLayout?.setBackgroundColor(lightBackgroundColor)
        setImageTintColor(bgImage, indicatorColor)
        bgDarkView?.setVisibility(View.GONE)
    }

    private fun showRemoveLabelDialog(context: Context, i: Int) {
        val builder = AlertDialogBuilder(context, -3)
        builder
            .setTitle(
                context.getString(
                    R.string.remove_from_label_dialog_title,
                    this.clickItemData?.name
                )
            )
            .setMessage(
                context.getString(
                    R.string.remove_from_label_dialog_content,
                    this.clickItemData?.name
                )
            )
            .setPositiveButton(
                context.getString(R.string.remove)
            ) { dialogInterface: DialogInterface?, i2: Int ->
                val labelContentData = LabelContentDataManager.get().labelContentList[i]
                AtlasReporter.reportRemoveLabel(this.clickItemData?.name, AtlasReporter.getClassificationLabel(labelContentData.classification))
                // The name is followed by "^-1", so a label named "Travel" is reported as
                // "Travel^-1".
                AtlasReporter.reportRemoveLabelName("${clickItemData?.name}^-1")
                AtlasReporter.reportClickEvent(3, "remove_label_details", "remove")
                // The entry at i is read and reported before this removal; removing first would
                // report whichever entry then sits at i.
                LabelContentDataManager.get().removeDataOfPosition(i)
            }
            .setNegativeButton(context.getString(R.string.cancel_text)) { dialogInterface: DialogInterface?, s: Int ->
                AtlasReporter.reportClickEvent(3, "remove_label_details", "cancel")
            }
        builder.create().show()
    }

    /**
     * density is reset to 0 on every call. blurAlpha changes only while isDataLoaded is false, and
     * after that it keeps its last value.
     */
    private fun updateStatusBarAlpha() {
        var f2: Float?
        this.density = 0.0f
        if (!isDataLoaded) {
            // 多窗口下，平板且未折叠或非平板时为 1，其余为 0
            if (MultiWindowUtils.isInMultiWindow(mContext)){
                if (ScreenUtils2.isPad()){
                    if (ScreenUtils2.isFold(mContext)){
                        f2 = 0.0f
                    }else{
                        f2 = 1.0f
                    }
                }else{
                    f2 = 1.0f
                }
            }else{
                // Outside multi-window the alpha is always 0, whatever the device type.
                f2 = 0.0f
            }
            blurAlpha = f2
        }
    }

    private fun initFirstEnterLayout() {
        val bitmap: Bitmap
        this.firstEnterLayout = mRoot.findViewById(R.id.first_enter_layout)
        this.backImage = firstEnterLayout.findViewById(R.id.image_bg)
        this.emptyStateLayout = firstEnterLayout.findViewById(R.id.layout_fdg_baseline)
        updateLayoutSizes()

        // The drawable is chosen by night mode and then blurred. The result is built once here and
        // does not follow a later mode change.
        if (VNightModeUtils.isNightMode(mContext)) {
            bitmap = BitmapUtils.drawableToBitmap(ResourceUtils.getDrawable(R.drawable.first_enter_bg_drak))
        } else {
            bitmap = BitmapUtils.drawableToBitmap(ResourceUtils.getDrawable(R.drawable.graph_first_enter_bg_light))
        }

        val blurBitmap = BitmapUtils.blurBitmap(bitmap, 25f, true, 0.1f)
        firstEnterLayout.setBackground(
            BitmapUtils.bitmapToDrawable(blurBitmap)
        )
    }

    private fun initGraphBannerTipView() {
        graphBannerTipView = mRoot.findViewById(R.id.graph_banner_tip_view)
        graphBannerTipView?.title =
            buildDownloadBannerTitle(0, "")
        graphBannerTipView?.setItemMarginStart(DensityUtils.dp2px(mContext, 24.0f))
        graphBannerTipView?.setItemMarginEnd(DensityUtils.dp2px(mContext, 24.0f))
        graphBannerTipView?.setWidgetType(3)
        // The close control is hidden, so this banner offers no close button of its own.
        graphBannerTipView?.getCloseView()?.visibility = View.GONE

        // 设置点击事件
        graphBannerTipView?.setBannerButtonClickListener { view: View? ->
            LogUtils.logInfo(TAG, "initGraphBannerTipView whole onClick -->")
            // This banner does nothing further when saving is enabled; its click only handles the
            // disabled case.
            if (!SettingsUtils2.isSaveEnabled(mActivity)) {
                (mActivity as BaseActivity).showSavePropt(false, true)
            }
        }
    }

}
