/*
 * Shows one saved entry as a web page under a toolbar, and offers share, delete, rename and
 * open-elsewhere actions on it. onViewCreated sets up the views, the web client and the toolbar,
 * then loadFromIntent reads an id from the host activity's intent, queries matching records and
 * loads the first record's url. The web client callbacks switch between the page, a progress
 * layout and a blank retry view; loadFailed carries a main-frame failure from onReceivedError to
 * onPageFinished. Delete and rename open dialogs that write through NailAccessManager, then either
 * notify the host through DetailCallback or restart EvteTraActivity, depending on fold state and
 * fromSetting. On folded screens the host drives full-screen mode through onFullModeEnter and
 * onFullModeExit, which swap the navigation icon and the web view margins.
 */
package com.vivo.favorite.ui.fragment

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.torviria.widget.popup.VListPopupWindow
import com.torviria.widget.toolbar.VToolbar
import com.vivo.favorite.UIApplication
import com.vivo.favorite.dataaccess.NailAccessManager
import com.vivo.favorite.manager.ToastManager
import com.vivo.favorite.model.EvteTraEntity
import com.vivo.favorite.sdk.utils.NetworkUtils
import com.vivo.favorite.ui.R
import com.vivo.favorite.ui.evtetra.EvteTraActivity
import com.vivo.favorite.ui.widget.WebViewBlankView
import com.vivo.favorite.ui.widget.scrollandhide.ContentWebView
import com.vivo.favorite.utils.CollectNailData
import com.vivo.favorite.utils.FavoriteUtils
import com.vivo.favorite.utils.FoldScreenLayoutUtils
import com.vivo.favorite.utils.ResUtils
import com.vivo.favorite.utils.ShareUtils
import com.vivo.ic.webkit.ChromeClient
import com.vivo.ic.webkit.ErrorDescriptor
import com.vivo.ic.webkit.WebResourceRequest2
import com.vivo.ic.webkit.WebViewClient
import com.vivo.ic.webkit.WebViewInterface
import app.util.CommonUtils
import app.util.FavoriteLog
import app.util.FontWeightUtil
import app.util.ResourceHelper
import app.util.FeatureUtils as ScreenUtils
import dialog.DialogManager
import favorite.dialog.FavoriteEditDialog
import popuphelper.ItemInfo

class EvteTraDetailFragment : Fragment() {
    private var webView: ContentWebView? = null
    private var blankView: WebViewBlankView? = null
    /**
     * Set only inside loadFromIntent's success handler, to the first record returned. It stays
     * null until that query delivers, so each action either checks it or passes it on as possibly
     * null.
     */
    private var nailEntity: EvteTraEntity? = null
    /**
     * Set true by onReceivedError for the entity's own main-frame request, so onPageFinished shows
     * the blank view instead of the page. The retry listener clears it before reloading.
     */
    private var loadFailed = false
    private var progressLayout: View? = null
    private var moreMenu: VListPopupWindow? = null
    /**
     * Assigned in onAttach only when the screen is folded and the host context implements
     * DetailCallback. Cleared in onDetach, so results arriving later never reach a detached host.
     */
    private var callback: DetailCallback? = null
    private var toolbar: VToolbar? = null
    /**
     * Read when a delete succeeds on a folded screen, to choose between restarting the list with
     * the "setting" extra and notifying the callback. refreshWebView also reads it.
     */
    private var fromSetting = false
    /**
     * Mirrors onFullModeEnter and onFullModeExit; refreshWebView reads it.
     */
    private var fullScreen = false
    private var detailContainer: View? = null
    /**
     * Id returned by addMenuItem in initToolbar; the menu click listener compares against it to
     * recognise the share item.
     */
    private var shareMenuId = 0

    private var cache: HashMap<*, *>? = null

    /**
     * Each popup row's position indexes moreOptions, which is built in the same order as
     * menuItems, to pick the action for that row.
     */
    enum class MoreOption {
        ViewInBrowser, Rename, ViewInOriginApp, Delete
    }

    private val TAG = "EvteTraDetailFragment"
    /**
     * Rebuilt together with moreOptions in showMoreMenu, so index i of both lists describes the
     * same popup row.
     */
    private val menuItems =
        ArrayList<ItemInfo>()
    private val moreOptions = ArrayList<MoreOption>()

    // 3859 为返回图标，点击时直接关闭页面
    private var navIconRes = 3859

