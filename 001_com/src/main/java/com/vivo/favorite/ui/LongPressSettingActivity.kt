/*
 * Builds and drives the long-press gesture settings screen, and rejects any caller that is not a
 * system app before inflating anything. initView binds the layout rows to fields, and the
 * init*Preference methods attach switch and radio listeners. Those listeners write flags through
 * LongPressGuideUtils and FavoriteSwitchPrefsUtil, then re-read those flags to set visibility,
 * enabled state, alpha fades and the Lottie guide animation. onResume calls updateSwitchState to
 * resync the widgets from stored flags, and onStart/onStop resume and pause the animation. The
 * companion object supplies search index data, and a matching settings key in the launching intent
 * scrolls to and highlights one row.
 */
package com.vivo.favorite.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.torviria.widget.components.divider.VDivider
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.selection.VRadioButton
import com.torviria.widget.toolbar.VToolbar
import com.vivo.favorite.sdk.authorize.BaseAuthorizeActivity
import com.vivo.favorite.sdk.authorize.DialogType
import com.vivo.favorite.sdk.authorize.GuideDialog
import com.vivo.favorite.sdk.authorize.MainSwitchManager
import com.vivo.favorite.ui.search.Indexable
import com.vivo.favorite.ui.search.ResultPayload
import com.vivo.favorite.ui.search.SearchHighlighter
import com.vivo.favorite.ui.search.SearchIndexEntry
import com.vivo.favorite.ui.search.SearchIndexProviderBase
import com.vivo.favorite.ui.search.SearchResourceEntry
import com.vivo.favorite.ui.widget.RadioButtonContent
import com.vivo.favorite.ui.widget.scrollandhide.HideLabelScrollView
import com.vivo.favorite.utils.FavoriteUtils
import com.vivo.favorite.utils.ResUtils
import com.vivo.favorite.utils.TalkBackUtils
import app.favorite.provider.VivoConstants
import app.favorite.report.CollectDataUtils
import app.favorite.report.CommonCollectData
import app.favorite.report.VCodeDataUtils
import app.galteria.PrefsBridge
import app.util.CommonUtils
import app.util.DisplayUtils
import app.util.FavoriteLog
import app.util.FavoriteSwitchPrefsUtil
import app.util.FontWeightUtil
import app.util.LongPressGuideUtils
import app.util.LottieUtils
import app.util.PackageUtils
import app.util.PlatformUtils
import app.util.ResourceHelper
import app.util.FeatureUtils as ScreenUtils
import app.util.SignatureUtils
import app.util.AppNameUtils
import app.util.ThemeUtils
import dialog.DialogManager
import scroll.ScrollViewListener
import java.util.HashMap
import java.util.Locale
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Every view field is null until initView (or initToolBar for the scroll view) runs, so each
 * access goes through ?. and a missing view is skipped quietly.
 */
class LongPressSettingActivity : BaseAuthorizeActivity() {
    /**
     * Used as the log tag, and also passed to showAuthorizeDialog and configMenuBySource as the
     * caller name.
     */
    private val TAG = "LongPressSettingActivity"

    private var mToolbar: VToolbar? = null
    /**
     * Assigned twice, first in initToolBar and again in initView, because the toolbar's scroll
     * listener and title click need it before initView runs.
     */
    private var mSvLongPressRoot: HideLabelScrollView? = null
    /**
     * The "use same gesture" row, shown only to users who are not new to both features; its title,
     * subtitle and switch are pulled out of this list item in initView.
     */
    private var mLlMergeVtouch: VListContent? = null
    private var mTvMergeVtouch: TextView? = null
    private var mTvMergeFavoriteTips: TextView? = null
    private var mLineBelowMergeVtouch: VDivider? = null
    private var mSwitchMergeVtouch: VLoadingMoveBoolButton? = null

    /**
     * Tip shown in place of the merge row for users who are new to both features;
     * showViewByNewUser fills its text.
     */
    private var mTvNewUserTips: TextView? = null
    /**
     * Separate double-finger long-press switch row, visible only while gestures are not merged
     * (showGestureDiffView).
     */
    private var mLlDoubleLongPress: VListContent? = null
    private var mSwitchDoubleLongPress: VLoadingMoveBoolButton? = null
    /**
     * Container for the main long-press switch, the gesture radios and the tutorial rows; visible
     * only while gestures are merged.
     */
    private var mLongPressRoot: LinearLayout? = null

    private var mLlLongPress: VListContent? = null
    private var mSwitchLongPress: VLoadingMoveBoolButton? = null
    /**
     * The two radio rows act as one radio group by hand: each click listener sets both buttons,
     * because they are not in a shared RadioGroup.
     */
    private var mLlDoubleFinger: RadioButtonContent? = null
    private var mLlSingleFinger: RadioButtonContent? = null
    private var mRbDoubleFinger: VRadioButton? = null
    private var mRbSingleFinger: VRadioButton? = null

    private var mRlTutorialPlaceholder: RelativeLayout? = null
    private var mLlPressTime: VListContent? = null
    private var mLlSupportApp: VListContent? = null
    private var mTvSupportAppTile: TextView? = null
    private var mLineBelowTutorial: VDivider? = null

    private var mLottieView: LottieAnimationView? = null
    private var mLottieViewBg: View? = null
    /**
     * Label of the last switch or radio action the user took; onDestroy sends it as the btn field
     * of the exit event, so only the final action is reported there.
     */
    private var mExitBtnName = ""
    private var mTvSingleFinger: TextView? = null

    /**
     * Cleared by FirstLayoutRunnable after it widens the merge title, so the widening is applied
     * at most once per activity instance.
     */
    private var mIsFirst = true
    /**
     * Lifecycle entry: the caller check comes first, so a rejected launch finishes before any
     * layout or listener exists. Android then goes straight to onDestroy, which still runs its
     * reporting with every view field null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!SignatureUtils.isCallerSystemApp(this)) {
            FavoriteLog.error(TAG, "error,illegal caller ")
            finish()
            return
        }
        // Order matters. initToolBar needs the inflated layout. setSearchHighlightColor and
        // adapterAccessibility read view fields that initView binds, so both run after it.
        setContentView(R.layout.activity_long_press_setting)
        setupWindow()
        initToolBar()
        initView()
        setSearchHighlightColor(intent)
        // Applies menu configuration based on the launching intent's source to the scroll view;
        // onConfigurationChanged repeats this on foldable products.
        FavoriteUtils.configMenuBySource(TAG,intent, mSvLongPressRoot)
        adapterAccessibility()
    }

    /**
     * Sends the exit trace with the source, the user type and mExitBtnName, then cancels the guide
     * animation only if the guide feature is on, matching the checks in onStart and onStop.
     */
    @Suppress("DEPRECATION")
    override fun onDestroy() {
        super.onDestroy()
        val params = HashMap<String, String>()
        params["src"] = ResourceHelper.getString(R.string.buried_source_from_favorite)
        val userType = CommonCollectData.getUserType()
        params["user_type"] = userType
        params["btn"] = mExitBtnName
        // The event id string is passed through unchanged to VCodeDataUtils.
        VCodeDataUtils.onTraceEvent("059|35|1|10", params)
        if (LongPressGuideUtils.isShowGestureGuide) {
            cancelLottie()
        }
    }

