/*
 * Floating panel that controls spoken playback of a favorite: it shows the title, a rotating cover
 * image, a seek bar and play/pause, next and close buttons. On construction it inflates its
 * layout, syncs with SpeakManager's current state and favorite, registers itself as both event and
 * state listener, and then runs an enter animation that grows the panel out of startPoint.
 * SpeakManager callbacks may arrive on any thread, so most of them post their view changes to this
 * view's queue. exitWithAnim plays the reverse animation and unregisters the panel. The
 * DestroyCallback is fired on a title click and on an ExitEvent.
 */
package com.vivo.favorite.ui.speak.control

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.torviria.widget.vgearseekbar.VProgressSeekbarCompat
import com.vivo.favorite.UIApplication
import com.vivo.favorite.controller.speak.BaseEvent
import com.vivo.favorite.controller.speak.BaseState
import com.vivo.favorite.controller.speak.ExitEvent
import com.vivo.favorite.controller.speak.ISpeakEventListener
import com.vivo.favorite.controller.speak.ISpeakStateChangeListener
import com.vivo.favorite.controller.speak.Idle
import com.vivo.favorite.controller.speak.Pause
import com.vivo.favorite.controller.speak.PreparingSpeak
import com.vivo.favorite.controller.speak.ProgressChangeEvent
import com.vivo.favorite.controller.speak.SingleArticleSpeakDone
import com.vivo.favorite.controller.speak.Speak
import com.vivo.favorite.controller.speak.SpeakManager
import com.vivo.favorite.manager.GlideManager
import com.vivo.favorite.model.FavoriteEntity
import com.vivo.favorite.ui.AboutFavoriteActivity
import com.vivo.favorite.ui.DetailActivity
import com.vivo.favorite.ui.R
import com.vivo.favorite.ui.speak.floatingball.FloatingBallManager
import com.vivo.favorite.utils.ResUtils

import app.favorite.report.CommonCollectData
import app.imagecache.BitmapCache
import app.util.BezierUtils
import app.util.CommonUtils
import app.util.DisplayUtils
import app.util.DrawableUtils
import app.util.FontWeightUtil
import app.util.IrregularScreenUtils
import util.LogUtils
import app.util.ResourceHelper
import app.util.FeatureUtils as ScreenUtils
import app.util.runInBackground
import app.galteria.PrefsBridge

import rx.Observable
import rx.functions.Func1
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers

import kotlin.math.max

/**
 * startPoint is the screen rect the enter animation grows from and the exit animation shrinks back
 * into. shadowyImageKey looks up the first cover bitmap in BitmapCache. mRotate is the angle the
 * cover rotation starts from.
 */
