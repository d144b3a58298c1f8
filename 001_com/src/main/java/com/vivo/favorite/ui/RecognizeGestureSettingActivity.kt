/*
 * Settings screen where the user picks whether the gesture matches a one-finger or a two-finger
 * long press. The two radio rows are set from the current type in LongPressGuideUtils. Picking a
 * row swaps the Lottie preview to the matching animation. The change button writes the selected
 * type and the keep button writes nothing, and both then finish the activity. Analytics events are
 * sent when the buttons are set up, on each button press, on each resume and on destroy. The
 * destroy event carries the name of the button that closed the screen.
 */
package com.vivo.favorite.ui

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.torviria.widget.button.VButton
import com.torviria.widget.selection.VRadioButton
import com.torviria.widget.toolbar.VToolbar
import com.vivo.favorite.manager.ToastManager
import com.vivo.favorite.ui.widget.RadioButtonContent
import com.vivo.favorite.utils.ResUtils
import java.util.HashMap
import app.favorite.report.CollectDataUtils
import app.favorite.report.CommonCollectData
import app.favorite.report.VCodeDataUtils
import app.util.AppNameUtils
import app.util.CommonUtils
import app.util.FontWeightUtil
import app.util.LongPressGuideUtils
import app.util.LottieUtils
import app.util.PlatformUtils
import app.util.ResourceHelper
import app.util.FeatureUtils as ScreenUtils

class RecognizeGestureSettingActivity : Activity() {
    private val TAG = "RecognizeGestureSettingActivity"
    private var mToolbar: VToolbar? = null
    private var mRbSingleFinger: VRadioButton? = null
    private var mRbDoubleFinger: VRadioButton? = null
    private var mLlSingleFinger: RadioButtonContent? = null
    private var mLlDoubleFinger: RadioButtonContent? = null
    private var mLottie: LottieAnimationView? = null
    private var llGestureBottom: View? = null
    private var mLottieViewBg: View? = null
    /**
     * Set to the fold state in onCreate and updated in onConfigurationChanged on foldable
     * products.
     */
    private var mIsFirstFoldScreen = false
    /**
     * Stays empty unless a bottom button closed the screen, so leaving any other way reports an
     * empty button name on destroy.
     */
    private var mExitBtnName = ""

    private fun initBottomButton() {
        llGestureBottom = findViewById(R.id.ll_gesture_bottom)
        val changeGestureBtn = findViewById<VButton>(R.id.tv_btn_change_gesture)!!
        changeGestureBtn.setOnClickListener {
            // Both calls run on every press, before the selected type is written.
            LongPressGuideUtils.openGestureMerge(false)
            LongPressGuideUtils.syncGestureSetting()
            // Double is checked before single. If neither radio were checked, no type would be
            // written, but the toast and finish() would still happen.
            if (mRbDoubleFinger != null && mRbDoubleFinger!!.isChecked) {
                LongPressGuideUtils.setDoubleGestureType()
                upLoadBtnBuriedPoints(ResourceHelper.getString(R.string.buried_btn_gesture_unit_double))
                mExitBtnName = ResourceHelper.getString(R.string.buried_btn_gesture_unit_double)
            } else if (mRbSingleFinger != null && mRbSingleFinger!!.isChecked) {
                LongPressGuideUtils.setSingleGestureType()
                upLoadBtnBuriedPoints(ResourceHelper.getString(R.string.buried_btn_gesture_unit_single))
                mExitBtnName = ResourceHelper.getString(R.string.buried_btn_gesture_unit_single)
            }
            ToastManager.showToast(this@RecognizeGestureSettingActivity, ResUtils.getString(R.string.gesture_change_toast), 3500)
            finish()
        }
        val keepGestureBtn = findViewById<VButton>(R.id.tv_btn_keep_gesture)!!
        keepGestureBtn.setOnClickListener {
            upLoadBtnBuriedPoints(ResourceHelper.getString(R.string.buried_btn_gesture_keep))
            mExitBtnName = ResourceHelper.getString(R.string.buried_btn_gesture_keep)
            finish()
        }
        val instructionTv = findViewById<TextView>(R.id.tv_use_same_double_finger)!!
        instructionTv.text = getString(R.string.gesture_guide_setting_instruction, AppNameUtils.getVtouchLabel(), getString(R.string.app_name))
        FontWeightUtil.setFontWeight(instructionTv, "VIVO_65")
        val tipsTv = findViewById<TextView>(R.id.tv_change_gesture_tips)!!
        // From version 14 onward the tips line is left blank; before that it gets the formatted
        // text.
        if (CommonUtils.isVRomVersion14OrLater()) {
            tipsTv.text = ""
        } else {
            tipsTv.text = AppNameUtils.getFormattedString(R.string.vision_and_favorite_recognize_gesture_bottom_tips)
        }
        // Reports one page event for each of the three buttons, each time the buttons are set up,
        // under the same "rgs" page key used by the click events.
        CommonCollectData.reportPageEvent(ResourceHelper.getString(R.string.buried_btn_gesture_unit_double), "rgs")
        CommonCollectData.reportPageEvent(ResourceHelper.getString(R.string.buried_btn_gesture_unit_single), "rgs")
        CommonCollectData.reportPageEvent(ResourceHelper.getString(R.string.buried_btn_gesture_keep), "rgs")
    }