    /**
     * The new intent is used only to look up a search key to highlight. It is not stored with
     * setIntent, so later reads of intent still return the launching one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        setSearchHighlightColor(intent)
    }

    /**
     * Runs on every return to the foreground: the authorize dialog and the main-switch dialog
     * (which may exit the screen) come first, then updateSwitchState resyncs every switch and
     * section from the stored flags.
     */
    override fun onResume() {
        super.onResume()
        showAuthorizeDialog(TAG)
        MainSwitchManager.showMainSwitchDialogAndExit(this)
        updateSwitchState()
    }

    /**
     * Resumes (not restarts) the guide animation, then sets the scroll view's bottom margin to the
     * virtual navigation bar height.
     */
    override fun onStart() {
        super.onStart()
        if (LongPressGuideUtils.isShowGestureGuide) {
            startLottie()
        }
        mSvLongPressRoot?.let {
            // The cast requires the scroll view's parent to be a LinearLayout; any other parent
            // layout would throw ClassCastException here.
            val linearLayoutParams = it.layoutParams as LinearLayout.LayoutParams
            linearLayoutParams.bottomMargin = ScreenUtils.getVirtualKeyNavHeight()
            it.layoutParams = linearLayoutParams
        }
    }

    /**
     * Pauses the animation so onStart can resume it from the same frame; both calls depend on the
     * same isShowGestureGuide flag.
     */
    override fun onStop() {
        super.onStop()
        if (LongPressGuideUtils.isShowGestureGuide) {
            pauseLottie()
        }
    }

    /**
     * Only foldable products re-run the menu configuration on a configuration change, using the
     * original launching intent.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (PlatformUtils.isFoldableProduct()) {
            FavoriteUtils.configMenuBySource(TAG,intent, mSvLongPressRoot)
        }
    }

    /**
     * Binds every view, sets titles that depend on the gesture type, and wires the click targets.
     * It then runs the init*Preference steps and chooses the new-user or existing-user layout.
     */
    private fun initView() {
        mSvLongPressRoot = findViewById(R.id.sv_long_press_root)
        mLlMergeVtouch = findViewById(R.id.ll_merge_vtouch)
        // Title, subtitle and switch come from VListContent accessors rather than their own ids;
        // the switch is cast to the loading toggle type and stays null if the row is absent.
        mTvMergeVtouch = mLlMergeVtouch?.titleView
        mTvMergeFavoriteTips = mLlMergeVtouch?.subtitleView

        mLineBelowMergeVtouch = findViewById(R.id.line_below_merge_vtouch)
        mSwitchMergeVtouch = mLlMergeVtouch?.switchView as VLoadingMoveBoolButton?

        mTvNewUserTips = findViewById(R.id.tv_new_user_tips)
        mTvNewUserTips?.let { FontWeightUtil.setFontWeight(it, "FES") }
        mLlDoubleLongPress = findViewById(R.id.ll_double_long_press)
        mSwitchDoubleLongPress = mLlDoubleLongPress?.switchView as VLoadingMoveBoolButton?

        mLongPressRoot = findViewById(R.id.long_press_root)
        mLlLongPress = findViewById(R.id.ll_long_press)
        mSwitchLongPress = mLlLongPress?.switchView as VLoadingMoveBoolButton?
        mLlDoubleFinger = findViewById(R.id.rb_content_double_finger)
        mRbDoubleFinger = mLlDoubleFinger?.getRbView()
        mLlSingleFinger = findViewById(R.id.rb_content_single_finger)
        mTvSingleFinger = mLlSingleFinger?.getTitleView()
        mRbSingleFinger = mLlSingleFinger?.getRbView()
        mRlTutorialPlaceholder = findViewById(R.id.rl_tutorial_placeholder)
        mLlPressTime = findViewById(R.id.ll_press_time)
        mLlSupportApp = findViewById(R.id.ll_support_app)
        mTvSupportAppTile = mLlSupportApp?.titleView

        mLineBelowTutorial = findViewById(R.id.line_below_tutorial)
        mLottieView = findViewById(R.id.lottie_setting)
        mLottieViewBg = findViewById(R.id.view_lottie_setting_bg)
        // The one-finger title is used only when the stored type is single and not double; if both
        // flags or neither are set, the general support-app title is shown.
        if (!LongPressGuideUtils.isDoubleGestureType && LongPressGuideUtils.isSingleGestureType) {
            mTvSupportAppTile?.setText(R.string.support_app_list_one_finger)
        } else {
            mTvSupportAppTile?.setText(R.string.support_app_list)
        }
        // Both rows open screens in the companion app through listenerClick, which first checks
        // that the app is installed.
        mLlPressTime?.setOnClickListener { listenerClick(PRESS_TIME_SETTING) }
        mLlSupportApp?.setOnClickListener { listenerClick(SUPPORT_APP_LISTS) }

        // The !! means the layout must contain ll_vtouch and tv_vtouch. When
        // isVRomVersion14OrLater is false the whole block is hidden; otherwise tapping the text
        // opens the companion app's settings.
        val vtouchRoot = findViewById<LinearLayout>(R.id.ll_vtouch)!!
        CommonUtils.setNightMode(vtouchRoot, 0)
        if (!CommonUtils.isVRomVersion14OrLater()) {
            vtouchRoot.visibility = View.GONE
        } else {
            val vtouchTv = findViewById<TextView>(R.id.tv_vtouch)!!
            vtouchTv.setOnClickListener {
                jumpToVtouchLongPressItem()
            }
        }
        // initLongPressSettingPreference may start an animation; initLottiePreference runs after
        // it and plays again or cancels, so it decides the final animation state.
        initLongPressSettingPreference()
        initDoublePressSettingPreference()
        initGestureChangePreference()
        initLottiePreference()
        // Only users new to both features get the simplified layout with the flag label hidden;
        // everyone else gets the merge switch row via initUseSameGesturePreference.
        if (LongPressGuideUtils.isFavoriteNewUser() && LongPressGuideUtils.isVTouchNewUser) {
            mLlDoubleFinger?.setFlagTvVisibility(false)
            showViewByNewUser()
        } else {
            mLlDoubleFinger?.setFlagTvVisibility(true)
            initUseSameGesturePreference()
        }
    }