    /**
     * Implemented by the host activity on folded screens. It receives the renamed entity after a
     * successful update, and a signal after a successful delete when the fragment was not opened
     * from settings.
     */
    interface DetailCallback {
        fun onNailUpdated(nail: EvteTraEntity)
        fun onNailDeleted()
    }

    /**
     * Inflates the detail layout with no parent; the fragment manager attaches the returned view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreate(savedInstanceState)
        FavoriteLog.debug(TAG, "onCreate")
        return inflater.inflate(R.layout.fragment_nail_history_detail, null)
    }

    /**
     * Reports the entity before the web view is released; the entity is still null if the query
     * never delivered.
     */
    override fun onDestroy() {
        super.onDestroy()
        CollectNailData.reportEvteTraDetail(nailEntity)
        webView!!.destroy()
    }

    /**
     * Must run before initWebView and initToolbar, because both use the webView reference assigned
     * here.
     */
    private fun initViews(view: View) {
        webView = view.findViewById(R.id.nail_history_detail_web)
        blankView = view.findViewById(R.id.nail_history_detail_fail)
        progressLayout = view.findViewById(R.id.progress_layout)
        val progressText = view.findViewById<TextView>(R.id.progress_text)!!
        FontWeightUtil.setFontWeight(progressText, "VIVO_55")
        // A fixed user agent replaces the web view's default one for every page this fragment
        // loads.
        val userAgent = "Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/83.0.4103.106 Mobile Safari/537.36"
        webView?.settings?.userAgent = userAgent
        detailContainer = view.findViewById(R.id.nail_history_detail)
        initWebView()
    }

    private fun initWebView() {
        webView?.setWebChromeClient(ChromeClient())
        webView?.setWebViewClient(object : WebViewClient() {
            // Hides the progress layout, then picks the blank view or the page from loadFailed. A
            // main-frame error flagged during the load therefore wins over this later callback.
            override fun onPageFinished(view: WebViewInterface?, url: String?) {
                FavoriteLog.debug(TAG, "onPageFinished: url:$url")
                progressLayout?.visibility = View.GONE
                if (loadFailed) {
                    showBlankView()
                } else {
                    showWebContent()
                }
            }

            // Shows progress and schedules a hide after 2000 ms, whether or not the page has
            // finished. The spinner stays up for at most about 2 s, and onPageFinished can hide it
            // sooner.
            override fun onPageStarted(view: WebViewInterface?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                FavoriteLog.debug(TAG, "onPageStarted: url:$url")
                progressLayout?.visibility = View.VISIBLE
                progressLayout?.let { layout ->
                    layout.postDelayed(
                        { layout.visibility = View.GONE },
                        2000L
                    )
                }
            }

            override fun onReceivedError(
                view: WebViewInterface?,
                request: WebResourceRequest2?,
                error: ErrorDescriptor?
            ) {
                // Only an error on the main frame whose url equals the stored entity url counts as
                // a failure. A failed sub-resource, such as an image, or an error after navigating
                // to another page is only logged.
                if (request?.isForMainFrame == true && request.url.toString() == nailEntity?.url) {
                    showBlankView()
                    loadFailed = true
                }
                FavoriteLog.error(TAG, "onReceivedError: " + error?.description)
            }

            // Returning true consumes the navigation and nothing is loaded. Any url not starting
            // with "http" is dropped, for example "tel:123" gives true. http and https urls, and a
            // null url, give false and load in the web view.
            override fun shouldOverrideUrlLoading(
                view: WebViewInterface?,
                request: WebResourceRequest2?
            ): Boolean {
                val url = request?.url?.toString()
                FavoriteLog.debug(TAG, "shouldOverrideUrlLoading: url:$url")
                return if (url != null && !url.startsWith("http")) {
                    true
                } else {
                    false
                }
            }
        })
        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * Views first, then the toolbar, then the data query, then the margins; the query's success
     * handler calls loadNailDetail on the webView set up here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initToolbar(view)
        loadFromIntent(activity?.intent, navIconRes)
        refreshWebView()
    }

    /**
     * Reapplies the full-screen margins after a configuration change, such as folding or rotating.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshWebView()
    }

    /**
     * The retry listener is set again each time the blank view is shown; resetBlank runs before
     * the web view is hidden.
     */
    private fun showBlankView() {
        setRetryListener()
        blankView?.setVisibility(View.VISIBLE)
        blankView?.resetBlank()
        webView?.setVisibility(View.GONE)
    }

