/*
 * Draws a vertical wheel of strings that the user drags, flings or taps to pick one value. The
 * centered row is drawn in a highlight color, and the wheel can also bend in 3D, wrap around and
 * show a unit label. Touch input moves scrollOffsetY directly. On release a FlingScroller starts,
 * and run() is posted repeatedly on the main handler, copying the scroller position into
 * scrollOffsetY and invalidating. onDraw renders the rows around selectedPosition shifted by that
 * offset, queues sound and vibration on a worker thread as each new row reaches the center, and
 * records tap areas. Once the scroller finishes, run() resolves the centered index and notifies
 * the listener.
 */
package com.torviria.widget.datepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSystemPropertiesUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

import scroller.FlingScroller;
import ui.RefreshRateUtils;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基础滚轮NumberPicker
 */
public class VNumberPicker extends View implements Runnable {
    /**
     * Read once when the class loads. It gates only logDebug; the VLogUtils.d calls in run and in
     * the ACTION_UP branch log regardless of it.
     */
    private static boolean isDebugOn = VLogUtils.sIsDebugOn; // 是否开启调试, true开启Log

    // 系统是否支持LRA马达
    private static final boolean isDebugOnP =
            "1".equals(VSystemPropertiesUtils.get("persist.vivo.support.lra", "0"));
    /**
     * Kept for resource, settings and system-service lookups, including those made from the
     * content observers and from the vibrate thread.
     */
    private Context context;
    /**
     * 自定义可选的数据项
     */
    private List<String> dataList;
    /**
     * 当前选中的数据位置
     */
    private int selectedPosition;
    /**
     * Index of the row at the center after the last settled scroll. selectedPosition is only the
     * base index at scrollOffsetY 0, so the two differ whenever an offset remains.
     */
    private int currentItemPosition;
    /**
     * Index last reported to the listener. The touch-down handler resets it to the current index,
     * so the reported old value is the one shown when the finger went down.
     */
    private int previousPosition;
    /**
     * 不在滚动状态下，记录上一位的结果
     */
    private int lastPosition = 0;
    /**
     * Last raw value from calculateOffsetStep, from 0 to 9, kept in a field so the fling logs can
     * print it.
     */
    private int checkStep;
    /**
     * 系统是否开启触感反馈
     */
    private boolean hapticEnabled = false;
    /**
     * 记录铃声模式是否不是正常模式
     */
    private boolean isRingerOn = false;
    /**
     * 是否开启循环模式, 默认值:true
     */
    private boolean isCyclic;
    /**
     * 是否开启弧形模式
     */
    private boolean isCurved;
    /**
     * 滚轮的可见数据项数目, 默认值:5
     */
    private int visibleItemCount;

    /**
     * Rows actually drawn: the visible rows plus one partly shown row above and one below.
     * halfDrawnItemCount is its integer half, so with 7 drawn rows the row offsets run from -3 to
     * 3.
     */
    private int drawnItemCount;

    private int halfDrawnItemCount;
    /**
     * 绘制滚轴的中心的X
     */
    private int drawnCenterX;
    /**
     * 绘制滚轴的中心的Y
     */
    private int drawnCenterY;
    /**
     * Center of drawRect. The x value anchors the tap areas and the unit label; the y value
     * anchors the highlight band and the text baseline.
     */
    private int centerX;
    private int centerY;
    /**
     * Half the drawable height. Curved mode treats the wheel as a cylinder of this radius.
     */
    private int radius;
    /**
     * Height of one row slot: the drawable height divided by visibleItemCount, but at least
     * density pixels. Every offset-to-index conversion divides by it, so onSizeChanged must set it
     * before drawing or touch handling.
     */
    private int itemHeight;
    private int halfItemHeight;
    /**
     * Gap between rows. It is used only for the preferred height in onMeasure.
     */
    private int itemSpace;
    private int itemTextSize;
    private int unitTextSize;

    private Paint textPaint;

    private Paint unitPaint;

    /**
     * Width the view asks for: the widest item (at least two digit widths) plus twice unitTextGap
     * plus the unit width, as computed in updateTextMeasure.
     */
    private int textMaxWidth;

    private int textMaxHeight;

    /**
     * Width of the widest item alone, without the unit and gaps. It drives the aligned text
     * position, the placeholder width and the unit column position.
     */
    private int tempTextMaxWidth = 0; // 数据项文字的最大宽度

    /**
     * Width of "0" in textPaint. It decides between the two- and four-dash placeholders and scales
     * the curved pivot adjustments.
     */
    private int digitWidth;

    /**
     * Scale factors applied to four digit widths to get edgeFadeEnd and edgeFadeStart.
     */
    private float fadeRatioLow = 0.1f;

    private float fadeRatioHigh = 0.4f;

    /**
     * Horizontal pivot adjustments for the curved rotation: edgeFadeStart is used in align modes 1
     * and 2, edgeFadeEnd in mode 0.
     */
    private int edgeFadeStart;

    private int edgeFadeEnd;

    /**
     * 文字对齐方式, 默认为3
     */
    private int textAlignMode;

    /**
     * Content area inside the padding, set in onSizeChanged. selectedRect is the one-row band at
     * its vertical center that gets the highlight color.
     */
    private Rect drawRect;

    private Rect selectedRect;

    /**
     * The camera builds a 3D rotation about the x axis and a depth shift for each row.
     * rotateMatrix ends up holding both, while altMatrix is scratch space for the depth part.
     */
    private Camera camera;
    private Matrix rotateMatrix;
    private Matrix altMatrix;

    /**
     * Obtained on ACTION_DOWN and recycled after a fling, snap or cancel; a tap release keeps it
     * until the next ACTION_DOWN clears it.
     */
    private VelocityTracker velocityTracker;

    private FlingScroller scroller;

    /**
     * Handler on the creating thread, on which run() reposts itself every frameDelay milliseconds
     * while the scroller moves.
     */
    private final Handler handler = new Handler();

    /**
     * Milliseconds between animation frames. On release it is recomputed as 1000 divided by the
     * display refresh rate, e.g. 8 at 120 Hz.
     */
    private int frameDelay = 16;
    /**
     * Duration in milliseconds of the tap and accessibility step scrolls started by scrollByStep.
     */
    private int scrollDuration = 300;

    private int flingMinVelocity = 150; // 最小fling速度
    private int flingMaxVelocity = 6500; // 最大滑动速度

    /**
     * Maximum vertical travel in pixels between down and up for the release to count as a tap. The
     * local of the same name in ACTION_UP shadows it.
     */
    private int touchSlop = 1; // 判定为点击的最大移动距离

    /**
     * Positive values mean the content moved down. The centered index is therefore
     * selectedPosition minus scrollOffsetY / itemHeight, wrapped into the list.
     */
    private int scrollOffsetY; // 当前选择滚轮显示数据区域离中间线的距离
    private int lastTouchY;
    private int downY;
    private int downX;

    /**
     * Scroll limits from updateScrollBounds: the full int range when cyclic, otherwise the offsets
     * that put the last item or the first item at the center.
     */
    private int minFlingY; // 最小的flingY值
    private int maxFlingY; // 最大的flingY值
    /**
     * Snapped end offset predicted for the current over-scroll fling. run aborts the scroller once
     * scrollOffsetY equals it.
     */
    private int targetPosition;
    /**
     * Scroller y seen in the previous frame. Zero marks the first frame of a fling, which run
     * copies directly without stall handling.
     */
    private int lastScrollerY;

    /**
     * Chooses between two fling modes. One predicts the end with the spline and aims at a snap
     * target; the other does a plain fling whose end point is adjusted and clamped afterwards.
     */
    private boolean useOverScroll = true;
    /**
     * True from a release fast enough to fling until the next touch-down or step scroll. It
     * enables the 60-item step correction and the target abort in run.
     */
    private boolean isFlingActive = false;
    /**
     * Reset to false on every release or cancel. When true, playFeedback drops its 15 ms sound
     * throttle.
     */
    private boolean isFlingInterrupted;
    /**
     * Set when a running scroll is aborted, so run does not report a selection for that position.
     * It is cleared on release.
     */
    private boolean isScrollerStopped;
    /**
     * Scroll direction that run uses to nudge the offset one pixel per frame while the scroller
     * stalls.
     */
    private boolean isScrollDown;
    /**
     * Set in run when the scroller reports the same nonzero y twice during an over-scroll fling.
     */
    boolean isScrollerStalled = false;
    /**
     * True while a snap or step scroll runs. run then copies the scroller position directly.
     */
    boolean isSettling = false;
    /**
     * Cleared when a touch-down stops a moving wheel, so that the same release is not treated as a
     * tap.
     */
    private boolean isTouchClickable = true; // 按下时是否允许点击滚动
    private boolean isClickScrollable = true; // 是否支持点击生效

    /**
     * Text of the row that last crossed the center. Feedback fires only when a different,
     * non-empty row arrives.
     */
    private String lastItemText = "";
    private String unitText = "";
    private boolean hasUnitText = false;
    /**
     * Measured width of unitText in unitPaint.
     */
    private int unitTextWidth;
    private int unitTextGap;
    /**
     * Recomputed per row in onDraw from the width left to the right of the text.
     */
    private int unitTextOffset = 0; // 单位超出右边界时向内侧偏移的距离
    /**
     * When true, the unit is appended to each item string instead of being drawn once as a
     * separate column.
     */
    private boolean isWholeUnitText = false;
    /**
     * Placeholder reported for head or tail empty rows. onDraw overwrites it with "--" or "----",
     * depending on the widest item.
     */
    private String emptyText = "--";
    /**
     * 首项是否显示为空项
     */
    private boolean hasHeadEmpty = false;
    /**
     * 末项是否显示为空项
     */
    private boolean hasTailEmpty = false;
    /**
     * True when the first display value is all digits or all hyphens. localNumList then holds the
     * unconverted strings, and the listener receives those instead of locale digits.
     */
    private boolean isNumberRange;
    private List<String> localNumList = new ArrayList<>();
    /**
     * Tap areas from the last idle frame, each mapped to its row offset from the center. On a tap
     * that offset is the signed number of rows to scroll.
     */
    private ConcurrentHashMap<RectF, Integer> clickRects = new ConcurrentHashMap<>();

