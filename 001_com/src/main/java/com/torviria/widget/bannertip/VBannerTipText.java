/*
 * A TextView whose clickable link spans fade to lower opacity while pressed and fade back on
 * release, and which passes only touches that land on actual text to the normal link handling.
 * dispatchTouchEvent checks each event with isTouchInText. Once a gesture leaves the text, it
 * sends one synthetic ACTION_CANCEL and swallows the rest. onTouchEvent finds the span under
 * ACTION_DOWN and drives pressSpan and releaseSpan, whose two animators share currentColor and
 * stop each other. Colors come from initColors and are recomputed through getSystemColor on text,
 * configuration and visibility changes.
 */
package com.torviria.widget.bannertip;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * Description : 带透明度单击动效的链接的提示文本。
 * 按下链接时对链接颜色做透明度动画，松开或取消时恢复；
 * 过滤掉手指按在文本区域外、在其它区域松开后仍触发span点击的问题。
 */
public class VBannerTipText extends TextView {
    private Context context;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator fadeInAnimator;
    /**
     * Becomes true once a synthetic cancel has been sent for the current gesture, or when a new
     * DOWN lands outside after the previous DOWN landed inside; it blocks further cancels until a
     * touch lands on the text again.
     */
    private boolean cancelPending;
    /**
     * Holds the latest color span applied by an animation frame, or the one created in
     * setSpanColor.
     */
    private ForegroundColorSpan colorSpan;
    private int linkColor;
    private int titleColor;
    /**
     * Holds the ARGB link color; each animation frame scales its alpha channel, and setSpanColor
     * stores it.
     */
    private int currentColor;
    private int titleDarkColor;
    private boolean clickAnimatorEnabled = true;
    /**
     * Holds the spans found under the last ACTION_DOWN that hit text; only the first one is
     * animated for the rest of the gesture.
     */
    private ClickableSpan[] clickableSpans;
    private boolean touchInside;
    private boolean globalTheme;
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();

    public VBannerTipText(Context context) {
        this(context, null);
    }

    public VBannerTipText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBannerTipText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    /**
     * VThemeIconUtils picks one of the callbacks below. Each callback writes currentColor, and the
     * default-color callback also refreshes linkColor, titleColor and titleDarkColor. The method
     * returns currentColor as it stands after the call. In the day and night callbacks, the
     * colorGroup index taken depends on isBlackSystemColor.
     */
    private int getSystemColor() {
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor,
                new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setSystemColorByDayModeRom14(int[] colorGroup) {
                        currentColor = VThemeIconUtils.isBlackSystemColor(colorGroup) ? colorGroup[3] : colorGroup[2];
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] colorGroup) {
                        currentColor = VThemeIconUtils.isBlackSystemColor(colorGroup) ? colorGroup[0] : colorGroup[2];

                    }

                    @Override
                    public void setSystemColorRom13AndLess(float rom13SystemColor) {
                        currentColor = VThemeIconUtils.getSystemPrimaryColor();
                    }