    private fun initLottie() {
        mLottie = findViewById<LottieAnimationView>(R.id.lottie_use_same_double_finger)
        mLottieViewBg = findViewById(R.id.view_lottie_base_guide_video_bg)
        // "single" only when the single type is set and the double type is not. Otherwise
        // "double", including when neither is set. For example, both flags false loads
        // how_to_favorite_link_merge_double_finger.json, which agrees with the default in
        // updateGestureChange.
        val finger = if (!LongPressGuideUtils.isDoubleGestureType && LongPressGuideUtils.isSingleGestureType) "single" else "double"
        if (CommonUtils.isNightModeUsed()) {
            LottieUtils.playAnimation(mLottie, mLottieViewBg, "how_to_favorite_link_merge_${finger}_finger_night.json")
        } else {
            LottieUtils.playAnimation(mLottie, mLottieViewBg, "how_to_favorite_link_merge_${finger}_finger.json")
        }
    }

    private fun initRadioGroup() {
        mLlDoubleFinger = findViewById(R.id.rb_content_double_finger)
        mRbDoubleFinger = mLlDoubleFinger?.getRbView()
        mLlSingleFinger = findViewById(R.id.rb_content_single_finger)
        mRbSingleFinger = mLlSingleFinger?.getRbView()
        mLlDoubleFinger?.setTitle(ResUtils.getString(R.string.same_as_two_finger_long_press))
        mLlDoubleFinger?.setSubTitle(ResUtils.getString(R.string.reduce_interference_when_triggering))
        mLlSingleFinger?.setTitle(ResUtils.getString(R.string.same_as_one_finger_long_press))
        // Runs after both radio views are fetched, so the initial checks land on real views.
        updateGestureChange()
        // A row click sets both radios explicitly, so exactly one is checked, and replays the
        // preview for that choice with the night variant when night mode is on.
        mLlDoubleFinger?.setOnRootClickListener(object : RadioButtonContent.RootClickListener {
            override fun onRootClick(v: View) {
                mRbDoubleFinger?.isChecked = true
                mRbSingleFinger?.isChecked = false
                if (CommonUtils.isNightModeUsed()) {
                    LottieUtils.playAnimation(mLottie, mLottieViewBg, "how_to_favorite_link_merge_double_finger_night.json")
                } else {
                    LottieUtils.playAnimation(mLottie, mLottieViewBg, "how_to_favorite_link_merge_double_finger.json")
                }
            }
        })
        mLlSingleFinger?.setOnRootClickListener(object : RadioButtonContent.RootClickListener {
            override fun onRootClick(v: View) {
                mRbDoubleFinger?.isChecked = false
                mRbSingleFinger?.isChecked = true
                if (CommonUtils.isNightModeUsed()) {
                    LottieUtils.playAnimation(mLottie, mLottieViewBg, "how_to_favorite_link_merge_single_finger_night.json")
                } else {
                    LottieUtils.playAnimation(mLottie, mLottieViewBg, "how_to_favorite_link_merge_single_finger.json")
                }
            }
        })
    }

