/*
 * Drives the look of a custom button bound either to a LinearLayout, which it fills with an icon
 * child and a title child, or to a Button that serves as its own title. bindView must run before
 * init, because init reads the styled attributes into fields and then touches the view and title
 * without null checks. draw paints a rounded fill or outline from those fields on each frame.
 * refreshSystemColor and refreshNightModeColor rewrite the shared color and radius fields from
 * system palette data or night-mode resources. playHideAnimation and playShowAnimation animate
 * scale, stroke width and alpha between the pressed and rest values, and each takes over from the
 * other mid-flight.
 */
package com.torviria.widget.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import fontscale.FragmentTransitionConfig;

/**
 * Holds all drawing state for one bound view. draw reads the color, radius and animation fields
 * below, and the refresh methods and setters rewrite them.
 */
public class ButtonHelper {
    /**
     * 默认按钮
     */
    public final static int STYLE_BUTTON = R.style.VButton;

    /**
     * 小按钮
     */
    public final static int STYLE_BUTTON_S = R.style.VButton_S;

    /**
     * 大按钮
     */
    public final static int STYLE_BUTTON_L = R.style.VButton_L;

    /**
     * 中按钮
     */
    public final static int STYLE_BUTTON_M = R.style.VButton_M;

    /**
     * 超大按钮
     */
    public final static int STYLE_BUTTON_XL = R.style.VButton_XL;

    /**
     * 动效：small
     */
    public final static int STYLE_ANIM_LAYOUT_SMALL = R.style.AnimLayout_Small;

    /**
     * Public style resource id for the scaled small animation layout; like the other style ids
     * here, no method of this class reads it.
     */
    public final static int STYLE_ANIM_LAYOUT_SCALE_SMALL = R.style.AnimLayout_Scale_Small;

    /**
     * 动效：透明度
     */
    public final static int STYLE_ANIM_LAYOUT_ALPHA = R.style.AnimLayout_Alpha;

    /**
     * 动效：阴影
     */
    public final static int STYLE_ANIM_LAYOUT_SHADOW = R.style.AnimLayout_Shadow;

    /**
     * 动效：缩放+阴影
     */
    public final static int STYLE_ANIM_LAYOUT_SCALE_SHADOW = R.style.AnimLayout_Scale_Shadow;

    /**
     * 动效：缩放+粗边框
     */
    public final static int STYLE_ANIM_LAYOUT_SCALE_STROKE = R.style.AnimLayout_Scale_Stroke;

    /**
     * 动效：透明度+粗边框
     */
    public final static int STYLE_ANIM_LAYOUT_ALPHA_STROKE = R.style.AnimLayout_Alpha_Stroke;


    /**
     * 普通模式
     */
    private final static int DRAW_TYPE_GENERAL = 1;

    /**
     * 边框模式
     */
    private final static int DRAW_TYPE_STOKE = 2;

    /**
     * 填充模式
     */
    private final static int DRAW_TYPE_FILLING = 3;

    /**
     * Kept only in source, with no members, and applied to no declaration here; drawType stays a
     * plain int read from the drawType attribute, where 1 is general, 2 is outline and 3 is
     * filled.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawType {
    }

    /**
     * 缩放动效
     */
    private final static int ANIM_TYPE_OS1 = 1;

    /**
     * 透明度动效
     */
    private final static int ANIM_TYPE_OS2 = 2;

    /**
     * 状态按钮
     */
    private final static int ANIM_TYPE_COLOR_MATCH = 5;

    /**
     * Source-only marker like DrawType. animType is a plain int tested bit by bit in the
     * animators: bit 1 enables scale and stroke width, bit 2 enables alpha, and the value 5 marks
     * a state button, which skips both animations entirely.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimType {
    }

    private AttributeSet attributeSet;
    private int defStyleAttr;
    private int defStyleRes;

    /**
     * Set by init; the resolvers, refresh methods and updateFontScale all read resources through
     * it, so none of them may run before init.
     */
    private Context context;

    private final float defaultDisabledAlpha = 0.3f;

    /**
     * Starts at 0.3. updateDisabledAlpha switches it to 0.4 in night mode and back to
     * defaultDisabledAlpha in day mode, unless setDisabledAlpha has raised alphaOverridden.
     */
    private float disabledAlpha = 0.3f;
    /**
     * The alpha setViewAlpha uses for the enabled state; init reads it from android:alpha with 1
     * as the default.
     */
    private float enabledAlpha = 1f;
    /**
     * Remembered so refreshNightModeColor can reload the icon from its resource; 0 means no
     * resource is known.
     */
    private int iconResId;
    /**
     * Selects what draw paints: 1 only reapplies the text color, 2 strokes a rounded outline, 3
     * fills a rounded shape. Any other value paints nothing.
     */
    private int drawType = DRAW_TYPE_STOKE;
    /**
     * Each color has three forms. The resource id is non-zero only when the attribute named a
     * resource, and it is used to reload night values. The current value is what draw paints. The
     * default value is what the theme refreshes test and what setViewDefaultColor restores.
     */
    private int fillColorResId, fillColor, defaultFillColor,strokeColorResId, strokeColor, defaultStrokeColor;
    /**
     * The plain corner fields are the radii draw uses. The *Selected copies keep the values read
     * in init and are not written afterwards; refreshSystemColor matches against them and restores
     * them at fillet level 1.
     */
    private int fillet, leftTopRadius, leftBottomRadius, rightTopRadius, rightBottomRadius,
            leftTopRadiusSelected, leftBottomRadiusSelected, rightTopRadiusSelected, rightBottomRadiusSelected;
    private int maxLines;
    /**
     * Resolved state-button colors, rewritten on each system-color refresh; the pair that matches
     * the current selection is copied into fillColor and currentTextColor.
     */
    private int stateDefaultFillColor, stateSelectedFillColor;
    private int stateDefaultTextColor, stateSelectedTextColor;
    /**
     * State-button colors as read in init, before any system color is applied; the resolvers test
     * them against reference colors, and setViewDefaultColor copies them back into the resolved
     * fields.
     */
    private int stateButtonDefaultColor, stateButtonSelectedColor;
    private int stateButtonDefaultTextColor, stateButtonSelectedTextColor;
    /**
     * Read from android:maxWidth, with -1 when the attribute is absent.
     */
    private float maxWidth;
    /**
     * Non-zero only when android:textColor named a resource; refreshNightModeColor then re-reads
     * the text color from it.
     */
    private int textColorResId;
    /**
     * textColor is the base color set by callers or by init. currentTextColor is what draw
     * applies, and system or state colors may replace it without touching textColor.
     */
    private int textColor;
    private ColorStateList textColorStateList;
    private int currentTextColor;
    /**
     * When non-null, draw applies this list instead of currentTextColor for the filled and general
     * draw types.
     */
    private ColorStateList currentTextColorStateList;
    /**
     * With defaultSelected on, refreshStateColor forces the selected colors onto a state button
     * after every refresh.
     */
    private boolean defaultSelected, defaultAnim;
    private boolean alphaOverridden;
    private boolean interceptFastClick;
    private boolean interceptStateColorComp;
    private boolean enableAnim;
    /**
     * When true, init moves the title in front of the icon and updateIconMargin puts the gap on
     * the icon's start side.
     */
    private boolean rightIcon;
    /**
     * Pixel size taken from android:textSize in init; updateFontScale rebases it by the current
     * font scale before applying the limit.
     */
    private float baseTextSize;
    /**
     * Holds the configuration font scale while updateFontScale changes it temporarily, so that it
     * can be put back.
     */
    private float fontScale = 1f;
    /**
     * Gap in pixels between icon and title; init defaults it to 8dp.
     */
    private int iconMargin;
    /**
     * -1 turns off font-size limiting; any other value is passed to the limit-scale lookup in
     * updateFontScale.
     */
    private int limitFontSize;
    /**
     * This initial value is replaced by the followColor attribute in init.
     */
    private boolean followColor = VThemeIconUtils.getFollowSystemColor();// 是否跟随系统颜色变化标志
    /**
     * One dp in pixels, subtracted from each corner radius when the outline path is built.
     */
    private final int dp1 = VPixelUtils.dp2Px(1);
    /**
     * Width the hide animation moves the stroke toward, 2dp by default; the show animation returns
     * it to strokeWidth.
     */
    private float strokeScaleWidth;
    private int animType;
    /**
     * Radius from init, after the pre-ROM-13 adjustment, or from setFillet. refreshSystemColor
     * maps it to a level-specific radius, and restores it at level 1 and at unknown levels.
     */
    private int defaultFillet;
    /**
     * End value of the animated shadow property during hide. Like the 0xFFFFFF rest value, its
     * alpha byte is zero.
     */
    private final int shadowColor = 0xB2B2B2;
    private boolean followFillet;
    /**
     * Both views are created by bindView for a LinearLayout host. For a Button host, titleView is
     * the button itself and iconView stays null, which is why the icon setters check for null.
     */
    private ImageView iconView;
    private TextView titleView;
    /**
     * Shared by the fill and stroke passes in draw; style, width and color are set before each
     * use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path path = new Path();
    private final RectF rectF = new RectF();
    /**
     * Rest stroke width; draw also uses half of it to inset the outline rectangle.
     */
    private float strokeWidth;
    /**
     * Width the paint actually strokes with; the scale animations overwrite it on each frame.
     */
    private float currentStrokeWidth;
    /**
     * Scale targets of the hide animation, read from the scaleX and scaleY attributes with 0.9 as
     * the default.
     */
    private float pressScaleX;
    private float pressScaleY;
    /**
     * For dialog buttons, the default text color falls back to the theme stroke color instead of
     * the gray text color.
     */
    private boolean dialogButton;
    private Resources resources;
    /**
     * Each animator is created on first use and then reused with new value holders.
     */
    private ValueAnimator showAnimator, hideAnimator;
    private View view;
    private boolean animating;
    /**
     * When false, a semi-transparent default fill takes the opaque system color instead of a faded
     * copy of it.
     */
    private boolean followColorAlpha;
    /**
     * Alpha factor for the fill of a filled Button host. The alpha animation writes it instead of
     * view alpha, so only the painted fill fades and the button's text does not.
     */
    private float pressAlpha = 1;
    /**
     * When a global theme applies, init ignores the stroke, fill and text color attributes and
     * uses fixed resource colors.
     */
    private boolean applyGlobalTheme;
    /**
     * Theme color last used as the default stroke and fill. refreshNightModeColor compares colors
     * against it to tell untouched defaults apart from colors set by callers.
     */
    private int themeStrokeColor;