    /**
     * Colors in use, chosen by refreshItemColor2. The custom values stay 0 until set, and 0 means
     * fall back to the defaults.
     */
    private int selectedItemTextColor;
    private int itemTextColor;
    private int unitTextColor;
    private int selectedItemTextColorDefault;
    private int itemTextColorDefault;
    private int unitTextColorDefault;
    private int customSelectedTextColor;
    private int customItemTextColor;
    private int customUnitTextColor;
    /**
     * Together with isGlobalTheme, lets the global theme colors take precedence over custom and
     * default colors.
     */
    private boolean isDefaultGlobalColor;
    private boolean isGlobalTheme;
    /**
     * Passed to VThemeIconUtils.setSystemColorOS4 to allow the dynamic system colors.
     */
    private boolean isSystemColorEnabled = true; // setSystemColorOS4关联黑白模式切换颜色参数
    /**
     * Multiplier on each row's distance-based alpha. With 0.55, even the center row in the normal
     * pass reaches only about 140 of 255.
     */
    private float atmosphericRatio = 0.55f; // 大气化效果，亮暗模式的不一样
    private float romVersion;
    /**
     * Display density in pixels per dp, used as the floor for itemHeight.
     */
    private float density; // 屏幕密度, 作为itemHeight的最小值
    /**
     * Last known configuration uiMode. onConfigurationChanged recolors only when it changes.
     */
    private int uiMode; // 屏幕黑白模式
    /**
     * Set at the end of the constructor. onDraw applies the alpha fade only after that.
     */
    private boolean isInitialized;

    private Vibrator vibrator;
    /**
     * Reflective handle to the vibrator's vibratorPro method, looked up on first use and then
     * reused.
     */
    private Method vibratorProMethod;
    /**
     * Worker thread and handler. Message 0 runs playFeedback and message 1 releases the sound
     * pool, both off the main thread.
     */
    private HandlerThread vibrateThread;
    private Handler vibrateHandler;
    private SoundPool soundPool; // 滚动音效
    /**
     * Id of the loaded scroll sound. soundStreamId is the last playing stream, stopped before the
     * pool is released.
     */
    private int soundId; // 调用SoundPool的load返回的变量
    private int soundStreamId = 0; // 用来stop掉SoundPool的播放
    /**
     * Wall-clock time of the last played tick. It picks the vibration effect and sound volume and
     * drives the throttle.
     */
    private long lastVibrateTime = 0L;
    /**
     * Guards playing from and releasing soundPool.
     */
    private final Object soundLock = new Object();

    /**
     * Created lazily by getCurrentNumberFormat for the system locale, and replaced when a UI mode
     * change also brings a new locale.
     */
    private NumberFormat numberFormat;
    private Locale locale;
    private OnSelectChangedListener onSelectChangedListener;