    private fun initToolBar() {
        mToolbar = findViewById<VToolbar>(R.id.common_tool_bar)
        ResUtils.setToolBarMarginTop(mToolbar)
        mToolbar?.setTitle(ResUtils.getString(R.string.recognize_gesture_setting))
        // The back arrow is hidden, so the bottom buttons or the system back gesture leave the
        // screen. The title is centred only before version 14.
        mToolbar?.setNavigationViewVisiable(View.GONE)
        if (!CommonUtils.isVRomVersion14OrLater()) {
            mToolbar?.showInCenter(true)
        }
    }

    private fun initView() {
        initLottie()
        initRadioGroup()
        initBottomButton()

    }

    /**
     * The window comes from ResUtils and may be null, in which case the navigation bar colour is
     * left unchanged.
     */
    private fun setupWindow() {
        val window = ResUtils.applyImmersiveStatusBar(this)
        window?.navigationBarColor = Color.WHITE
    }

    /**
     * Sends one click event under the "rgs" page with the button name, an empty info field and the
     * current user type.
     */
    private fun upLoadBtnBuriedPoints(btnName: String) {
        val map: HashMap<String, String> = HashMap()
        map["page"] = "rgs"
        map["btn"] = btnName
        map["info"] = ""
        map["user_type"] = CommonCollectData.getUserType()
        CollectDataUtils.reportTraceDelayEventChecked("027|001|01|059", map)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the init methods call findViewById. The fold state is
        // captured after the views are built.
        setContentView(R.layout.activity_recognize_gesture_settings)
        setupWindow()
        initToolBar()
        initView()
        mIsFirstFoldScreen = ScreenUtils.isFolded()
    }

    override fun onPause() {
        super.onPause()
        mLottie?.pauseAnimation()
    }

    /**
     * Reports an event on every resume and re-reads the gesture type, so the radios reflect
     * changes made while the screen was away.
     */
    override fun onResume() {
        super.onResume()
        val params: MutableMap<String, String> = HashMap()
        params["src"] = ResourceHelper.getString(R.string.buried_source_from_favorite)
        params["user_type"] = CommonCollectData.getUserType()
        VCodeDataUtils.onTraceEvent("059|36|1|7", params)
        updateGestureChange()
    }

    /**
     * If both flags are true, double wins. If neither is, double is checked as the default.
     */
    private fun updateGestureChange() {
        when {
            LongPressGuideUtils.isDoubleGestureType -> {
                mRbDoubleFinger?.isChecked = true
                mRbSingleFinger?.isChecked = false
            }
            LongPressGuideUtils.isSingleGestureType -> {
                mRbDoubleFinger?.isChecked = false
                mRbSingleFinger?.isChecked = true
            }
            else -> {
                mRbDoubleFinger?.isChecked = true
                mRbSingleFinger?.isChecked = false
            }
        }

    }

    /**
     * The preview resumes on start and pauses in onPause.
     */
    override fun onStart() {
        super.onStart()
        mLottie?.resumeAnimation()
        updateMarginBottom()
    }

    /**
     * Raises the bottom button block by the navigation key height so it is not covered. The cast
     * assumes the block's parent gives it margin layout params.
     */
    private fun updateMarginBottom() {
        if (llGestureBottom != null) {
            val lp = llGestureBottom?.getLayoutParams() as ViewGroup.MarginLayoutParams
            lp.bottomMargin = ScreenUtils.getVirtualKeyNavHeight()
            llGestureBottom?.setLayoutParams(lp)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val params: MutableMap<String, String> = HashMap()
        params["src"] = ResourceHelper.getString(R.string.buried_source_from_favorite)
        params["user_type"] = CommonCollectData.getUserType()
        params["btn"] = mExitBtnName
        VCodeDataUtils.onTraceEvent("059|36|1|10", params)
    }

    /**
     * Only foldable products track the fold state. A non-foldable device keeps the value captured
     * in onCreate.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (PlatformUtils.isFoldableProduct()) {
            val isFolder = ScreenUtils.isFolded()
            if (isFolder != mIsFirstFoldScreen) {
                mIsFirstFoldScreen = isFolder
            }
        }
    }
}
