/*
 * Search input field built on EditText that sends taps to its own click listener, caps text at 255
 * characters and, when VRomVersionUtils.isDomesticStyle16 reports true, fades out text that
 * overflows the field while it is unfocused. onTouchEvent tells a tap from a long press and calls
 * the stored listener directly; clickHandled stops performClick from calling it a second time for
 * the same gesture. onDraw adds or removes a GradientSpan whose paint shader updateGradient
 * rebuilds when size, text color or text size change. Window focus is watched through
 * WindowFocusHelper between attach and detach, and focus is cleared when the window loses it.
 */
package com.torviria.widget.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 搜索输入框，支持点击回调、长文本渐隐显示和输入长度限制。
 */
public class VSearchEditText extends EditText {
    private static final String TAG = "VSearchEditText";
    /**
     * Called only when the window gains focus, and always with hasFocus true. Being a HashSet, a
     * listener added twice is registered once, and the call order is not defined.
     */
    private final Set<OnFocusChangeListener> focusChangeListeners = new HashSet<>();
    /**
     * Read once when the class loads. It is the delay after ACTION_DOWN before a touch counts as a
     * long press.
     */
    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    // 渐变各节点的透明度比例：100%，94%，0%
    private final float[] gradientAlphas = {1f, 0.94f, 0f};
    // 渐变各节点的位置
    private final float[] gradientStops = {0f, 0.8f, 0.98f};
    /**
     * Given to windowFocusHelper on attach. Clearing focus when the window loses it lets
     * focusLossListener reset the scroll and lets onDraw apply the fade again.
     */
    private final WindowFocusHelper.WindowFocusCallback windowFocusCallback = isFocus -> {
        if (!isFocus) {
            clearFocus();
        }
    };
    /**
     * Set once in the constructor; it gates the fade, the focus-loss scroll reset and the
     * automatic end padding.
     */
    private boolean domesticRom16;
    private boolean autoAdjustEndPadding;
    /**
     * -1 means not yet resolved; setAutoAdjustEndPadding loads the dimension only the first time
     * it is enabled.
     */
    private int endPaddingPx = -1;
    /**
     * Kept here instead of passed to the framework, so View's own click handling never sees it;
     * each click path in this class calls it directly.
     */
    private OnClickListener clickListener;
    private boolean longPressed = false;
    /**
     * Bound to the creating thread's looper and used only for the long-press timer, so ACTION_UP
     * and ACTION_CANCEL can drop all of its pending messages at once.
     */
    private Handler handler = new Handler();
    private Shader gradientShader;
    /**
     * A single shared instance, so onDraw can tell from getSpanStart whether it is already
     * attached.
     */
    private CharacterStyle gradientSpan = new GradientSpan();
    /* 点击已在onTouchEvent中回调时置位，避免performClick重复回调 */
    private boolean clickHandled = false;
    private final OnFocusChangeListener focusLossListener = new OnFocusChangeListener() {
        /* 失去焦点后重置滚动位置 */
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                // Posted so that the scroll reset runs after the current focus change dispatch
                // returns.
                post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToEnd();
                    }
                });
            }
        }
    };
    private final WindowFocusHelper windowFocusHelper;

    public VSearchEditText(@NonNull Context context) {
        this(context, null);
    }

    public VSearchEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RestrictedApi")
    public VSearchEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        windowFocusHelper = new WindowFocusHelper(mContext);

        // The style check both enables the fade logic and turns on automatic end padding. The
        // focus listener is installed only in that case, and a later setOnFocusChangeListener call
        // replaces it.
        setAutoAdjustEndPadding(domesticRom16 = VRomVersionUtils.isDomesticStyle16(mContext));
        if (domesticRom16) {
            setOnFocusChangeListener(focusLossListener);
        }
        // 限制输入文本长度
        setFilters(new InputFilter[]{new LengthLimitFilter()});
    }

    /**
     * Removes every GradientSpan so the text draws in its plain color; does nothing unless
     * domesticRom16 is set.
     */
    private void clearGradientSpans() {
        if (!domesticRom16) {
            return;
        }
        Editable editable = getText();
        GradientSpan[] spans = editable.getSpans(0, getText().length(), GradientSpan.class);
        for (GradientSpan span : spans) {
            editable.removeSpan(span);
        }
    }

    private void scrollToEnd() {
        // In RTL the scroll places the right end of the first line at the view's right edge inside
        // the padding. For example, a line right of 900, width 600 and right padding 20 give a
        // scroll of 320. A negative offset, when the line fits, is clamped to 0. In LTR, scrolling
        // to 0 shows the start of the text.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            Layout layout = getLayout();
            if (layout != null) {
                int offset = (int) (layout.getLineRight(0) - getWidth() + getPaddingRight());
                scrollTo(Math.max(0, offset), 0);
            }
        } else {
            scrollTo(0, 0);
        }
    }

    /**
     * 根据当前文字颜色生成渐隐着色器。
     */
    private void updateGradient() {
        // Needs a measured width and a layout. Before the first measure it returns and keeps the
        // old shader; onSizeChanged calls it again once a size exists.
        int width = getMeasuredWidth();
        if (width <= 0 || getLayout() == null) {
            return;
        }
        int currentTextColor = getCurrentTextColor();
        int[] gradientColors = new int[gradientAlphas.length];
        int alpha = Color.alpha(currentTextColor);
        if (alpha < 0 || alpha > 255) {
            VLogUtils.e(TAG, "Get origin alpha failed, alpha is " + alpha + " origin color is " + currentTextColor);
            alpha = 0;
        }
        int isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? 1 : 0;
        // 添加透明度
        for (int i = 0; i < gradientAlphas.length; i++) {
            // Keeps the RGB of the text color and swaps in the scaled alpha. With alpha 255, the
            // three stops get 255, 239 and 0.
            gradientColors[i] = (currentTextColor & 0x00ffffff) | ((int) (gradientAlphas[i] * alpha) << 24);
        }
        if (isRtl == 0) {
            gradientShader = new LinearGradient(0, 0, width, 0, gradientColors, gradientStops, Shader.TileMode.CLAMP);
        } else {
            // In RTL the gradient starts at the horizontal position of the first character and
            // runs one view width to the left, so the fade lands at the left end.
            int start = (int) getLayout().getPrimaryHorizontal(0);
            int end = start - getWidth();
            gradientShader = new LinearGradient(start, 0, end, 0, gradientColors, gradientStops, Shader.TileMode.CLAMP);
        }
    }

    @Override
    public boolean callOnClick() {
        // The result comes from the stored clickListener: true after calling it, false when none
        // is set.
        super.callOnClick();
        if (clickListener == null) {
            return false;
        }
        clickListener.onClick(this);
        return true;
    }

    /**
     * 添加在获得窗口焦点时回调的焦点监听.
     */
    public void addFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListeners.add(l);
    }

    public void removeFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListeners.remove(l);
    }

    @Override
    public boolean hasOnClickListeners() {
        // Reports only the listener stored by setOnClickListener; the super result is ignored.
        super.hasOnClickListeners();
        if (clickListener == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means the callback only fires while
        // the view is in a window.
        windowFocusHelper.register(windowFocusCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        windowFocusHelper.unregister();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before drawing, while unfocused and with a first line wider than the view, this resets
        // the scroll and attaches the fade span over the whole text. While focused, or when the
        // text fits, it removes the span so editing shows solid text. Spans change before
        // super.onDraw, so this frame already uses them.
        if (domesticRom16) {
            if (!isFocused()) {
                Layout layout = getLayout();
                float textWidth = layout != null ? layout.getLineWidth(0) : 0;
                if (textWidth > getWidth()) {
                    scrollToEnd();
                    // getSpanStart returns -1 when the span is absent, so the span is attached
                    // once rather than on every frame. INCLUSIVE_EXCLUSIVE lets text inserted at
                    // the start join the span.
                    if (getText().getSpanStart(gradientSpan) == -1) {
                        getText().setSpan(gradientSpan, 0, getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // 文字宽度不超过输入框宽度时，移除渐变span
                    clearGradientSpans();
                }
            } else {
                clearGradientSpans();
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Applies only when the view's right edge equals the parent's measured width, that is,
        // when it reaches the parent's right side. This call also sets start, top and bottom
        // padding to 0.
        if (autoAdjustEndPadding && getParent() != null && ((ViewGroup) getParent()).getMeasuredWidth() == right) {
            setPaddingRelative(0, 0, endPaddingPx, 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (domesticRom16) {
            updateGradient();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press restarts the long-press state. If the finger stays down for
                // longPressTimeout, the timer marks a long press and removes the fade, so the
                // selection shows solid text.
                longPressed = false;
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                longPressed = true;
                                clearGradientSpans();
                            }
                        },
                        longPressTimeout);
                break;
            case MotionEvent.ACTION_UP:
                // Cancels the long-press timer. A short tap inside an enabled view clears the
                // fade, calls the listener here and marks clickHandled.
                handler.removeCallbacksAndMessages(null);
                if (!longPressed && clickListener != null && VViewUtils.isTouchInTarget(this, event) && isEnabled()) {
                    clearGradientSpans();
                    clickListener.onClick(this);
                    clickHandled = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacksAndMessages(null);
                longPressed = false;
                break;
        }
        boolean ret = super.onTouchEvent(event);
        // The reset is posted after super.onTouchEvent, so a performClick that the framework posts
        // for the same ACTION_UP runs first, sees the flag and skips a second call.
        if (clickHandled) {
            post(new Runnable() {
                @Override
                public void run() {
                    clickHandled = false;
                }
            });
        }
        return ret;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            return;
        }
        // Logs once for each listener it notifies.
        if (!focusChangeListeners.isEmpty()) {
            for (OnFocusChangeListener listener : focusChangeListeners) {
                listener.onFocusChange(this, hasWindowFocus);
                VLogUtils.d(TAG, "SearchEdit get delayed windows focus");
            }
        }
    }

    @Override
    public boolean performClick() {
        // Plays the click sound whenever a listener exists, but calls the listener only if
        // onTouchEvent has not already done so for this gesture. Returns false when there is no
        // listener.
        super.performClick();
        if (clickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            if (!clickHandled) {
                clickListener.onClick(this);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置当输入框与父布局等宽时是否自动设置末端内边距
     */
    public void setAutoAdjustEndPadding(boolean autoAdjust) {
        autoAdjustEndPadding = autoAdjust;
        // Loads the dimension on the first enable; later calls keep the cached value.
        if (autoAdjust && (endPaddingPx < 0)) {
            endPaddingPx = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_search_view_edit_padding_end_rom16_0);
        }
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Appends a LengthLimitFilter unless the array already holds one, so callers keep their
        // own filters plus the cap. For example, [A] becomes [A, LengthLimitFilter], while [A,
        // LengthLimitFilter] stays as it is. A null or empty array is passed through unchanged.
        if (filters != null && filters.length > 0) {
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            boolean found = false;
            for (int i = 0, newFiltersLength = newFilters.length; i < newFiltersLength; i++) {
                if (i < filters.length) {
                    newFilters[i] = filters[i];
                    if (filters[i] instanceof LengthLimitFilter) {
                        found = true;
                    }
                }
                // Reached at the extra last slot only when no element was a LengthLimitFilter; the
                // enlarged array then replaces the argument.
                if (!found && i == filters.length) {
                    newFilters[i] = new LengthLimitFilter();
                    filters = newFilters;
                }
            }
        }
        super.setFilters(filters);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Does not call super, so the framework listener and clickable state are left as they
        // were.
        clickListener = l;
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        // The fade colors come from the text color, so the shader is rebuilt.
        if (domesticRom16) {
            updateGradient();
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (domesticRom16) {
            updateGradient();
        }
    }

    /**
     * 限制文本总长度不超过255个字符
     */
    public static class LengthLimitFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Text that the input method is still composing is accepted unchanged, so the cap
            // applies once that text is committed.
            if (source instanceof Spanned) {
                Spanned spanned = (Spanned) source;
                int spanStart = 0;
                int spanEnd = spanned.length();
                Object[] spans = spanned.getSpans(spanStart, spanEnd, Object.class);
                if (spans.length > 0) {
                    spans = spanned.getSpans(0, spanned.length(), Object.class);
                    for (Object o : spans) {
                        /* 输入法组合中的文本，不做过滤 */
                        int spanFlags = spanned.getSpanFlags(o);
                        if ((spanFlags & Spanned.SPAN_COMPOSING) != 0) {
                            return null;
                        }
                    }
                }
            }
            // 原始文本长度
            int length = end;
            // 最大长度
            int maxLength = 255;
            // 可以输入的长度
            int keep = maxLength - (dest.length() - (dend - dstart));
            // 无法输入，直接返回空文本
            if (keep <= 0) {
                return "";
            }
            // 可以输入这段文本所有内容
            else if (keep >= length - start) {
                return null;
            } else {
                // keep becomes an end index in source. If that would split a surrogate pair, it
                // steps back one so no half character is inserted, and if nothing is left the
                // input is rejected.
                keep += start;
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                // 输入部分文本
                source = source.subSequence(start, keep);
                return source;
            }
        }
    }

    /**
     * Reads the current gradientShader on each draw, so a rebuilt shader takes effect without
     * adding the span again.
     */
    private class GradientSpan extends CharacterStyle implements UpdateAppearance {

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setShader(gradientShader);
        }
    }
}
