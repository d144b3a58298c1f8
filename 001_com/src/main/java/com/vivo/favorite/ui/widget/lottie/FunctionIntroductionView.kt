/*
 * Shows one tutorial animation, chosen when the view is inflated. The constructor reads the
 * sourceType XML attribute. selectAnimation maps that value, together with night mode and gesture
 * settings, to a Lottie asset name in animationUrl. Only after that does initView inflate the
 * layout and add a TutoriaLottieAnimationView to the video container. The inner view is loaded
 * with animationUrl and then paused straight away. pause(), play() and setPlayClickListener work
 * only through lottieView and videoContainer, so they do nothing once release() has cleared them.
 */
package com.vivo.favorite.ui.widget.lottie

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.util.CommonUtils
import app.util.FavoriteLog
import app.util.LongPressGuideUtils
import app.util.PackageUtils
import app.util.ResourceHelper
import com.vivo.favorite.ui.R

class FunctionIntroductionView : RelativeLayout {
    /**
     * Created in setupAnimationView and set to null by release(); after that, pause() and play()
     * have no effect.
     */
    private var lottieView: TutoriaLottieAnimationView? = null
    private var videoContainer: RelativeLayout? = null
    /**
     * Lottie asset name picked by selectAnimation. It stays empty when sourceType matches no case,
     * and play() uses it to reload the asset.
     */
    private var animationUrl = ""

