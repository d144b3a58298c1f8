/*
 * Implements a tab item as a FrameLayout that moves between its normal and selected looks by
 * driving one progress value from 0 to 1. setSelected either sets progress directly or runs one of
 * two ValueAnimators, and every update goes through applyProgress, which blends the text color
 * and, in anim type 0, scales and widens the text. onDraw draws an underline whose length and
 * alpha come from the same progress, the selection state and the text widths that updateTextWidths
 * measures. applyProgress, onDraw and setColors use tabTextView without a null check, so they rely
 * on onFinishInflate having found it first.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;

import animation.FragmentTransitionConfig;
import compat.ResourceCompat;
import tabitem.IconTextHolder;

/**
 * @功能简介：VTabItem的带迁移动画效果的实现类
 */
public class VTabItemStartOverImpl extends FrameLayout implements IconTextHolder {


    private int indicatorColor; // 指示线颜色
    private final Paint indicatorPaint;
    private int indicatorOffsetY; // 指示线距离文本的偏移量
    private int indicatorHeight; // 指示线高度
    private float normalTextSize; // 正常状态文字的大小
    private float selectedTextSize; // 选中状态文字的大小
    private boolean animationEnabled; // 是否执行动画

    private int normalColor; // 正常状态颜色
    private int selectedColor; // 选中状态颜色
    private int currentColor; // 当前显示的颜色
    /**
     * Holds the last scale that applyProgress applied in type 0; onDraw multiplies it by
     * selectedTextWidth to size the underline while a tab is unselected.
     */
    private float textScale;
    private TextView tabTextView;
    private float progress = 0f; // 动画进度 0-1
    private Context context;
    private ValueAnimator selectAnimator, unselectAnimator; // 动画
    /**
     * Type 0 scales and widens the text with progress and draws a left-anchored underline; type 1
     * keeps the text size fixed and draws a centered underline.
     */
    private int animType = 0; // 动画类型 0或1
    private int animationDuration = 300; // 动画时间
    private boolean applyGlobalTheme = false; // 是否应用全局主题
    /**
     * When positive, onDraw in type 1 uses this in place of the measured text width.
     */
    private int lineWidth = 0;