class ProgressControlPanel(
    context: Context,
    private val startPoint: RectF,
    shadowyImageKey: String,
    mRotate: Float
) : FrameLayout(context), ISpeakEventListener, ISpeakStateChangeListener,
    View.OnClickListener {
    private val TAG = "ProgressControlFloatingPanelImpl"
    /**
     * Shared manager that this panel both drives (click handlers) and listens to (onChange,
     * onEvent).
     */
    private val speakManager = SpeakManager.get()

    /**
     * Two StateView keys. speakingState shows the speak_speaking image and is used while nothing
     * is playing, so a click starts or resumes speech. pauseState shows the pause image while
     * speech runs.
     */
    private val speakingState = 1
    private val pauseState = 2

    /**
     * Identity token, a fresh object per panel, passed to postAutoExitBlock in init and
     * removeAutoExitBlock in exitWithAnim so only this panel's entry is removed.
     */
    private val exitKey = Any()

    /**
     * Horizontal inset of the target rect on both sides, so the expanded panel spans margin to
     * screenWidth - margin.
     */
    private var margin = 0f

    /**
     * Filled once by initDimensions, then used by computeStartY and getBottomLimit to place the
     * panel vertically.
     */
    private var panelHeight = 0
    /**
     * Start angle of every head rotation. It is never updated after init, so a resumed rotation
     * restarts from this angle rather than where it stopped.
     */
    private var rotateAngle: Float = 0f
    private lateinit var panelView: View
    private var titleView: TextView? = null
    private var imageView: ImageView? = null
    private var seekBar: VProgressSeekbarCompat? = null
    private var stateView: StateView? = null
    private var nextButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var headAnimator: ValueAnimator? = null

    /**
     * Set only in onPreparingSpeak, so it stays null until a PreparingSpeak state arrives after
     * this panel was created. The close-button report uses it.
     */
    private var currentFavorite: FavoriteEntity? = null

    // 用户是否正在拖动进度条
    private var seeking = false
    private var screenWidth = 0
    private var maxHeight = 0
    /**
     * Top clamp for the panel: the larger of the status bar height and, where supported, the
     * cutout ear height.
     */
    private var minY = 0
    private var titleAnimator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null
    private var sizeAnimator: ValueAnimator? = null
    /**
     * Cache key for the first cover image. Later covers come from loadPanelImage.
     */
    private var imageKey: String = shadowyImageKey
    /**
     * Set by setOnDestroyCallback. Until then the title click and ExitEvent paths skip it through
     * the safe call.
     */
    private var destroyCallback: DestroyCallback? = null

    // 进度条的精度
    private var progressMax = 100

    // 进入动画是否正在进行
    private var entered = false

    // 退出动画是否正在进行
    private var exited = false
    private var pathInterpolator: PathInterpolator? = null
    /**
     * Makes initDimensions run its body once, even though both init and each enter/exit animation
     * call it.
     */
    private var dimensionsReady = false

    /**
     * Order matters: dimensions first, then views and their listeners, then syncing with
     * SpeakManager. Only after that is the panel registered as a listener, so posted callbacks
     * find populated views. The enter animation starts last.
     */
    init {
        val application = UIApplication.getInstance().application
        margin = application.resources.getDimension(R.dimen.control_panel_margin)
        screenWidth = ScreenUtils.getScreenWidthByDisplayId(
            ScreenUtils.getFocusedDisplayId(
                UIApplication.getInstance().application
            )
        )
        rotateAngle = mRotate
        // Needed before any animation: computeStartY and getBottomLimit read panelHeight and minY.
        initDimensions()
        LayoutInflater.from(context).inflate(R.layout.progress_control_panel, this)
        panelView = findViewById<View>(R.id.panel)!!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            panelView.outlineAmbientShadowColor = Color.parseColor("#12000000")
            panelView.outlineSpotShadowColor = Color.parseColor("#12000000")
        }
        // On a folded screen the panel is fixed at 320dp wide instead of the layout width.
        if (ScreenUtils.isFolded()) {
            val layoutParams: LayoutParams = panelView.layoutParams as LayoutParams
            layoutParams.width = DisplayUtils.dpToPx(320F)
            panelView.layoutParams = layoutParams
        }
        val controlView = findViewById<View>(R.id.control_view)!!
        // Round-rect background with a stroke. Its fill color follows night mode at construction
        // time only.
        controlView.background = DrawableUtils.createRoundRectDrawable(
            if (CommonUtils.isNightModeUsed())
                ResourceHelper.getColor(R.color.progress_control_panel_background_color_night)
            else
                ResourceHelper.getColor(R.color.progress_control_panel_background_color),
            ResourceHelper.getDimenPixelSize(
                R.dimen.favorite_progress_panel_radius
            ),
            ResourceHelper.getDimenPixelSize(
                R.dimen.favorite_line_height
            ),
            ResourceHelper.getColor(R.color.progress_control_panel_background_stroke)
        )
        titleView = findViewById(R.id.title)
        FontWeightUtil.setFontWeight(
            titleView!!,
            "VIVO_55"
        )
        imageView = findViewById(R.id.image)
        CommonUtils.setNightMode(imageView, 0)
        setupTitleClick()
        // Shows the cached bitmap right away. loadPanelImage replaces it when a new favorite is
        // prepared.
        GlideManager.loadBitmapIntoView(
            imageView,
            BitmapCache.getInstance().getBitmap(imageKey),
            R.drawable.floatingball_default_background
        )
        stateView = findViewById(R.id.control_pause)
        stateView?.addStateImage(speakingState, R.drawable.speak_speaking)
            ?.addStateImage(pauseState, R.drawable.speak_pause)
            ?.setOnClickListener(this)
        // If SpeakManager is not speaking, the panel starts in speakingState (play image).
        // Otherwise it starts in pauseState.
        val state = if (speakManager.currentStateClone !is Speak) {
            speakingState
        } else {
            pauseState
        }
        stateView?.state = state
        seekBar = findViewById(R.id.progress_seek)
        seekBar?.b(true)
        seekBar?.setThumb(ResourceHelper.getDrawable(R.drawable.seekbar_thumb))
        seekBar?.a(true)
        seekBar?.setVigourStyle(true)
        nextButton = findViewById(R.id.control_next)
        nextButton?.setOnClickListener(this)
        closeButton = findViewById(R.id.control_close)
        closeButton?.setOnClickListener(this)
        // 深色模式
        if (CommonUtils.isNightModeUsed()) {
            CommonUtils.setNightMode(closeButton, 0)
        }
        // syncWithSpeakState below sets the image and description directly, overriding what the
        // state assignment above produced.
        setupSeekBar()
        syncWithSpeakState()
        speakManager.addSpeakEventListener(this)
        speakManager.addStatusChangeListener(this)
        speakManager.postAutoExitBlock(exitKey)
        // The entered flag blocks a second enter call while this one runs.
        animatePanel(true, null)
    }

    /**
     * Plays the enter animation (true) or exit animation (false). A direction whose flag is
     * already set returns early, so repeated calls during a run do nothing. The flag is cleared on
     * cancel or end. The caller's listener is attached before the internal one, and both are
     * removed once the set ends.
     */
    private fun animatePanel(isEnterOrExit: Boolean, animatorListener: AnimatorListenerAdapter?) {
        if (isEnterOrExit && entered) {
            return
        }
        if (!isEnterOrExit && exited) {
            return
        }
        // Cancels titleAnimator, fadeAnimator and sizeAnimator. This does not cancel an
        // AnimatorSet started by an earlier call.
        if (isEnterOrExit && !entered) {
            cancelAnimators()
        }
        if (!isEnterOrExit && !exited) {
            cancelAnimators()
        }
        if (isEnterOrExit) {
            entered = true
        } else {
            exited = true
        }
        // The alpha animator starts from targetView.alpha as read when it is built, so zeroing it
        // here makes the enter fade run 0 to 1.
        if (isEnterOrExit) {
            alpha = 0f
        }
        // Enter scales up with no fade-away, exit scales down and fades away.
        val animation = createEnterExitAnimatorSet(this, startPoint, isEnterOrExit, !isEnterOrExit)
        if (animatorListener != null) {
            animation.addListener(animatorListener)
        }
        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                if (isEnterOrExit) {
                    entered = false
                } else {
                    exited = false
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (isEnterOrExit) {
                    entered = false
                } else {
                    exited = false
                }
                // Clears both this listener and the caller's one, so the set keeps no references
                // after it finishes.
                animation.removeAllListeners()
            }
        })
        animation.start()
    }

    private fun enableTitleMarquee() {
        post(object : Runnable {
            override fun run() {
                LogUtils.info(TAG, "enableTitleRun")
                titleView?.ellipsize = TextUtils.TruncateAt.MARQUEE
                titleView?.isFocusableInTouchMode = true
                titleView?.requestFocus()
                titleView?.isFocusable = true
                titleView?.setHorizontallyScrolling(true)
                titleView?.marqueeRepeatLimit = -1
            }
        })
    }

    /**
     * Builds size and alpha animators between rectStart and rectEnd. Scale factors are start/end
     * ratios. For example, a 100px-tall start and a 200px-tall end give a height animation from
     * 0.5 to 1.0 when extending, and 1.0 to 0.5 when shrinking. Values go to the
     * Height/Width/AlphaUpdateListener objects. The pivot is set first so scaling converges on
     * rectStart.
     */
    private fun createPanelAnimatorSet(
        targetView: View,
        rectStart: RectF,
        rectEnd: RectF,
        isExtend: Boolean,
        isFadeAway: Boolean
    ): AnimatorSet {
        val pivotPoint = computePivotPoint(rectStart, rectEnd)
        targetView.pivotY = pivotPoint.y
        targetView.pivotX = pivotPoint.x
        val animation_1 =
            if (isExtend)
                ValueAnimator.ofFloat(rectStart.height() / rectEnd.height(), 1.0f)
            else
                ValueAnimator.ofFloat(1.0f, rectStart.height() / rectEnd.height())
        animation_1.addUpdateListener(HeightUpdateListener(targetView))
        val animation_2 = if (isExtend)
            ValueAnimator.ofFloat(rectStart.width() / rectEnd.width(), 1.0f)
        else
            ValueAnimator.ofFloat(1.0f, rectStart.width() / rectEnd.width())
        animation_2.addUpdateListener(WidthUpdateListener(targetView))
        // Enter fades to 1 over 75ms. Exit fades to 0 over 70ms after a 70ms delay, so the panel
        // shrinks visibly before it vanishes. Size runs 350ms.
        val animation_3 =
            ValueAnimator.ofFloat(targetView.alpha, if (isFadeAway) 0.0f else 1.0f)
        animation_3.duration = if (isFadeAway) 70L else 75L
        animation_3.interpolator = LinearInterpolator()
        animation_3.addUpdateListener(AlphaUpdateListener(targetView))
        if (isFadeAway) {
            animation_3.startDelay = 70L
        }
        val set = AnimatorSet()
        set.playTogether(animation_1, animation_2)
        set.interpolator = getPathInterpolator()
        set.duration = 350L
        // The size and alpha sets start together. Each keeps its own interpolator and duration.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(set, animation_3)
        return animatorSet
    }

    /**
     * The target rect always has the full panel size at the clamped Y, and the same rect serves as
     * the end for enter and the start for exit. This method moves targetView to that Y as a side
     * effect.
     */
    private fun createEnterExitAnimatorSet(
        targetView: View,
        point: RectF,
        isExtend: Boolean,
        isFadeAway: Boolean
    ): AnimatorSet {
        initDimensions()
        // 先把面板移到终点的Y坐标，终点区域作为缩放动画的参照
        val computeStartY = computeStartY(point)
        // The panel is placed at its final Y before scaling. The pivot computed later then makes
        // the scaled view match point.
        targetView.translationY = computeStartY
        val toPoint = margin
        val rectF =
            RectF(toPoint, computeStartY, screenWidth - margin + 0, computeStartY + panelHeight)
        return createPanelAnimatorSet(targetView, point, rectF, isExtend, isFadeAway)
    }

    /**
     * 获取面板的高度上限（底部虚拟键盘导航三大键、底部任务栏、面板高度的3个高度差值）
     *
     * @return Panel高度上限
     */
    private fun getBottomLimit(displayId: Int): Int {
        // Taskbar height comes from preferences and defaults to 0 when absent.
        val taskbarHeight = PrefsBridge.getInstance().getInt3("taskbar_height", 0)
        LogUtils.debug(TAG, "height: $taskbarHeight")
        // 底部虚拟键盘导航三大键高度
        val height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getVirtualKeyNavHeight()
        // Example: screen 2400, nav keys 100, panel 200, taskbar 0 gives a limit of 2100 for the
        // panel top.
        return height - panelHeight - taskbarHeight
    }

    /**
     * 初始化尺寸数值（状态栏高度、面板高度、屏幕高度等）
     */
    private fun initDimensions() {
        // Only the first call reads display metrics. A later display or rotation change is not
        // picked up by this instance.
        if (!dimensionsReady) {
            dimensionsReady = true
            val currentDisplayId = ScreenUtils.getFocusedDisplayId(
                UIApplication.getInstance().application
            )
            // Panel top must stay below whichever is taller, the cutout ear or the status bar.
            minY = max(
                if (IrregularScreenUtils.isSupported()) IrregularScreenUtils.getEarHeight() else 0,
                ScreenUtils.getStatusBarHeight()
            )
            panelHeight = UIApplication.getInstance().application.resources.getDimension(
                R.dimen.control_panel_height
            ).toInt()
            maxHeight = ScreenUtils.getScreenHeightByDisplayId(currentDisplayId)
            ScreenUtils.getVirtualKeyNavHeight()
        }
    }

    private fun setupTitleClick() {
        titleView?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                destroyCallback?.onDestroy()
                // destroyCallback runs first. The activity starts 600ms later, reading
                // speakManager.currentFavorite at that moment, not the currentFavorite field.
                postDelayed(object : Runnable {
                    override fun run() {
                        val favoriteEntity = speakManager.currentFavorite
                        favoriteEntity?.let {
                            val intent = Intent()
                            // Favorites of type 4 open AboutFavoriteActivity. All others open
                            // DetailActivity, keyed by createTime.
                            if (it.type == 4) {
                                intent.setClass(context, AboutFavoriteActivity::class.java)
                            } else {
                                intent.setClass(context, DetailActivity::class.java)
                            }
                            intent.putExtra("createTime", it.createTime)
                            intent.putExtra(
                                "source",
                                UIApplication.getApplicationEnterSource()
                            )
                            // NEW_TASK lets startActivity work from this view's context even if it
                            // is not an Activity. CLEAR_TOP reuses an existing instance of the
                            // target.
                            intent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            try {
                                context.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                LogUtils.error(TAG, "ActivityNotFoundException: SettingActivity ", e)
                            }
                        }
                    }
                }, 600L)
            }
        })
    }

    /**
     * Called on Idle: the button goes back to the play image so the next click starts new speech.
     */
    private fun onSpeakDone() {
        LogUtils.info(TAG, "onDone")
        post(object : Runnable {
            override fun run() {
                stateView?.state = speakingState
            }
        })
    }

    /**
     * Updates both the field and the visible title and cover on the UI thread for the favorite
     * about to be spoken.
     */
    private fun onPreparingSpeak(favoriteEntity: FavoriteEntity) {
        LogUtils.info(TAG, "onPreparingSpeak")
        post(object : Runnable {
            override fun run() {
                currentFavorite = favoriteEntity
                titleView?.text = favoriteEntity.title
                loadPanelImage(favoriteEntity.imageUri)
            }
        })
    }

    /**
     * Not posted: the callback runs on whatever thread delivered the ExitEvent.
     */
    private fun onSpeakEngineDestroy() {
        LogUtils.info(TAG, "onSpeakEngineDestroy")
        destroyCallback?.onDestroy()
    }

    /**
     * Used for Pause. It shows the play image and the "playing" description, meaning the next
     * click resumes.
     */
    private fun onSpeakStop() {
        LogUtils.info(TAG, "onSpeakStop")
        post(object : Runnable {
            override fun run() {
                stateView?.state = speakingState
                stateView?.contentDescription = ResUtils.getString(
                    R.string.btn_detail_playing
                )
            }
        })
    }

    /**
     * Used for Speak. It shows the pause image and the "pause" description.
     */
    private fun onSpeakStart() {
        LogUtils.info(TAG, "onSpeakStart")
        post(object : Runnable {
            override fun run() {
                stateView?.state = pauseState
                stateView?.contentDescription = ResUtils.getString(R.string.btn_detail_pause)
            }
        })
    }

    /**
     * Wires the seek bar to SpeakManager and gives it a larger touch area.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupSeekBar() {
        seekBar?.setOnSeekBarChangeListener(object : VProgressSeekbarCompat.c_2 {

            override fun b(
                vivoProgressSeekbar: VProgressSeekbarCompat?,
                progress: Int,
                fromUser: Boolean
            ) {
                // no-op
            }

            // Converts the bar position into a fraction of progressMax and sends it to
            // SpeakManager. For example, 37 of 100 gives 0.37. It then clears seeking so playback
            // updates move the bar again.
            override fun c(vivoProgressSeekbar: VProgressSeekbarCompat?) {
                speakManager.setSpeakProgress(
                    seekBar!!.getProgress().toFloat() / progressMax.toFloat()
                )
                seeking = false
            }

            // Sets seeking so updateProgress stops moving the bar while the user drags, and
            // reports the seek interaction.
            override fun a(vivoProgressSeekbar: VProgressSeekbarCompat?) {
                seeking = true
                CommonCollectData.reportBtnClick(
                    speakManager.currentFavorite, ResUtils.getString(R.string.btn_detail_seek_progress), "dp"
                )
            }
        })
        // Touches anywhere in the seek bar's parent are forwarded to the bar, enlarging its hit
        // area. The cast assumes the parent is a ViewGroup.
        val parent = seekBar?.parent as ViewGroup
        parent.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return seekBar!!.onTouchEvent(event)
            }
        })
    }

    /**
     * Spins the cover from rotateAngle to rotateAngle + 360 every 5s, linearly and endlessly. For
     * example, 30 gives 30..390. A running animator makes this a no-op, so repeated Speak states
     * never stack rotations.
     */
    private fun startHeadAnimation(rotateAngle: Float) {
        if (headAnimator != null && headAnimator!!.isRunning) {
            return
        }
        LogUtils.info(TAG, "startHeadAnimation")
        headAnimator = ValueAnimator.ofFloat(rotateAngle, rotateAngle + 360)
        imageView?.visibility = VISIBLE
        headAnimator?.let {
            it.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    imageView?.rotation = animation.animatedValue as Float
                }
            })
            it.duration = 5000L
            it.interpolator = LinearInterpolator()
            it.repeatCount = Animation.INFINITE
            it.start()
        }
    }

    /**
     * An empty URL shows the default background at once. Otherwise the bitmap is decoded on the IO
     * scheduler at the image view's current size and delivered on the main thread. Errors are only
     * logged, so the old image stays.
     */
    private fun loadPanelImage(url: String) {
        LogUtils.info(TAG, "url: $url")
        if (TextUtils.isEmpty(url)) {
            imageView?.setImageResource(R.drawable.floatingball_default_background)
        } else {
            Observable.just(url)
                .map(object : Func1<String, Bitmap> {
                    override fun call(t: String?): Bitmap? {
                        // Uses the view's measured width and height, which are 0 before the first
                        // layout pass.
                        return GlideManager.loadBitmapSync(
                            url,
                            imageView!!.width,
                            imageView!!.height
                        )
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<Bitmap> {
                    override fun call(bitmap: Bitmap?) {
                        // Already on the main thread via observeOn. The extra post defers the bind
                        // to a later frame.
                        post(object : Runnable {
                            override fun run() {
                                GlideManager.loadBitmapIntoView(
                                    imageView,
                                    bitmap,
                                    R.drawable.floatingball_default_background
                                )
                            }
                        })
                    }
                }, object : Action1<Throwable> {
                    override fun call(throwable: Throwable?) {
                        LogUtils.error(TAG, "Throwable", throwable)
                    }
                })
        }
    }

    /**
     * Maps a 0..1 fraction onto 0..progressMax. For example, 0.456 becomes 45 (truncated).
     * setProgress is skipped while the user is dragging or when the value is unchanged.
     */
    private fun updateProgress(progress: Float) {
        post(object : Runnable {
            override fun run() {
                if (!seeking && seekBar!!.getProgress() != (progressMax * progress).toInt()) {
                    seekBar!!.setProgress((progressMax * progress).toInt())
                }
                // Each progress tick also reloads the current cover into the floating ball's
                // content view.
                val currentFavorite = speakManager.currentFavorite
                currentFavorite?.let {
                    val contentView = FloatingBallManager.getInstance().contentView
                    contentView?.loadUrl(it.imageUri)
                }
            }
        })
    }

    private fun getDisplayId(): Int {
        return ScreenUtils.getFocusedDisplayId(
            UIApplication.getInstance().application
        )
    }

    /**
     * Owner hook that is run when the panel should be torn down: on title click and on ExitEvent.
     */
    interface DestroyCallback {
        fun onDestroy()
    }

    /**
     * Safe to call from any thread: the work is moved to the main thread. It starts the exit
     * animation, then drops the auto-exit entry and both listener registrations, so no further
     * callbacks reach this panel.
     */
    fun exitWithAnim(adapter: AnimatorListenerAdapter?) {
        Observable.just(0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Int> {
                override fun call(integer: Int?) {
                    animatePanel(false, adapter)
                    speakManager.removeAutoExitBlock(exitKey)
                    speakManager.removeSpeakEventListener(this@ProgressControlPanel)
                    speakManager.removeStatusChangeListener(this@ProgressControlPanel)
                }
            }, object : Action1<Throwable> {
                override fun call(throwable: Throwable?) {
                    LogUtils.debug(TAG, "exitWithAnim fail")
                }
            })
    }

    /**
     * Lazily builds the Bezier path interpolator on first use and reuses it for every later size
     * animation.
     */
    private fun getPathInterpolator(): PathInterpolator {
        if (pathInterpolator != null) {
            return pathInterpolator as PathInterpolator
        }
        pathInterpolator = PathInterpolator(
            BezierUtils.createPath(
                PointF(0.111f, 0.033f),
                PointF(0.130f, 0.228f),
                PointF(0.167f, 0.381f),
                PointF(0.307f, 0.986f),
                PointF(0.339f, 1.0f)
            )
        )
        return pathInterpolator!!
    }

    /**
     * Runs once in init. It does nothing while SpeakManager has no current favorite. Otherwise it
     * copies the title, picks the pause or play image from whether the state is Speak, and sets
     * the bar from the manager's 0..1 progress.
     */
    private fun syncWithSpeakState() {
        val baseState = speakManager.currentStateClone
        val favorite = speakManager.currentFavorite
        favorite?.let {
            titleView?.text = it.title
            if (baseState is Speak) {
                stateView?.setImageResource(R.drawable.speak_pause)
                stateView?.contentDescription = ResUtils.getString(R.string.btn_detail_pause)
            } else {
                stateView?.setImageResource(R.drawable.speak_speaking)
                stateView?.contentDescription = ResUtils.getString(R.string.btn_detail_playing)
            }
            seekBar?.setProgress((progressMax * speakManager.getSpeakProgress()).toInt())
        }
    }

    /**
     * Only acts on a running rotation. It turns the marquee off, cancels the animator and drops
     * it, so the next startHeadAnimation builds a fresh one.
     */
    fun stopHeadAnimation() {
        if (headAnimator != null && headAnimator!!.isRunning) {
            LogUtils.info(TAG, "stopHeadAnimation")
            disableTitleMarquee()
            headAnimator?.cancel()
            headAnimator = null
            imageView?.clearAnimation()
        }
    }

    /**
     * Restarts rotation and marquee only while SpeakManager is speaking. Otherwise it leaves the
     * head still.
     */
    fun resumeHeadAnimation() {
        val currentStateClone = speakManager.currentStateClone
        if (currentStateClone is Speak) {
            startHeadAnimation(rotateAngle)
            enableTitleMarquee()
        }
    }

    private fun cancelAnimators() {
        titleAnimator?.let {
            titleAnimator?.cancel()
        }
        fadeAnimator?.let {
            fadeAnimator?.cancel()
        }
        sizeAnimator?.let {
            sizeAnimator?.cancel()
        }
    }

    /**
     * 计算View缩放的Pivot点
     *
     * @param rectStart start RectF
     * @param rectEnd   end RectF
     * @return Pivot点
     */
    private fun computePivotPoint(rectStart: RectF, rectEnd: RectF): PointF {
        // 求缩放中心：终点区间以它为中心缩放后与起点区间重合
        fun pivotOf(startMin: Float, startMax: Float, endMin: Float, endMax: Float): Float {
            // Solves for the pivot p where scaling the end span around p by scale lands exactly on
            // the start span. For example, start [100,200] and end [20,700] give scale ≈ 0.147 and
            // p ≈ 113.8: 20 maps to 100 and 700 maps to 200.
            val scale = (startMax - startMin) / (endMax - endMin)
            // An equal-size span needs no pivot (the formula would divide by zero), so endMin is
            // used.
            return if (scale == 1.0f) endMin else (startMin - scale * endMin) / (1.0f - scale)
        }

        val result = PointF()
        result.x = pivotOf(
            rectStart.left, rectStart.right, rectEnd.left,
            rectEnd.right
        )
        // Y pivot is relative to the panel top: its bottom edge when the start lies lower, its top
        // edge when the start lies higher, otherwise the solved point shifted by rectEnd.top.
        result.y = if (rectStart.bottom > rectEnd.bottom) {
            rectEnd.height()
        } else if (rectStart.top < rectEnd.top) {
            0.0f
        } else {
            pivotOf(rectStart.top, rectStart.bottom, rectEnd.top, rectEnd.bottom) - rectEnd.top
        }
        return result
    }

    /**
     * 计算View的起点Y坐标(点击点：View的水平中线 -> 终点View的中点Y坐标)
     *
     * @param point RectF
     * @return StartY
     */
    private fun computeStartY(point: RectF): Float {
        val top = point.top
        val width = point.width()
        val bottomLimit: Int
        // Centers the panel on the start rect, using its width as the size. For example, top 800,
        // width 100 and panelHeight 200 give 750. panelHeight / 2 is integer division.
        val startY = top + width / 2 - panelHeight / 2
        val displayId = getDisplayId()
        // Result is clamped into [minY, bottom limit]. With limit 2100 and minY 80, 2300 becomes
        // 2100, 20 becomes 80 and 750 is kept.
        if (startY > getBottomLimit(displayId)) {
            bottomLimit = getBottomLimit(displayId)
        } else {
            bottomLimit = minY
            if (startY >= bottomLimit) {
                return startY
            }
        }
        return bottomLimit.toFloat()
    }

    /**
     * Posted like enableTitleMarquee, so marquee changes keep their call order on the UI thread.
     */
    private fun disableTitleMarquee() {
        post(object : Runnable {
            override fun run() {
                LogUtils.info(TAG, "disableTitleRun")
                titleView?.ellipsize = null
                titleView?.isFocusableInTouchMode = false
                titleView?.isFocusable = false
            }
        })
    }

    fun getPanelView() = panelView

    /**
     * Maps SpeakManager states onto the button, title, cover and rotation. Head changes are posted
     * so they run after the button update queued by onSpeakStop or onSpeakStart.
     */
    override fun onChange(state: BaseState, entity: FavoriteEntity?) {
        // PreparingSpeak is tested first. A PreparingSpeak that is also a Speak therefore never
        // reaches the Speak branch.
        if (state is PreparingSpeak) {
            entity?.let { onPreparingSpeak(it) }
        } else if (state is Pause) {
            onSpeakStop()
            post(object : Runnable {
                override fun run() {
                    stopHeadAnimation()
                }
            })
        } else if (state is Speak) {
            if (state !is PreparingSpeak) {
                onSpeakStart()
                post(object : Runnable {
                    override fun run() {
                        resumeHeadAnimation()
                    }
                })
            }
        } else if (state is Idle) {
            onSpeakDone()
        }
    }

    /**
     * Dispatches by view identity. The play/pause button flips its own state immediately, before
     * SpeakManager confirms through onChange.
     */
    override fun onClick(view: View) {
        LogUtils.info(TAG, "onClick -> current mPause state: ${stateView?.state}")

        when (view) {
            stateView -> {
                LogUtils.info(TAG, "mPause  click")
                when (stateView?.state) {
                    // Play image was showing: start the floating ball animation, then resume
                    // paused speech or, from idle, speak the current favorite. Any other manager
                    // state is only logged.
                    speakingState -> {
                        FloatingBallManager.getInstance().contentView?.startRoundAnim(true)
                        stateView?.state = pauseState
                        CommonCollectData.reportBtnClick(
                            speakManager.currentFavorite,
                            ResUtils.getString(R.string.btn_detail_playing),
                            "dp"
                        )
                        if (speakManager.isPause) {
                            // 恢复播报
                            speakManager.resumeSpeak()
                        } else if (speakManager.isIdle) {
                            // 播报新的内容
                            val favoriteEntity = speakManager.currentFavorite
                            favoriteEntity?.let { speakManager.speak(it) }
                        } else {
                            LogUtils.error(TAG, "onClick -> mPause mSpeakManager state is error")
                        }
                    }

                    // Pause image was showing: stop the floating ball animation and pause only if
                    // speech is actually running.
                    pauseState -> {
                        FloatingBallManager.getInstance().contentView?.stopRoundAnim(true)
                        stateView?.state = speakingState
                        CommonCollectData.reportBtnClick(
                            speakManager.currentFavorite, ResUtils.getString(R.string.btn_detail_pause), "dp"
                        )
                        LogUtils.info(TAG, "onClick -> current SpeakManager is Speaking ${speakManager.isSpeaking}")
                        if (speakManager.isSpeaking) {
                            speakManager.pause()
                        }
                    }

                    else -> {
                        val mPauseViewState = stateView?.state
                        LogUtils.error(TAG, "onClick -> mPause mPause state($mPauseViewState) is error")
                    }
                }
            }

            nextButton -> {
                LogUtils.info(TAG, "mNextSpeak  click")
                // Off the UI thread: the current engine is stopped and the current favorite is
                // blacklisted. The next article is started only if the manager reports it is no
                // longer speaking.
                runInBackground {
                    // 强制停止
                    speakManager.stopSpeakEngine()
                    speakManager.addBlackList(speakManager.currentFavorite)
                    // 播放下一篇
                    if (!speakManager.isSpeaking) {
                        speakManager.clearPlayedTime()
                        speakManager.startSpeak(isFromFloatingBall = true)
                    }
                }
            }

            // Only asks SpeakManager to exit. Panel teardown happens later through the manager's
            // ExitEvent or the owner.
            closeButton -> {
                LogUtils.info(TAG, "mClose  click")
                speakManager.exitSpeak()
                CommonCollectData.reportBtnClick(
                    currentFavorite, ResUtils.getString(R.string.btn_detail_close), "dp"
                )
            }
        }
    }

    /**
     * ProgressChangeEvent moves the bar. SingleArticleSpeakDone forces it to the end (1.0 gives
     * 100). ExitEvent fires the destroy callback.
     */
    override fun onEvent(event: BaseEvent, favoriteEntity: FavoriteEntity?) {
        if (event is ProgressChangeEvent) {
            updateProgress(event.progress)
        } else if (event is SingleArticleSpeakDone) {
            updateProgress(1.0F)
        } else if (event is ExitEvent) {
            onSpeakEngineDestroy()
        }
    }

    /**
     * Replaces any earlier callback. Only one owner is notified.
     */
    fun setOnDestroyCallback(callback: DestroyCallback) {
        destroyCallback = callback
    }
}