    private fun showWebContent() {
        blankView?.setVisibility(View.GONE)
        webView?.setVisibility(View.VISIBLE)
    }

    /**
     * A null or empty url shows the blank view instead of loading anything.
     */
    private fun loadNailDetail(url: String?) {
        FavoriteLog.debug(TAG, "loadNailDetail url $url")
        if (!TextUtils.isEmpty(url)) {
            webView?.loadUrl(url!!)
        } else {
            showBlankView()
        }
    }

    /**
     * Nothing is deleted until the confirm button is pressed. onResult returns true for either
     * button, and only ok triggers the delete.
     */
    private fun showDeleteDialog(entity: EvteTraEntity) {
        val title = getString(R.string.network_tip_title)
        val content = getString(R.string.delete_nail_history_confirm)
        val okText = getString(R.string.confirm)
        val cancelText = getString(R.string.cancel)
        val callback: DialogManager.ButtonCallback = object : DialogManager.ButtonCallback {
            override fun onResult(dialogInterface: DialogInterface, ok: Boolean, action: Boolean): Boolean {
                if (ok) {
                    NailAccessManager.getInstance().rxNailAccessMaker.deleteEvteTra(entity)
                        .subscribe(
                            { t ->
                                FavoriteLog.debug(TAG, "call:[deleteNail2Db] success")
                                try {
                                    // There are three outcomes after a successful delete. Folded
                                    // and from settings: restart the list with the "setting" extra
                                    // and CLEAR_TOP, then finish. Folded otherwise: only notify
                                    // the callback. Not folded: start the list in a new task with
                                    // CLEAR_TOP, then finish.
                                    if (ScreenUtils.isFolded()) {
                                        FavoriteLog.debug(TAG, "showDeleteNailDialog: is from setting $fromSetting")
                                        if (fromSetting) {
                                            val naiListIntent = Intent(activity, EvteTraActivity::class.java)
                                            naiListIntent.putExtra("setting", "setting")
                                            naiListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            startActivity(naiListIntent)
                                            activity?.finish()
                                        } else {
                                            this@EvteTraDetailFragment.callback?.onNailDeleted()
                                        }
                                    } else {
                                        val intent = Intent(activity, EvteTraActivity::class.java)
                                        intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        )
                                        startActivity(intent)
                                        activity?.finish()
                                    }
                                } catch (e: ActivityNotFoundException) {
                                    // If EvteTraActivity cannot be started, the error is logged
                                    // and the current activity stays open; the record is already
                                    // deleted by then.
                                    FavoriteLog.error(TAG, "onClick: EvteTraActivity", e)
                                }
                            },
                            { throwable ->
                                FavoriteLog.debug(TAG, "call:[deleteNail2Db] failed")
                            })
                }
                return true
            }
        }
        // Uses a white colour when the fragment has no activity.
        DialogManager.showDialogWithCheck(
            context,
            title,
            content,
            okText,
            cancelText,
            callback,
            activity?.getColor(R.color.readme_text_color_ai) ?: Color.WHITE,
            false
        )
    }

    /**
     * The toolbar's navigation icon, the share item and the more-menu handling are all set up
     * here; it runs before loadFromIntent in onViewCreated.
     */
    @SuppressLint("RestrictedApi")
    private fun initToolbar(view: View) {
        toolbar = view.findViewById(R.id.common_tool_bar)
        ResUtils.setToolBarMarginTop(toolbar)
        toolbar?.apply {
            // The title is centred only when CommonUtils reports a system version older than 14.
            if (!CommonUtils.isVRomVersion14OrLater()) {
                showInCenter(true)
            }
            title = ResUtils.getString(R.string.favorite_nail_history_detail)
            // Tapping the title scrolls the web page back to its top.
            setOnTitleClickListener(View.OnClickListener { webView?.scrollTo(0, 0) })
            setTitleDividerVisibility(false)
            setNavigationIcon(navIconRes)
            // The talkback description follows the icon: enlarge, narrow, or back for any other
            // value.
            if (navIconRes == R.drawable.ic_enlarge) {
                setNavigationContentDescription(
                    ResUtils.getString(R.string.talkback_enlarge_btn)
                )
            } else if (navIconRes == R.drawable.ic_narrow) {
                setNavigationContentDescription(
                    ResUtils.getString(R.string.talkback_narrow_btn)
                )
            } else {
                setNavigationContentDescription(
                    ResUtils.getString(R.string.talkback_back_btn)
                )
            }
            // With the default icon value, navigation finishes the activity. Otherwise a folded
            // screen toggles the host's split view, an unfolded screen pops the host's split
            // stack, and any other state is only logged.
            setNavigationOnClickListener(View.OnClickListener {
                val historyActivity = activity as? EvteTraActivity
                if (3859 == navIconRes) {
                    activity?.finish()
                } else {
                    if (ScreenUtils.isFolded()) {
                        // An expanded split view is collapsed and the enlarge label is announced;
                        // otherwise the split view is reset and the narrow label is announced.
                        // Both go through the same format string.
                        if (historyActivity != null && historyActivity.isSplitViewExpanded()) {
                            historyActivity.collapseSplitView()
                            val view = toolbar?.navButtonView
                            if (view != null) {
                                val format = ResUtils.getString(R.string.talkback_enlarge_btn_auto)
                                val announce = String.format(
                                    format, ResUtils.getString(R.string.talkback_enlarge_btn)
                                )
                                view.announceForAccessibility(announce)
                            }
                        } else {
                            historyActivity?.resetSplitView()
                            val view = toolbar?.navButtonView
                            if (view != null) {
                                val format = ResUtils.getString(R.string.talkback_enlarge_btn_auto)
                                val announce =
                                    String.format(format, ResUtils.getString(R.string.talkback_narrow_btn))
                                view.announceForAccessibility(announce)
                            }
                        }
                    } else if (ScreenUtils.isUnfolded()) {
                        historyActivity?.popSplitStack()
                    } else {
                        FavoriteLog.error(TAG, "mBTitle: setBackIcon other case $activity")
                    }
                }
            })
            startAddMenu()
            // 3860 为分享图标
            shareMenuId = addMenuItem(
                3860
            )
            setMenuItemContentDescription(shareMenuId,
                ResourceHelper.getString(R.string.share_dialog_title))
            endAddMenu()
            setPopupViewVisibility(true)
            // The listener returns false for every item, including share and more.
            setMenuItemClickListener { menuItem ->
                val itemId = menuItem.itemId
                // The entity may still be null here; it is passed to ShareUtils and
                // CollectNailData as is.
                if (itemId == shareMenuId) {
                    val shareString: String? =
                        activity?.applicationContext?.getString(
                            R.string.share_dialog_title
                        )
                    ShareUtils.shareEvteTra(
                        this@EvteTraDetailFragment.context,
                        nailEntity,
                        shareString,
                        "2"
                    )
                    CollectNailData.reportEvteTraBtnClick(
                        nailEntity,
                        ResUtils.getString(R.string.share_dialog_title),
                        "mh_tp"
                    )
                } else if (itemId == 65521) {
                    // 65521 为工具栏的更多按钮
                    showMoreMenu()
                }
                false
            }
        }
    }

    /**
     * Runs on every open and rebuilds the rows. For example, with a non-empty deeplink the rows
     * are Delete, Rename, ViewInOriginApp, ViewInBrowser, so position 2 opens the origin app;
     * without a deeplink there are three rows and position 2 is ViewInBrowser.
     */
    private fun showMoreMenu() {
        menuItems.clear()
        moreOptions.clear()
        menuItems.add(ItemInfo(ResUtils.getString(R.string.delete)))
        moreOptions.add(MoreOption.Delete)
        menuItems.add(ItemInfo(ResUtils.getString(R.string.label_rename)))
        moreOptions.add(MoreOption.Rename)
        if (nailEntity != null && !TextUtils.isEmpty(nailEntity!!.deeplink)) {
            menuItems.add(ItemInfo(ResUtils.getString(R.string.view_in_origin_app)))
            moreOptions.add(MoreOption.ViewInOriginApp)
        }
        menuItems.add(ItemInfo(ResUtils.getString(R.string.view_in_browser)))
        moreOptions.add(MoreOption.ViewInBrowser)
        // A new popup is created on every open; moreMenu keeps only the latest one, which
        // dismissMoreMenu can close.
        val popupWindow = VListPopupWindow(context)
        moreMenu = popupWindow
        popupWindow.setItems(menuItems)
        popupWindow.setPositionMode(0)
        popupWindow.resetOffsetFlags()
        popupWindow.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
            popupWindow.dismiss()
            handleMoreOption(position)
        })
        popupWindow.setAnchorView(toolbar?.popupView) // 手动设置下弹出的anchor view
        popupWindow.show()
    }

    /**
     * The title is written onto the shared entity before the update is issued, so the entity holds
     * the new title whichever way the update ends.
     */
    private fun showRenameDialog(entity: EvteTraEntity) {
        val callback: FavoriteEditDialog.FavoriteEditCallback = object : FavoriteEditDialog.FavoriteEditCallback {
            override fun onConfirm(title: String) {
                entity.title = title
                //写入DB
                NailAccessManager.getInstance().rxNailAccessMaker.updateEvteTra(entity)
                    .subscribe(
                        { t ->
                            var activity = activity
                            // The toast and the callback run only when the activity still exists
                            // and is not finishing; otherwise a successful update has no visible
                            // effect.
                            if (activity != null && !activity.isFinishing) {
                                FavoriteLog.debug(
                                    TAG,
                                    "call:[renameNail2Db] rename nail title success! nail : $entity"
                                )
                                ToastManager.showToast(
                                    activity, getString(R.string.title_rename_success),
                                    2000
                                )
                                this@EvteTraDetailFragment.callback?.onNailUpdated(entity)
                            }
                        },
                        { throwable -> FavoriteLog.debug(TAG, "call:[renameNail2Db] failed") })
            }
        }
        // The dialog is given the entity and a null second argument, and passes the typed title
        // back through onConfirm.
        DialogManager.showFavoriteEdit(context, null, entity,
            getString(R.string.label_rename), getString(R.string.confirm),
            getString(R.string.cancel), callback)
    }

    /**
     * action is a popup position and indexes moreOptions. The click is reported even when
     * nailEntity is null and no dialog or app opens.
     */
    private fun handleMoreOption(action: Int) {
        when (moreOptions[action]) {
            MoreOption.Delete -> {
                if (nailEntity != null) {
                    showDeleteDialog(nailEntity!!)
                }
                CollectNailData.reportEvteTraBtnClick(
                    nailEntity,
                    ResUtils.getString(R.string.delete),
                    "mh_m"
                )
            }
            MoreOption.Rename -> {
                if (nailEntity != null) {
                    showRenameDialog(nailEntity!!)
                }
                CollectNailData.reportEvteTraBtnClick(
                    nailEntity,
                    ResUtils.getString(R.string.label_rename),
                    "mh_m"
                )
            }
            MoreOption.ViewInOriginApp -> {
                if (nailEntity != null) {
                    FavoriteUtils.openDeepLinkInApp(
                        activity,
                        nailEntity!!.deeplink, nailEntity!!.packageName
                    )
                }
                CollectNailData.reportEvteTraBtnClick(
                    nailEntity,
                    ResUtils.getString(R.string.view_in_origin_app),
                    "mh_m"
                )
            }
            // The url is passed on even when it is null, because the entity may not be loaded yet.
            MoreOption.ViewInBrowser -> {
                FavoriteUtils.openWebPage(
                    activity,
                    nailEntity?.url, false
                )
                CollectNailData.reportEvteTraBtnClick(
                    nailEntity,
                    ResUtils.getString(R.string.view_in_browser),
                    "mh_m"
                )
            }
        }
    }

    /**
     * Full-screen margins are applied only on a folded screen, when fullScreen is set and not from
     * settings, or when the enter source is "glb_srch". For example, folded with fromSetting and
     * fullScreen both true outside global search changes nothing. No other margins are applied
     * here.
     */
    private fun refreshWebView() {
        val isGlobalSearch = (UIApplication.getApplicationEnterSource() == "glb_srch")
        if (ScreenUtils.isFolded() && (!fromSetting && fullScreen || isGlobalSearch)) { //全屏查看
            webView?.let { FoldScreenLayoutUtils.applyNailFullEnterMargins(TAG, it) }
        }
    }

    /**
     * Only the drawn icon changes; navIconRes, which the click listener reads, keeps its value.
     */
    fun resetNavigationIcon() {
        toolbar?.setNavigationIcon(3859)
    }

    /**
     * Reapplies the toolbar's top margin, for hosts that change the layout around the fragment.
     */
    fun applyToolbarStyle() {
        ResUtils.setToolBarMarginTop(toolbar)
    }

    /**
     * Without a network the click does nothing. With one, it clears loadFailed and reloads the
     * entity url directly, without loadNailDetail's empty check.
     */
    private fun setRetryListener() {
        blankView?.setOnFirstClickListener(object : WebViewBlankView.FirstClickListener {
            override fun onFirstClick() {
                if (NetworkUtils.isNetworkAvailable()) {
                    loadFailed = false
                    val entity = nailEntity
                    if (entity != null) {
                        webView?.loadUrl(entity.url)
                    }
                }
            }
        })
    }

    /**
     * Only on a folded screen: shows the narrow icon, records full screen and applies the
     * full-screen margins. Elsewhere it only logs.
     */
    fun onFullModeEnter() {
        FavoriteLog.debug(TAG, "onFullModeEnter")
        if (ScreenUtils.isFolded()) {
            toolbar?.setNavigationIcon(R.drawable.ic_narrow)
            fullScreen = true
            webView?.let { FoldScreenLayoutUtils.applyNailFullEnterMargins(TAG, it) }
        }
    }

    /**
     * The reverse of onFullModeEnter: enlarge icon, normal margins, and fullScreen cleared, also
     * only when folded.
     */
    fun onFullModeExit() {
        FavoriteLog.debug(TAG, "onFullModeExit")
        if (ScreenUtils.isFolded()) {
            toolbar?.setNavigationIcon(R.drawable.ic_enlarge)
            fullScreen = false
            webView?.let { FoldScreenLayoutUtils.applyNailMargins(it) }
        }
    }

    /**
     * Read later, at delete time and in refreshWebView, so it affects only calls made after it is
     * set.
     */
    fun setFromSetting(fromSetting: Boolean) {
        this.fromSetting = fromSetting
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    /**
     * When the screen is not folded, callback stays null and delete falls back to restarting the
     * list activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (ScreenUtils.isFolded()) {
            FavoriteLog.debug(TAG, "is split screen")
            if (context is DetailCallback) {
                callback = context
            }
        }
    }

    /**
     * Reads the "crateId" long extra, which defaults to 0 and also stays 0 if reading throws. It
     * then queries records by that id and loads the first one's url. A null intent, an empty or
     * null result, or a destroyed fragment leaves the page unloaded; query errors are only logged.
     */
    fun loadFromIntent(detailIntent: Intent?, navIcon: Int) {
        navIconRes = navIcon
        if (detailIntent != null) {
            var createId: Long = 0
            try {
                createId = detailIntent.getLongExtra("crateId", 0)
            } catch (e: Exception) {
                FavoriteLog.error(TAG, "Exception", e)
            }
            FavoriteLog.debug(TAG, "createId = $createId")
            NailAccessManager.getInstance().rxNailAccessMaker.getNailHistoriesByCreateId(createId)
                .subscribe({ histories ->
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        return@subscribe
                    }
                    if (histories != null && histories.size > 0) {
                        nailEntity = histories[0]
                        FavoriteLog.debug(
                            TAG, "initData from history : data is "
                                    + nailEntity
                        )
                        loadNailDetail(nailEntity?.url)
                    }
                }) { throwable ->
                    FavoriteLog.error(TAG, "throwable", throwable)
                }
        }
    }

    /**
     * Closes the most recent more-menu popup if it is showing; otherwise it does nothing.
     */
    fun dismissMoreMenu() {
        if (moreMenu != null && moreMenu!!.isShowing) {
            moreMenu!!.dismiss()
        }
    }

    /**
     * Casts to FrameLayout.LayoutParams, so detailContainer's parent must be a FrameLayout. Does
     * nothing before initViews has found the container.
     */
    private fun setBottomMargin(bottomMargin: Int) {
        if (detailContainer != null) {
            val lp = detailContainer!!.layoutParams as FrameLayout.LayoutParams
            lp.bottomMargin = bottomMargin
            detailContainer!!.layoutParams = lp
        }
    }

    /**
     * When gesture navigation is enabled and the screen is not folded, the bottom margin equals
     * getVirtualKeyNavHeight; in every other case it is 0. This is re-evaluated on each resume.
     */
    override fun onResume() {
        super.onResume()
        if (ScreenUtils.isNavGestureEnabled() && !ScreenUtils.isFolded()) {
            setBottomMargin(ScreenUtils.getVirtualKeyNavHeight())
        } else {
            setBottomMargin(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Does nothing while cache is null.
     */
    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }
}