    /**
     * Only the XML-inflation form exists. With a null context the styled attributes are null and
     * sourceType falls back to an empty string, so no case matches. selectAnimation must run
     * before initView, because setupAnimationView loads animationUrl at once.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val array =
            context?.obtainStyledAttributes(attrs, R.styleable.FunctionIntroductionView)
        val sourceType = array?.getString(R.styleable.FunctionIntroductionView_sourceType) ?: ""
        selectAnimation(sourceType)

        array?.recycle()
        initView()
    }

    private fun selectAnimation(sourceType: String) {
        val isNightMode = CommonUtils.isNightModeUsed()
        // sourceType is compared, top to bottom, with the current text of string resources, so the
        // attribute value must equal one of those texts exactly; the first match wins.
        when (sourceType) {
            ResourceHelper.getString(R.string.long_press_introduction) -> {
                // Example: the related app supports double finger, both new-user flags are true,
                // the gesture type is double and night mode is on, which gives
                // how_to_favorite_link_merge_double_finger_night.json. Without double-finger
                // support the origin double-finger asset is used whatever the other flags say.
                if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger) {
                    when {
                        LongPressGuideUtils.isVTouchNewUser && LongPressGuideUtils.isFavoriteNewUser() -> {
                            animationUrl = when {
                                LongPressGuideUtils.isDoubleGestureType -> {
                                    if (isNightMode) {
                                        "how_to_favorite_link_merge_double_finger_night.json"
                                    } else {
                                        "how_to_favorite_link_merge_double_finger.json"
                                    }
                                }
                                else -> {
                                    if (isNightMode) {
                                        "how_to_favorite_link_merge_single_finger_night.json"
                                    } else {
                                        "how_to_favorite_link_merge_single_finger.json"
                                    }
                                }
                            }
                        }
                        // When gestures are merged, an installed com.vivo.base.vtouch package
                        // selects the origin assets and its absence selects the merge assets; each
                        // is then split by double or single gesture type.
                        LongPressGuideUtils.isGestureMerge() -> {
                            animationUrl = if (PackageUtils.isPackageInstalled(
                                    context,
                                    "com.vivo.base.vtouch"
                                )
                            ) {
                                when {
                                    LongPressGuideUtils.isDoubleGestureType -> {
                                        if (isNightMode) {
                                            "how_to_favorite_link_origin_double_finger_night.json"
                                        } else {
                                            "how_to_favorite_link_origin_double_finger.json"
                                        }
                                    }
                                    else -> {
                                        if (isNightMode) {
                                            "how_to_favorite_link_origin_single_finger_night.json"
                                        } else {
                                            "how_to_favorite_link_origin_single_finger.json"
                                        }
                                    }
                                }
                            } else {
                                when {
                                    LongPressGuideUtils.isDoubleGestureType -> {
                                        if (isNightMode) {
                                            "how_to_favorite_link_merge_double_finger_night.json"
                                        } else {
                                            "how_to_favorite_link_merge_double_finger.json"
                                        }
                                    }
                                    else -> {
                                        if (isNightMode) {
                                            "how_to_favorite_link_merge_single_finger_night.json"
                                        } else {
                                            "how_to_favorite_link_merge_single_finger.json"
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            // Every other double-finger-capable case falls back to the origin
                            // double-finger asset.
                            animationUrl = if (isNightMode) {
                                "how_to_favorite_link_origin_double_finger_night.json"
                            } else {
                                "how_to_favorite_link_origin_double_finger.json"
                            }
                        }
                    }
                } else {
                    animationUrl = if (isNightMode) {
                        "how_to_favorite_link_origin_double_finger_night.json"
                    } else {
                        "how_to_favorite_link_origin_double_finger.json"
                    }
                }
            }
            ResourceHelper.getString(R.string.ai_key_introduction) -> {
                animationUrl = if (isNightMode) {
                    "how_to_ai_key_favorite_night.json"
                } else {
                    "how_to_ai_key_favorite.json"
                }
            }
            ResourceHelper.getString(R.string.sync_app_introduction) -> {
                animationUrl = if (isNightMode) {
                    "how_to_sync_favorite_night.json"
                } else {
                    "how_to_sync_favorite.json"
                }
            }
            ResourceHelper.getString(R.string.vtouch_introduction) -> {
                animationUrl = if (isNightMode) {
                    "how_to_vtouch_favorite_night.json"
                } else {
                    "how_to_vtouch_favorite.json"
                }
            }
            ResourceHelper.getString(R.string.clipboard_introduction) -> {
                animationUrl = if (isNightMode) {
                    "how_to_clipboard_favorite_night.json"
                } else {
                    "how_to_clipboard_favorite.json"
                }
            }
            ResourceHelper.getString(R.string.jovi_introduction) -> {
                animationUrl = if (isNightMode) {
                    "how_to_view_favorite_night.json"
                } else {
                    "how_to_view_favorite.json"
                }
            }
            ResourceHelper.getString(R.string.desk_way_introduction) -> {
                animationUrl = if (isNightMode) {
                    "how_to_add_shortcut_night.json"
                } else {
                    "how_to_add_shortcut.json"
                }
            }
            ResourceHelper.getString(R.string.hiboard_way_introduction) -> {
                animationUrl = if (isNightMode) {
                    "how_to_add_hiboard_card_night.json"
                } else {
                    "how_to_add_hiboard_card.json"
                }
            }
        }
    }

    /**
     * setLottieUrl loads and plays the asset, and the wrapper's startAnimation then pauses it, so
     * a new view starts out paused.
     */
    private fun setupAnimationView(view: View) {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // If the inflated layout has no such id, the container stays null and the Lottie view is
        // never attached.
        videoContainer = view.findViewById(R.id.rl_function_introduction_video_container)
        lottieView = TutoriaLottieAnimationView(context)

        videoContainer?.visibility = View.VISIBLE
        videoContainer?.addView(lottieView, params)

        this.lottieView?.apply {
            setLottieUrl(animationUrl)
            startAnimation()
        }
    }

    private fun initView() {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_function_introduction_favorite, this)
        setupAnimationView(view)
    }

    /** A tap on the animation area (to play this introduction). */
    fun setPlayClickListener(listener: OnClickListener?) {
        // The listener goes on the container, not on the Lottie view; passing null clears it.
        videoContainer?.setOnClickListener(listener)
    }

    /**
     * Calls the wrapper's startAnimation, which pauses the Lottie view; the log line runs even
     * after release().
     */
    fun pause() {
        this.lottieView?.apply {
            startAnimation()
        }
        FavoriteLog.debug("FunctionIntroductionView", "pause url = $animationUrl")
    }

    /**
     * Loads animationUrl again, and the wrapper then calls playAnimation on it.
     */
    fun play() {
        this.lottieView?.apply {
            setLottieUrl(animationUrl)
        }
        FavoriteLog.debug("FunctionIntroductionView", "play url = $animationUrl")
    }

    /**
     * The reference is dropped and the container emptied; nothing re-adds a view, so this instance
     * cannot show an animation again.
     */
    fun release() {
        this.lottieView = null
        videoContainer?.removeAllViews()
    }

    companion object
}