                    @Override
                    public void setViewDefaultColor() {
                        // Uses the same derivation as initColors, but falls back to the current
                        // linkColor, so a color passed to setDefaultLinkColor is kept when the
                        // theme defines none.
                        linkColor = VThemeIconUtils.getThemeColor("torviria.bannertip.linktext_color", linkColor);
                        currentColor = globalTheme ? ColorResolver.resolve(context, VGlobalThemeUtils.getGlobalIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo"),
                                linkColor) : linkColor;
                        titleColor = context.getResources().getColor(R.color.torviria_vbannertip_title_text_color_rom14_0);
                        titleDarkColor = globalTheme ? ColorResolver.resolve(context, VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_tmbsel_text_color_dark", "color", "vivo"),
                                titleColor) : titleColor;
                    }
                });
        return currentColor;
    }

    /**
     * Fades the link range's alpha to 0.3 over 200 ms. The listener is replaced on every call
     * because it captures this gesture's spannable and range. Each frame lays a new
     * ForegroundColorSpan over start..end.
     */
    private void pressSpan(final Spannable spannable, final int start, final int end) {
        float lastAlpha = 1f;
        if (this.fadeInAnimator == null) {
            this.fadeInAnimator = new ValueAnimator();
            fadeInAnimator.setDuration(200L);
            this.fadeInAnimator.setInterpolator(this.fadeInInterpolator);
            fadeInAnimator.removeAllUpdateListeners();
            fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float alpha = (Float) animator.getAnimatedValue("alpha");
                    colorSpan = new ForegroundColorSpan(withAlpha(currentColor, alpha));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            fadeInAnimator.removeAllUpdateListeners();
            fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float alpha = (Float) animator.getAnimatedValue("alpha");
                    colorSpan = new ForegroundColorSpan(withAlpha(currentColor, alpha));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        // Starting from the release fade's current alpha and stopping it keeps the color from
        // jumping; for example, pressing again halfway through a release at 0.65 animates from
        // 0.65 to 0.3.
        if (this.fadeOutAnimator != null && this.fadeOutAnimator.isRunning()) {
            lastAlpha = (Float) this.fadeOutAnimator.getAnimatedValue("alpha");
            this.fadeOutAnimator.cancel();
        }
        PropertyValuesHolder alphaValuesHolder = PropertyValuesHolder.ofFloat("alpha", lastAlpha,
                0.3f);
        fadeInAnimator.setValues(alphaValuesHolder);
        fadeInAnimator.start();
    }

    /**
     * Mirrors pressSpan: it fades the same range back to full alpha over 250 ms.
     */
    private void releaseSpan(final Spannable spannable, final int start, final int end) {
        // Assumes the press fade finished at 0.3; a tap that interrupts the press at 0.8 instead
        // fades from 0.8 to 1.
        float lastAlpha = 0.3f;
        if (this.fadeOutAnimator == null) {
            this.fadeOutAnimator = new ValueAnimator();
            fadeOutAnimator.setDuration(250L);
            fadeOutAnimator.setInterpolator(fadeOutInterpolator);
            fadeOutAnimator.removeAllUpdateListeners();
            fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float alpha = (Float) animator.getAnimatedValue("alpha");
                    colorSpan = new ForegroundColorSpan(withAlpha(currentColor, alpha));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            fadeOutAnimator.removeAllUpdateListeners();
            fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float alpha = (Float) animator.getAnimatedValue("alpha");
                    colorSpan = new ForegroundColorSpan(withAlpha(currentColor, alpha));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        if (this.fadeInAnimator != null && this.fadeInAnimator.isRunning()) {
            lastAlpha = (Float) this.fadeInAnimator.getAnimatedValue("alpha");
            fadeInAnimator.cancel();
        }
        PropertyValuesHolder alphaValuesHolder = PropertyValuesHolder.ofFloat("alpha", lastAlpha, 1f);
        fadeOutAnimator.setValues(alphaValuesHolder);
        fadeOutAnimator.start();
    }

    /**
     * Both fades use the same cubic curve. These fields are set during construction, before any
     * touch can start an animator.
     */
    final Interpolator fadeOutInterpolator = VPathInterpolatorCompat.create(0.25f, 0.45f, 0.3f, 1.0F);
    final Interpolator fadeInInterpolator = VPathInterpolatorCompat.create(0.25f, 0.45f, 0.3f, 1.0F);

    /**
     * Scales the color's own alpha byte and keeps the low 24 RGB bits. For example, an opaque
     * color at 0.3 gets the alpha (int)(255 * 0.3) = 76.
     */
    private int withAlpha(int color, float alpha) {
        int a = (int) ((float) Color.alpha(color) * alpha);
        return a << 24 | 16777215 & color;
    }

    /**
     * When disabled, dispatchTouchEvent returns false for touches on the text, so neither the fade
     * nor the link click happens.
     */
    protected void setClickAnimator(boolean enabled) {
        this.clickAnimatorEnabled = enabled;
    }

    /**
     * Only stored here; it takes effect as the fallback the next time the default-color callback
     * in getSystemColor runs.
     */
    protected void setDefaultLinkColor(int color) {
        this.linkColor = color;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        super.setText(charSequence, bufferType);
        // context is assigned only in initColors, after the super constructor returns, so setText
        // calls made while TextView is still being constructed skip the color update.
        if (context != null) {
            setSpanColor(getSystemColor());
        }
    }

    /**
     * Paints every ClickableSpan range with the given color, then sets the whole text to
     * titleDarkColor, which equals titleColor without a global theme. Only a SpannableString gets
     * its links recolored.
     */
    public void setSpanColor(int currentColor) {
        this.currentColor = currentColor;
        this.colorSpan = new ForegroundColorSpan(this.currentColor);
        if (this.getText() instanceof SpannableString) {
            SpannableString spannable = (SpannableString) this.getText();
            if (!TextUtils.isEmpty(spannable)) {
                int length = spannable.length();
                ClickableSpan[] iSpans = spannable.getSpans(0, length, ClickableSpan.class);
                for (ClickableSpan span : iSpans) {
                    spannable.setSpan(new ForegroundColorSpan(this.currentColor), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        setTextColor(this.titleDarkColor);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSpanColor(getSystemColor());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Colors are recomputed whenever this view or an ancestor changes visibility.
        setSpanColor(getSystemColor());
    }

    private void initColors(Context context) {
        this.context = context;
        globalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // LinkMovementMethod delivers the span clicks. A zero highlight color hides its press
        // selection, which leaves the alpha fade as the only press feedback.
        this.setMovementMethod(LinkMovementMethod.getInstance());
        this.setHighlightColor(0);
        // 非全局主题使用默认链接色，全局主题生效时使用全局主题色
        this.linkColor = VThemeIconUtils.getThemeColor("torviria.bannertip.linktext_color",
                context.getResources().getColor(R.color.torviria_vbannertip_link_text_color_rom14_0));
        this.currentColor = globalTheme ? ColorResolver.resolve(context, VGlobalThemeUtils.getGlobalIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo"),
                linkColor) : linkColor;
        this.titleColor = context.getResources().getColor(R.color.torviria_vbannertip_title_text_color_rom14_0);
        this.titleDarkColor = globalTheme ? ColorResolver.resolve(context, VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_tmbsel_text_color_dark", "color", "vivo"),
                titleColor) : titleColor;
    }

    private boolean isTouchInText(MotionEvent event) {
        int width = this.getWidth();
        int height = this.getHeight();
        int lineCount = getLineCount();
        Layout layout = getLayout();
        int lineEnd = layout.getLineEnd(lineCount - 1);
        int lineHeight = getLineHeight();

        float x = event.getX();
        float y = event.getY();
        boolean hasMoreSpace = y > (lineHeight * (lineCount - 1)) && (this.getOffsetForPosition(x, y) >= (lineEnd));

        boolean touchInArea = x > 0 && x < width && y > 0 && y < height && !hasMoreSpace;
        return touchInArea;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean touchInArea = isTouchInText(event);
        // A DOWN outside after an inside DOWN marks the cancel as already sent, so nothing is
        // dispatched for this gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchInside && !touchInArea) {
                cancelPending = true;
            }
            touchInside = touchInArea;
        }
        VLogUtils.d("VBannerTipText", "dispatchTouchEvent. event.getAction() = " + event.getAction() + " touchInArea=" + touchInArea + " doCancelEvent=" + cancelPending + " mHasClickAnimator=" + clickAnimatorEnabled);
        if (touchInArea) {
            if (!clickAnimatorEnabled) {
                return false;
            }
            // Re-arms the cancel so that leaving the text later sends exactly one ACTION_CANCEL.
            cancelPending = false;
            boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
            return dispatchTouchEvent;
        }

        // On the first event outside the text, the superclass receives a cancel so it can end its
        // press, and onTouchEvent fades the span back. Later events return false, so an UP outside
        // never clicks a span.
        if (!cancelPending) {
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();
            cancelPending = true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass runs first, so the movement method can handle the event, including the
        // link click on UP.
        boolean flag = super.onTouchEvent(event);

        //如果文本不是 Spannable 则直接返回
        if (!(getText() instanceof Spannable)) {
            return flag;
        }
        int action = event.getAction();
        Spannable spannable = (Spannable) getText();
        if (action == MotionEvent.ACTION_DOWN) {
            //点击的相对位置,横，竖坐标
            int x = (int) event.getX();
            int y = (int) event.getY();

            //去除 padding
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            //去除 滚动等偏移
            x += getScrollX();
            // Converts the touch point to layout coordinates, with padding removed and scroll
            // added.
            y += getScrollY();
            //获取到 textview 的 layout 对象
            Layout layout = getLayout();


            //根据点击的位置，拿到行
            int line = layout.getLineForVertical(y);

            //根据点击位置拿到对应偏移量
            int off = layout.getOffsetForHorizontal(line, x);

            // A touch past the last character maps to the text length. If moving one text size to
            // the left gives the same offset, the touch is in empty space; with length 10, both
            // offsets at 10 means the touch is ignored.
            if (off >= getText().length()) {
                float rX = x - getTextSize();
                int rOff = layout.getOffsetForHorizontal(line, rX);
                if (off == rOff) {
                    return flag;
                }
            }

            // The zero-width query returns spans covering off, and the result is kept for this
            // gesture's UP or CANCEL.
            this.clickableSpans = spannable.getSpans(off, off,
                    ClickableSpan.class);
            VLogUtils.d("VBannerTipText", "OffsetForHorizontal off = " + off);
        }

        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_CANCEL) {
            return flag;
        }
        if (clickableSpans != null && clickableSpans.length > 0) {
            ClickableSpan click_span = clickableSpans[0];
            int start = spannable.getSpanStart(click_span);
            int end = spannable.getSpanEnd(click_span);
            if (start < 0 || end < 0 || end < start) {
                return flag;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                pressSpan(spannable, start, end);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                releaseSpan(spannable, start, end);
            }
        }

        // Returns true only when a span was under the DOWN, so touches on plain text aren't
        // claimed.
        if (clickableSpans == null || clickableSpans.length == 0) {
            return false;
        }
        return true;
    }
}