    /**
     * Resolves one state-button fill on the older-ROM path, and as a side effect sets strokeColor
     * to the system color. A transparent button color or either gray resource keeps the current
     * fill. The blue resource, any opaque color, or followColorAlpha off takes the system color.
     * Anything else gets the system color at 10%: for an opaque system color, round(10 × 2.55) =
     * 26, and 26/255 × 255 gives alpha 26.
     */
    private int resolveFillColor(int systemColor, int buttonColor, int fillColor) {
        strokeColor = systemColor;
        int fillColor1 = fillColor;
        if (Color.alpha(buttonColor) == 0 || buttonColor == context.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)
                || buttonColor == context.getResources().getColor(R.color.torviria_button_state_fill_color_rom14_0)) {
            fillColor1 = fillColor;
        } else if (buttonColor == context.getResources().getColor(R.color.torviria_button_vivo_blue_rom13_0)
                || Color.alpha(buttonColor) == 255 || !followColorAlpha) {
            fillColor1 = systemColor;
        } else {
            fillColor1 = withAlphaPercent(systemColor, 10);
        }
        return fillColor1;
    }

    /**
     * Day-mode counterpart that takes sysAll[2] as the system color and sysAll[12] for the gray
     * resources. Unlike resolveFillColor, a transparent button color is returned as itself. Every
     * branch assigns a result, so the fillColor argument is only the initial value.
     */
    private int resolveFillColorDay(int[] sysAll, int buttonColor, int fillColor) {
        int color = sysAll[2];
        int fillColor1 = fillColor;
        if (Color.alpha(buttonColor) == 0) {
            fillColor1 = buttonColor;
        } else if (buttonColor == context.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)
                || buttonColor == context.getResources().getColor(R.color.torviria_button_state_fill_color_rom14_0)) {
            fillColor1 = sysAll[12];
        } else if (buttonColor == context.getResources().getColor(R.color.torviria_button_vivo_blue_rom13_0)
                || Color.alpha(buttonColor) == 255 || !followColorAlpha) {
            // The 30% result (alpha 77 for an opaque color) applies only to a state button whose
            // sysAll[2] equals this one exact value; every other palette follows the normal opaque
            // rule.
            if (animType == ANIM_TYPE_COLOR_MATCH && sysAll[2] == -12304834) {
                fillColor1 = withAlphaPercent(sysAll[2], 30);
            } else {
                fillColor1 = color;
            }
        } else {
            if (animType == ANIM_TYPE_COLOR_MATCH && sysAll[2] == -12304834) {
                fillColor1 = withAlphaPercent(sysAll[2], 30);
            } else {
                fillColor1 = withAlphaPercent(sysAll[2], 10);
            }
        }
        return fillColor1;
    }

    /**
     * Night-mode counterpart that uses sysAll[1] as the main color. Gray resources become
     * sysAll[12] at 12%, which is alpha 31 for an opaque color. The blue test also accepts the
     * night conversions of the blue resource and of the literal blue.
     */
    private int resolveFillColorNight(int[] sysAll, int buttonColor, int fillColor) {
        int color = sysAll[1];
        int fillColor1 = fillColor;
        if (Color.alpha(buttonColor) == 0) {
            fillColor1 = buttonColor;
        } else if (buttonColor == context.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)
                || buttonColor == context.getResources().getColor(R.color.torviria_button_state_fill_color_rom14_0)) {
            fillColor1 = withAlphaPercent(sysAll[12], 12);
        } else if (buttonColor == context.getResources().getColor(R.color.torviria_button_vivo_blue_rom13_0)
                || buttonColor == VThemeIconUtils.changeToNightModeColor(context.getResources().getColor(R.color.torviria_button_vivo_blue_rom13_0))
                || buttonColor == VThemeIconUtils.changeToNightModeColor(Color.parseColor("#579CF8"))
                || Color.alpha(buttonColor) == 255 || !followColorAlpha) {
            if (animType == ANIM_TYPE_COLOR_MATCH && VThemeIconUtils.isBlackSystemColor(sysAll)) {
                fillColor1 = withAlphaPercent(sysAll[1], 30);
            } else {
                fillColor1 = color;
            }
        } else {
            // For semi-transparent colors that follow alpha, a palette that isBlackSystemColor
            // accepts gives sysAll[1] at 30% for state buttons or 20% otherwise (alpha 77 or 51);
            // any other palette gives sysAll[2] at 10%.
            if (VThemeIconUtils.isBlackSystemColor(sysAll)) {
                if (animType == ANIM_TYPE_COLOR_MATCH) {
                    fillColor1 = withAlphaPercent(sysAll[1], 30);
                } else {
                    fillColor1 = withAlphaPercent(sysAll[1], 20);
                }
            } else {
                fillColor1 = withAlphaPercent(sysAll[2], 10);
            }
        }

        return fillColor1;
    }

    /**
     * Resolves a state-button text color on the older-ROM path. It switches to the system color
     * only when the button has a visible fill on a non-general draw type, or when the given text
     * differs from the current default state text. Even then, it switches only if the button
     * color's RGB, ignoring alpha, is not white, #333333 or black. When it switches, it also
     * recolors the title at once.
     */
    private int resolveStrokeColor(int systemColor, int buttonColor, int textColor) {
        int textColor1 = textColor;
        if ((Color.alpha(defaultFillColor) != 0 && getDrawType() != DRAW_TYPE_GENERAL) || textColor != stateDefaultTextColor) {
            if (Color.rgb(Color.red(buttonColor), Color.green(buttonColor), Color.blue(buttonColor)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(buttonColor), Color.green(buttonColor), Color.blue(buttonColor)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(buttonColor), Color.green(buttonColor), Color.blue(buttonColor)) != Color.parseColor("#000000")) {
                textColor1 = systemColor;
                setTextColorCompat(titleView, systemColor);
            } else {
                textColor1 = textColor;
            }
        } else {
            textColor1 = textColor;
        }
        return textColor1;
    }

    /**
     * Same test as resolveStrokeColor, but it returns sysAll[2] and leaves recoloring the title to
     * draw or the caller.
     */
    private int resolveStrokeColorDay(int[] sysAll, int buttonColor, int textColor) {
        int textColor1 = textColor;
        if ((Color.alpha(defaultFillColor) != 0 && getDrawType() != DRAW_TYPE_GENERAL) || textColor != stateDefaultTextColor) {
            if (Color.rgb(Color.red(buttonColor), Color.green(buttonColor), Color.blue(buttonColor)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(buttonColor), Color.green(buttonColor), Color.blue(buttonColor)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(buttonColor), Color.green(buttonColor), Color.blue(buttonColor)) != Color.parseColor("#000000")) {
                textColor1 = sysAll[2];
            } else {
                textColor1 = textColor;
            }
        } else {
            textColor1 = textColor;
        }
        return textColor1;
    }

    /**
     * Night variant that returns sysAll[1] for a non-neutral button color and recolors the title
     * immediately. When no branch applies, the passed text color is kept, which is the value from
     * the previous refresh.
     */
    private int resolveStrokeColorNight(int[] sysAll, int buttonColor, int textColor, int fillColor) {
        int textColor1 = textColor;
        if ((Color.alpha(defaultFillColor) != 0 && getDrawType() != DRAW_TYPE_GENERAL) || textColor != stateDefaultTextColor) {
            if (Color.rgb(Color.red(buttonColor), Color.green(buttonColor), Color.blue(buttonColor)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(buttonColor), Color.green(buttonColor), Color.blue(buttonColor)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(buttonColor), Color.green(buttonColor), Color.blue(buttonColor)) != Color.parseColor("#000000")) {
                textColor1 = sysAll[1];
                setTextColorCompat(titleView, sysAll[1]);
            } else if (Color.rgb(Color.red(buttonColor), Color.green(buttonColor), Color.blue(buttonColor)) == Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor)) == Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(buttonColor), Color.green(buttonColor), Color.blue(buttonColor)) != Color.parseColor("#000000")) {
                // 白底白字时，系统色为内置颜色0则文字采用辅色
                if (VThemeIconUtils.isBlackSystemColor(sysAll)) {
                    textColor1 = sysAll[1];
                    setTextColorCompat(titleView, sysAll[1]);
                }
            }
        } else {
            textColor1 = textColor;
        }
        return textColor1;
    }

    /**
     * Applies one system primary color on older ROMs; a result of -1 leaves every color unchanged.
     * State buttons re-resolve all four state colors and keep their current selection. Other
     * buttons take the color as stroke; as fill unless the default fill is transparent or gray;
     * and as text unless the base text color is neutral.
     */
    private void updateColorRom13(int colorMode) {
        int colorRom13 = VThemeIconUtils.getSystemPrimaryColor();
        VLogUtils.d("vbutton_4.1.0.2", "updateColorRom13 color=" + Integer.toHexString(colorRom13));
        if (colorRom13 != -1) {
            if (animType == ANIM_TYPE_COLOR_MATCH) {
                // Must be read first: once stateSelectedFillColor is reassigned, fillColor may no
                // longer equal it.
                boolean selected = isStateSelected();
                stateSelectedFillColor = resolveFillColor(colorRom13, stateButtonSelectedColor, stateSelectedFillColor);
                stateDefaultFillColor = resolveFillColor(colorRom13, stateButtonDefaultColor, stateDefaultFillColor);
                stateSelectedTextColor = resolveStrokeColor(colorRom13, stateButtonSelectedTextColor, stateSelectedTextColor);
                // For this call the second half of the resolver's test compares
                // stateDefaultTextColor with itself, so only the fill condition can switch the
                // default text.
                stateDefaultTextColor = resolveStrokeColor(colorRom13, stateButtonDefaultTextColor, stateDefaultTextColor);

                if (selected) {
                    fillColor = stateSelectedFillColor;
                    currentTextColor = stateSelectedTextColor;
                } else {
                    fillColor = stateDefaultFillColor;
                    currentTextColor = stateDefaultTextColor;
                }

                refreshStateColor();
            } else {
                strokeColor = colorRom13;
                // 透明色和灰色填充色保持不变
                if (Color.alpha(defaultFillColor) != 0
                        && defaultFillColor != context.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)) {
                    // The blue and opaque branches give the same result; only a semi-transparent
                    // default that follows alpha is faded to 10%.
                    if (defaultFillColor == context.getResources().getColor(R.color.torviria_button_vivo_blue_rom13_0)) {//蓝色填充色
                        fillColor = colorRom13;
                    } else if (Color.alpha(defaultFillColor) == 255 || !followColorAlpha) {//不透明色或不跟随透明度
                        fillColor = colorRom13;
                    } else {
                        fillColor = colorRom13;
                        fillColor = withAlphaPercent(fillColor, 10);
                    }
                }

                // Only RGB is compared, so a neutral text color with any alpha is treated as
                // neutral and keeps its value.
                if (Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#ffffff")
                        && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#333333")
                        && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#000000")) {
                    //文字色，设置背景不是默认黑白色为跟随背景色填充色
                    if (animType != ANIM_TYPE_COLOR_MATCH) {
                        setTextColorCompat(titleView, strokeColor);
                        currentTextColor = strokeColor;
                    }
                }
            }
        }
    }

    /**
     * 更新图标间距
     */
    private void updateIconMargin() {
        // Only a LinearLayout host has separate icon and title children. With both visible, the
        // gap goes on the icon's side that faces the title. An icon alone loses both margins. A
        // lone title or nothing visible leaves the margins as they are, though the params are
        // still reapplied.
        if (view instanceof LinearLayout) {
            boolean iconVisible = iconView.getVisibility() == View.VISIBLE;
            boolean titleVisible = titleView.getVisibility() == View.VISIBLE;
            LinearLayout.LayoutParams ip = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            final LinearLayout.LayoutParams tp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            if (iconVisible && titleVisible) {
                if (rightIcon) {
                    ip.setMarginStart(iconMargin);
                } else {
                    ip.setMarginEnd(iconMargin);
                }
            } else if (iconVisible) {
                ip.setMarginStart(0);
                ip.setMarginEnd(0);
            }
            iconView.setLayoutParams(ip);
        }
    }

    /**
     * Scales the color's existing alpha by percent, a 0..1 factor, and truncates: alpha 255 at 0.3
     * gives 76. draw uses it to fade a filled Button's fill by pressAlpha.
     */
    private int withAlpha(int color, float percent) {
        int alpha = Color.alpha(color);
        alpha = (int) (alpha * percent);
        return (alpha << 24) | (0x00FFFFFF & color);
    }

    private void updateDisabledAlpha() {
        // 未手动设置时，夜间模式下不可用透明度为0.4
        if (!alphaOverridden) {
            // Runs from draw, so a switch to night mode changes the value by the next frame. The
            // view only shows it once setViewAlpha is called.
            disabledAlpha = VThemeIconUtils.isNightMode(context) ? 0.4f : defaultDisabledAlpha;
        }

    }

    /**
     * 刷新状态按钮默认选中时的颜色
     */
    private void refreshStateColor() {
        VLogUtils.d("vbutton_4.1.0.2", "initStateButton mIsDefaultSelected=" + defaultSelected + ",text=" + getTitleView().getText());
        // Forces the selected fill and text onto a default-selected state button, so it keeps the
        // selected look after any color refresh. Other buttons are untouched, and nothing is
        // invalidated here. The log line above reads the title text, so titleView must already
        // exist.
        if (defaultSelected && animType == ANIM_TYPE_COLOR_MATCH) {
            fillColor = stateSelectedFillColor;
            currentTextColor = stateSelectedTextColor;
            setTextColorCompat(titleView, currentTextColor);
        }
    }

    /**
     * 设置背景的填充色
     *
     * @param color
     */
    public void setFillColor(int color) {
        // Also replaces the default fill, so later system refreshes treat this color as the base.
        // Passing the current value skips the invalidate. A bound view is required.
        if (fillColor != color) {
            fillColor = color;
            defaultFillColor = color;
            view.invalidate();
        }
    }

    /**
     * 设置背景的半径
     *
     * @param radius
     */
    public void setFillet(int radius) {
        // The default is replaced too, so refreshSystemColor maps the new radius. Only fillet
        // changes, and fillet is used for GradientDrawable backgrounds; the four corner radii that
        // draw uses stay as they were.
        if (fillet != radius) {
            fillet = radius;
            defaultFillet = radius;
            view.invalidate();
        }
    }

    /**
     * 设置跟随系统颜色的标志
     *
     * @param follow
     */
    public void setFollowColor(boolean follow) {
        // Runs the full refreshSystemColor only when the flag actually changes.
        if (followColor != follow) {
            followColor = follow;
            refreshSystemColor();
        }
    }

    /**
     * 设置跟随系统圆角的标志
     *
     * @param follow
     */
    public void setFollowFillet(boolean follow) {
        // Like setFollowColor, a real change re-runs refreshSystemColor, which is where the radii
        // are remapped by level.
        if (followFillet != follow) {
            followFillet = follow;
            refreshSystemColor();
        }
    }

    /**
     * 设置字重
     *
     * @param textWeight 字重
     */
    public void setTextWeight(int textWeight) {
        // Delegates to the shared weight utility; init passes 75 when fontWeight is absent.
        VTextWeightUtils.setTextWeightCustom(titleView, textWeight);
    }

    /**
     * 设置图标
     *
     * @param resId
     */
    public void setIconResource(int resId) {
        if (null != iconView) {
            // -1 hides the icon and keeps the remembered iconResId. Any other id is remembered for
            // night-mode reloads. For a Button host, iconView is null and the call does nothing.
            if (resId == -1) {
                iconView.setVisibility(View.GONE);
            } else {
                iconResId = resId;
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(resId);
            }
            updateIconMargin();
        }
    }

    /**
     * 设置图标
     *
     * @param drawable
     */
    public void setIconDrawable(Drawable drawable) {
        if (null != iconView) {
            // Null hides the icon. iconResId is not updated here, so when it is non-zero,
            // refreshNightModeColor reloads that resource over this drawable.
            if (drawable == null) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(drawable);
            }
            updateIconMargin();
        }
    }

    /**
     * 拦截颜色兼容
     *
     * @param intercept
     */
    public void setInterceptStateColorComp(boolean intercept) {
        interceptStateColorComp = intercept;
    }

    /**
     * 最大字号
     *
     * @param limitFontSize
     */
    public void setLimitFontSize(int limitFontSize) {
        this.limitFontSize = limitFontSize;
        // Any value other than -1 rescales the title at once; setting -1 leaves the current text
        // size in place rather than restoring the base size.
        if (this.limitFontSize != -1) {
            updateFontScale();
        }
    }

    @Deprecated
    public void setMaxHeight(int maxHeight) {
        if (titleView != null) {
            // Limits only the title, not the host view.
            titleView.setMaxHeight(maxHeight);
        }
    }

    @Deprecated
    public void setMaxWidth(int maxWidth) {
        if (titleView != null) {
            titleView.setMaxWidth(maxWidth);
        }
    }

    public void setTextColorCompat(TextView titleView, int textColorValue) {
        // Uses VBaseButton's own applyTextColor when the title is one, and the plain TextView
        // setter otherwise; titleView must be non-null.
        if (titleView instanceof VBaseButton) {
            ((VBaseButton) titleView).applyTextColor(textColorValue, false);
        } else {
            titleView.setTextColor(textColorValue);
        }
    }

    public void setMinHeight(int height) {
        if (view != null) {
            view.setMinimumHeight(height);
        }
    }

    /**
     * List counterpart of setTextColorCompat, with the same VBaseButton routing and the same
     * non-null requirement.
     */
    public void setTextColorStateCompat(TextView titleView, ColorStateList textColorStateListValue) {
        if (titleView instanceof VBaseButton) {
            ((VBaseButton) titleView).applyTextColorStateList(textColorStateListValue, false);
        } else {
            titleView.setTextColor(textColorStateListValue);
        }
    }

    /**
     * 隐藏动画
     */
    private final static Interpolator HIDE_INTERPOLATOR = new PathInterpolator(0.25f, 0.45f, 0.30f, 1f);
    /**
     * Both directions share one cubic Bezier curve with control points (0.25, 0.45) and (0.30, 1).
     */
    private final static Interpolator SHOW_INTERPOLATOR = new PathInterpolator(0.25f, 0.45f, 0.30f, 1f);

    /**
     * Animates toward the pressed look over 200 ms: scale to pressScaleX/Y, stroke width to
     * strokeScaleWidth, alpha to 0.3 and shadow to shadowColor. State buttons, whose animType is
     * 5, skip it entirely.
     */
    public void playHideAnimation() {
        if(animType != ANIM_TYPE_COLOR_MATCH) {
            // The listeners are attached only once; each later call just replaces the value
            // holders and restarts the same animator.
            if (null == hideAnimator) {
                hideAnimator = new ValueAnimator();
                hideAnimator.setDuration(200);
                hideAnimator.setInterpolator(HIDE_INTERPOLATOR);
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if ((animType & ANIM_TYPE_OS1) != 0) {
                            // Scaling runs around the view's center, and the stroke width written
                            // here is the one draw strokes the outline with.
                            view.setPivotX(view.getWidth() >> 1);
                            view.setPivotY(view.getHeight() >> 1);
                            view.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                            view.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                            currentStrokeWidth = (Float) animation.getAnimatedValue("strokeWidth");
                        }

                        if ((animType & ANIM_TYPE_OS2) != 0) {
                            // Disabled views keep their alpha. A filled Button writes pressAlpha,
                            // which draw applies to the fill alone; any other view fades as a
                            // whole.
                            if (view.isEnabled()) {
                                if (view instanceof Button && drawType == DRAW_TYPE_FILLING) {
                                    pressAlpha = (Float) animation.getAnimatedValue("alpha");
                                } else {
                                    view.setAlpha((Float) animation.getAnimatedValue("alpha"));
                                }
                            }
                        }

                        if (null != animationListener) {
                            animationListener.onHideFrame(animation);
                        }
                        // Raised on every frame; the end and cancel callbacks below lower it.
                        animating = true;
                        view.invalidate();
                    }
                });

                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }
                });
            }

            float scaleFromX = 1f, scaleFromY = 1f, strokeFrom = strokeWidth, alphaFrom = 1f;
            int shadowStartColor = 0xFFFFFF;
            // If the show animation is mid-flight, its current values become the start point and
            // it is cancelled, so reversing a press does not jump. For example, a show halfway at
            // scale 0.95 makes this hide run from 0.95 to 0.9.
            if (null != showAnimator && showAnimator.isRunning()) {
                scaleFromX = (Float) showAnimator.getAnimatedValue("scaleX");
                scaleFromY = (Float) showAnimator.getAnimatedValue("scaleY");
                strokeFrom = (Float) showAnimator.getAnimatedValue("strokeWidth");
                alphaFrom = (Float) showAnimator.getAnimatedValue("alpha");
                shadowStartColor = (Integer) showAnimator.getAnimatedValue("shadow");
                showAnimator.cancel();
            }

            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", scaleFromX, pressScaleX);
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", scaleFromY, pressScaleY);
            PropertyValuesHolder pvhStrokeWidth = PropertyValuesHolder.ofFloat("strokeWidth", strokeFrom, strokeScaleWidth);
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", alphaFrom, 0.3f);
            // The shadow value is interpolated as ARGB but neither update listener reads it; it is
            // available only through the animator passed to animationListener and through the
            // handoff between the two animators.
            PropertyValuesHolder pvhShadowPx = PropertyValuesHolder.ofInt("shadow", shadowStartColor, shadowColor);
            pvhShadowPx.setEvaluator(new ArgbEvaluator());
            hideAnimator.setValues(pvhScaleX, pvhScaleY, pvhStrokeWidth, pvhAlpha, pvhShadowPx);
            hideAnimator.start();
        }
    }

    /**
     * 设置默认值外框的选中状态
     *
     * @param isDefaultSelected
     */
    public void setDefaultSelected(boolean isDefaultSelected) {
        // Turning the flag on applies the selected colors to a state button at once; turning it
        // off does not switch the colors back to the defaults.
        this.defaultSelected = isDefaultSelected;
        refreshStateColor();
    }

    /**
     * Mirror of playHideAnimation over 250 ms that returns scale to 1, stroke to strokeWidth,
     * alpha to 1 and shadow to 0xFFFFFF. Without a running hide, it starts from the full pressed
     * values, so calling it alone still animates out of the pressed state.
     */
    public void playShowAnimation() {
        if(animType != ANIM_TYPE_COLOR_MATCH) {
            if (null == showAnimator) {
                showAnimator = new ValueAnimator();
                showAnimator.setDuration(250);
                showAnimator.setInterpolator(SHOW_INTERPOLATOR);
                showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if ((animType & ANIM_TYPE_OS1) != 0) {
                            view.setPivotX(view.getWidth() >> 1);
                            view.setPivotY(view.getHeight() >> 1);
                            view.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                            view.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                            currentStrokeWidth = (Float) animation.getAnimatedValue("strokeWidth");
                        }

                        if ((animType & ANIM_TYPE_OS2) != 0) {
                            if (view.isEnabled()) {
                                if (view instanceof Button && drawType == DRAW_TYPE_FILLING) {
                                    pressAlpha = (Float) animation.getAnimatedValue("alpha");
                                } else {
                                    view.setAlpha((Float) animation.getAnimatedValue("alpha"));
                                }
                            }
                        }

                        if (null != animationListener) {
                            animationListener.onShowFrame(animation);
                        }
                        animating = true;
                        view.invalidate();
                    }
                });

                showAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }
                });
            }

            float scaleFromX = pressScaleX, scaleFromY = pressScaleY, strokeFrom = strokeScaleWidth, alphaFrom = 0.3f;
            int shadowStartColor = shadowColor;
            // Takes over a running hide from its current values, as playHideAnimation does with a
            // running show.
            if (null != hideAnimator && hideAnimator.isRunning()) {
                scaleFromX = (Float) hideAnimator.getAnimatedValue("scaleX");
                scaleFromY = (Float) hideAnimator.getAnimatedValue("scaleY");
                strokeFrom = (Float) hideAnimator.getAnimatedValue("strokeWidth");
                alphaFrom = (Float) hideAnimator.getAnimatedValue("alpha");
                shadowStartColor = (Integer) hideAnimator.getAnimatedValue("shadow");
                hideAnimator.cancel();
            }
            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", scaleFromX, 1f);
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", scaleFromY, 1f);
            PropertyValuesHolder pvhStrokeWidth = PropertyValuesHolder.ofFloat("strokeWidth", strokeFrom, strokeWidth);
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", alphaFrom, 1f);
            PropertyValuesHolder pvhShadowPx = PropertyValuesHolder.ofInt("shadow", shadowStartColor, 0xFFFFFF);
            pvhShadowPx.setEvaluator(new ArgbEvaluator());
            showAnimator.setValues(pvhScaleX, pvhScaleY, pvhStrokeWidth, pvhAlpha, pvhShadowPx);
            showAnimator.start();
        }
    }

    /**
     * 设置背景的边界颜色
     *
     * @param color
     */
    public void setStrokeColor(int color) {
        // Also replaces the default stroke. In outline mode, draw paints the title in this color
        // as well.
        if (strokeColor != color) {
            strokeColor = color;
            defaultStrokeColor = color;
            view.invalidate();
        }
    }

    /**
     * Multiplies the color's alpha by weight percent after quantizing the percent to 0..255.
     * Weight 10 gives round(25.5) = 26, so an opaque color ends at round(26/255 × 255) = 26.
     * Weight 20 gives 51 and weight 30 gives 77; a half-transparent color at weight 10 ends near
     * 13.
     */
    public int withAlphaPercent(int color, int weight) {
        double d = 255 / 100.00d;
        int alpha = (int) Math.round(weight * d);
        return Color.argb((int) Math.round(alpha / 255.00 * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 设置背景的边界宽度
     *
     * @param width
     */
    public void setStrokeWidth(int width) {
        // Resets the animated width too, so the outline changes at once; a running scale animation
        // overwrites currentStrokeWidth again on its next frame.
        if (strokeWidth != width) {
            this.strokeWidth = width;
            this.currentStrokeWidth = width;
            view.invalidate();
        }
    }

    /**
     * Rounds density × dp: 30dp at density 2.75 is 82.5, which rounds to 83. The radius matching
     * in refreshSystemColor compares attribute pixel sizes with these rounded values, so a match
     * needs the same pixel count.
     */
    public int dp2Px2(Context ctx, float dpValue) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return Math.round(scale * dpValue);
    }

    /**
     * 设置文字
     *
     * @param value
     */
    public void setText(CharSequence value) {
        if (view instanceof LinearLayout) {
            // In a LinearLayout, a null value hides the title, while an empty string still shows
            // it; a Button host keeps its visibility.
            titleView.setVisibility(value == null ? View.GONE : View.VISIBLE);
        }
        titleView.setText(value);
        updateIconMargin();
    }

    /**
     * 设置文字颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        // Sets both the base and the current color and recolors the title, unlike
        // setTextColorValue. A non-null state list still wins in draw for the filled and general
        // types.
        this.textColor = textColor;
        this.currentTextColor = textColor;
        setTextColorCompat(titleView, textColor);
    }

    /**
     * 设置文字颜色
     *
     * @param colorStateList
     */
    public void setTextColorStateList(ColorStateList colorStateList) {
        // The stored list overrides single colors in draw for the filled and general types;
        // outline mode still repaints the title in the stroke color.
        this.textColorStateList = colorStateList;
        this.currentTextColorStateList = textColorStateList;
        setTextColorStateCompat(titleView, textColorStateList);
    }


    /**
     * Temporarily sets the shared configuration's font scale to the limit, sets the title's pixel
     * size, then puts the saved scale back. The size is rebased from the current scale: a 48px
     * base at scale 1.5 with a limit scale of 1.25 gives 48 / 1.5 × 1.25 = 40px.
     */
    public void updateFontScale() {
        if (limitFontSize != -1) {
            Configuration configuration = context.getResources().getConfiguration();
            resources = context.getResources();
            fontScale = configuration.fontScale;
            float limitFontScale = FragmentTransitionConfig.getLimitFontScale(context, limitFontSize);
            float newTextSize = (baseTextSize / configuration.fontScale) * limitFontScale;
            configuration.fontScale = limitFontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);

            // The configuration is fetched again after the update, and only its fontScale is
            // restored to the saved value.
            configuration = context.getResources().getConfiguration();
            configuration.fontScale = fontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public int getAnimType() {
        return animType;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public int getTextColor() {
        // Returns the effective color after system and state adjustments; getTextColorValue
        // returns the base color instead.
        return currentTextColor;
    }

    /**
     * Re-derives stroke, fill, text and state colors from the system palette through
     * setSystemColorOS4, whose callbacks are named for day mode, night mode, older ROMs and the
     * default colors; that utility decides which ones run. Then, when followFillet is on, it maps
     * the radii to the system fillet level and pushes fillet into a GradientDrawable background.
     * Finally it invalidates the view.
     */
    public void refreshSystemColor() {
        VLogUtils.d("vbutton_4.1.0.2", "mFollowColor=" + followColor + ",getFollowSystemColor=" + VThemeIconUtils.getFollowSystemColor());
        final int colorMode = VThemeIconUtils.getSystemColorMode();
        final int level = VThemeIconUtils.getSystemFilletLevel();
        VThemeIconUtils.setSystemColorOS4(context, followColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] sysAll) {
                VLogUtils.d("vbutton_4.1.0.2", "setSystemColorByDayModeRom14");
                if (animType == ANIM_TYPE_COLOR_MATCH) {

                    boolean selected = isStateSelected();
                    stateSelectedFillColor = resolveFillColorDay(sysAll, stateButtonSelectedColor, stateSelectedFillColor);
                    stateDefaultFillColor = resolveFillColorDay(sysAll, stateButtonDefaultColor, stateDefaultFillColor);
                    // The text resolvers return the text they were given when no branch switches
                    // it, so an unmatched case keeps the color from the previous refresh.
                    stateSelectedTextColor = resolveStrokeColorDay(sysAll, stateButtonSelectedTextColor, stateSelectedTextColor);
                    stateDefaultTextColor = resolveStrokeColorDay(sysAll, stateButtonDefaultTextColor, stateDefaultTextColor);

                    // The selection is read before the state colors are re-resolved, while
                    // fillColor still matches the previous selected fill.
                    if (selected) {
                        fillColor = stateSelectedFillColor;
                        currentTextColor = stateSelectedTextColor;
                    } else {
                        fillColor = stateDefaultFillColor;
                        currentTextColor = stateDefaultTextColor;
                    }

                    refreshStateColor();
                } else {
                    // Non-state buttons start from sysAll[2] for both stroke and fill, and the
                    // default fill then decides the final fill.
                    strokeColor = sysAll[2];
                    fillColor = sysAll[2];
                    if (Color.alpha(defaultFillColor) == 0) {//透明色
                        fillColor = defaultFillColor;
                    } else if (defaultFillColor == context.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)) {// 灰色填充色
                        fillColor = sysAll[12];
                    } else if (defaultFillColor == context.getResources().getColor(R.color.torviria_button_vivo_blue_rom13_0)) {//蓝色填充色
                        fillColor = sysAll[2];
                    } else if (Color.alpha(defaultFillColor) == 255 || !followColorAlpha) {//不透明色或不跟随透明度
                        fillColor = sysAll[2];
                    } else {
                        fillColor = sysAll[2];
                        fillColor = withAlphaPercent(fillColor, 10);
                    }

                    // Any non-neutral base text follows the stroke color; a neutral one is
                    // reapplied unchanged, which also undoes an earlier switch.
                    if (Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#333333")
                            && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#000000")) {
                        //文字色，设置背景不是默认黑白色为跟随背景色填充色
                        if (animType != ANIM_TYPE_COLOR_MATCH) {
                            setTextColorCompat(titleView, strokeColor);
                            currentTextColor = strokeColor;
                        }

                    } else {
                        currentTextColor = textColor;
                        setTextColorCompat(titleView, textColor);
                    }

                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] sysAll) {
                VLogUtils.d("vbutton_4.1.0.2", "setSystemColorNightModeRom14");
                if (animType == ANIM_TYPE_COLOR_MATCH) {

                    boolean selected = isStateSelected();
                    stateSelectedFillColor = resolveFillColorNight(sysAll, stateButtonSelectedColor, stateSelectedFillColor);
                    stateDefaultFillColor = resolveFillColorNight(sysAll, stateButtonDefaultColor, stateDefaultFillColor);
                    stateSelectedTextColor = resolveStrokeColorNight(sysAll, stateButtonSelectedTextColor, stateSelectedTextColor, stateSelectedFillColor);
                    stateDefaultTextColor = resolveStrokeColorNight(sysAll, stateButtonDefaultTextColor, stateDefaultTextColor, stateDefaultFillColor);

                    if (selected) {
                        fillColor = stateSelectedFillColor;
                        currentTextColor = stateSelectedTextColor;
                    } else {
                        fillColor = stateDefaultFillColor;
                        currentTextColor = stateDefaultTextColor;
                    }

                    refreshStateColor();
                } else {
                    // In night mode, an opaque, blue or non-alpha-following default fill falls
                    // through the chain below and stays sysAll[1].
                    strokeColor = sysAll[1];
                    fillColor = sysAll[1];
                    if (Color.alpha(defaultFillColor) == 0) {//透明色
                        fillColor = defaultFillColor;
                    } else if (defaultFillColor == context.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)) {// 灰色填充色
                        fillColor = sysAll[12];
                        fillColor = withAlphaPercent(fillColor, 12);
                    } else if (defaultFillColor != context.getResources().getColor(R.color.torviria_button_vivo_blue_rom13_0)
                            && defaultFillColor != VThemeIconUtils.changeToNightModeColor(context.getResources().getColor(R.color.torviria_button_vivo_blue_rom13_0))
                            && defaultFillColor != VThemeIconUtils.changeToNightModeColor(Color.parseColor("#579CF8"))
                            && Color.alpha(defaultFillColor) != 255 && followColorAlpha) {// 非蓝色、半透明且跟随透明度
                        if (VThemeIconUtils.isBlackSystemColor(sysAll)) {
                            fillColor = sysAll[1];
                            fillColor = withAlphaPercent(fillColor, 20);
                        } else {
                            fillColor = sysAll[2];
                            fillColor = withAlphaPercent(fillColor, 20);
                        }
                    }

                    if (Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#333333")
                            && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#000000")) {
                        //文字色，设置背景不是默认黑白色为跟随背景色填充色
                        if (animType != ANIM_TYPE_COLOR_MATCH) {
                            setTextColorCompat(titleView, strokeColor);
                            currentTextColor = strokeColor;
                        }
                    } else if (Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) == Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor)) == Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#000000")
                            && VThemeIconUtils.isBlackSystemColor(sysAll)) {
                        // 白底白字且系统色为内置颜色0时
                        currentTextColor = Color.parseColor("#000000");//字色采用黑色
                        setTextColorCompat(titleView, Color.parseColor("#000000"));
                    } else {
                        // The title is not recolored here; only currentTextColor is reset, and
                        // draw applies it on the next frame for the filled and general types.
                        currentTextColor = textColor;
                    }
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float colorRom13) {
                VLogUtils.d("vbutton_4.1.0.2", "setSystemColorRom13AndLess");
                // Older ROMs go through updateColorRom13, and the default-selected state is then
                // reapplied on top.
                updateColorRom13(colorMode);
                refreshStateColor();
            }

            @Override
            public void setViewDefaultColor() {
                VLogUtils.d("vbutton_4.1.0.2", "setViewDefaultColor");
                // Restores the colors captured in init or by the setters; setTextColor also
                // repaints the title.
                strokeColor = defaultStrokeColor;
                fillColor = defaultFillColor;
                setTextColor(textColor);

                if (animType == ANIM_TYPE_COLOR_MATCH) {
                    stateDefaultTextColor = stateButtonDefaultTextColor;
                    stateSelectedTextColor = stateButtonSelectedTextColor;
                    stateDefaultFillColor = stateButtonDefaultColor;
                    stateSelectedFillColor = stateButtonSelectedColor;

                    refreshStateColor();
                }
            }
        });

        VLogUtils.d("vbutton_4.1.0.2", getTitleView().getText() + " mDefaultFillet=" + defaultFillet + ",dp2Px(mContext,30)=" + dp2Px2(context, 30) + ",level=" + level);
        // Each setRadiusByState call maps one original radius to its value for this level: 18 and
        // 8dp for state buttons, 30, 23 and 12dp otherwise. At level 2 on a 30dp button,
        // defaultFillet equals dp2Px2(30), so fillet becomes dp2Px2(42); the 23dp and 12dp calls
        // do not match.
        if (followFillet) {
            switch (level){
                case 0:
                    if (animType == ANIM_TYPE_COLOR_MATCH) {
                        setRadiusByState(dp2Px2(context, 18), dp2Px2(context, 6));
                        setRadiusByState(dp2Px2(context, 8), dp2Px2(context, 4));
                    } else {
                        setRadiusByState(dp2Px2(context, 30), dp2Px2(context, 10));
                        setRadiusByState(dp2Px2(context, 23), dp2Px2(context, 7));
                        setRadiusByState(dp2Px2(context, 12), dp2Px2(context, 4));
                    }
                    break;
                case 1:
                    // Level 1 restores the radii read in init.
                    fillet = defaultFillet;
                    leftTopRadius = leftTopRadiusSelected;
                    leftBottomRadius = leftBottomRadiusSelected;
                    rightTopRadius = rightTopRadiusSelected;
                    rightBottomRadius = rightBottomRadiusSelected;
                    break;
                case 2:
                    if (animType == ANIM_TYPE_COLOR_MATCH) {
                        setRadiusByState(dp2Px2(context, 18), dp2Px2(context, 25));
                        setRadiusByState(dp2Px2(context, 8), dp2Px2(context, 11));
                    } else {
                        setRadiusByState(dp2Px2(context, 30), dp2Px2(context, 42));
                        setRadiusByState(dp2Px2(context, 23), dp2Px2(context, 32));
                        setRadiusByState(dp2Px2(context, 12), dp2Px2(context, 17));
                    }
                    break;
                case 3:
                    if (animType == ANIM_TYPE_COLOR_MATCH) {
                        setRadiusByState(dp2Px2(context, 18), dp2Px2(context, 35));
                        setRadiusByState(dp2Px2(context, 8), dp2Px2(context, 16));
                    } else {
                        setRadiusByState(dp2Px2(context, 30), dp2Px2(context, 59));
                        setRadiusByState(dp2Px2(context, 23), dp2Px2(context, 45));
                        setRadiusByState(dp2Px2(context, 12), dp2Px2(context, 24));
                    }
                    break;
                default:
                    // Unknown levels reset every corner to defaultFillet, which replaces any
                    // per-corner values read in init.
                    fillet = defaultFillet;
                    rightBottomRadius = defaultFillet;
                    rightTopRadius = defaultFillet;
                    leftBottomRadius = defaultFillet;
                    leftTopRadius = defaultFillet;
                    break;
            }

            if (null != view && view.getBackground() instanceof GradientDrawable) {
                // mutate gives the drawable its own state before the radius changes, so views
                // sharing the same drawable are not altered. The host's background is used when it
                // is a GradientDrawable; the title's background is used only otherwise.
                GradientDrawable backGroundGradientDrawable = (GradientDrawable) view.getBackground().mutate();
                if (null != backGroundGradientDrawable) {
                    backGroundGradientDrawable.setCornerRadius(fillet);
                    view.setBackground(backGroundGradientDrawable);
                }
            } else if (titleView != null && titleView.getBackground() instanceof GradientDrawable) {
                GradientDrawable backGroundGradientDrawable = (GradientDrawable) titleView.getBackground().mutate();
                if (null != backGroundGradientDrawable) {
                    backGroundGradientDrawable.setCornerRadius(fillet);
                    titleView.setBackground(backGroundGradientDrawable);
                }
            }
        }

        // Runs whether or not followFillet is on, so the color changes made by the callbacks get
        // drawn.
        view.invalidate();
    }

    /**
     * Matches against defaultFillet and the corner values kept from init, not the current radii,
     * so chained calls and repeated refreshes cannot remap a radius that is already mapped. Fields
     * that match no call keep whatever value they already hold.
     */
    private void setRadiusByState(int radius, int radiusSelected) {
        // 原始圆角等于radius时替换为当前档位的圆角radiusSelected
        if (defaultFillet == radius) {
            fillet = radiusSelected;
        }
        if (leftTopRadiusSelected == radius) {
            leftTopRadius = radiusSelected;
        }
        if (leftBottomRadiusSelected == radius) {
            leftBottomRadius = radiusSelected;
        }
        if (rightTopRadiusSelected == radius) {
            rightTopRadius = radiusSelected;
        }
        if (rightBottomRadiusSelected == radius) {
            rightBottomRadius = radiusSelected;
        }
    }

    public int getTextColorValue() {
        return textColor;
    }

    public ColorStateList getTextColorStateList() {
        return textColorStateList;
    }

    public int getDrawType() {
        return drawType;
    }

    public boolean isEnableAnim() {
        return enableAnim;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isFollowColor() {
        return followColor;
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public boolean isStateSelected() {
        // Selection is inferred from color equality, so when the selected and default fills
        // resolve to the same color, an unselected button also reports selected.
        return fillColor == stateSelectedFillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    private AnimationListener animationListener;

    /**
     * Receives every frame of the show and hide animators, after the view's own scale and alpha
     * are updated.
     */
    public interface AnimationListener {
        void onShowFrame(ValueAnimator animation);

        void onHideFrame(ValueAnimator animation);
    }

    /**
     * Reads the VButton attributes into the fields and applies them to the bound view and title;
     * view and titleView are used without null checks, so bindView must come first. Order matters:
     * defaultFillet is settled before the corners default to it, textColor exists before the state
     * text copies it, and animType is known before the state-button override and
     * setEllipsizeMarquee.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        VLogUtils.d("vbutton_4.1.0.2", "initButtonAttr");

        this.context = context;
        this.attributeSet = attrs;
        this.defStyleAttr = defStyleAttr;
        this.defStyleRes = defStyleRes;
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VButton, defStyleAttr, defStyleRes);
        rightIcon = a.getBoolean(R.styleable.VButton_vIsRightIcon, false);
        limitFontSize = a.getInt(R.styleable.VButton_vlimitFontSize, -1);
        pressScaleX = a.getFloat(R.styleable.VButton_scaleX, 0.9f);
        pressScaleY = a.getFloat(R.styleable.VButton_scaleY, 0.9f);
        maxWidth = a.getDimension(R.styleable.VButton_android_maxWidth, -1);
        enabledAlpha = a.getFloat(R.styleable.VButton_android_alpha, 1f);
        // Both widths start equal; the rest stroke defaults to 3dp and the pressed stroke to 2dp.
        currentStrokeWidth = strokeWidth = a.getDimensionPixelSize(R.styleable.VButton_strokeWidth, dp2Px2(context, 3.0f));
        strokeScaleWidth = a.getDimensionPixelSize(R.styleable.VButton_strokeScaleWidth, dp2Px2(context, 2));
        // defaultFillet and fillet share the 30dp default, which the pre-13 branch below may
        // replace.
        defaultFillet = fillet = a.getDimensionPixelSize(R.styleable.VButton_fillet, dp2Px2(context, 30));
        maxLines = a.getInt(R.styleable.VButton_android_maxLines, 2);
        if (null != titleView) {
            titleView.setMaxLines(maxLines);
            if (a.hasValue(R.styleable.VButton_android_singleLine)) {
                titleView.setSingleLine(a.getBoolean(R.styleable.VButton_android_singleLine, false));
            }
            if (a.hasValue(R.styleable.VButton_android_marqueeRepeatLimit)) {
                titleView.setMarqueeRepeatLimit(a.getInt(R.styleable.VButton_android_marqueeRepeatLimit, -1));
            }
            if (a.hasValue(R.styleable.VButton_android_focusable)) {
                titleView.setFocusable(a.getBoolean(R.styleable.VButton_android_focusable, false));
            }
            if (a.hasValue(R.styleable.VButton_android_focusableInTouchMode)) {
                titleView.setFocusableInTouchMode(a.getBoolean(R.styleable.VButton_android_focusableInTouchMode, false));
            }
            if (a.hasValue(R.styleable.VButton_android_ellipsize)) {
                // The ints follow android:ellipsize's enum order: start, middle, end, marquee.
                // Marquee also selects the title so it scrolls, and 0 or any other value leaves
                // ellipsizing as it was.
                switch (a.getInt(R.styleable.VButton_android_ellipsize, 0)) {
                    case 1:
                        titleView.setEllipsize(TextUtils.TruncateAt.START);
                        break;
                    case 2:
                        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        break;
                    case 3:
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                        break;
                    case 4:
                        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        titleView.setSelected(true);
                        break;
                }
            }
        }

        // Before ROM 13, only the stock 30dp radius becomes 12dp, and a minimum height above 40dp
        // is capped at 40dp; a custom radius is kept.
        if (VRomVersionUtils.getMergedRomVersion(context) < 13.0f && defaultFillet == dp2Px2(context, 30)) {
            defaultFillet = fillet = dp2Px2(context, 12);
            if (view.getMinimumHeight() > dp2Px2(context, 40)) {
                setMinHeight(dp2Px2(context, 40));
            }
        }

        // An unset corner falls back to defaultFillet after the adjustment above, and the
        // *Selected copy keeps the original for refreshSystemColor.
        leftTopRadiusSelected = leftTopRadius = a.getDimensionPixelSize(R.styleable.VButton_vLeftTopRadius, defaultFillet);
        leftBottomRadiusSelected = leftBottomRadius = a.getDimensionPixelSize(R.styleable.VButton_vLeftBottomRadius, defaultFillet);
        rightTopRadiusSelected = rightTopRadius = a.getDimensionPixelSize(R.styleable.VButton_vRightTopRadius, defaultFillet);
        rightBottomRadiusSelected = rightBottomRadius = a.getDimensionPixelSize(R.styleable.VButton_vRightBottomRadius, defaultFillet);

        strokeColorResId = a.getResourceId(R.styleable.VButton_strokeColor, 0);
        int colorAccent = VThemeIconUtils.getThemeMainColor(context);
        // With a global theme, this is a fixed resource color; otherwise it is the theme's
        // main_color entry, falling back to the main theme color. Fill uses the same default, so
        // an unstyled button has equal stroke and fill.
        themeStrokeColor = applyGlobalTheme ? context.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0) : VThemeIconUtils.getThemeColor(context, "torviria.button.main_color", colorAccent);
        strokeColor = applyGlobalTheme ? themeStrokeColor : a.getColor(R.styleable.VButton_strokeColor, themeStrokeColor);
        defaultStrokeColor = strokeColor;

        fillColor = applyGlobalTheme ? themeStrokeColor : a.getColor(R.styleable.VButton_fillColor, themeStrokeColor);
        defaultFillColor = fillColor;
        fillColorResId = a.getResourceId(R.styleable.VButton_fillColor, 0);

        enableAnim = a.getBoolean(R.styleable.VButton_enableAnim, true);

        setTextWeight(a.getInteger(R.styleable.VButton_fontWeight, 75));// 默认字重

        iconMargin = a.getDimensionPixelSize(R.styleable.VButton_vbuttonIconMargin, dp2Px2(context, 8));// 图标间距8dp

        // 16 is a pixel fallback, not sp. The base is stored before updateFontScale so the limit
        // can be re-derived from it later.
        baseTextSize = a.getDimensionPixelSize(R.styleable.VButton_android_textSize, 16);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.VButton_android_textSize, 16));
        updateFontScale();
        titleView.setIncludeFontPadding(a.getBoolean(R.styleable.VButton_android_includeFontPadding, true));
        // Adds 1dp to the existing bottom padding rather than setting a fixed value.
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom() + VPixelUtils.dp2Px(1));

        drawType = a.getInt(R.styleable.VButton_drawType, DRAW_TYPE_STOKE);
        // ROM 14 and above, or the general draw type, default to the alpha effect. At 13.5 and
        // below with another draw type, the default is the scale effect. A version between 13.5
        // and 14 with a non-general type matches neither branch and keeps the previous animType.
        if (VRomVersionUtils.getMergedRomVersion(context) >= 14.0f || drawType == DRAW_TYPE_GENERAL) {
            animType = a.getInt(R.styleable.VButton_vButtonAnimType, ANIM_TYPE_OS2);//默认采用透明度动效
        } else if (VRomVersionUtils.getMergedRomVersion(context) <= 13.5f && drawType != DRAW_TYPE_GENERAL) {
            animType = a.getInt(R.styleable.VButton_vButtonAnimType, ANIM_TYPE_OS1);//默认采用缩放动效
        }
        iconResId = a.getResourceId(R.styleable.VButton_icon, 0);
        // Goes through setIconDrawable so an absent icon is hidden, and setText hides a missing
        // title, so the margins are computed from the final visibility.
        setIconDrawable(a.getDrawable(R.styleable.VButton_icon));
        setText(a.getString(R.styleable.VButton_android_text));
        dialogButton = a.getBoolean(R.styleable.VButton_isDialogButton, false);
        textColorResId = a.getResourceId(R.styleable.VButton_android_textColor, 0);
        //初始化文字颜色
        int textColorDefaultColor = (drawType == DRAW_TYPE_GENERAL) ? context.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0) : context.getResources().getColor(R.color.torviria_button_fill_gray_text_color_rom13_0);
        // Without a global theme, an explicit android:textColor wins. Otherwise the theme's
        // text_color entry is used, falling back to the theme stroke color for dialog buttons and
        // to the gray or stroke resource otherwise.
        textColor = applyGlobalTheme ? textColorDefaultColor : a.getColor(R.styleable.VButton_android_textColor, VThemeIconUtils.getThemeColor(context, "torviria.button.text_color", dialogButton ? themeStrokeColor : textColorDefaultColor));
        currentTextColor = textColor;
        setTextColor(textColor);

        // refreshSystemColor is not called from init, so these flags take effect at the first
        // later refresh.
        followColor = a.getBoolean(R.styleable.VButton_followColor, VThemeIconUtils.getFollowSystemColor());
        followFillet = a.getBoolean(R.styleable.VButton_followFillet, VThemeIconUtils.getFollowSystemFillet());
        followColorAlpha = a.getBoolean(R.styleable.VButton_vfollowColorAlpha, true);

        // The enabled flag goes to the host view, not the title.
        view.setEnabled(a.getBoolean(R.styleable.VButton_android_enabled, true));
        //状态按钮颜色
        stateDefaultFillColor = stateButtonDefaultColor = a.getColor(R.styleable.VButton_stateButtonDefaultColor, defaultFillColor);
        stateSelectedFillColor = stateButtonSelectedColor = a.getColor(R.styleable.VButton_stateButtonSelectedColor, 0);
        stateDefaultTextColor = stateButtonDefaultTextColor = a.getColor(R.styleable.VButton_stateButtonDefaultTextColor, textColor);
        stateSelectedTextColor = stateButtonSelectedTextColor = a.getColor(R.styleable.VButton_stateButtonSelectedTextColor, themeStrokeColor);


        if (animType == ANIM_TYPE_COLOR_MATCH) {
            // State buttons start in their default state, with the fill and text taken from the
            // state defaults.
            defaultFillColor = fillColor = stateButtonDefaultColor;
            currentTextColor = stateButtonDefaultTextColor;
            textColor = stateButtonDefaultTextColor;
            setTextColor(textColor);
            setFillColor(fillColor);
        }
        defaultSelected = a.getBoolean(R.styleable.VButton_stateButtonDefaultSelected, false);
        defaultAnim = a.getBoolean(R.styleable.VButton_stateButtonDefaultAnim, true);
        interceptFastClick = a.getBoolean(R.styleable.VButton_isInterceptFastClick, false);
        interceptStateColorComp = a.getBoolean(R.styleable.VButton_isInterceptStateColorComp, false);

        a.recycle();

        // ViewGroups such as LinearLayout skip their own drawing by default; clearing the flag
        // lets the host's onDraw run.
        view.setWillNotDraw(false);

        // Runs after defaultSelected is read, so a default-selected state button starts with its
        // selected colors.
        refreshStateColor();

        // With false, the marquee touch listener is installed only for state buttons in a
        // LinearLayout outside the CN country locale.
        setEllipsizeMarquee(false);

        if (drawType == DRAW_TYPE_GENERAL && null != iconView && iconView.getVisibility() == View.GONE) {
            // A general button with no icon loses all host padding.
            view.setPadding(0, 0, 0, 0);
        }

        // bindView added the icon at index 0 and the title at index 1. Removing index 0 twice
        // takes both out, and adding them back swaps the order so the icon follows the text.
        if (rightIcon && view instanceof LinearLayout) {
            View iconView = ((LinearLayout) view).getChildAt(0);
            View textView = ((LinearLayout) view).getChildAt(1);
            ((LinearLayout) view).removeViewAt(0);
            ((LinearLayout) view).removeViewAt(0);
            ((LinearLayout) view).addView(textView, 0);
            ((LinearLayout) view).addView(iconView, 1);
        }
    }

    /**
     * Must run before init. A LinearLayout host becomes horizontal and centered, and gets an icon
     * child and a title child when they are not set yet; the title starts hidden, holds two lines
     * with end ellipsis, and reports itself to accessibility as a Button. A Button host becomes
     * its own title with no icon; other views leave both fields as they are.
     */
    public void bindView(View view) {
        this.view = view;
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setOrientation(LinearLayout.HORIZONTAL);
            ((LinearLayout) this.view).setGravity(Gravity.CENTER);
            if (null == iconView) {
                iconView = new ImageView(((LinearLayout) view).getContext());
                iconView.setId(R.id.vbutton_icon);
                iconView.setVisibility(View.GONE);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                try {
                    if (null != iconView) {
                        ((LinearLayout) view).addView(iconView, iconParams);
                    }
                } catch (Exception e) {
                    VLogUtils.d("vbutton_4.1.0.2", "mIconView init error:" + e.toString());
                }
            }
            if (null == titleView) {
                titleView = new TextView(((LinearLayout) view).getContext());
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setId(R.id.vbutton_title);
                titleView.setVisibility(View.GONE);
                titleView.setGravity(Gravity.CENTER);
                titleView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClassName(Button.class.getName());
                    }
                });
                LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ((LinearLayout) view).addView(titleView, tp);
            }
        } else if (view instanceof Button) {
            titleView = (Button) view;
        }
    }

    /**
     * Affects only state buttons, whose title is cut to one ellipsized line. Outside the CN
     * country locale on a LinearLayout host, or when longPress is true, a touch listener switches
     * the title to a three-pass marquee on each press and focuses the host. It returns false, so
     * the touch still reaches the view's normal handling, and it replaces any touch listener set
     * earlier.
     */
    public void setEllipsizeMarquee(boolean longPress) {
        if (animType == ANIM_TYPE_COLOR_MATCH) {
            if (null != titleView) {
                titleView.setMaxLines(1);
                titleView.setEllipsize(TextUtils.TruncateAt.END);

                if ((!TextUtils.equals(context.getResources().getConfiguration().locale.getCountry(), "CN") && (view instanceof LinearLayout)) || longPress) {
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                    titleView.setMarqueeRepeatLimit(3);
                                    titleView.setFocusable(true);
                                    titleView.setSingleLine(true);
                                    titleView.setFocusableInTouchMode(true);
                                    view.requestFocus();
                                    break;
                            }
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Repaints the background each frame from the current fields. Filled mode fills the full
     * bounds with the four corner radii, fading only the fill by pressAlpha for a Button host.
     * General mode paints nothing and just reapplies the text color. Outline mode recolors the
     * title with the stroke color and strokes an inset path.
     */
    public void draw(Canvas canvas, int viewWidth, int viewHeight, boolean enable) {
        //设置不可点击时的透明度
        updateDisabledAlpha();

        // The inset uses half of the rest width, not the animated width. A 9px stroke on a 300×120
        // view gives the rect (4.5, 4.5, 295.5, 115.5), so the rest stroke stays inside the
        // bounds.
        final float strokeWidth = this.strokeWidth / 2f;

        if (drawType == DRAW_TYPE_FILLING) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(0);
            int fillColor = this.fillColor;
            if (view instanceof Button) {
                fillColor = withAlpha(fillColor, pressAlpha);
            }
            if (null != currentTextColorStateList) {
                setTextColorStateCompat(titleView, currentTextColorStateList);
            } else {
                setTextColorCompat(titleView, currentTextColor);
            }
            paint.setColor(fillColor);
            path.reset();
            path.addRoundRect(new RectF(0, 0, viewWidth, viewHeight),
                    new float[]{leftTopRadius, leftTopRadius,
                            rightTopRadius, rightTopRadius,
                            rightBottomRadius, rightBottomRadius,
                            leftBottomRadius, leftBottomRadius},
                    Path.Direction.CW);
            canvas.drawPath(path, paint);
        } else if (drawType == DRAW_TYPE_GENERAL) {
            // 文字
            if (null != currentTextColorStateList) {
                setTextColorStateCompat(titleView, currentTextColorStateList);
            } else {
                setTextColorCompat(titleView, currentTextColor);
            }
        }
        // A separate test from the chain above, so any draw type other than 1, 2 or 3 paints
        // nothing.
        if (drawType == DRAW_TYPE_STOKE) {
            final int color = strokeColor;
            VLogUtils.d("vbutton_4.1.0.2", getTitleView().getText() + ",color=" + Integer.toHexString(color));
            setTextColorCompat(titleView, color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(currentStrokeWidth);
            paint.setColor(color);
            path.reset();
            // The corner radii shrink by 1dp to follow the inset rectangle.
            path.addRoundRect(new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth),
                    new float[]{leftTopRadius - dp1, leftTopRadius - dp1,
                            rightTopRadius - dp1, rightTopRadius - dp1,
                            rightBottomRadius - dp1, rightBottomRadius - dp1,
                            leftBottomRadius - dp1, leftBottomRadius - dp1},
                    Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 刷新夜间模式强色
     */
    public void refreshNightModeColor() {
        // Reloads colors after a night-mode change. Colors that came from resource ids are re-read
        // so night qualifiers apply. Colors without an id are replaced by the new theme color only
        // if they still equal the theme color saved on entry, which leaves colors set by callers
        // untouched. The icon is reloaded and the default-selected state reapplied.
        VLogUtils.d("vbutton_4.1.0.2", "refreshNightModeColor");
        // Saved before any branch updates themeStrokeColor, so every comparison below uses the
        // theme color from before the refresh.
        int lastThemeStrokeColor = themeStrokeColor;
        if (textColorResId != 0) {
            int textColorResNightColor = context.getResources().getColor(textColorResId);
            currentTextColor = textColor = textColorResNightColor;
            setTextColor(textColorResNightColor);
        } else {
            // Only a text color still equal to the old theme color is replaced: dialog buttons
            // fall back to the new theme color, others to the gray text resource.
            if (lastThemeStrokeColor == currentTextColor) {
                themeStrokeColor = VThemeIconUtils.getThemeColor(context, "torviria.button.main_color", VThemeIconUtils.getThemeMainColor(context));
                int textColorDefaultColor = dialogButton ? themeStrokeColor : context.getResources().getColor(R.color.torviria_button_fill_gray_text_color_rom13_0);
                currentTextColor = textColor = VThemeIconUtils.getThemeColor(context, "torviria.button.text_color", textColorDefaultColor);
                setTextColor(currentTextColor);
            }
        }
        if (strokeColorResId != 0) {
            int colorResNightStrokeColor = context.getResources().getColor(strokeColorResId);
            strokeColor = defaultStrokeColor = colorResNightStrokeColor;
            setStrokeColor(colorResNightStrokeColor);
        } else {
            if (lastThemeStrokeColor == defaultStrokeColor) {
                strokeColor = defaultStrokeColor = themeStrokeColor = VThemeIconUtils.getThemeColor(context, "torviria.button.main_color", VThemeIconUtils.getThemeMainColor(context));
                setStrokeColor(themeStrokeColor);
            }
        }

        // Reloading by id lets a night-specific drawable for the same resource take effect.
        if (iconResId != 0) {
            setIconResource(iconResId);
        }

        if (fillColorResId != 0) {
            setFillColor(context.getResources().getColor(fillColorResId));
        } else {
            if (lastThemeStrokeColor == defaultFillColor) {
                int themeColor = VThemeIconUtils.getThemeColor(context, "torviria.button.main_color", VThemeIconUtils.getThemeMainColor(context));
                themeStrokeColor = themeColor;
                setFillColor(themeColor);
            }
        }
        refreshStateColor();
    }

    /**
     * Only stores the value; the state colors and marquee listener that init set up are not
     * recomputed.
     */
    public void setAnimType(int animType) {
        this.animType = animType;
    }

    /**
     * Updates the stored colors without touching the title; draw applies currentTextColor on the
     * next frame for the filled and general types.
     */
    public void setTextColorValue(int textColor) {
        this.textColor = textColor;
        this.currentTextColor = textColor;
    }

    public void setTextColorStateListValue(ColorStateList textColorStateListValue) {
        this.textColorStateList = textColorStateListValue;
        this.currentTextColorStateList = textColorStateListValue;
    }

    /**
     * Recomputes the margins at once, which matters only for a LinearLayout host.
     */
    public void setIconMargin(int iconMarginValue) {
        this.iconMargin = iconMarginValue;
        updateIconMargin();
    }

    /**
     * Takes effect only when setViewAlpha next runs.
     */
    public void setEnabledAlpha(float alpha) {
        this.enabledAlpha = alpha;
    }

    public void setDrawType(int drawTypeValue) {
        // Switching type invalidates, so draw picks its new branch on the next frame.
        if (drawType != drawTypeValue) {
            drawType = drawTypeValue;
            view.invalidate();
        }
    }

    public void setEnableAnimValue(boolean enableAnimValue) {
        this.enableAnim = enableAnimValue;
    }

    /**
     * Marks the value as overridden, so updateDisabledAlpha no longer swaps in the day or night
     * default; it also takes effect only through setViewAlpha.
     */
    public void setDisabledAlpha(float alpha) {
        this.alphaOverridden = true;
        this.disabledAlpha = alpha;
    }

    public void setViewAlpha(boolean enabled) {
        // Uses the flag passed in, not view.isEnabled(). Unless overridden, the disabled value is
        // whatever updateDisabledAlpha left at the last draw.
        view.setAlpha(enabled ? enabledAlpha : disabledAlpha);
    }

}