    /**
     * Sets up the toolbar: tapping the title scrolls the page to the top, and the title divider
     * appears only while the page is scrolled (y > 0).
     */
    private fun initToolBar() {
        mToolbar = findViewById(R.id.common_tool_bar)
        ResUtils.setToolBarMarginTop(mToolbar)
        mToolbar?.apply {
            if (!CommonUtils.isVRomVersion14OrLater()) {
                // Title centring is applied only when isVRomVersion14OrLater is false.
                showInCenter(true)
            }
            setTitle(ResUtils.getString(R.string.long_press_setting))
            setTitleDividerVisibility(false)
            setNavigationIcon(3859)
            setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn))
            setNavigationOnClickListener {
                finish()
            }
            TalkBackUtils.requestFocusDelayed(this)

            // Looked up here because initView has not run yet; without this the title click and
            // scroll listener below would see a null view and do nothing.
            mSvLongPressRoot = this@LongPressSettingActivity.findViewById(R.id.sv_long_press_root)
            setOnTitleClickListener {
                mSvLongPressRoot?.smoothScrollTo(0, 0)
            }
           val svLongPressRoot = mSvLongPressRoot
            if (svLongPressRoot != null) {
                svLongPressRoot.setScrollViewListener(object : ScrollViewListener {
                    override fun onScrollChanged(
                        scrollView: ScrollView?,
                        x: Int,
                        y: Int,
                        oldX: Int,
                        oldY: Int
                    ) {
                        mToolbar?.setTitleDividerVisibility(y > 0)
                    }
                })
            }
        }
    }

    /**
     * Chooses the guide asset from the gesture flags and night mode, and also writes the gesture
     * type as a side effect. Unite or double becomes double; anything else becomes single.
     * Example: isGestureUnite false and isDoubleGestureType false leads to setSingleGestureType
     * and the single-finger asset, or its night variant.
     */
    private fun loadLottieAnim() {

        val lottieAnimPath = if (LongPressGuideUtils.isGestureUnite) {
            LongPressGuideUtils.setDoubleGestureType()
            if (CommonUtils.isNightModeUsed()) {
                "how_to_favorite_link_merge_double_finger_night.json"
            } else {
                "how_to_favorite_link_merge_double_finger.json"
            }
        } else if (LongPressGuideUtils.isDoubleGestureType) {
            LongPressGuideUtils.setDoubleGestureType()
            if (CommonUtils.isNightModeUsed()) {
                "how_to_favorite_link_merge_double_finger_night.json"
            } else {
                "how_to_favorite_link_merge_double_finger.json"
            }
        } else {
            LongPressGuideUtils.setSingleGestureType()
            if (CommonUtils.isNightModeUsed()) {
                "how_to_favorite_link_merge_single_finger_night.json"
            } else {
                "how_to_favorite_link_merge_single_finger.json"
            }
        }
        playLottie(lottieAnimPath)
    }

    /**
     * Does nothing if the Lottie view was not found; the background view is passed along to
     * LottieUtils so the two are handled together.
     */
    private fun playLottie(lottiePath: String) {
        FavoriteLog.debug(TAG, "playLottie $mLottieView--$lottiePath")
        mLottieView?.let {
            LottieUtils.playAnimation(it, mLottieViewBg, lottiePath)
        }
    }

    private fun pauseLottie() {
        FavoriteLog.debug(TAG, "pauseLottie")
        mLottieView?.pauseAnimation()
    }

    /**
     * Besides stopping playback, clearing the drawable drops the last rendered frame from the
     * view.
     */
    private fun cancelLottie() {
        FavoriteLog.debug(TAG, "cancelLottie")
        mLottieView?.cancelAnimation()
        mLottieView?.setImageDrawable(null)
    }

    /**
     * Resumes from the paused frame instead of playing from the start; the log text says resume to
     * match.
     */
    private fun startLottie() {
        FavoriteLog.debug(TAG, "resumeLottie")
        mLottieView?.resumeAnimation()
    }


    /**
     * Posted on the scroll view so it runs after layout, when the target's top is measured. It
     * scrolls so the row's top is at the viewport top, then applies the search highlight to that
     * row.
     */
    @Suppress("DEPRECATION")
    private class HighlightRunnable internal constructor(viewToHighlight: View,activity: LongPressSettingActivity) : Runnable {
        private val mViewToHighlight: View = viewToHighlight
        private val mActivity = activity
        override fun run() {
            mActivity.mSvLongPressRoot?.scrollTo(0, mViewToHighlight.top)
            SearchHighlighter(mActivity).highlight(mViewToHighlight, true)
        }
    }

    /**
     * Opens a companion-app screen picked by action. If that app is missing, a dialog shows its
     * label in both placeholders of the install tip and nothing is launched. An action key other
     * than the two listed leaves the intent without an action.
     */
    private fun listenerClick(action: String) {
        if (!PackageUtils.isPackageInstalled(this, VivoConstants.AppPackages.vivoVtouchPackage)) {
            FavoriteLog.debug(TAG, "vtouch app not installed")
            val vtouchName = PackageUtils.getAppLabel(this, "com.vivo.base.vtouch")
            val msg = String.format(ResourceHelper.getString(R.string.jovi_lens_install_dialog_tip2),vtouchName,vtouchName)
            DialogManager.showLabelAdd(this, msg)
            return
        }
        val intent = Intent()
        when (action) {
            SUPPORT_APP_LISTS -> {
                intent.action = "com.vivo.vtouch.common.ui.settings.SupportAppsActivity"
            }

            PRESS_TIME_SETTING -> {
                intent.action = "com.vivo.vtouch.common.ui.settings.PressTimeSettingActivity"
            }
        }
        // Source extra built from string resources so the target screen can tell where it was
        // opened from.
        intent.putExtra(ResourceHelper.getString(R.string.intent_source_key),ResourceHelper.getString(R.string.intent_source_value))
        // Launch errors, such as no activity matching the action, are caught and logged instead of
        // crashing the settings screen.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            FavoriteLog.error(TAG, "startActivity Exception: ", e)
        }
    }

    /**
     * Wires the main long-press switch. Turning it on opens long press and double long press,
     * settles the gesture type, enables the rows and plays the guide. Turning it off disables the
     * rows and closes both. Either way the radios and the TalkBack description are refreshed
     * afterwards.
     */
    private fun initLongPressSettingPreference() {
        if (LongPressGuideUtils.isLongPressOpen) {
            loadLottieAnim()
        }
        mSwitchLongPress?.setComptCheckedChangedListener { _, isCheck ->
            if (isCheck) {
                LongPressGuideUtils.openLongPress()
                FavoriteSwitchPrefsUtil.openDoubleLongPress()
                // The same gesture-settling rule as loadLottieAnim: unite forces double, otherwise
                // the stored double/single choice is kept, with single as the fallback.
                if (LongPressGuideUtils.isGestureUnite) {
                    LongPressGuideUtils.setDoubleGestureType()
                } else {
                    if (LongPressGuideUtils.isDoubleGestureType) {
                        LongPressGuideUtils.setDoubleGestureType()
                    } else {
                        LongPressGuideUtils.setSingleGestureType()
                    }
                }
                showLongPressView()
                upLoadBtnBuriedPoints(ResourceHelper.getString(R.string.buried_btn_long_press_open))
                mExitBtnName = ResourceHelper.getString(R.string.buried_btn_long_press_open)
                // Runs after the type is settled above, so the asset matches the radios that
                // updateGestureChange checks next.
                loadLottieAnim()
            } else {
                hideLongPressView()
                LongPressGuideUtils.closeLongPress()
                FavoriteSwitchPrefsUtil.closeDoubleLongPress()
                upLoadBtnBuriedPoints(ResourceHelper.getString(R.string.buried_btn_long_press_close))
                mExitBtnName = ResourceHelper.getString(R.string.buried_btn_long_press_close)
            }
            updateGestureChange()
            updateSwitchDescription(mSwitchLongPress, isCheck)
        }
        // The merge switch state is set here before its listener is attached in
        // initUseSameGesturePreference, so this assignment cannot trigger that listener.
        val mergeVtouchBtn = LongPressGuideUtils.isGestureMerge()
        mSwitchMergeVtouch?.isChecked = mergeVtouchBtn
        // Reports the long-press page state only while merged; initDoublePressSettingPreference
        // reports only when not merged, so each launch sends exactly one of the two reports.
        if (mergeVtouchBtn) {
            CommonCollectData.reportPageEvent(
                if (mSwitchLongPress?.c() == true) ResourceHelper.getString(R.string.buried_btn_long_press_open) else ResourceHelper.getString(
                    R.string.buried_btn_long_press_close
                ), "prs"
            )
        }
    }

    /**
     * Sets the separate double-finger switch. If the initialization store already holds the key,
     * the stored value is used. Otherwise the switch defaults to whether the favorite feature is
     * active. Example: first run with favorite active shows the switch on.
     */
    private fun initDoublePressSettingPreference() {
        val containKey = PrefsBridge.getInstance()
            .containsKeyIn("double_long_press_switch", "initialization")
        FavoriteLog.debug(TAG, "initDoublePressSettingPreference: contains key: $containKey ")
        if (containKey) {
            // The value is assigned before the listener below is attached, so this initial
            // assignment never fires the listener.
            mSwitchDoubleLongPress?.isChecked = FavoriteSwitchPrefsUtil.isDoubleLongPressOpen()
        } else {
            mSwitchDoubleLongPress?.isChecked = FavoriteSwitchPrefsUtil.isFavoriteActive()
        }
        mSwitchDoubleLongPress?.setComptCheckedChangedListener { _, isChecked ->
            if (isChecked) {
                FavoriteSwitchPrefsUtil.openDoubleLongPress()
                // Turning double long press on also enables the favorite feature if it is off;
                // turning it off leaves the favorite feature as it is.
                if (!FavoriteSwitchPrefsUtil.isFavoriteActive()) {
                    FavoriteSwitchPrefsUtil.enableFavorite()
                }
                upLoadBtnBuriedPoints(ResourceHelper.getString(R.string.buried_btn_double_long_press_open))
                mExitBtnName =
                    ResourceHelper.getString(R.string.buried_btn_double_long_press_open)
            } else {
                FavoriteSwitchPrefsUtil.closeDoubleLongPress()
                upLoadBtnBuriedPoints(ResourceHelper.getString(R.string.buried_btn_double_long_press_close))
                mExitBtnName =
                    ResourceHelper.getString(R.string.buried_btn_double_long_press_close)
            }
            updateSwitchDescription(mSwitchDoubleLongPress, isChecked)
        }
        // Reports the double switch only when gestures are not merged, which is the only case
        // where this row is visible.
        if (!LongPressGuideUtils.isGestureMerge()) {
            val params = if (mSwitchDoubleLongPress?.c() == true) {
                ResourceHelper.getString(R.string.buried_btn_double_long_press_open)
            } else {
                ResourceHelper.getString(
                    R.string.buried_btn_double_long_press_close
                )
            }
            CommonCollectData.reportPageEvent(params, "prs")
        }
    }

    /**
     * Attaches click listeners to the two gesture rows. hideLongPressView removes them and
     * showLongPressView calls this again to restore them, so taps do nothing while long press is
     * off.
     */
    private fun initGestureChangePreference() {
        mLlDoubleFinger?.setOnRootClickListener(object : RadioButtonContent.RootClickListener {
            override fun onRootClick(v: View) {
                // Both buttons are set explicitly on each click to keep exactly one checked, then
                // the type flag, support-app title and guide animation are switched to match.
                mRbDoubleFinger?.isChecked = true
                mRbSingleFinger?.isChecked = false
                mTvSupportAppTile?.setText(R.string.support_app_list)
                FavoriteLog.debug(TAG, "onSelectDoubleGesture")
                LongPressGuideUtils.setDoubleGestureType()
                if (CommonUtils.isNightModeUsed()) {
                    playLottie("how_to_favorite_link_merge_double_finger_night.json")
                } else {
                    playLottie("how_to_favorite_link_merge_double_finger.json")
                }
                upLoadBtnBuriedPoints(ResourceHelper.getString(R.string.buried_btn_double_press))
                mExitBtnName = ResourceHelper.getString(R.string.buried_btn_double_press)
            }
        })

        mLlSingleFinger?.setOnRootClickListener(object : RadioButtonContent.RootClickListener {
            override fun onRootClick(v: View) {
                mRbDoubleFinger?.isChecked = false
                mRbSingleFinger?.isChecked = true
                mTvSupportAppTile?.setText(R.string.support_app_list_one_finger)
                FavoriteLog.debug(TAG, "onSelectSingleGesture")
                LongPressGuideUtils.setSingleGestureType()
                if (CommonUtils.isNightModeUsed()) {
                    playLottie("how_to_favorite_link_merge_single_finger_night.json")
                } else {
                    playLottie("how_to_favorite_link_merge_single_finger.json")
                }
                upLoadBtnBuriedPoints(ResourceHelper.getString(R.string.buried_btn_single_press))

                mExitBtnName = ResourceHelper.getString(R.string.buried_btn_single_press)
            }
        })
    }


    /**
     * Existing-user path: shows the merge row, sets its title and subtitle, and wires the merge
     * switch. It then sets the initial section layout from the stored merge flag and reports the
     * page state.
     */
    private fun initUseSameGesturePreference() {
        val mergeVtouch = LongPressGuideUtils.isGestureMerge()
        mLlMergeVtouch?.visibility = View.VISIBLE
        mTvNewUserTips?.visibility = View.GONE
        mSwitchMergeVtouch?.isChecked = mergeVtouch
        // When isVRomVersion14OrLater is true the title is plain text; otherwise handleMergeVtouch
        // turns part of it into a tappable link.
        if (CommonUtils.isVRomVersion14OrLater()) {
            mTvMergeVtouch?.text = ResourceHelper.getText(com.vivo.favorite.sdk.R.string.vision_screen_recognition)
        } else {
            handleMergeVtouch()
        }
        // Widening is posted so it runs after the title has been measured; see
        // FirstLayoutRunnable.
        if (mIsFirst){
            mTvMergeVtouch?.post(FirstLayoutRunnable(mTvMergeVtouch!!,this@LongPressSettingActivity))
        }
        mTvMergeFavoriteTips?.text =
            ResUtils.getString(R.string.use_same_gesture_improves_experience_new)
        // Read once when the listener is created, not on each toggle. If long press was not
        // defined at setup, every later switch-on opens long press.
        val favoriteUserType = LongPressGuideUtils.isLongPressDefined
        mSwitchMergeVtouch?.setComptCheckedChangedListener { _, isChecked ->
            if (isChecked) {
                // Enabling merge forces the favorite feature on first, so the merged long press
                // has something to act on.
                if (!FavoriteSwitchPrefsUtil.isFavoriteActive()) {
                    FavoriteSwitchPrefsUtil.enableFavorite()
                }
                if (!favoriteUserType) {
                    LongPressGuideUtils.openLongPress()
                }
                // Runs before openGestureMerge; showGestureUniteView reads isLongPressOpen, which
                // openLongPress may just have set, so the rows appear enabled right away.
                useSameGesture()
                LongPressGuideUtils.openGestureMerge()
                if (LongPressGuideUtils.isGestureUnite) {
                    LongPressGuideUtils.setDoubleGestureType()
                } else {
                    if (LongPressGuideUtils.isDoubleGestureType) {
                        LongPressGuideUtils.setDoubleGestureType()
                    } else {
                        LongPressGuideUtils.setSingleGestureType()
                    }
                }
                upLoadBtnBuriedPoints(ResourceHelper.getString(R.string.buried_btn_vtouch_favorite_same_gesture_open))
                mExitBtnName =
                    ResourceHelper.getString(R.string.buried_btn_vtouch_favorite_same_gesture_open)
            } else {
                useDifferentGesture()
                LongPressGuideUtils.closeGestureMerge()
                upLoadBtnBuriedPoints(ResourceHelper.getString(R.string.buried_btn_vtouch_favorite_same_gesture_close))
                mExitBtnName =
                    ResourceHelper.getString(R.string.buried_btn_vtouch_favorite_same_gesture_close)
            }
            updateGestureChange()
            // After either branch the separate double long-press pref is made to follow the main
            // long-press flag, so both stay consistent when switching layouts.
            if (LongPressGuideUtils.isLongPressOpen) {
                FavoriteSwitchPrefsUtil.openDoubleLongPress()
            } else {
                FavoriteSwitchPrefsUtil.closeDoubleLongPress()
            }
            updateSwitchDescription(mSwitchMergeVtouch, isChecked)
        }
        // Initial layout follows the stored merge flag: merged shows the long-press group,
        // otherwise the separate double switch.
        if (mergeVtouch) {
            showGestureUniteView()
        } else {
            showGestureDiffView()
        }
        CommonCollectData.reportPageEvent(
            if (mergeVtouch) {
                ResourceHelper.getString(R.string.buried_btn_vtouch_favorite_same_gesture_open)
            } else {
                ResourceHelper.getString(R.string.buried_btn_vtouch_favorite_same_gesture_close)
            }, "prs"
        )
    }

    /**
     * Runs after layout so width is the measured width. It widens the view by 18 dp and then
     * clears mIsFirst. If the view is null nothing changes and the flag stays set.
     */
    class FirstLayoutRunnable internal constructor(private var viewToHighlight: TextView?, private var mActivity: LongPressSettingActivity) : Runnable {
        override fun run() {
            viewToHighlight?.let {
                val params = it.layoutParams
                params.width = it.width + DisplayUtils.dpToPx(18f)
                it.layoutParams = params
                mActivity.mIsFirst = false
            }
        }
    }

    /**
     * Turns part of the merge row title into a link in the theme primary colour. A tap shows the
     * intro guide when the companion app is installed; otherwise it shows the install tip with
     * that app's label.
     */
    private fun handleMergeVtouch() {
        CommonUtils.setLinkText(mTvMergeVtouch,
            com.vivo.favorite.sdk.R.string.vision_screen_recognition,
            ThemeUtils.getPrimaryColor(),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (PackageUtils.isPackageInstalled(
                            this@LongPressSettingActivity,
                            VivoConstants.AppPackages.vivoVtouchPackage
                        )
                    ) {
                        GuideDialog.showGuide(
                            this@LongPressSettingActivity,
                            DialogType.INTRODUCE_VTOUCH
                        )
                    } else {
                        FavoriteLog.debug(TAG, "vtouch app not installed")
                        val vtouchName = PackageUtils.getAppLabel(
                            this@LongPressSettingActivity,
                            "com.vivo.base.vtouch"
                        )
                        val msg = String.format(
                            ResourceHelper.getString(R.string.jovi_lens_install_dialog_tip1),
                            vtouchName
                        )
                        DialogManager.showLabelAdd(this@LongPressSettingActivity, msg)
                    }
                }

                // Empty override, so the span does not apply its default link colour or underline
                // to the paint.
                override fun updateDrawState(ds: TextPaint) {}
            })
    }

    /**
     * Enables the long-press rows and radio buttons, reattaches the radio row listeners, fades the
     * rows from 0.3 to full alpha and resumes the guide animation.
     */
    private fun showLongPressView() {
        mLlDoubleFinger?.isEnabled = true
        mLlSingleFinger?.isEnabled = true
        mRlTutorialPlaceholder?.isEnabled = true
        mLineBelowTutorial?.isEnabled = true
        mLlPressTime?.isEnabled = true
        mLlSupportApp?.isEnabled = true
        mRbDoubleFinger?.isEnabled = true
        mRbSingleFinger?.isEnabled = true

        initGestureChangePreference()
        val enableViews: Array<View?> = arrayOf<View?>(
            mLlDoubleFinger, mLlSingleFinger,
            mRlTutorialPlaceholder, mLineBelowTutorial, mLlPressTime, mLlSupportApp
        )
        setViewAlpha(true, *enableViews)
        startLottie()
    }

    /**
     * Mirror of showLongPressView: disables the rows, removes the radio row listeners so taps
     * cannot change the type, fades to 0.3 alpha and pauses the animation.
     */
    private fun hideLongPressView() {
        mLlDoubleFinger?.isEnabled = false
        mLlSingleFinger?.isEnabled = false
        mRlTutorialPlaceholder?.isEnabled = false
        mLineBelowTutorial?.isEnabled = false
        mLlPressTime?.isEnabled = false
        mLlSupportApp?.isEnabled = false
        mRbDoubleFinger?.isEnabled = false
        mRbSingleFinger?.isEnabled = false

        mLlDoubleFinger?.setOnRootClickListener(null)
        mLlSingleFinger?.setOnRootClickListener(null)
        val disableViews: Array<View?> = arrayOf<View?>(
            mLlDoubleFinger, mLlSingleFinger,
            mRlTutorialPlaceholder, mLineBelowTutorial, mLlPressTime, mLlSupportApp
        )
        setViewAlpha(false, *disableViews)
        pauseLottie()
    }

    /**
     * Merged layout: shows the long-press group, hides the separate double switch, then enables or
     * disables the group from the stored long-press flag.
     */
    private fun showGestureUniteView() {
        mLongPressRoot?.visibility = View.VISIBLE
        mLlDoubleLongPress?.visibility = View.GONE
        if (LongPressGuideUtils.isLongPressOpen) {
            showLongPressView()
        } else {
            hideLongPressView()
        }
    }

    /**
     * Unmerged layout: shows only the separate double switch. hideLongPressView still runs on the
     * hidden group so its listeners are removed and the animation is paused.
     */
    private fun showGestureDiffView() {

        mLlDoubleLongPress?.visibility = View.VISIBLE
        mLongPressRoot?.visibility = View.GONE
        FavoriteLog.debug(
            TAG,
            "showGestureDiffView: " + FavoriteSwitchPrefsUtil.isDoubleLongPressOpen()
        )
        hideLongPressView()
    }

    /**
     * New-user layout: hides the merge row and its divider, shows the tip instead, and always uses
     * the merged long-press group.
     */
    private fun showViewByNewUser() {
        mLineBelowMergeVtouch?.visibility = View.GONE
        mLlMergeVtouch?.visibility = View.GONE
        mTvNewUserTips?.visibility = View.VISIBLE
        showGestureUniteView()
        if (CommonUtils.isVRomVersion14OrLater()) {
            val setText = ResourceHelper.getString(R.string.vision_user_same_gester).format(ResourceHelper.getString(com.vivo.favorite.sdk.R.string.vision_smart_screen))
            mTvNewUserTips?.text = setText
        } else {
          // If getPrimaryColor returns -1, the fallback colour resource is used for the clickable
          // part instead.
          val color = if (ThemeUtils.getPrimaryColor() != -1) {
                ThemeUtils.getPrimaryColor()
            } else {
                ResourceHelper.getColor(R.color.teaching_os9_color)
            }
            // Only the vision_smart_screen substring becomes tappable; its click behaves like the
            // link in handleMergeVtouch.
            ResourceHelper.setClickableText(mTvNewUserTips, R.string.vision_user_same_gester, color, ResourceHelper.ClickablePair(ResourceHelper.getString(com.vivo.favorite.sdk.R.string.vision_smart_screen), object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (PackageUtils.isPackageInstalled(
                            this@LongPressSettingActivity,
                            VivoConstants.AppPackages.vivoVtouchPackage
                        )
                    ) {
                        GuideDialog.showGuide(
                            this@LongPressSettingActivity,
                            DialogType.INTRODUCE_VTOUCH
                        )
                    } else {
                        FavoriteLog.debug(TAG, "vtouch app not installed")
                        val vtouchName = PackageUtils.getAppLabel(
                            this@LongPressSettingActivity,
                            "com.vivo.base.vtouch"
                        )
                        val msg = String.format(
                            ResourceHelper.getString(R.string.jovi_lens_install_dialog_tip1),
                            vtouchName
                        )
                        DialogManager.showLabelAdd(this@LongPressSettingActivity, msg)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Keeps the link colour chosen above but removes the underline.
                    ds.isUnderlineText = false
                }
            }))
        }
    }


    /**
     * Syncs the radios to the stored type. Double wins if both flags are set, and neither set
     * defaults to double. Example: double false, single true checks only the single-finger button.
     */
    private fun updateGestureChange(){
        if (LongPressGuideUtils.isDoubleGestureType) {
            mRbDoubleFinger?.isChecked = true
            mRbSingleFinger?.isChecked = false
        } else if (LongPressGuideUtils.isSingleGestureType) {
            mRbDoubleFinger?.isChecked = false
            mRbSingleFinger?.isChecked = true
        } else {
            mRbDoubleFinger?.isChecked = true
            mRbSingleFinger?.isChecked = false
        }
    }

    /**
     * Resyncs on resume. Since && binds tighter than ||, the merged layout is used when merge is
     * on, or when the user is new to both features. In that case the main switch and rows follow
     * isLongPressOpen; otherwise the separate-switch layout is shown.
     */
    private fun updateSwitchState() {
        val merge = LongPressGuideUtils.isGestureMerge()
        mSwitchMergeVtouch?.isChecked = merge
        if (merge || LongPressGuideUtils.isFavoriteNewUser() && LongPressGuideUtils.isVTouchNewUser) {
            useSameGesture()
            val isOpen = LongPressGuideUtils.isLongPressOpen
            mSwitchLongPress?.isChecked = isOpen
            if (isOpen) {
                showLongPressView()
            } else {
                hideLongPressView()
            }
           updateGestureChange()
        } else {
            useDifferentGesture()
        }
    }

    private fun useSameGesture() {
        showGestureUniteView()
    }

    private fun useDifferentGesture() {
        showGestureDiffView()
    }


    /**
     * Plays the guide that matches the stored type without changing the type, unlike
     * loadLottieAnim; single plays the single-finger asset and anything else plays double. If the
     * guide feature is off, any running animation is cancelled.
     */
    private fun initLottiePreference() {
        if (LongPressGuideUtils.isShowGestureGuide) {
            val showLottieUrl = if (LongPressGuideUtils.isSingleGestureType) {
                if (CommonUtils.isNightModeUsed()) {
                    "how_to_favorite_link_merge_single_finger_night.json"
                } else {
                    "how_to_favorite_link_merge_single_finger.json"
                }
            } else {
                if (CommonUtils.isNightModeUsed()) {
                    "how_to_favorite_link_merge_double_finger_night.json"
                } else {
                    "how_to_favorite_link_merge_double_finger.json"
                }
            }
            playLottie(showLottieUrl)
        } else {
            cancelLottie()
        }
    }

    /**
     * Sets the initial TalkBack texts and the node-info delegates for the merge row and both radio
     * rows.
     */
    private fun adapterAccessibility() {
        val description1 = AppNameUtils.getFormattedString(R.string.vision_favorite_use_same_gesture)
        // Compares only the country of the default locale with Locale.SIMPLIFIED_CHINESE, so any
        // locale with the same region matches, whatever its language.
        if (Locale.SIMPLIFIED_CHINESE.country == Locale.getDefault().country){
            TalkBackUtils.setAccessibilityRole(mTvSingleFinger, ResUtils.getString(R.string.talkback_single_long_press))
        }
         // Descriptions are set from stored state at creation. The switch listeners update them
         // on each change.
         if (LongPressGuideUtils.isGestureMerge()) {
            mSwitchMergeVtouch?.contentDescription = ResourceHelper.getString(R.string.talkback_checkable_open)
        } else {
            mSwitchMergeVtouch?.contentDescription = ResourceHelper.getString(R.string.talkback_checkable_close)
        }
        if (LongPressGuideUtils.isLongPressOpen) {
            mSwitchLongPress?.contentDescription = ResourceHelper.getString(R.string.talkback_checkable_open)
        } else {
            mSwitchLongPress?.contentDescription = ResourceHelper.getString(R.string.talkback_checkable_close)
        }
        if (FavoriteSwitchPrefsUtil.isDoubleLongPressOpen()) {
            mSwitchDoubleLongPress?.contentDescription = ResourceHelper.getString(R.string.talkback_checkable_open)
        } else {
            mSwitchDoubleLongPress?.contentDescription = ResourceHelper.getString(R.string.talkback_checkable_close)
        }

        // The description is built each time TalkBack asks for node info, so it reflects the
        // switch state at that moment. It joins the formatted title, the tips text and an
        // open/closed word with "--".
        mLlMergeVtouch?.let {
            ViewCompat.setAccessibilityDelegate(it, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    val temp = if (mSwitchMergeVtouch?.c() == true) {
                        ResourceHelper.getString(R.string.talkback_checkable_open)
                    } else {
                        ResourceHelper.getString(R.string.talkback_checkable_close)
                    }
                    info?.setContentDescription("$description1--${ResourceHelper.getString(R.string.vision_favorite_use_same_gesture_tips)}--$temp")
                }
            })
        }
        doubleFingerAccessibility()
        singleFingerAccessibility()
    }

    /**
     * Called by every switch listener after a change, so the spoken state follows the new value; a
     * null view is ignored.
     */
    private fun updateSwitchDescription(switch: View?, isChecked: Boolean) {
        switch?.contentDescription = ResourceHelper.getString(
            if (isChecked) R.string.talkback_checkable_open else R.string.talkback_checkable_close
        )
    }

    /**
     * When single is selected, the row is announced as selected and its click action is removed,
     * so TalkBack does not offer to select it again. Otherwise a select action is added, and the
     * spoken label depends on the same region check as adapterAccessibility.
     */
    private fun singleFingerAccessibility() {
        mLlSingleFinger?.let {
            ViewCompat.setAccessibilityDelegate(it, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, infos: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, infos)
                    val templateSingle = if (mRbSingleFinger?.isChecked == true) {
                        infos?.setClickable(false)
                        infos?.setCheckable(false)
                        infos?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                        ResourceHelper.getString(R.string.talkback_view_selected)
                    } else {
                        infos?.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, ResUtils.getString(R.string.talkback_radio_select)))
                        ResourceHelper.getString(R.string.talkback_view_unselected)
                    }
                    if (Locale.SIMPLIFIED_CHINESE.country == Locale.getDefault().country){
                        infos?.setContentDescription("$templateSingle--${ResourceHelper.getString(R.string.talkback_single_long_press)}")
                    } else {
                        infos?.setContentDescription("$templateSingle--${ResourceHelper.getString(R.string.single_finger_press)}")
                    }
                }
            })
        }
    }

    /**
     * Same selected/unselected handling as the single-finger row, but the spoken text also
     * includes the suggested-selection and same-gesture tip strings.
     */
    private fun doubleFingerAccessibility() {
        mLlDoubleFinger?.let {
            ViewCompat.setAccessibilityDelegate(it, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    val templateDouble = if (mRbDoubleFinger?.isChecked == true) {
                        info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                        info?.setClickable(false)
                        info?.setCheckable(false)
                        ResourceHelper.getString(R.string.talkback_view_selected)
                    } else {
                        info?.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, ResUtils.getString(R.string.talkback_radio_select)))
                        ResourceHelper.getString(R.string.talkback_view_unselected)
                    }
                    info?.setContentDescription("$templateDouble--${ResourceHelper.getString(R.string.double_finger_press)} --${ResourceHelper.getString(R.string.suggest_selection)}--${ResourceHelper.getString(R.string.vision_favorite_use_same_gesture_tips)}")
                }
            })
        }
    }

    /**
     * Sends one button event with the page code, the button label, an empty info field and the
     * user type; every switch and radio action calls this.
     */
    private fun upLoadBtnBuriedPoints(btnId: String) {
        val params = HashMap<String, String>()
        params["page"] = "prs"
        params["btn"] = btnId
        params["info"] = ""
        val userType = CommonCollectData.getUserType()
        params["user_type"] = userType
        CollectDataUtils.reportTraceDelayEventChecked("027|001|01|059", params)
    }

    /**
     * Starts one 300 ms alpha animator per view, between 0.3 (disabled look) and 1 (enabled look);
     * the direction is chosen by isEnable.
     */
    private fun setViewAlpha(isEnable: Boolean, vararg views: View?) {
        for (view in views) {
            val animator = if (isEnable) {
                ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1f)
            } else {
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f)
            }
            animator.setDuration(300).start()
        }
    }

    /**
     * Applies the immersive status bar and sets the navigation bar to white when a window is
     * returned.
     */
    private fun setupWindow() {
        val window = ResUtils.applyImmersiveStatusBar(this)
        window?.navigationBarColor = Color.WHITE
    }

    /**
     * Reads the settings search key from the intent, maps it to a row and posts the highlight so
     * it runs after layout. A null intent or an unknown key does nothing, and any exception is
     * logged instead of thrown.
     */
    private fun setSearchHighlightColor(intent: Intent?) {
        var settingKey: String? = null
        if (intent == null) {
            return
        }
        try {
            settingKey = intent.getStringExtra(":settings:fragment_args_key")
            FavoriteLog.debug(TAG, "setting key = $settingKey")
            val view = convertSettingKeyToView(settingKey)
            if (view != null) {
                mSvLongPressRoot?.post(HighlightRunnable(view, this))
            }
        } catch (e: Exception) {
            FavoriteLog.error(TAG, "setSearchHighlightColor: " + e.message)
        }
    }

    /**
     * Maps a search key to the row it highlights; both support-app keys go to the same row, and
     * null or unknown keys give null.
     */
    private fun convertSettingKeyToView(settingKey: String?): View? {
        return when (settingKey) {
            SWITCH -> mLlLongPress
            DOUBLE_SWITCH -> mLlDoubleLongPress
            VTOUCH_NEW_USER_KEY -> mTvNewUserTips
            VTOUCH_OLD_USER_KEY -> mLlMergeVtouch
            DOUBLE_FINGER_KEY -> mLlDoubleFinger
            SINGLE_FINGER_KEY -> mLlSingleFinger
            PRESS_TIME_SETTING -> mLlPressTime
            SUPPORT_APP_LISTS, SUPPORT_APP_LISTS_ONE_FINGER -> mLlSupportApp
            else -> null
        }
    }

    /**
     * 跳转到vtouch长按设置界面
     */
    private fun jumpToVtouchLongPressItem() {
        // Sends the same fragment-args extra name this screen reads in setSearchHighlightColor,
        // together with a source extra, to the companion app's settings action; launch errors are
        // logged.
        val intent = Intent()
        try {
            intent.putExtra(
                ":settings:fragment_args_key",
                "preference_screen_long_press"
            )
            intent.putExtra("key_intent_open_page_source", "favourite")
            intent.action = "com.vivo.vtouch.common.ui.settings.VisionSettingActivity"
            startActivity(intent)
        } catch (e: Exception) {
            FavoriteLog.error(TAG, "jump vtouch startActivity Exception: ", e)
        }
    }

    /**
     * The key strings are shared by convertSettingKeyToView, listenerClick and the search index
     * provider, so changing one must change all three uses.
     */
    companion object {
        private const val SUPPORT_APP_LISTS = "support_app_lists"
        private const val SUPPORT_APP_LISTS_ONE_FINGER = "support_app_lists_one_finger"
        private const val PRESS_TIME_SETTING = "press_time_setting"

        private const val SWITCH = "chk_long_press_setting"
        private const val DOUBLE_SWITCH = "chk_double_finger_long_press_setting"
        private const val DOUBLE_FINGER_KEY = "preference_gesture_double"
        private const val SINGLE_FINGER_KEY = "preference_gesture_single"
        private const val VTOUCH_NEW_USER_KEY = "chk_use_same_gesture"
        private const val VTOUCH_OLD_USER_KEY = "chk_use_same_gesture_old_user"
        /**
         * Search index source for this screen: it lists which keys to hide, two entries built at
         * runtime, and the XML resource to index.
         */
        val SEARCH_INDEX_DATA_PROVIDER: Indexable.SearchIndexProvider =
            object : SearchIndexProviderBase() {
                // Hides keys for layouts the user cannot currently see. Example: an existing user
                // with merge on and the single type gives [chk_use_same_gesture,
                // chk_double_finger_long_press_setting, support_app_lists].
                override fun getNonIndexableKeys(context: Context): List<String> {
                    val keys: MutableList<String> = ArrayList()
                    if (LongPressGuideUtils.isFavoriteNewUser() && LongPressGuideUtils.isVTouchNewUser) {
                        keys.add(DOUBLE_SWITCH)
                        keys.add(VTOUCH_OLD_USER_KEY)
                    } else {
                        keys.add(VTOUCH_NEW_USER_KEY)
                        if (!LongPressGuideUtils.isGestureMerge()) {
                            // In this unmerged branch both support-app keys are already in the
                            // list, so the type check below adds one of them a second time.
                            keys.add(DOUBLE_FINGER_KEY)
                            keys.add(SINGLE_FINGER_KEY)
                            keys.add(SUPPORT_APP_LISTS)
                            keys.add(PRESS_TIME_SETTING)
                            keys.add(SWITCH)
                            keys.add(SUPPORT_APP_LISTS_ONE_FINGER)
                        } else {
                            keys.add(DOUBLE_SWITCH)
                        }
                    }
                    // Hides the support-app title that does not match the stored type; it uses
                    // only the double flag, so neither flag set hides the two-finger title.
                    if (LongPressGuideUtils.isDoubleGestureType) {
                        keys.add(SUPPORT_APP_LISTS_ONE_FINGER)
                    } else {
                        keys.add(SUPPORT_APP_LISTS)
                    }
                    return keys
                }

                // Builds two entries whose titles need runtime formatting or styled text: the
                // new-user tip and the merge row title. Both open this activity by action and
                // package.
                override fun getRawDataToIndex(
                    context: Context,
                    enabled: Boolean
                ): List<SearchIndexEntry> {
                    val res = context.resources
                    val entry = SearchIndexEntry(context)
                    entry.title = String.format(
                        res.getString(R.string.vision_user_same_gester),
                        res.getString(
                            R.string.vision_smart_screen
                        )
                    )
                    entry.key = VTOUCH_NEW_USER_KEY
                    entry.targetClassName = res.getString(R.string.long_press_setting)
                    entry.className =
                        "com.vivo.favorite.ui.LongPressSettingActivity" //完整包名 + 类名
                    entry.intentAction =
                        "com.vivo.favorite.ui.LongPressSettingActivity" //Intent Action
                    entry.intentTargetPackage = "com.vivo.favorite"
                    val entry_vtouch = SearchIndexEntry(context)
                    entry_vtouch.title =
                        res.getText(R.string.vision_screen_recognition).toString()
                    entry_vtouch.key = VTOUCH_OLD_USER_KEY
                    entry_vtouch.targetClassName = res.getString(R.string.long_press_setting)
                    entry_vtouch.className =
                        "com.vivo.favorite.ui.LongPressSettingActivity" //完整包名 + 类名
                    entry_vtouch.intentAction =
                        "com.vivo.favorite.ui.LongPressSettingActivity" //Intent Action
                    entry_vtouch.intentTargetPackage = "com.vivo.favorite"

                    return arrayListOf(entry, entry_vtouch)
                }

                // Adds the screen's preference XML for indexing, with a payload map whose key
                // joins the class name and the root key without a separator.
                override fun getXmlResourcesToIndex(
                    context: Context,
                    enabled: Boolean
                ): List<SearchResourceEntry> {
                    val resultList: MutableList<SearchResourceEntry> = ArrayList()
                    val searchResource = SearchResourceEntry(context)
                    searchResource.xmlResId = R.xml.preference_long_press_setting
                    searchResource.className = "com.vivo.favorite.ui.LongPressSettingActivity" //完整包名 + 类名
                    searchResource.intentAction =
                        "com.vivo.favorite.ui.LongPressSettingActivity" //Intent Action
                    searchResource.intentTargetPackage = "com.vivo.favorite"
                    val keyToHig_1: MutableMap<String?, Int?> = java.util.HashMap()
                    keyToHig_1["com.vivo.favorite.ui.LongPressSettingActivitylong_press_setting_root"] =
                        1
                    searchResource.payload = ResultPayload(null, null, null, keyToHig_1)
                    resultList.add(searchResource)
                    return resultList
                }
            }

    }
}