    public VTabItemStartOverImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint is created before initResources because initResources sets its stroke width
        // and color.
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.context = context;
        initResources(context);
        // FrameLayout skips onDraw by default; clearing this flag lets the underline be drawn.
        setWillNotDraw(false);
    }



    /**
     * 颜色渐变计算
     */
    private int blendColors(float fraction, int startColor, int endColor) {
        if (fraction < 0f) {
            fraction = 0f;
        }
        if (fraction > 1f) {
            fraction = 1f;
        }
        // Each ARGB channel is interpolated linearly once fraction is clamped to 0..1; for example
        // fraction 0.5 between 0xFF000000 and 0xFFFFFFFF gives round(127.5) = 128 per color
        // channel, so 0xFF808080.
        float startAlpha = (startColor >> 24) & 0xFF;
        float startRed = (startColor >> 16) & 0xFF;
        float startGreen = (startColor >> 8) & 0xFF;
        float startBlue = (startColor) & 0xFF;
        float endAlpha = (endColor >> 24) & 0xFF;
        float endRed = (endColor >> 16) & 0xFF;
        float endGreen = (endColor >> 8) & 0xFF;
        float endBlue = (endColor) & 0xFF;
        int alpha = Math.round(startAlpha + fraction * (endAlpha - startAlpha));
        int red = Math.round(startRed + fraction * (endRed - startRed));
        int green = Math.round(startGreen + fraction * (endGreen - startGreen));
        int blue = Math.round(startBlue + fraction * (endBlue - startBlue));
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /**
     * 应用进度值：更新颜色、缩放和宽度
     */
    private void applyProgress() {
        // 1. 更新文字颜色
        currentColor = blendColors(progress, normalColor, selectedColor);
        tabTextView.setTextColor(currentColor);
        // The scale grows from 1 to selectedTextSize / normalTextSize; with sizes 14 and 16 and
        // progress 0.5 it is 1 + 0.5 * (2 / 14) ≈ 1.071.
        if (animType == 0) {
            // 2. 更新缩放 (scale从1到选中字号与正常字号之比)
            float scale = 1f + progress * ((selectedTextSize - normalTextSize) / normalTextSize);
            textScale = scale;
            // 设置缩放中心为起点
            // 计算textview的原始起点
            if (tabTextView.getWidth() > 0) {
                // Pivoting on the start edge (the right edge for RTL text) makes the text grow
                // away from where it begins; this is skipped before layout, while the width is
                // still 0.
                tabTextView.setPivotX(
                        VStringUtils.isTextRtl(tabTextView) ? tabTextView.getWidth() : 0);
            }
            int baseline = tabTextView.getBaseline();
            // A baseline pivot keeps the baseline still while the glyphs scale; getBaseline can be
            // non-positive before layout, so it is skipped then.
            if (baseline > 0) {
                tabTextView.setPivotY(baseline);
            }
            tabTextView.setScaleX(scale);
            tabTextView.setScaleY(scale);
            // 3. 更新宽度 (width从normalTextWidth到selectedTextWidth)
            currentTextWidth =
                    normalTextWidth + progress * (selectedTextWidth - normalTextWidth);
            // The width follows the scale so the enlarged glyphs are not clipped; the float width
            // is truncated to whole pixels.
            tabTextView.setWidth((int) currentTextWidth);
        }
        // A new layout pass lets onMeasure pick up the scaled height while the tab is selected.
        requestLayout();
    }

    /**
     * 取消动画
     */
    private void cancelAnimators(Animator... animators) {
        if (animators == null) {
            return;
        }

        for (Animator animator : animators) {
            // Only animators that were started or are running are cancelled; null entries are
            // skipped.
            if (animator != null && (animator.isStarted() || animator.isRunning())) {
                animator.cancel();
            }
        }
    }

    private void initResources(Context context) {
        // 正常状态文字的大小
        normalTextSize = getResources().getDimensionPixelOffset(
                R.dimen.torviria_vtablayout_item_normal_text_size);
        // 选中状态文字的大小
        selectedTextSize = getResources().getDimensionPixelOffset(
                R.dimen.torviria_vtablayout_item_select_text_size);
        // 指示线高度
        indicatorHeight = VResUtils.getDimensionPixelSize(this.context,
                VRomVersionUtils.getMergedRomVersion(context) < 14.0f
                        ? R.dimen.torviria_vtablayout_item_indicator_height_rom13_0
                        : R.dimen.torviria_vtablayout_item_indicator_height_rom14_0);
        // The height doubles as the stroke width, so the line drawn in onDraw is this thick,
        // centered on indicatorCenterY.
        indicatorPaint.setStrokeWidth(indicatorHeight);
        indicatorColor = ResourceCompat.getColor(context,
                R.color.torviria_vtablayout_item_indicator_color_rom13_0);
        indicatorPaint.setColor(indicatorColor);
        indicatorOffsetY = getResources().getDimensionPixelOffset(
                R.dimen.torviria_vtablayout_item_indicator_offset);
        // The flag is only read here; onFinishInflate consults it to swap in the global theme
        // colors.
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
    }

    /**
     * These widths are written by updateTextWidths and read by applyProgress and onDraw; onDraw in
     * type 1 can also overwrite normalTextWidth with lineWidth.
     */
    float selectedTextWidth, normalTextWidth, currentTextWidth;

    private void updateTextWidths() {
        VTabLayout.disableFLayout2(tabTextView);
        if (animType == 0) {
            // Both widths are measured by temporarily setting the paint size; the paint ends at
            // normalTextSize, so the visible growth comes from view scaling, not from the text
            // size.
            tabTextView.getPaint().setTextSize(selectedTextSize); // 先设 selected 计算宽度
            selectedTextWidth = tabTextView.getPaint().measureText(tabTextView.getText().toString());

            tabTextView.getPaint().setTextSize(normalTextSize);
            normalTextWidth = tabTextView.getPaint().measureText(tabTextView.getText().toString());

            tabTextView.setWidth((int) (isSelected() ? selectedTextWidth : normalTextWidth));
        } else if (animType == 1) {
            tabTextView.getPaint().setTextSize(normalTextSize);
            selectedTextWidth = normalTextWidth =
                    tabTextView.getPaint().measureText(tabTextView.getText().toString());

            tabTextView.setWidth((int) normalTextWidth);
        }
        requestLayout();
    }

    @Override
    public void onSelectionChanged(boolean animationEnabled) {
        // Only records the flag; setSelected reads it to choose between an instant change and an
        // animation, so this needs to be called before setSelected.
        this.animationEnabled = animationEnabled;
    }

    @Override
    public ImageView getIconView() {
        // This item has no icon view.
        return null;
    }

    @Override
    public TextView getTextView() {
        return tabTextView;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The line sits below the text's bottom edge, shifted by the offset plus half its
        // thickness so the stroke starts at the offset.
        float indicatorCenterY =
                tabTextView.getBottom() + indicatorOffsetY + indicatorHeight / 2f;

        if (animType == 0) {
            float startX = tabTextView.getLeft(); // 下划线的左边界
            // 确定结束坐标
            float endX = startX + ((isSelected() ? progress : textScale)) * selectedTextWidth;
            // Alpha is forced to 255 while selected and falls to 0 with progress after
            // deselection.
            indicatorPaint.setAlpha(isSelected() ? 255 : (int) (progress * 255)); // 控制透明度
            // 绘制 underline（基于进度）
            canvas.drawLine(startX, indicatorCenterY, endX, indicatorCenterY, indicatorPaint);
        } else if (animType == 1) {
            // indicator居中
            if (lineWidth > 0)
                normalTextWidth = lineWidth;
            // The line is centered in the text view; with a view width of 120 and a line width of
            // 80, startX is 20, and at progress 0.5 while selected endX is 60.
            float startX = (tabTextView.getWidth() - normalTextWidth) / 2;
            float endX = startX + (isSelected() ? progress * normalTextWidth : normalTextWidth);
            indicatorPaint.setAlpha(isSelected() ? 255 : (int) (progress * 255)); // 控制透明度
            // 绘制 underline（基于进度）
            canvas.drawLine(startX, indicatorCenterY, endX, indicatorCenterY, indicatorPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout has to contain a child with this id.
        tabTextView = findViewById(R.id.tab_text);
        // Normal and selected colors come from the enabled and enabled-selected states, falling
        // back to the current text color.
        normalColor = tabTextView.getTextColors().getColorForState(FrameLayout.ENABLED_STATE_SET,
                tabTextView.getCurrentTextColor());
        selectedColor = tabTextView.getTextColors()
                .getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET,
                        tabTextView.getCurrentTextColor());
        currentColor = normalColor;
        // With the global theme, the selected, normal and indicator colors are replaced by colors
        // looked up by resource name.
        if (applyGlobalTheme) {
            selectedColor = VResUtils.getColor(context,
                    VGlobalThemeUtils.getGlobalIdentifier(context, "text_menu_color", "color",
                            "vivo"));
            currentColor = normalColor = VResUtils.getColor(context,
                    VGlobalThemeUtils.getGlobalIdentifier(context,
                            "vigour_tmbsel_text_color_light", "color", "vivo"));
            indicatorColor = VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(
                    context, "title_btn_text_defualt_normal_light", "color", "vivo"));
            indicatorPaint.setColor(indicatorColor);
        }
        VTextWeightUtils.setTextWeight65(tabTextView);
        // Any text change, including one from setText, measures the widths again.
        tabTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTextWidths();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (tabTextView != null && isSelected()) {
            // While selected, the height is multiplied by the text's scaleY so the enlarged text
            // fits; a 40px height at scale 1.143 becomes (int) 45.7 = 45.
            int measuredHeight = (int) (getMeasuredHeight() * tabTextView.getScaleY());
            setMeasuredDimension(getMeasuredWidth(), measuredHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Applying the progress again once the size is known lets the pivot use the real width.
        applyProgress(); // 触发更新
    }

    public void setAnimType(int type) {
        // The widths are not measured again here; the new type shapes them at the next text
        // change.
        this.animType = type;
    }

    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
        // Animators that already exist take the new duration too.
        if (selectAnimator != null) {
            selectAnimator.setDuration(duration);
        }
        if (unselectAnimator != null) {
            unselectAnimator.setDuration(animationDuration);
        }
    }

    public void setColors(ColorStateList textColor) {
        normalColor = textColor.getColorForState(FrameLayout.ENABLED_STATE_SET,
                tabTextView.getCurrentTextColor());
        selectedColor = textColor
                .getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET,
                        tabTextView.getCurrentTextColor());
        // The current color is reset, then applyProgress blends it again at the current progress.
        currentColor = normalColor;
        applyProgress();
    }

    public void setIcon(Drawable icon) {
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        this.indicatorHeight = height;
        indicatorPaint.setStrokeWidth(height);
        invalidate();
    }

    public void setIndicatorOffsetY(int indicatorOffsetY) {
        this.indicatorOffsetY = indicatorOffsetY;
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        // Takes effect at the next draw, in type 1 only.
        this.lineWidth = lineWidth;
        invalidate();
    }

    @Override
    public void setSelected(final boolean selected) {
        // When the state does not change, nothing happens, so repeated calls never restart an
        // animation.
        if (selected == isSelected()) {
            return;
        }
        // Without animation, any animation still running is cancelled and progress jumps straight
        // to its end value.
        if (!animationEnabled) {
            cancelAnimators(selectAnimator, unselectAnimator);
            progress = selected ? 1.0f : 0.0f;
            applyProgress();
            super.setSelected(selected);
            return;
        }
        if (selected) {
            // Each animator is built once and reused; its listener writes progress and applies it
            // on every frame.
            if (selectAnimator == null) {
                selectAnimator = new ValueAnimator();
                selectAnimator.setInterpolator(interpolator);
                selectAnimator
                        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator it) {
                                progress = (float) it.getAnimatedValue("progress");
                                applyProgress();
                            }
                        });
            }
            // The opposite animation is stopped so two animators never write progress at the same
            // time.
            if (unselectAnimator != null && unselectAnimator.isRunning()) {
                unselectAnimator.cancel();
            }
            // The animation always starts from 0 rather than the current progress, so reversing
            // mid-animation makes the values jump.
            PropertyValuesHolder h1 =
                    PropertyValuesHolder.ofFloat("progress", 0.0f, 1.0f);
            selectAnimator.setValues(h1);
            selectAnimator.setDuration(animationDuration);
            selectAnimator.start();
        } else {
            if (unselectAnimator == null) {
                unselectAnimator = new ValueAnimator();
                unselectAnimator.setInterpolator(interpolator);
                unselectAnimator.addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator it) {
                                progress = (float) it.getAnimatedValue("progress");
                                applyProgress();
                            }
                        });
            }
            if (selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
            }
            PropertyValuesHolder h1 =
                    PropertyValuesHolder.ofFloat("progress", 1.0f, 0.0f);
            unselectAnimator.setValues(h1);
            unselectAnimator.setDuration(animationDuration);
            unselectAnimator.start();
        }
        // The selected state changes as soon as the animation starts, so onDraw and onMeasure
        // already see the new state for the whole animation.
        super.setSelected(selected);
    }

    public void setText(CharSequence text) {
        // Calls made before inflation are ignored.
        if (tabTextView != null) {
            tabTextView.setText(text);
        }
    }

    /**
     * 动画插值器
     */
    public final Interpolator interpolator =
            FragmentTransitionConfig.createInterpolator(0.36f, 0.3f, 0.1f, 1.0f);
}