    /**
     * Keeps isRingerOn current. A missing setting falls back to silent, which also counts as not
     * normal and mutes the scroll sound.
     */
    private ContentObserver ringerObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            isRingerOn = Settings.Global.getInt(
                    context.getContentResolver(),
                    "mode_ringer",
                    AudioManager.RINGER_MODE_SILENT) != AudioManager.RINGER_MODE_NORMAL;
        }
    };

    /**
     * Keeps hapticEnabled current. A missing setting counts as enabled.
     */
    private ContentObserver hapticObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            hapticEnabled = Settings.System.getInt(
                    context.getContentResolver(),
                    "haptic_feedback_enabled", 1) != 0;
        }
    };

    public VNumberPicker(Context context) {
        this(context, null);
    }


    public VNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The text size comes from a large-screen or a regular dimension; large screens on overseas
     * builds are also limited by the font-size helper at level 4. Order matters here: the paints
     * need the size before updateTextMeasure, and the settings read here are later tracked by the
     * observers registered on attach.
     */
    public VNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        romVersion = DisplayUtils.getRomVersion(context);
        this.density = context.getResources().getDisplayMetrics().density;
        // Single placeholder item, so measuring and drawing work before setData or setRange
        // supplies real values.
        dataList = Arrays.asList("00");
        if (DisplayUtils.isLargeScreen(context)) {
            itemTextSize = context.getResources().getDimensionPixelSize(
                    R.dimen.torviria_vdatepicker_yearscroller_selected_item_text_size);
            if (VRomVersionUtils.isOverSeas()) {
                itemTextSize =
                        (int) VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, itemTextSize, 4);
            }
        } else {
            itemTextSize = context.getResources().getDimensionPixelSize(
                    R.dimen.torviria_vdatepicker_yearscroller_selected_item_text_size_vos_6_0);
        }
        updateAtmosphericRatio(); // 初始化亮暗模式的大气化效果
        visibleItemCount = 5;
        selectedPosition = 0;
        unitTextColor = selectedItemTextColor;
        unitTextSize = itemTextSize;
        itemSpace = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdatepicker_yearscroller_item_space_vos7_0);
        isCyclic = true;
        isCurved = true;
        textAlignMode = 3;
        unitTextGap =
                context.getResources().getDimensionPixelSize(R.dimen.torviria_vdatepicker_yearscroller_unit_text_gap_vos7_0);

        isDefaultGlobalColor = true;
        // Turns the default count of 5 into 7 drawn rows with a half of 3.
        updateVisibleCount();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        textPaint.setTextSize(itemTextSize);
        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        unitPaint.setColor(unitTextColor);
        unitPaint.setTextSize(unitTextSize);
        Typeface typeface = VTextWeightUtils.getRobotoTypeface(600);
        textPaint.setTypeface(typeface);
        unitPaint.setTypeface(typeface);
        updateTextAlign();
        updateTextMeasure();
        scroller = new FlingScroller(context);
        drawRect = new Rect();
        selectedRect = new Rect();
        camera = new Camera();
        rotateMatrix = new Matrix();
        altMatrix = new Matrix();
        // Starts at index 0, so the first reported old value is the first item.
        previousPosition = getCurrentItemPosition();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        hapticEnabled = Settings.System.getInt(this.context.getContentResolver(),
                "haptic_feedback_enabled", 1) != 0;
        isRingerOn =
                Settings.Global.getInt(this.context.getContentResolver(), "mode_ringer",
                        AudioManager.RINGER_MODE_SILENT) != AudioManager.RINGER_MODE_NORMAL;
        setFocusable(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        isGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // Colors are picked only after isGlobalTheme is known, since global theme colors override
        // the others.
        refreshItemColor2();
        VLogUtils.d("VNumberPicker", "vdatepicker_6.0.0.9"
                + " mRomVersion=" + romVersion);

        uiMode = context.getResources().getConfiguration().uiMode;
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.9");
        // From here on, onDraw applies the distance-based alpha fade.
        isInitialized = true;
    }

    /**
     * Maps a number to the index of the item showing it and jumps there without animation; the
     * call is ignored while a scroll runs. In the localized-digit languages the number is
     * formatted first, and if no item matches, the last item's text is searched instead. Otherwise
     * each item is parsed as an int and compared. When nothing matches, the search ends at
     * dataList.size(), and setSelectedItemPosition clamps that to the last index.
     */
    protected void setScrollItemPositionByRange(final int position) {
        logDebug("object: " + this + "  setScrollItemPositionByRange:" + position);
        if(!scroller.isFinished()){
            return;
        }
        int setPosition = 0;
        String localText = null;
        if (isLocalizedDigitLanguage()) {
            getCurrentNumberFormat();
            localText = numberFormat.format(position);
            if(!dataList.contains(localText)){
                localText = dataList.get(dataList.size()-1);
            }
            while (setPosition < dataList.size()) {
                if (localText.equals(dataList.get(setPosition))) {
                    break;
                }
                setPosition++;
            }
        } else {
            while (setPosition < dataList.size()) {
                if (position == Integer.valueOf(dataList.get(setPosition))) {
                    break;
                }
                setPosition++;
            }
        }
        setScrollItemPositionByIndex(setPosition);
    }

    /**
     * Same jump, searching by exact string. An unknown name ends the search at the list size,
     * which is clamped to the last item.
     */
    protected void setScrollItemPositionByRange(final String name) {
        if(!scroller.isFinished()){
            return;
        }
        int setPosition = 0;
        while (setPosition < dataList.size()) {
            if (dataList.get(setPosition).equals(name)) {
                break;
            }
            setPosition++;
        }
        logDebug("object:" + this + "   name:" + name + "  position:" + setPosition);
        setScrollItemPositionByIndex(setPosition);
    }

    /**
     * Non-cyclic limits follow from the base offset. With selectedPosition 3, itemHeight 100 and
     * 10 items, maxFlingY is 300 (index 0 centered) and minFlingY is -900 + 300 = -600 (index 9
     * centered).
     */
    private void updateScrollBounds() {
        int baseOffset = selectedPosition * itemHeight;
        int minFling = isCyclic ? Integer.MIN_VALUE : -itemHeight * (dataList.size() - 1) + baseOffset;
        int maxFling = isCyclic ? Integer.MAX_VALUE : baseOffset;
        minFlingY = minFling;
        maxFlingY = maxFling;
    }

    // 以10为周期修正fling的落点步数
    private int calculateOffsetStep(int flingStep, int direction) {
        // Used only for 60-item lists after a fast fling, and shifts the landing index by -2 to 2.
        // checkStep (0 to 9) relates the landing step to lastPosition, and the result is checkStep
        // minus its nearest multiple of 5. Example: flingStep -23, direction -1 and lastPosition 5
        // give abs((-4 - 15) % 10) = 9, which maps to -1. Likewise 3 maps to -2 and 7 maps to 2.
        checkStep = Math.abs(((flingStep + direction) % 10 - (lastPosition + 10)) % 10);
        int offsetStep = checkStep;
        if (checkStep >= 8 || checkStep <= 2) {
            if (checkStep >= 8) {
                offsetStep = checkStep - 10;
            }
        } else if (checkStep >= 3 && checkStep <= 7) {
            offsetStep = checkStep - 5;
        }
        return offsetStep;
    }

    // 获取滚轮边缘处的偏移量
    private float getDistanceToCenter(float angle) {
        // Vertical displacement of a point at this angle on a circle of the wheel's radius.
        // Negative angles give negative values.
        return (float) (Math.sin(Math.toRadians(angle)) * radius);
    }

    /**
     * The widest raw item goes to tempTextMaxWidth, then textMaxWidth grows by two gaps and the
     * unit width. Example: digitWidth 20, widest item 40, unitTextGap 10 and a unit of 30 give
     * max(40, 40) + 20 + 30 = 90. From the same digit width, edgeFadeStart is 0.4 × 80 = 32 and
     * edgeFadeEnd is 0.1 × 80 = 8. textMaxHeight is the font's full top-to-bottom extent, the same
     * for every item.
     */
    private void updateTextMeasure() {
        textMaxHeight = 0;
        textMaxWidth = 0;
        for (Object item : dataList) {
            String dataStr = String.valueOf(item);
            int textWidth = (int) textPaint.measureText(dataStr);
            textMaxWidth = Math.max(textMaxWidth, textWidth);
        }
        tempTextMaxWidth = textMaxWidth;
        logDebug(this + "   tempTextMaxWidth: " + tempTextMaxWidth);
        digitWidth = (int) textPaint.measureText(String.valueOf(0));
        float maxHeightWithWidth = digitWidth * 4;
        edgeFadeStart = (int) (fadeRatioHigh * maxHeightWithWidth);
        edgeFadeEnd = (int) (maxHeightWithWidth * fadeRatioLow);
        unitTextWidth = (int) unitPaint.measureText(unitText);
        textMaxWidth = Math.max(textMaxWidth, digitWidth * 2) + unitTextGap * 2 + unitTextWidth;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textMaxHeight = (int) (fm.bottom - fm.top);
    }

    /**
     * The pool is built only once, but the scroll sound is loaded again on every call, i.e. on
     * each attach or handler re-creation.
     */
    private void initSoundPool() {
        if (soundPool == null) {
            AudioAttributes audioAttributes =
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(audioAttributes)
                    .build();
        }
        soundId = soundPool.load("/system/media/audio/ui/scroll.ogg", 1);
    }

    /**
     * Each of the thread, the pool and the handler is created only when missing, so onDraw can
     * call this again after releaseHandlers has cleared them.
     */
    private void initHandlers() {
        if (vibrateThread == null) {
            vibrateThread = new HandlerThread("vibrate");
            vibrateThread.start();
        }
        initSoundPool();
        if (vibrateHandler == null) {
            vibrateHandler = new Handler(vibrateThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Message 0 plays one feedback tick. Message 1 stops the last stream and
                    // releases the pool under soundLock, leaving soundPool null so any later tick
                    // on this thread only vibrates.
                    switch (msg.what) {
                        case 0:
                            playFeedback();
                            break;
                        case 1:
                            synchronized (soundLock) {
                                if (soundPool != null) {
                                    soundPool.stop(soundStreamId);
                                    soundPool.release();
                                    soundPool = null;
                                }
                            }
                            break;
                    }
                }
            };
        }
    }

    /**
     * Language codes for which numeric items are shown through the system locale's NumberFormat
     * rather than as plain ASCII digits.
     */
    private boolean isLocalizedDigitLanguage() {
        return "ar".equals(Locale.getDefault().getLanguage())
                || "bn".equals(Locale.getDefault().getLanguage())
                || "ne".equals(Locale.getDefault().getLanguage())
                || "as".equals(Locale.getDefault().getLanguage())
                || "mr".equals(Locale.getDefault().getLanguage());
    }

    /**
     * True only for a non-empty run of ASCII digits or of hyphens, so "-5", "" and null are not
     * numeric.
     */
    private boolean isNumeric(String str) {
        if (str == null)
            return false;
        if (str.matches("[0-9]+") || str.matches("[-]+")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isValidIndex(int position) {
        return position >= 0 && position < dataList.size();
    }

    private void logDebug(String message) {
        if (isDebugOn) {
            VLogUtils.d("VNumberPicker", message);
        }
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST the smaller of the wanted size and the limit, and
     * UNSPECIFIED the wanted size. For example, AT_MOST 200 with a wanted size of 240 yields 200.
     */
    private int measureSize(int mode, int sizeExpect, int sizeActual) {
        int realSize;
        if (mode == MeasureSpec.EXACTLY) {
            realSize = sizeExpect;
        } else {
            realSize = sizeActual;
            if (mode == MeasureSpec.AT_MOST) {
                realSize = Math.min(realSize, sizeExpect);
            }
        }
        return realSize;
    }

    /**
     * Converts the settled offset to an index with wrap-around. With selectedPosition 3,
     * itemHeight 100 and scrollOffsetY -250, the index is (2 + 3) % size = 5; a negative remainder
     * is moved into range by adding the size. Head and tail empty rows are reported as emptyText,
     * and the index becomes the next previousPosition. Does nothing until itemHeight is known.
     */
    private void updateSelectedItem() {
        if (itemHeight == 0) {
            return;
        }
        int newSelectedPosition =
                (-scrollOffsetY / itemHeight + selectedPosition) % dataList.size();
        if (newSelectedPosition < 0) {
            newSelectedPosition += dataList.size();
        }
        logDebug(newSelectedPosition + " :" + dataList.get(newSelectedPosition) + " : " + scrollOffsetY);
        currentItemPosition = newSelectedPosition;
        // A shorter list from setData can leave previousPosition past the end, so it is clamped to
        // the last index.
        if (previousPosition >= dataList.size()) {
            previousPosition = dataList.size() - 1;
        }
        String curStr = dataList.get(newSelectedPosition);
        String selectItem = dataList.get(previousPosition);
        notifySelectChanged(newSelectedPosition,
                ((hasHeadEmpty && newSelectedPosition == 0) || (hasTailEmpty && newSelectedPosition == dataList.size() - 1)) ? emptyText : curStr,
                ((hasHeadEmpty && previousPosition == 0) || (hasTailEmpty && previousPosition == dataList.size() - 1)) ? emptyText : selectItem);
        previousPosition = newSelectedPosition;
    }

    /**
     * Returns early when both texts are equal. For numeric ranges in the localized-digit
     * languages, both strings are mapped back to the unformatted values by index. If one is not in
     * the list, such as emptyText, indexOf gives -1, the get throws, and the catch leaves that
     * string as displayed. The new item plus unit is announced for accessibility before the
     * listener receives (old, new).
     */
    private void notifySelectChanged(int newSelectedPosition, String curStr, String selectItem) {
        if(curStr != null && selectItem != null){
            if(curStr.equals(selectItem)){
                return;
            }
        }
        if (onSelectChangedListener != null) {
            try {
                if (isNumberRange) {
                    if (isLocalizedDigitLanguage()) {
                        curStr = localNumList.get(dataList.indexOf(curStr));
                        selectItem = localNumList.get(dataList.indexOf(selectItem));
                    }
                }
            } catch (Exception e) {
            }

            if(curStr != null && selectItem != null){
                logDebug("onSelectChanged, isNumFlag:" + isNumberRange
                        + " isLocalNumChanged:" + isLocalizedDigitLanguage()
                        + " curStr:" + curStr
                        + "  selectItem:" + selectItem
                        + "   mItemTextSize:" + itemTextSize
                        + "  mItemSpace:" + itemSpace
                        + "  mItemHeight:" + itemHeight
                        + "  mTextMaxHeight:" + textMaxHeight);
                // The announcement reads dataList at currentItemPosition, so it carries the
                // displayed, possibly locale-formatted text rather than the mapped value.
                String announceContent = dataList.get(currentItemPosition) + unitText;
                announceForAccessibility(announceContent);
                onSelectChangedListener.onSelectChanged(selectItem, curStr);
            }
        }
    }

    /**
     * VThemeIconUtils picks one of three callbacks: dynamic day colors, dynamic night colors, or
     * resource defaults. In the dynamic modes the unit always shares the selected color. In the
     * default case, global theme colors win when isDefaultGlobalColor and isGlobalTheme are both
     * set; otherwise a nonzero custom color wins. Overseas builds also vary the defaults by screen
     * type and system version.
     */
    private void refreshItemColor2() {
        VThemeIconUtils.setSystemColorOS4(context, isSystemColorEnabled, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                // 系统色跟随
                selectedItemTextColor = unitTextColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
                itemTextColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                // 系统色跟随
                selectedItemTextColor = unitTextColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                itemTextColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50);
            }

            @Override
            public void setViewDefaultColor() {
                if (VReflectionUtils.isOverSeas()) { // vos
                    selectedItemTextColorDefault = VDeviceUtils.isRamLessScreen() ? context.getResources().getColor(R.color.torviria_vdatepicker_yearscroller_selected_item_text_color_ramless_vos6_0) :
                            (VRomVersionUtils.isGreaterThanVos6_0(context) ? context.getResources().getColor(R.color.torviria_vdatepicker_yearscroller_selected_item_text_color_vos7_0) : context.getResources().getColor(R.color.torviria_vdatepicker_yearscroller_selected_item_text_color_vos6_0));
                    itemTextColorDefault = context.getResources().getColor(
                            VRomVersionUtils.isGreaterThanVos6_0(context) ? R.color.torviria_vdatepicker_yearscroller_item_text_color_vos7_0 :
                                    R.color.torviria_vdatepicker_yearscroller_item_text_color_vos6_0);

                    unitTextColorDefault = VDeviceUtils.isRamLessScreen() ? context.getResources().getColor(R.color.torviria_vdatepicker_yearscroller_selected_item_text_color_ramless_vos6_0)
                            : (VRomVersionUtils.isGreaterThanVos6_0(context) ? context.getResources().getColor(R.color.torviria_vdatepicker_yearscroller_selected_item_text_color_vos7_0) :
                            context.getResources().getColor(R.color.torviria_vdatepicker_yearscroller_selected_item_text_color_vos6_0));

                    selectedItemTextColor = isDefaultGlobalColor && isGlobalTheme ? VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "selected_item_color_light", "color", "vivo")) : (customSelectedTextColor == 0 ? selectedItemTextColorDefault : customSelectedTextColor);
                    itemTextColor = isDefaultGlobalColor && isGlobalTheme ? VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "scroll_item_color_light", "color", "vivo")) : (customItemTextColor == 0 ? itemTextColorDefault : customItemTextColor);
                    unitTextColor = isDefaultGlobalColor && isGlobalTheme ? VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "picker_text_color_light", "color", "vivo")) :
                            (customUnitTextColor == 0 ? unitTextColorDefault : customUnitTextColor);
                } else { // 国内
                    selectedItemTextColorDefault = customSelectedTextColor == 0 ? context.getResources().getColor(R.color.torviria_vdatepicker_yearscroller_selected_item_text_color_rom16_0) : customSelectedTextColor;
                    itemTextColorDefault = customItemTextColor == 0 ? context.getResources().getColor(R.color.torviria_vdatepicker_yearscroller_item_text_color_rom16_0) : customItemTextColor;
                    unitTextColorDefault = customUnitTextColor == 0 ? context.getResources().getColor(R.color.torviria_vdatepicker_yearscroller_selected_item_text_color_rom16_0) : customUnitTextColor;
                    selectedItemTextColor =
                            isDefaultGlobalColor && isGlobalTheme ? VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "selected_item_color_light", "color", "vivo")) : selectedItemTextColorDefault;
                    itemTextColor = isDefaultGlobalColor && isGlobalTheme ? VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "scroll_item_color_light", "color", "vivo")) : itemTextColorDefault;
                    unitTextColor = isDefaultGlobalColor && isGlobalTheme ? VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "picker_text_color_light", "color", "vivo")) : unitTextColorDefault;
                }
            }
        });
        logDebug("-->refreshItemColor()" +
                ": mIsDefaultGlobalColor=" + isDefaultGlobalColor +
                " mIsGlobalTheme=" + isGlobalTheme +
                " mSelectedItemTextColor=" + Integer.toHexString(selectedItemTextColor) +
                " mItemTextColor=" + Integer.toHexString(itemTextColor) +
                " mUnitTextColor=" + Integer.toHexString(unitTextColor));
    }

    // 退出页面时，停止并释放SoundPool
    private void releaseHandlers() {
        // The release message is queued before quitSafely. quitSafely still runs messages already
        // queued, so the pool is stopped and released on the worker thread before the thread ends.
        // Both fields are then nulled so the next attach or draw recreates them.
        if (vibrateHandler != null) {
            vibrateHandler.sendEmptyMessage(1);
            vibrateHandler = null;
        }
        if (vibrateThread != null) {
            vibrateThread.quitSafely();
            vibrateThread = null;
        }
    }

    /**
     * Defaults to 0.55. Domestic style 16 systems use 0.54 on overseas builds or 0.52 otherwise,
     * and 0.65 in night mode. onConfigurationChanged calls this again when the UI mode changes.
     */
    private void updateAtmosphericRatio() {
        atmosphericRatio = 0.55f;
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            atmosphericRatio = VReflectionUtils.isOverSeas() ? 0.54f : 0.52f;
            if (VThemeIconUtils.isNightMode(context)) { // 黑色模式下使用更高的比例
                atmosphericRatio = 0.65f;
            }
        }
    }

    // 点击选中选项滚动
    private void scrollByStep(boolean isNext, int step) {
        // Short non-cyclic lists clamp the step to the items left in that direction, and at either
        // end the call does nothing. Example: with 4 items, currentItemPosition 2 and a forward
        // step of 3, the step becomes min(3, 4 - 1 - 2) = 1. Forward moves the content up, so the
        // scroll distance is negative.
        int itemCount = dataList.size();
        if (!isCyclic && itemCount <= visibleItemCount) {
            if ((currentItemPosition == 0 && !isNext) || (currentItemPosition == dataList.size() - 1 && isNext)) {
                return;
            }
            step = Math.min(step, Math.max(isNext ? itemCount - 1 - currentItemPosition : currentItemPosition, 0));
        }
        if (step <= 0 || itemHeight == 0) {
            return;
        }

        isSettling = true;
        isFlingActive = false;
        int scrollDistance = (isNext ? -itemHeight : itemHeight) * step;
        // Longer non-cyclic lists are checked against the target index instead, and a step past
        // either end is dropped.
        int targetIndex = -(scrollOffsetY + scrollDistance) / itemHeight + selectedPosition;
        if (!isCyclic && (targetIndex < 0 || targetIndex >= dataList.size())) {
            return;
        }
        // The final y is set again after startScroll. isSettling makes run copy the scroller
        // position each frame, and posting run starts the animation.
        scroller.startScroll(0, scrollOffsetY, 0, scrollDistance, scrollDuration);
        scroller.setFinalY(scrollOffsetY + scrollDistance);
        if (useOverScroll && (scrollOffsetY > maxFlingY || scrollOffsetY < minFlingY)) {
            scroller.springBack(scrollOffsetY, minFlingY, maxFlingY);
        }
        handler.post(this);
    }

    /**
     * Modes 0 to 2 right-align text at drawnCenterX. Any other value, including the default 3,
     * centers it.
     */
    private void updateTextAlign() {
        switch (textAlignMode) {
            case 0:
                textPaint.setTextAlign(Paint.Align.RIGHT); // 右对齐
                break;
            case 1:
                textPaint.setTextAlign(Paint.Align.RIGHT); // 右对齐
                break;
            case 2:
                textPaint.setTextAlign(Paint.Align.RIGHT); // 右对齐
                break;
            default:
                textPaint.setTextAlign(Paint.Align.CENTER); // 默认居中
                break;
        }
    }

    // 可见项数保持为奇数
    private void updateVisibleCount() {
        // An even count gets one more row so that a single row sits at the center. Drawing adds
        // one partial row above and one below, so 5 visible rows become 7 drawn rows with a half
        // of 3.
        if (visibleItemCount % 2 == 0) {
            visibleItemCount += 1;
        }
        drawnItemCount = visibleItemCount + 2;
        halfDrawnItemCount = drawnItemCount / 2;
    }

    /**
     * Runs on the vibrate thread for message 0. When haptics are on and isDebugOnP is set, the gap
     * since the last tick picks one of three vibratorPro effects (under 60 ms, under 100 ms,
     * otherwise); a missing method or failed invoke is ignored. The sound is skipped when the
     * ringer is not normal or the gap is under 15 ms (0 after an interrupted fling). Otherwise it
     * plays at 0.8 volume for gaps over 60 ms and at full volume for quicker ticks.
     */
    private void playFeedback() {
        // 记录两次连续震动的间隔时间
        long vibrateTime = System.currentTimeMillis() - lastVibrateTime;

        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            boolean isHapticEnabled = hapticEnabled;
            if (isHapticEnabled && isDebugOnP) { // LRA马达系统属性下使用震动
                try {
                    if (vibratorProMethod == null) {
                        vibratorProMethod = vibrator.getClass().getDeclaredMethod(
                                "vibratorPro",
                                new Class[]{int.class, long.class, int.class});
                    }

                    if (vibrateTime < 60) {
                        vibratorProMethod.invoke(vibrator, new Object[]{108, -1, -1});
                    } else if (vibrateTime < 100) {
                        vibratorProMethod.invoke(vibrator, new Object[]{109, -1, -1});
                    } else {
                        vibratorProMethod.invoke(vibrator, new Object[]{110, -1, -1});
                    }
                } catch (Exception e) {
                }
            }
        }

        if (isRingerOn || vibrateTime < (!isFlingInterrupted ? 15 : 0)) {
            return;
        }

        synchronized (soundLock) {
            if (soundPool != null) {
                if (vibrateTime > 60) {
                    soundStreamId = soundPool.play(soundId, 0.8f, 0.8f, 1, 0, 1f);
                } else {
                    soundStreamId = soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
                }
            }
        }

        // Updated only when the sound step is reached, so muted or throttled ticks do not restart
        // the interval.
        lastVibrateTime = System.currentTimeMillis();
    }

    /**
     * Caches the system locale and its NumberFormat on first use; later calls reuse both.
     */
    private void getCurrentNumberFormat() {
        if (locale == null)
            locale = Resources.getSystem().getConfiguration().locale;
        if (numberFormat == null)
            numberFormat = NumberFormat.getInstance(locale);
    }

    /**
     * The scroll limits depend on the mode, so they are recomputed here.
     */
    private void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        updateScrollBounds();
        invalidate();
    }

    /**
     * Also resets previousPosition and lastPosition. The next report then compares against this
     * index, and the 60-item fling correction measures from it.
     */
    private void setScrollItemPositionByIndex(int position) {
        setSelectedItemPosition(position);
        previousPosition = position;
        lastPosition = position;
        logDebug("object:" + this + "   setScrollItemPositionByIndex:" + position);
    }

    /**
     * The count is made odd in updateVisibleCount. Layout is requested because the preferred
     * height and itemHeight both depend on it.
     */
    private void setVisibleItemCount(int count) {
        visibleItemCount = count;
        updateVisibleCount();
        requestLayout();
    }

    /**
     * Band one row tall around centerY, spanning drawRect. It is not set while the selected color
     * is 0, and onDraw then skips the band entirely.
     */
    private void updateSelectedRect() {
        if (selectedItemTextColor == 0) {
            return;
        }
        selectedRect.set(drawRect.left, centerY - halfItemHeight, drawRect.right, centerY + halfItemHeight);
    }

    /**
     * Depth for the camera: 0 at the center and the full radius at ±90 degrees, pushing tilted
     * rows away.
     */
    private float getDistanceToCenterCos(float angle) {
        return (float) (radius - Math.cos(Math.toRadians(angle)) * radius);
    }

    // 计算对齐到最近一项所需的滚动距离
    private int computeFlingDistance(int initialOffset, int flingStep, int velocityY) {
        // Returns the distance that ends on a whole row, given the remainder initialOffset inside
        // a row. A remainder over half a row completes the row in the direction of scrollOffsetY's
        // sign; otherwise it snaps back. With itemHeight 100, remainder 70 and a positive offset
        // give 100 - 70 = 30. Remainder -70 with a negative offset gives -100 + 70 = -30, and
        // remainder 30 gives -30. Fast flings over 60-item lists add calculateOffsetStep rows.
        int distance = 0;
        if (Math.abs(initialOffset) > halfItemHeight) {
            if (scrollOffsetY < 0) {
                if (dataList.size() == 60 && isFlingActive && Math.abs(velocityY) > 2000) {
                    int offsetStep = calculateOffsetStep(flingStep, -1);
                    logDebug("@@@ flingStep:" + flingStep + "   checkStep:" + checkStep + "  offsetStep:" + offsetStep);
                    distance = -itemHeight - initialOffset + offsetStep * itemHeight;
                } else {
                    distance = -itemHeight - initialOffset;
                }
            } else {
                if (dataList.size() == 60 && isFlingActive && Math.abs(velocityY) > 2000) {
                    int offsetStep = calculateOffsetStep(flingStep, 1);
                    logDebug("*** flingStep:" + flingStep + "   checkStep:" + checkStep + "  offsetStep:" + offsetStep);
                    distance = itemHeight - initialOffset + offsetStep * itemHeight;
                } else {
                    distance = itemHeight - initialOffset;
                }
            }
        } else {
            if (dataList.size() == 60 && isFlingActive && Math.abs(velocityY) > 2000) {
                int offsetStep = calculateOffsetStep(flingStep, 0);
                logDebug("### flingStep:" + flingStep + "   checkStep:" + checkStep + "  offsetStep:" + offsetStep);
                distance = -initialOffset + offsetStep * itemHeight;
            } else
                distance = -initialOffset;
        }
        return distance;
    }

    /**
     * Right-aligned modes put the text's right edge half the widest item to the right of center.
     * The baseline is shifted so glyphs are vertically centered: ascent -30 and descent 8 put it
     * 11 px below centerY.
     */
    private void updateCenterPositions() {
        switch (textAlignMode) {
            case 0:
                drawnCenterX = centerX + tempTextMaxWidth / 2;
                break;
            case 1:
                drawnCenterX = centerX + tempTextMaxWidth / 2;
                break;
            case 2:
                drawnCenterX = centerX + tempTextMaxWidth / 2;
                break;
            default:
                drawnCenterX = centerX;
                break;
        }
        drawnCenterY = (int) (centerY - ((textPaint.ascent() + textPaint.descent()) / 2));
    }

    /**
     * True when no scroll, fling or snap animation is running.
     */
    protected boolean isScrollerIdle() {
        return scroller.isFinished();
    }

    /**
     * Builds the values from start to end inclusive, in either direction. Values 1 to 9 get a
     * leading zero, while 0, negatives and values from 10 up stay plain. For example, setRange(1,
     * 12, 5) gives "01" to "09", then "10", "11", "12"; setRange(3, 1, 5) gives "03", "02", "01".
     */
    protected void setRange(int start, int end, int maxLines) {
        String[] values = new String[Math.abs(end - start) + 1];
        int steps = start < end ? 1 : -1;
        for (int i = 0; i < values.length; i++) {
            int curValue = i * steps + start;
            values[i] = (curValue < 10 && curValue > 0)
                    ? "0" + curValue
                    : String.valueOf(curValue);
        }
        logDebug("object: " + this + "  setRange  start: " + start + "   end: " + end + "   maxLines:" + maxLines);
        setDisplayValues(values, maxLines);
    }

    // 设置显示的数据项以及可见行数
    protected void setDisplayValues(String[] displayedValues, int maxLines) {
        // Null or empty input is ignored. When the first value is numeric, the original strings
        // are kept in localNumList; in the localized-digit languages, the caller's array is then
        // rewritten in place with locale digits, and a value that fails to parse ends the
        // conversion there. Fewer values than maxLines turns wrapping off before the data and
        // visible count are applied.
        if (displayedValues != null && displayedValues.length >= 1) {
            logDebug("object:" + this + "   setRange  isNum:" + isNumeric(displayedValues[0]) + "  list0:" + displayedValues[0] + "   isLocalNumChanged()"
                    + isLocalizedDigitLanguage() + "  Locale.getDefault().getLanguage():" + Locale.getDefault().getLanguage() + " listSize:" + displayedValues.length);
            if (isNumeric(displayedValues[0])) {
                localNumList.clear();
                for (int i = 0; i < displayedValues.length; i++) {
                    localNumList.add(displayedValues[i]);
                }
                isNumberRange = true;

                try {
                    if (isLocalizedDigitLanguage()) {//特殊语种处理
                        getCurrentNumberFormat();
                        for (int i = 0; i < displayedValues.length; i++) {
                            if (!displayedValues[i].matches("[-]+")) {//特殊值暂不影响
                                displayedValues[i] = numberFormat.format(Integer.parseInt(displayedValues[i]));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            if (displayedValues.length < maxLines) {
                setCyclic(false);
            }
            setData(Arrays.asList(displayedValues));
            setVisibleItemCount(maxLines);
        }

    }

    /**
     * isScrollerStopped keeps run from reporting a selection for the aborted position.
     */
    protected void abortScroll() {
        isScrollerStopped = true;
        scroller.abortAnimation();
        invalidate();
    }

    /**
     * Reports the SeekBar class name, so accessibility services treat the wheel as an adjustable
     * control.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return SeekBar.class.getName();
    }

    protected int getCurrentItemPosition() {
        return currentItemPosition;
    }


    /**
     * Creates the feedback thread and sound and starts tracking the haptic and ringer settings. A
     * SecurityException from registration is ignored, and the values read in the constructor
     * remain.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initHandlers(); // 创建SoundPool
        try {
            context.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("haptic_feedback_enabled"), false, hapticObserver);
            context.getContentResolver().registerContentObserver(
                    Settings.Global.getUriFor("mode_ringer"), false, ringerObserver);
        } catch (SecurityException e) {
        }
    }

    /**
     * Reacts only to a change of uiMode: the fade ratio and colors are recomputed for the new
     * mode, and the cached NumberFormat follows a new locale. Other configuration changes return
     * early.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (uiMode == newConfig.uiMode) {
            return;
        }
        uiMode = newConfig.uiMode;
        updateAtmosphericRatio();
        refreshItemColor2();
        invalidate(); // 刷新
        if (locale != newConfig.locale) {
            locale = newConfig.locale;
            numberFormat = NumberFormat.getInstance(locale);
        }
    }

    /**
     * Stops tracking settings and releases the feedback thread and sound pool. onDraw recreates
     * them if the view draws again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (hapticObserver != null)
                context.getContentResolver().unregisterContentObserver(hapticObserver);
            if (ringerObserver != null)
                context.getContentResolver().unregisterContentObserver(ringerObserver);
        } catch (SecurityException e) {
        }
        releaseHandlers();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Tap areas are cleared and refilled only in frames drawn while the scroller is idle.
        // During a scroll, the last idle set stays in place.
        if (scroller.isFinished()) {
            clickRects.clear();
        }
        // Offset of the first drawn row relative to selectedPosition. With scrollOffsetY -250,
        // itemHeight 100 and halfDrawnItemCount 3, this is 2 - 3 = -1. selectedPosition 3 then
        // draws indices 2 to 8 at offsets -3 to 3, with index 5 at offset 0 in the center.
        int drawnDataStartPos = -scrollOffsetY / itemHeight - halfDrawnItemCount;
        // With a separate unit column, the text shifts left by unitTextGap to make room.
        int spaceWidth = hasUnitText ? unitTextGap : 0; // 当单位单独一列的时候，间距固定为unitTextGap
        for (int drawnDataPos = selectedPosition + drawnDataStartPos,
             drawnOffsetPos = -halfDrawnItemCount; drawnDataPos < selectedPosition + drawnDataStartPos + drawnItemCount; drawnDataPos++,
                     drawnOffsetPos++) {
            String data = "";
            if (isCyclic) {
                // Cyclic wheels wrap any index into range. Java's remainder keeps the sign, so -1
                // with 10 items stays -1 and is then moved to 9.
                int actualPos = drawnDataPos % dataList.size();
                actualPos = actualPos < 0 ? actualPos + dataList.size() : actualPos;
                data = String.valueOf(dataList.get(actualPos));
            } else {
                // Non-cyclic indices outside the list draw as empty rows.
                if (isValidIndex(drawnDataPos)) {
                    data = String.valueOf(dataList.get(drawnDataPos));
                } else {
                    data = "";
                }

                if ((hasHeadEmpty && drawnDataPos == 0) ||
                        (hasTailEmpty && drawnDataPos == dataList.size() - 1)) { // 首尾空项显示为"--"
                    // The placeholder matches the item width: four dashes when the items are wider
                    // than two digits. It also updates emptyText, which updateSelectedItem reports
                    // for these rows.
                    data = tempTextMaxWidth > digitWidth * 2 ? "----" : "--";
                    emptyText = data;
                }
            }

            // Color and alpha are reset for each row, because the selected pass below replaces
            // them.
            textPaint.setColor(itemTextColor);
            textPaint.setStyle(Paint.Style.FILL);
            unitPaint.setColor(unitTextColor);

            // Each row's center then follows from its slot and the partial-row remainder. With
            // drawnCenterY 250, offset -1, itemHeight 100 and scrollOffsetY -250, the row sits at
            // 250 - 100 - 50 = 100.
            logDebug("data:" + data
                    + "  drawnDataStartPos:" + drawnDataStartPos
                    + "  mScrollOffsetY:" + scrollOffsetY
                    + "   mItemHeight:" + itemHeight
                    + "  mHalfDrawnItemCount:" + halfDrawnItemCount
                    + "  drawnDataPos+" + drawnDataPos
                    + "   mSelectedItemPosition:" + selectedPosition
                    + "   drawnOffsetPos:" + drawnOffsetPos
                    + "   mDrawnItemCount:" + drawnItemCount);
            // 根据偏移量计算出当前滚动到哪里了
            int drawnItemCenterY = drawnCenterY + (drawnOffsetPos * itemHeight) + ((scrollOffsetY % itemHeight));
            float distanceToCenter = 0f;
            // In curved mode each row gets an angle from its distance to the center. With
            // drawRect.top 0 and drawnCenterY 250, a row at 150 has proportion 150 / 250 = 0.6 and
            // an angle of -(0.4) × 90 × -1 = 36 degrees. Rows below the center get negative
            // angles, and all angles are clamped to ±90.
            if (isCurved) {
                // 计算滚轮边缘的偏移量
                float realItemDistance = drawnCenterY - Math.abs(drawnCenterY - drawnItemCenterY);
                float proportion = (realItemDistance - drawRect.top) * 1.0f / (drawnCenterY - drawRect.top);
                float degree =
                        (-(1 - proportion) * 90
                                * (drawnItemCenterY > drawnCenterY
                                ? 1
                                : (drawnItemCenterY < drawnCenterY ? -1 : 0)));
                if (degree < -90) {
                    degree = -90;
                } else if (degree > 90) {
                    degree = 90;
                }
                distanceToCenter = getDistanceToCenter(degree);

                // 滚轮边缘指向中心的x，y值
                int offsetX = centerX;
                // Pivot x for the rotation. It is the center for centered text, and in the aligned
                // modes it is shifted by half the widest item plus an edge adjustment and the unit
                // gap.
                switch (textAlignMode) {
                    case 0:
                        offsetX = drawnCenterX - (tempTextMaxWidth + edgeFadeEnd) / 2 - spaceWidth;
                        break;
                    case 1:
                        offsetX = drawnCenterX - (tempTextMaxWidth + edgeFadeStart) / 2 - spaceWidth;
                        break;
                    case 2:
                        offsetX = drawnCenterX - (tempTextMaxWidth - edgeFadeStart) / 2 - spaceWidth;
                        break;
                }
                // Pivot y is the row's projected height on the cylinder.
                float offsetY = centerY - distanceToCenter;

                // 对文字进行3D变换
                camera.save();
                // 按照X方向旋转
                camera.rotateX(degree);
                // The rotation and the depth shift are each built about the origin, moved to the
                // pivot by the pre and post translations, and then combined into rotateMatrix.
                camera.getMatrix(rotateMatrix);
                camera.restore();

                // 把坐标系挪到指向中心点
                rotateMatrix.preTranslate(-offsetX, -offsetY);
                // 旋转之后挪回去
                rotateMatrix.postTranslate(offsetX, offsetY);

                camera.save();
                // Z方向的移动
                camera.translate(0, 0, getDistanceToCenterCos(degree));
                camera.getMatrix(altMatrix);
                camera.restore();

                // 对文字进行平移变换
                altMatrix.preTranslate(-offsetX, -offsetY);
                altMatrix.postTranslate(offsetX, offsetY);

                rotateMatrix.postConcat(altMatrix);
            }

            // 根据离中心的距离计算透明度
            if (isInitialized) {
                // Alpha falls linearly from the center to zero at drawnCenterY pixels away; newer
                // systems also scale it by atmosphericRatio. With a ratio of 0.55, the center row
                // gets 0.55 × 255 = 140, and a row 125 px from a 250 px center gets 70.
                float alphaDistance;
                if (!VRomVersionUtils.isGreaterThanVos5_0(context)
                        && !VRomVersionUtils.isDomesticStyle16(context)) {
                    alphaDistance = (drawnCenterY - Math.abs(drawnCenterY - drawnItemCenterY)) * 1.0f;
                } else {
                    alphaDistance = (drawnCenterY - Math.abs(drawnCenterY - drawnItemCenterY)) * atmosphericRatio;
                }
                int alpha = (int) (alphaDistance / drawnCenterY * 255);
                if (alpha < 0) {
                    alpha = 0;
                }
                textPaint.setAlpha(alpha);
            }

            // Local baseline that shadows the field: the projected height in curved mode,
            // otherwise the row center.
            int drawnCenterY = 0;
            if (isCurved) {
                drawnCenterY = (int) (this.drawnCenterY - distanceToCenter);
            } else {
                drawnCenterY = (int) (drawnItemCenterY);
            }

            logDebug("data: " + data
                    + "   =====drawnCenterY: " + drawnCenterY
                    + "   mDrawnCenterY: " + this.drawnCenterY
                    + "  distanceToCenter: " + distanceToCenter
                    + "   mDrawnItemCenterY: " + drawnItemCenterY);
            // 新的数据项滚到中心时触发震动和音效
            if (Math.abs(drawnCenterY - this.drawnCenterY) < itemHeight / 2
                    && !data.equals(lastItemText) && !TextUtils.isEmpty(data)) {
                // Reached when a row with different, non-empty text comes within half a row of the
                // center. The tick is queued on the vibrate thread, which is recreated first if a
                // detach released it.
                lastItemText = data;
                if (vibrateHandler == null || vibrateThread == null) {
                    initHandlers();
                }
                vibrateHandler.sendEmptyMessage(0);
            }

            // 单位超出右边界时的绘制校正
            if (hasUnitText) {
                // The unit needs unitTextGap plus unitTextWidth to the right of the text's right
                // edge, and any shortfall becomes unitTextOffset. Example: width 200, drawnCenterX
                // 120, spaceWidth 10 and centered mode with tempTextMaxWidth 60 put the edge at
                // 140. That leaves 60 of the needed 10 + 70, so the offset is 20.
                if (getWidth() - (drawnCenterX - spaceWidth +
                        ((textAlignMode == 3) ? tempTextMaxWidth / 2 : 0)) >= unitTextGap + unitTextWidth) {
                    unitTextOffset = 0;
                } else {
                    unitTextOffset = unitTextGap +
                            unitTextWidth - (getWidth() - (drawnCenterX - spaceWidth +
                                    (textAlignMode == 3 ? tempTextMaxWidth / 2 : 0)));
                }
            }

            // With a selected color, each row is drawn twice: outside selectedRect in the faded
            // item color, then inside it in the selected color. A row crossing the band edge
            // therefore changes color exactly at that edge.
            if (selectedItemTextColor != 0) {
                // 可见的item条目裁剪区域
                canvas.save();
                if (isCurved) {
                    canvas.concat(rotateMatrix);
                }
                canvas.clipRect(selectedRect, Region.Op.DIFFERENCE);
                // In whole-unit mode, the unit is appended to every non-empty item except dash
                // placeholders.
                canvas.drawText(data + (isWholeUnitText && !TextUtils.isEmpty(data) && !data.matches("[-]+") ? unitText : ""), //数字非中心对齐时，减掉数字与单位的距离
                        drawnCenterX - spaceWidth - unitTextOffset, drawnCenterY, textPaint);
                // While idle, every drawn row except the two outermost records a tap area. Its
                // width is textMaxWidth plus half the spare width, the same span ACTION_DOWN
                // accepts. In curved mode its vertical bounds are the font box mapped through
                // rotateMatrix.
                if (scroller.isFinished() && Math.abs(drawnOffsetPos) != Math.abs(halfDrawnItemCount)) {
                    Paint.FontMetrics fm = textPaint.getFontMetrics();
                    float top = fm.top + drawnCenterY;
                    float bottom = fm.bottom + drawnCenterY;
                    int disPadding = (getWidth() - textMaxWidth) / 4;
                    int drawnCenterYHalf = (textMaxWidth / 2);
                    int leftOffset = centerX - (drawnCenterYHalf + disPadding);
                    int rightOffset = centerX + (drawnCenterYHalf + disPadding);
                    if (isCurved) {
                        // 计算单个rect映射后的结果
                        float left = leftOffset;
                        float right = rightOffset;
                        float[] dst = {left, top};
                        rotateMatrix.mapPoints(dst);

                        float[] dst2 = {right, bottom};
                        rotateMatrix.mapPoints(dst2);

                        // The rows next to the outermost ones stretch their areas to the top and
                        // bottom of the view. A tap in that edge strip scrolls by
                        // halfDrawnItemCount - 1 rows.
                        if (drawnOffsetPos == -(halfDrawnItemCount - 1)) {
                            RectF rect = new RectF(left, 0f, right, dst2[1]);
                            clickRects.put(rect, drawnOffsetPos);
                        } else if (drawnOffsetPos == halfDrawnItemCount - 1) {
                            RectF rect = new RectF(left, dst[1], right, getHeight());
                            clickRects.put(rect, drawnOffsetPos);
                        } else {
                            RectF rect = new RectF(left, dst[1], right, dst2[1]);
                            clickRects.put(rect, drawnOffsetPos);
                        }
                    } else {
                        RectF rect = new RectF(leftOffset, top, rightOffset, bottom);
                        clickRects.put(rect, drawnOffsetPos);
                    }
                }
                canvas.restore();
                // 选中的item条目裁剪区域
                textPaint.setColor(selectedItemTextColor);
                // setColor also sets alpha from the color, so the band pass draws without the
                // distance fade.
                canvas.save();
                if (isCurved) {
                    canvas.concat(rotateMatrix);
                }
                canvas.clipRect(selectedRect);
                logDebug("dataB:" + data + "  mDrawnCenterX: " + drawnCenterX + "  drawnCenterY: " + drawnCenterY);
                canvas.drawText(data + (isWholeUnitText && !TextUtils.isEmpty(data) && !data.matches("[-]+") ? unitText : ""),
                        drawnCenterX - spaceWidth - unitTextOffset, drawnCenterY, textPaint);
                canvas.restore();
            } else {
                // Without a selected color, the row is clipped to drawRect and drawn once in the
                // faded item color.
                canvas.save();
                canvas.clipRect(drawRect);
                if (isCurved) {
                    canvas.concat(rotateMatrix);
                }
                canvas.drawText(data + (isWholeUnitText && !TextUtils.isEmpty(data) && !data.matches("[-]+") ? unitText : ""),
                        drawnCenterX - spaceWidth - unitTextOffset, drawnCenterY, textPaint);
                canvas.restore();
            }
        }
        // The separate unit is drawn once, after the loop, at the field drawnCenterY. It sits to
        // the right of the widest item, shifted left by the last row's unitTextOffset.
        if (hasUnitText) {
            canvas.drawText(unitText,
                    centerX + tempTextMaxWidth / 2 - unitTextOffset,
                    drawnCenterY, unitPaint);
        }
        textPaint.setTextSize(itemTextSize);
    }

    /**
     * Exposes the current item plus unit as text, appended after any existing label, with the
     * ideographic zero U+3007 replaced by an ASCII zero. It also offers scroll forward and
     * backward, which performAccessibilityAction handles.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (isEnabled()) {
            String curStr = dataList.get(currentItemPosition) + unitText; // 因为这里是读currentItemPosition，实时更新
            curStr = curStr.replace("\u3007", "0");
            CharSequence labelText = info.getText();
            if (TextUtils.isEmpty(labelText)) {
                info.setText(curStr);
            } else {
                info.setText(new StringBuilder().append(labelText).append(' ').append((CharSequence) curStr));
            }
            info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", context.getText(R.string.torviria_vdatepicker_classname));
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        }
    }

    /**
     * Preferred size: the widest item plus unit and gaps, and visibleItemCount rows of font height
     * with itemSpace between them. Example: a font height of 40, 5 rows and an itemSpace of 10
     * give 200 + 40 = 240. Curved mode reduces this to 240 / 1.3 = 184, before padding and the
     * parent's constraints are applied.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int resultWidth = textMaxWidth;
        int resultHeight = textMaxHeight * visibleItemCount + itemSpace * (visibleItemCount - 1);

        if (isCurved) {
            resultHeight = (int) (resultHeight / 1.3f);
        }

        resultWidth += getPaddingLeft() + getPaddingRight();
        resultHeight += getPaddingTop() + getPaddingBottom();

        resultWidth = measureSize(modeWidth, sizeWidth, resultWidth);
        resultHeight = measureSize(modeHeight, sizeHeight, resultHeight);

        setMeasuredDimension(resultWidth, resultHeight);
    }


    /**
     * Derives the geometry from the content area. A 500 px tall area with 5 visible rows gives a
     * radius of 250 and an itemHeight of 100. Scroll limits and the band are recomputed because
     * both depend on itemHeight.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        drawRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        logDebug("Wheel's drawn rect size is (" + drawRect.width() + ":" + drawRect.height()
                + ") and location is (" + drawRect.left + ":" + drawRect.top + ")");
        centerX = drawRect.centerX();
        centerY = drawRect.centerY();
        updateCenterPositions();
        radius = drawRect.height() / 2;
        itemHeight = (int) (drawRect.height() / visibleItemCount);
        // Floors itemHeight at (int) density pixels for very small views.
        itemHeight = (itemHeight > (int) density) ? itemHeight : (int) density;
        // Half a row: the snap threshold in computeFlingDistance and the half height of the
        // highlight band.
        halfItemHeight = itemHeight / 2;
        updateScrollBounds();
        updateSelectedRect();
    }

    /**
     * ACTION_DOWN claims the gesture only inside the text span. MOVE adds finger travel to
     * scrollOffsetY. UP either flings, handles a tap, or snaps to the nearest row, while CANCEL
     * only snaps. Each path that starts the scroller posts run to animate it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                // 只响应滚轮文字附近区域的按下
                int halfClickWidth = textMaxWidth / 2 + (getWidth() - textMaxWidth) / 4;
                // Touches outside the text span plus a quarter of the spare width return false, so
                // the view receives no further events from that gesture.
                if (event.getX() < centerX - halfClickWidth || event.getX() > centerX + halfClickWidth) {
                    return false;
                }
                isFlingActive = false;
                isScrollDown = false;
                previousPosition = currentItemPosition; // 记录点击move滚轮的上一个停留的值
                lastItemText = dataList.get(currentItemPosition);
                // With head or tail empty rows, the edge rows display the dash placeholder, so
                // lastItemText must hold it for the feedback check.
                if ((hasHeadEmpty || hasTailEmpty) && !isCyclic) {
                    if (currentItemPosition == 0 ||
                            currentItemPosition == dataList.size() - 1) {
                        lastItemText = tempTextMaxWidth > digitWidth * 2 ?
                                "----" : "--";
                    }
                }
                if (getParent() != null) { // getParent() 当前View的父控件
                    getParent().requestDisallowInterceptTouchEvent(true); // 请求保持焦点
                }
                isTouchClickable = true;
                // A touch that stops a moving wheel is not a tap, and isScrollerStopped keeps run
                // from reporting the interrupted position.
                if (!scroller.isFinished() && !isFlingInterrupted) { // 滚动中按下则停止滚轮滚动
                    scroller.abortAnimation(); // 中止动画
                    isScrollerStopped = true;
                    isTouchClickable = false;
                }
                lastTouchY = (int) event.getY();
                downY = lastTouchY; // 记录按压初始的位置
                downX = (int) event.getX(); // 记录按压初始的位置
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                float move = event.getY() - lastTouchY;
                isScrollDown = event.getY() <= lastTouchY;
                // Moves under one pixel are dropped without updating lastTouchY, so slow drags add
                // up until they reach a pixel.
                if (move < 1 && move > -1) { // 偏移量忽略不计
                    break;
                }
                // The compound assignment truncates the float movement to an int.
                scrollOffsetY += move;
                lastTouchY = (int) event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (getParent() != null) { // getParent() 当前View的父控件
                    getParent().requestDisallowInterceptTouchEvent(false); // 取消保持焦点
                }
                isFlingInterrupted = false;
                isScrollDown = event.getY() <= downY;
                velocityTracker.addMovement(event);
                // 计算当前速度
                velocityTracker.computeCurrentVelocity(1000, flingMaxVelocity); // 单位：px/s
                isScrollerStopped = false;
                int initialVelocityY = (int) velocityTracker.getYVelocity(); // velocityY值可正可负，速度方向
                frameDelay = (1000 / RefreshRateUtils.getRefreshRate(context)); // 高刷适配
                // Velocity is in px/s, capped at flingMaxVelocity by the tracker. Anything above
                // flingMinVelocity in either direction flings.
                if (Math.abs(initialVelocityY) > flingMinVelocity) {
                    isFlingActive = true;
                    if (useOverScroll) {
                        scroller.fling(90f, 38f);
                        // Predicts where the fling would end, then adds the snap distance so it
                        // lands on a whole row. With itemHeight 100, a negative scrollOffsetY and
                        // an estimate of -370, the remainder -70 snaps by -30 to -400. The
                        // scroller is flung toward that target, and run aborts it once
                        // scrollOffsetY reaches it.
                        int estimatedDistance = scrollOffsetY + scroller.getSplineFlingDistance(initialVelocityY);
                        int flingIndex = estimatedDistance / itemHeight;
                        int estimatedFinalPosition = estimatedDistance +
                                computeFlingDistance(estimatedDistance % itemHeight, flingIndex, initialVelocityY);
                        targetPosition = estimatedFinalPosition;
                        lastScrollerY = 0;
                        isSettling = false;
                        isScrollDown = scrollOffsetY > estimatedFinalPosition;
                        VLogUtils.d("mScrollOffsetY=" + scrollOffsetY
                                + ",finalPosition=" + estimatedFinalPosition
                                + ",mMinFlingY=" + minFlingY
                                + ",mMaxFlingY=" + maxFlingY
                                + ",mItemHeight=" + itemHeight);
                        scroller.fling(scrollOffsetY, estimatedFinalPosition, initialVelocityY, minFlingY, maxFlingY, itemHeight);
                    } else {
                        // Plain fling: the end point is moved to a row boundary afterwards and,
                        // for non-cyclic wheels, clamped to the limits below.
                        scroller.fling(0, scrollOffsetY, 0, initialVelocityY, 0, 0, minFlingY, maxFlingY);
                        scroller.setFinalY(scroller.getFinalY() +
                                computeFlingDistance(scroller.getFinalY() % itemHeight, scroller.getFinalY() / itemHeight, initialVelocityY));
                    }
                } else {
                    int touchSlop = (int) Math.abs(event.getY() - downY);
                    // A release within touchSlop of the down point that did not stop a scroll is a
                    // tap. The area hit gives the signed row offset, which scrollByStep scrolls.
                    // The break leaves the whole switch, so run is not posted here (scrollByStep
                    // posts it), and the velocity tracker is kept until the next ACTION_DOWN
                    // clears it.
                    if (touchSlop <= this.touchSlop && isTouchClickable && isClickScrollable) {
                        for (Map.Entry<RectF, Integer> entry : clickRects.entrySet()) {
                            RectF rect = entry.getKey();
                            if (rect.contains(event.getX(), event.getY())) {
                                int step = entry.getValue();
                                boolean isNext = step >= 0;
                                scrollByStep(isNext, Math.abs(step));
                                break;
                            }
                        }
                        break; // 表明此处只作为点击处理
                    }
                    // A slow release snaps to the nearest row unless the scroller is
                    // over-scrolled. Non-cyclic wheels beyond their limits spring back instead.
                    if (useOverScroll) {
                        if (!scroller.isOverScrolled()) {
                            isSettling = true;
                            int initialDistanceToScroll = computeFlingDistance(scrollOffsetY % itemHeight, 0, 0);
                            if (initialDistanceToScroll != 0) {
                                scroller.startScroll(0, scrollOffsetY, 0, computeFlingDistance(scrollOffsetY % itemHeight, 0, 0));
                            }
                        }
                        if (!isCyclic && (scrollOffsetY > maxFlingY || scrollOffsetY < minFlingY)) {
                            scroller.springBack(scrollOffsetY, minFlingY, maxFlingY);
                        }
                    } else {
                        scroller.startScroll(0, scrollOffsetY, 0, computeFlingDistance(scrollOffsetY % itemHeight, 0, 0));
                    }
                }
                // In non-overscroll mode the end point is clamped, so a non-cyclic wheel stops at
                // its first or last item.
                if (!useOverScroll && !isCyclic) {
                    if (scroller.getFinalY() > maxFlingY) { // 非回弹模式下，将终点限制在可滚动范围内
                        scroller.setFinalY(maxFlingY);
                    } else if (scroller.getFinalY() < minFlingY) {
                        scroller.setFinalY(minFlingY);
                    }
                }
                handler.post(this); // 触发run方法执行
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            // Cancellation gets the same snapping as a slow release, without fling or tap
            // handling.
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) { // getParent() 当前View的父控件
                    getParent().requestDisallowInterceptTouchEvent(false); // 取消保持焦点
                }
                isFlingInterrupted = false;
                isScrollDown = event.getY() <= downY;
                isScrollerStopped = false;
                frameDelay = (1000 / RefreshRateUtils.getRefreshRate(context)); // 高刷适配
                if (useOverScroll) {
                    if (!scroller.isOverScrolled()) {
                        isSettling = true;
                        scroller.startScroll(0, scrollOffsetY, 0, computeFlingDistance(scrollOffsetY % itemHeight, 0, 0));
                    }
                    if (!isCyclic && (scrollOffsetY > maxFlingY || scrollOffsetY < minFlingY)) {
                        scroller.springBack(scrollOffsetY, minFlingY, maxFlingY);
                    }
                } else {
                    scroller.startScroll(0, scrollOffsetY, 0, computeFlingDistance(scrollOffsetY % itemHeight, 0, 0));
                }
                if (!useOverScroll && !isCyclic) {
                    if (scroller.getFinalY() > maxFlingY) { // 非回弹模式下，将终点限制在可滚动范围内
                        scroller.setFinalY(maxFlingY);
                    } else if (scroller.getFinalY() < minFlingY) {
                        scroller.setFinalY(minFlingY);
                    }
                }
                handler.post(this); // 触发run方法执行
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        return true;
    }

    /**
     * Steps one row per accessibility scroll action while idle. The action is still reported as
     * handled when a running scroll made it do nothing.
     */
    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (super.performAccessibilityAction(action, arguments)) {
            return true;
        }
        if (!isEnabled()) {
            return false;
        }
        switch (action) { // 无障碍上下滚动一项
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
                if (isScrollerIdle()) {
                    scrollByStep(true, 1);
                }
            }
            return true;
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
                if (isScrollerIdle()) {
                    scrollByStep(false, 1);
                }
            }
            return true;
            default:
                return false;
        }
    }

    // 每帧执行的动画
    @Override
    public void run() {
        // Each frame first resolves and reports the centered index, if the scroller is finished
        // and was not aborted. While computeScrollOffset still reports motion, scrollOffsetY
        // follows the scroller, the view is invalidated, and run reposts itself after frameDelay.
        // The first run after the scroller ends therefore reports and stops.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        if (scroller.isFinished() && !isScrollerStopped) { // 获取当前选项信息
            updateSelectedItem();
        }
        if (scroller.computeScrollOffset()) { // 返回值true: 滚动动画尚未结束;返回值false: 滚动动画已经结束
            // The first frame of a fling, snaps, step scrolls and over-scroll phases copy the
            // scroller position directly.
            if (lastScrollerY == 0 || isSettling || scroller.isOverScrolled()) {
                scrollOffsetY = lastScrollerY = scroller.getCurrY();
                isScrollerStalled = false;
            } else {
                // During an over-scroll fling, a repeated nonzero y marks a stall. While stalled,
                // the offset moves one pixel per frame in the scroll direction, and jumps to the
                // scroller's y when the scroller moves more than 2 px in a frame.
                if (Math.abs(lastScrollerY - scroller.getCurrY()) == 0 && scroller.getCurrY() != 0) {
                    if (useOverScroll) {
                        isScrollerStalled = true;
                    }
                }
                if (isScrollerStalled) {
                    if (isScrollDown)
                        scrollOffsetY--;
                    else
                        scrollOffsetY++;
                    if (Math.abs(lastScrollerY - scroller.getCurrY()) > 2) {
                        scrollOffsetY = scroller.getCurrY();
                    }
                } else {
                    scrollOffsetY = scroller.getCurrY();
                }
                lastScrollerY = scroller.getCurrY();
            }
            VLogUtils.d("mScrollOffsetY = " + scrollOffsetY
                    + ",mScroller.getCurrY()=" + scroller.getCurrY()
                    + ",mTargetPosition=" + targetPosition
                    + ",mScroller.isOverScrolled()=" + scroller.isOverScrolled());
            // Ends the fling as soon as the predicted snap target is reached, so leftover scroller
            // motion does not carry past it.
            if (useOverScroll && scrollOffsetY == targetPosition && isFlingActive) {
                scroller.abortAnimation();
            }
            postInvalidate(); // 触发onDraw刷新UI
            handler.postDelayed(this, frameDelay); // 按帧间隔循环刷新
        }
    }

    /**
     * Overrides the ratio chosen by updateAtmosphericRatio until a UI mode change recomputes it.
     */
    public void setAtmosphericRatio(float ratio) {
        atmosphericRatio = ratio;
        // 更新滚轮上下边缘处透明度
        invalidate();
    }

    // 刷新data值，外部设置
    protected void setData(List data) {
        // Stops any running scroll. The current index is kept if it still exists, otherwise the
        // last index is used, and it becomes the new base with zero offset before remeasuring and
        // relayout. A null list throws; an empty list makes the index -1, so the get call throws.
        if (!isScrollerIdle()) {
            abortScroll();
        }
        if (data == null) {
            throw new NullPointerException("ScrollNumberPicker's data can not be null!");
        }
        dataList = data;
        if (selectedPosition > data.size() - 1 || currentItemPosition > data.size() - 1) {
            currentItemPosition = data.size() - 1;
            selectedPosition = currentItemPosition;
        } else {
            selectedPosition = currentItemPosition;
        }
        lastItemText = dataList.get(currentItemPosition);
        if ((hasHeadEmpty || hasTailEmpty) && !isCyclic) {
            if (currentItemPosition == 0 ||
                    currentItemPosition == dataList.size() - 1) {
                lastItemText = tempTextMaxWidth > digitWidth * 2 ?
                        "----" : "--";
            }
        }
        scrollOffsetY = 0;

        updateTextMeasure();
        updateScrollBounds();
        requestLayout();
        invalidate();
    }

    /**
     * Acts only on overseas builds. It sets both text sizes to 18 sp in small-large mode or 24 sp
     * otherwise, limited by the font-size helper at level 3 or 4, then remeasures.
     */
    protected void setItemTextSize(boolean isSmallLargeMode) {
        if (VRomVersionUtils.isOverSeas()) {
            int textSizePx = VResUtils.sp2Px(context, isSmallLargeMode ? 18.0f : 24.0f);
            int textSize =
                    (int) VFontSizeLimitUtils.resetFontsizeIfneeded(context, textSizePx, isSmallLargeMode ? 3 : 4);
            itemTextSize = textSize;
            unitTextSize = textSize;
            textPaint.setTextSize(textSize);
            unitPaint.setTextSize(textSize);
            updateTextMeasure();
            requestLayout();
            invalidate();
        }
    }

    // 用户选中数据回调
    protected void setOnSelectChangedListener(OnSelectChangedListener onSelectChangedListener) {
        // The listener gets (old, new) strings once a scroll settles on a different text.
        this.onSelectChangedListener = onSelectChangedListener;
    }

    // 设置重合单位
    protected void setPickText(String text) {
        // A non-empty text turns on the separate unit column; an empty one leaves that flag as it
        // was. The view is remeasured because the unit width is part of textMaxWidth.
        this.unitText = text;
        unitTextWidth = (int) unitPaint.measureText(unitText);
        if (unitText != null && !unitText.equals("")) {
            hasUnitText = true;
        }
        updateTextMeasure();
        requestLayout(); // 让系统重绘
        invalidate();
    }

    // 局部选中值的切换，直接传入索引即可
    protected void setSelectedItemPosition(int index) {
        // Out-of-range indices are clamped, so 12 on a 10-item list selects 9. The index becomes
        // the new base with zero offset, so the scroll limits are recomputed; the listener is not
        // called.
        index = Math.max(Math.min(index, dataList.size() - 1), 0); // 获取较小的值与0中的较大值
        selectedPosition = index;
        currentItemPosition = index;

        lastItemText = dataList.get(index);
        if ((hasHeadEmpty || hasTailEmpty) && !isCyclic) {
            if (currentItemPosition == 0 ||
                    currentItemPosition == dataList.size() - 1) {
                lastItemText = tempTextMaxWidth > digitWidth * 2 ?
                        "----" : "--";
            }
        }

        scrollOffsetY = 0;
        updateScrollBounds();
        invalidate();
    }

    // 处理单位一列显示，默认间距为unitTextGap
    protected void setUnitTextGap(int gap) {
        // The gap counts twice in textMaxWidth, so the view is remeasured.
        unitTextGap = gap;
        updateTextMeasure();
        requestLayout();
        invalidate();
    }

    // 处理数字中间容纳文字单位
    protected void setWholeUnitText(boolean isWholeUnitText) {
        // Whole-unit mode and the separate unit column exclude each other.
        this.isWholeUnitText = isWholeUnitText;
        hasUnitText = !isWholeUnitText;
        invalidate();
    }

    /**
     * Called from run through notifySelectChanged, after the accessibility announcement, with any
     * localized digits mapped back to the original strings.
     */
    protected interface OnSelectChangedListener {

        /**
         * 选中对象更新触发回调
         *
         * @param oldVal 上一个选中值
         * @param newVal 当前选中值
         */
        void onSelectChanged(String oldVal, String newVal);

    }

}
