/*
 * Base for a banner row with a title, an optional leading icon and at most one trailing widget: an
 * arrow, a close button or a caller's view. Subclasses place the children through initLayout and
 * the measuring helpers. The four-argument constructor reads the card-style and blur-material
 * attributes, then sets margins, calls initLayout and prepares colors and tinted drawables.
 * Children are created lazily and added to this group: setTitle builds the title and an
 * accessibility click overlay, and setWidgetTypeAndView shows one trailing widget. widgetType is
 * the shared state that decides, in setBannerButtonClickListener and both accessibility delegates,
 * whether the overlay or the trailing widget takes clicks.
 */
package com.torviria.widget.bannertip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vclickdrawable.ClickableDrawable;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * VBannerTipView基类
 */
public abstract class VBannerTipBase extends ViewGroup {
    private static final String TAG = "VBannerTipBase";
    /**
     * Assigned only in the four-argument constructor; every lazy init method reads it to build
     * children.
     */
    protected Context context;
    /**
     * Created by the first non-empty setTitle or by setBannerButtonClickListener, both through
     * initTitleView; it stays null until then, so readers such as setEnabled check for null.
     */
    protected VBannerTipText titleView;
    /**
     * Created hidden by setIcon or setIconSize, or replaced by setCustomIconView; setIcon keeps it
     * hidden while it has no drawable.
     */
    protected ImageView iconView;
    /**
     * Created on the first switch to type 2 and kept afterwards; other types only set it to GONE.
     */
    protected ImageView arrowView;
    /**
     * 右侧widget的类型：1=默认(无右侧widget)，2=箭头，3=关闭，4=自定义
     */
    protected int widgetType = 1;
    /**
     * 用户自定义widget
     */
    protected View customWidget;
    /**
     * Created on the first switch to type 3 and kept afterwards; other types only set it to GONE.
     */
    protected ImageView closeView;
    /**
     * Plain view that takes the banner click in types 1 and 2. Its delegate merges the title text
     * into its accessibility description. It is visible only while the title is non-empty.
     */
    protected View accessibilityView;
    /**
     * icon与title的边距
     */
    protected int iconTitleMargin;
    /**
     * item与边界的起始边距
     */
    protected int itemMarginStart;
    /**
     * item与边界的结束边距
     */
    protected int itemMarginEnd;
    /**
     * close与边界的结束边距
     */
    protected int closeMarginEnd;
    /**
     * 控件是否跟随全局色的变化而变化
     */
    protected boolean isGlobalColorEnabled = false;
    /**
     * Kept so that setWidgetTypeAndView can re-run setBannerButtonClickListener and move the
     * listener to the target for the new type.
     */
    private View.OnClickListener bannerButtonClickListener;
    /**
     * Loaded in initDrawables and possibly replaced by the recolored result of setDrawableColors;
     * initCloseView and initArrowView hand whichever instance the field holds to the new
     * ImageView.
     */
    private Drawable closeDrawable;
    private Drawable arrowDrawable;
    /**
     * 右侧按钮的颜色
     */
    private int drawableColor;
    /**
     * Built once, on the first listener call, and reused as the overlay background in types 1 and
     * 2; types 3 and 4 set the overlay background to null instead.
     */
    private ClickableDrawable clickableDrawable;
    private int clickableDrawableColor;
    /**
     * 背景颜色
     */
    private int backgroundColor;
    /**
     * 透传模糊背景开关
     */
    private boolean isBlurEnable = VBlurUtils.getGlobalBlurEnabled(getContext()) && VBlurUtils.getGlobalViewBlurEnabled();
    /**
     * 是否是深色卡片样式<br>
     * 默认不开启深色卡片样式
     */
    private boolean isCardStyle = false;
    /**
     * 模糊材质类型：1对应材质12，其余对应材质18，默认 1
     */
    private int blurMaterialType = 1;

    /**
     * This constructor and the next two only call super. The field context stays null and
     * initLayout is not run, because that work happens only in the four-argument constructor.
     */
    public VBannerTipBase(Context context) {
        super(context);
    }

    public VBannerTipBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VBannerTipBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Attributes are read first because initDrawables picks the background and drawable colors
     * from isCardStyle and blurMaterialType. Margins are set before initLayout runs, and drawables
     * after it.
     */
    public VBannerTipBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // 获取theme及自定义属性
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.VBannerTipView,
                defStyleAttr, 0);
        if (array.hasValue(R.styleable.VBannerTipView_vIsCardStyle)) {
            isCardStyle = array.getBoolean(R.styleable.VBannerTipView_vIsCardStyle, false);
            // Card style survives only when the merged ROM version is at least 15; on version 14 a
            // true attribute still leaves it false.
            isCardStyle = isCardStyle && VRomVersionUtils.getMergedRomVersion(context) >= 15;
        }
        if (array.hasValue(R.styleable.VBannerTipView_bannertip_blurMaterialType)) {
            // Any value other than 1 selects the material-18 colors in initDrawables and blur
            // material 18 in setBlurEnable.
            blurMaterialType = array.getInt(R.styleable.VBannerTipView_bannertip_blurMaterialType, 1);
        }
        array.recycle();
        iconTitleMargin = context.getResources()
                .getDimensionPixelOffset(R.dimen.torviria_vbannertip_icon_title_margin_rom14_0);
        initMargins();
        initLayout();
        initDrawables();
        VLogUtils.d(TAG, "vbannertip_5.0.1.2" + " mIsCardStyle=" + isCardStyle + " mBlurMaterialType=" + blurMaterialType);
    }

    /**
     * 初始化父布局
     */
    protected abstract void initLayout();

    /**
     * 初始化箭头布局
     */
    private void initArrowView() {
        if (arrowView == null) {
            // Created at most once and hidden at first; setWidgetTypeAndView sets its real
            // visibility after this returns.
            arrowView = new ImageView(context);
            arrowView.setId(R.id.torviria_vbannertip_arrowview_rom14_0);
            arrowView.setVisibility(GONE);
            arrowView.setImageDrawable(arrowDrawable);
            LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(arrowView, layoutParams);
        }
    }

    /**
     * 初始化右侧Close布局
     */
    private void initCloseView() {
        if (closeView == null) {
            closeView = new ImageView(context);
            closeView.setId(R.id.torviria_vbannertip_closeview_rom14_0);
            closeView.setVisibility(GONE);
            closeView.setImageDrawable(closeDrawable);
            // The description is the platform string close_button_text from the android package,
            // looked up by name at run time.
            closeView.setContentDescription(VResUtils.getString(context,
                    VResUtils.getIdentifier(context, "close_button_text", "string", "android")));
            LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(closeView, layoutParams);
        }
    }

    /**
     * 初始化右侧自定义组件
     */
    private void attachCustomWidget(int id) {
        if (customWidget == null) {
            return;
        }
        // A view can have only one parent, so the custom view is detached from its current parent
        // first; otherwise addView would throw IllegalStateException.
        if (customWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) (customWidget.getParent())).removeView(customWidget);
        }
        customWidget.setId(id);
        // Layout params the caller already set are kept. A view without them, such as one inflated
        // with a null root, gets this group's defaults.
        android.view.ViewGroup.LayoutParams layoutParams = customWidget.getLayoutParams() != null ? customWidget.getLayoutParams() : generateDefaultLayoutParams();
        addView(customWidget, layoutParams);
    }

    /**
     * 初始化icon
     */
    private void initIconView() {
        if (iconView == null) {
            // Starts hidden; setIcon shows it only for a non-null drawable.
            iconView = new ImageView(context);
            iconView.setId(R.id.torviria_vbannertip_iconview_rom14_0);
            iconView.setVisibility(GONE);
            LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(iconView, layoutParams);
        }
    }


    /**
     * 初始化标题及无障碍点击区域
     */
    private void initTitleView() {
        // The overlay is added before the title, so in the default drawing order the title draws
        // above it.
        if (accessibilityView == null) {
            accessibilityView = new View(context);
            accessibilityView.setVisibility(GONE);
            ViewCompat.setAccessibilityDelegate(accessibilityView, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(view, info);
                    // The banner's class-name string is stored in the node extras under this
                    // role-description key.
                    info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", context.getText(R.string.torviria_vbannertip_classname_rom14_0));
                    // The node text is built when the node is requested, so it reflects the
                    // current title and widgetType, not the values at registration. With an empty
                    // description the title alone becomes the description; otherwise the description, a
                    // space and the title.
                    String titleText = titleView.getText().toString();
                    CharSequence description = info.getContentDescription();
                    if (TextUtils.isEmpty(description)) {
                        info.setContentDescription(titleText);
                    } else {
                        info.setContentDescription(description + " " + titleText);
                    }
                    // 关闭或自定义类型时，点击由右侧widget处理
                    if (widgetType == 3 || widgetType == 4) {
                        // This runs only when a node is built. setWidgetTypeAndView resets
                        // importance to AUTO on each type change, and setOnClickListener in
                        // setBannerButtonClickListener makes the overlay clickable again for types
                        // 1 and 2.
                        view.setClickable(false);
                        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                }
            });
            addView(accessibilityView);
        }
        if (titleView == null) {
            titleView = new VBannerTipText(context);
            titleView.setId(R.id.torviria_vbannertip_titleview_rom14_0);
            titleView.setVisibility(GONE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimensionPixelSize(R.dimen.torviria_vbannertip_title_size_rom14_0));
            VTextWeightUtils.setTextWeight65(titleView);
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ViewCompat.setAccessibilityDelegate(titleView, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(view, info);
                    // 默认或箭头类型时，标题不单独获取无障碍焦点
                    if (widgetType == 1 || widgetType == 2) {
                        // Clearing the movement method and link clicks means links in the title
                        // take no clicks or focus of their own while the overlay carries the
                        // banner click.
                        titleView.setMovementMethod(null);
                        titleView.setLinksClickable(false);
                        titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                }
            });
            LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(titleView, layoutParams);
            // Background and blur are first applied here, when the title is created, not in the
            // constructor. The setBlurEnable callback then chooses between backgroundColor and
            // transparent.
            setBackgroundColor(backgroundColor);
            setBlurEnable(isBlurEnable);
        }
    }

    /**
     * 初始化margins
     */
    private void initMargins() {
        // Pads use a fixed 30dp for the start, end and close margins. Other devices read one
        // dimension resource for all three, so the three start equal until setItemMarginStart or
        // setItemMarginEnd change them.
        if (VDeviceUtils.isPad()) {
            itemMarginStart = VPixelUtils.dp2Px(30);
            itemMarginEnd = VPixelUtils.dp2Px(30);
            closeMarginEnd = VPixelUtils.dp2Px(30);
        } else {
            itemMarginStart = context.getResources()
                    .getDimensionPixelOffset(R.dimen.torviria_vbannertip_start_end_margin_rom14_0);
            itemMarginEnd = context.getResources()
                    .getDimensionPixelOffset(R.dimen.torviria_vbannertip_start_end_margin_rom14_0);
            closeMarginEnd = context.getResources()
                    .getDimensionPixelOffset(R.dimen.torviria_vbannertip_start_end_margin_rom14_0);
        }
    }

    /**
     * 初始化背景色/箭头颜色/右侧按钮颜色
     */
    private void initDrawables() {
        // The background color is resolved first because it does not depend on the drawables; the
        // drawable color choice depends on blurMaterialType.
        initBackgroundColor();
        arrowDrawable = context.getResources()
                .getDrawable(R.drawable.torviria_vbannertip_arrow_rom14_0, null);
        closeDrawable = context.getResources()
                .getDrawable(R.drawable.torviria_vbannertip_close_rom14_0, null);
        // With material type 1 the color is only stored and the drawables keep their own fill.
        // Only another material type, or the global color branch, recolors them.
        if (blurMaterialType == 1) {
            drawableColor = context.getResources()
                    .getColor(R.color.torviria_vbannertip_customwidget_color_rom14_0);
        } else {
            drawableColor = context.getResources()
                    .getColor(R.color.torviria_vbannertip_customwidget_color_material18_rom14_0);
            setDrawableColors(drawableColor);
        }
        // When global color is on, a themed color looked up by name in the global theme replaces
        // drawableColor, and the drawables are recolored again with it.
        if (isGlobalColorEnabled) {
            drawableColor = ColorResolver.resolve(context, VGlobalThemeUtils.getGlobalIdentifier(context,
                    "vigour_title_horizontal_line_color_light", "color", "vivo"), drawableColor);
            setDrawableColors(drawableColor);
        }
    }

    /**
     * 初始化背景色
     */
    private void initBackgroundColor() {
        // Card style and the normal style read separate background color resources; the global
        // theme color can still override either one below.
        if (isCardStyle) {
            backgroundColor = context.getResources()
                    .getColor(R.color.torviria_vbannertip_background_color_card_rom14_0);
        } else {
            backgroundColor = context.getResources()
                    .getColor(R.color.torviria_vbannertip_background_color_rom14_0);
        }
        if (isGlobalColorEnabled) {
            backgroundColor = ColorResolver.resolve(context, VGlobalThemeUtils.getGlobalIdentifier(context,
                    "vigour_searchview_search_line", "color", "vivo"), backgroundColor);
        }
    }

    /**
     * 设置不同night mode下的alpha效果
     */
    private void applyEnabledAlpha(View view, boolean isEnabled) {
        // Disabled views are dimmed to alpha 0.4 in night mode and 0.3 otherwise; enabling always
        // restores 1.
        if (VThemeIconUtils.isNightMode(context)) {
            view.setAlpha(isEnabled ? 1f : 0.4f);
        } else {
            view.setAlpha(isEnabled ? 1f : 0.3f);
        }
    }

    /**
     * 设置自带drawable颜色
     */
    private void setDrawableColors(int color) {
        // Each vector is recolored by the path names given as map keys: one path for the arrow,
        // and an inner and an outer path for the close icon, all set to the same color. The
        // returned drawable replaces the field.
        if (arrowDrawable != null) {
            HashMap<String, Integer> vDefaultColorMap = new HashMap<>();
            vDefaultColorMap.put("TORVIRIA_BANNERTIP_ARROWVIEW_ROM15_0", color);
            arrowDrawable = VSvgColorUtils.getVectorDrawableAfterFillColor(arrowDrawable, vDefaultColorMap);
        }
        if (closeDrawable != null) {
            HashMap<String, Integer> vDefaultColorMap = new HashMap<>();
            vDefaultColorMap.put("TORVIRIA_BANNERTIP_CLOSEVIEW_INNER_ROM15_0", color);
            vDefaultColorMap.put("TORVIRIA_BANNERTIP_CLOSEVIEW_OUTER_ROM15_0", color);
            closeDrawable = VSvgColorUtils.getVectorDrawableAfterFillColor(closeDrawable, vDefaultColorMap);
        }
    }

    /**
     * 测量自定义布局
     */
    protected void measureCustomWidget(View customWidget, int widthMeasureSpec, int heightMeasureSpec) {
        // Call this only after this group's own measured size is set, because a MATCH_PARENT child
        // gets exactly that size minus padding. For example, a 400 px wide banner with 16 px
        // padding on each side gives the widget an exact 368 px, and the max with 0 stops a
        // negative size. Other sizes go through getChildMeasureSpec with the parent spec and the
        // padding.
        android.view.ViewGroup.LayoutParams layoutParams = customWidget.getLayoutParams();
        int maxWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int maxHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        customWidget.measure(
                (layoutParams.width == LayoutParams.MATCH_PARENT) ?
                        MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY) :
                        getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width),
                (layoutParams.height == LayoutParams.MATCH_PARENT) ?
                        MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY) :
                        getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height));
    }

    /**
     * 测量TextView的宽高
     */
    protected void measureTextView(TextView textView, int maxWidth) {
        // Width is capped at maxWidth with AT_MOST, and height is UNSPECIFIED, so the text takes
        // as many lines as it needs within that width.
        textView.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * 是否处于RTL环境
     */
    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * 获取字体渲染长度
     */
    protected float measureTextWidth(TextView textView) {
        Paint textPaint = textView.getPaint();
        String text = textView.getText().toString();
        float textWidth = 0f;
        // The hidden Paint method measureTextUseFLayout is looked up once and cached in a static
        // field shared by all instances. If it is missing or the call fails, Paint.measureText
        // gives the width and the error is logged. The lookup is tried again on each call while
        // the field stays null.
        try {
            // 优先通过反射调用measureTextUseFLayout获取浮点精度的宽度
            if (sMeasureTextMethod == null) {
                sMeasureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                sMeasureTextMethod.setAccessible(true);
            }
            Object result = sMeasureTextMethod.invoke(textPaint, text);
            // The reflected call returns a boxed value, so it is turned back into a float through
            // its string form.
            textWidth = Float.parseFloat(result.toString());
        } catch (Exception e) {
            textWidth = textPaint.measureText(text);
            VLogUtils.e(TAG, "measureTextUseFLayout error:" + e.getMessage());
        }
        // Compound drawables come in left, top, right, bottom order, so only index 0 and 2 add
        // width, each with the drawable padding. For example, 120.5 px of text with a 24 px left
        // drawable and 8 px padding gives 152.5 px.
        Drawable[] drawables = textView.getCompoundDrawables();
        int drawablePadding = textView.getCompoundDrawablePadding();// 使用getCompoundDrawablePadding
        if (drawables[0] != null) {
            textWidth += drawables[0].getIntrinsicWidth() + drawablePadding;// 使用getCompoundDrawablePadding
        }
        if (drawables[2] != null) {
            textWidth += drawables[2].getIntrinsicWidth() + drawablePadding;// 使用getCompoundDrawablePadding
        }
        return textWidth;
    }

    /**
     * 获取Method
     */
    private static Method sMeasureTextMethod = null;

    public ImageView getArrowView() {
        return arrowView;
    }

    public ImageView getCloseView() {
        return closeView;
    }

    public View getCustomWidget() {
        return customWidget;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * 获取右侧widget宽度（包括margin）
     */
    protected int getWidgetWidth() {
        // Only the widget for the current type counts, and only if it exists and is not GONE; its
        // measured width must already be current. For example, a 24 px arrow with a 16 px
        // itemMarginEnd gives 40. The close button adds closeMarginEnd instead, and type 1 gives
        // 0.
        int rightWidgetWidth = 0;
        switch (widgetType) {
            case 2: {
                // 箭头
                if (arrowView != null && arrowView.getVisibility() != GONE) {
                    rightWidgetWidth += (arrowView.getMeasuredWidth() + itemMarginEnd);
                }
                break;
            }
            case 3: {
                // 关闭
                if (closeView != null && closeView.getVisibility() != GONE) {
                    rightWidgetWidth += (closeView.getMeasuredWidth() + closeMarginEnd);
                }
                break;
            }
            case 4: {
                // 自定义
                if (customWidget != null && customWidget.getVisibility() != GONE) {
                    rightWidgetWidth += (customWidget.getMeasuredWidth() + itemMarginEnd);
                }
                break;
            }
            default:
                break;
        }
        return rightWidgetWidth;
    }

    /**
     * 设置自定义右侧布局(用于拿到自定义视图)
     *
     * @param widgetType 自定义布局type
     */
    public void setCustomWidgetLayout(int widgetType, int customWidgetResId) {
        // Inflating with a null root returns the layout's root view without parent layout params,
        // so attachCustomWidget gives it this group's defaults.
        View customWidgetInternal = LayoutInflater.from(context).inflate(customWidgetResId, null);
        if (customWidgetInternal == null) {
            return;
        }
        setWidgetTypeAndView(widgetType, customWidgetInternal);
    }

    /**
     * 设置自定义右侧Widget View
     */
    public void setCustomWidgetView(int customWidgetResId) {
        setCustomWidgetLayout(4, customWidgetResId);
    }

    /**
     * 设置自定义右侧Widget View
     */
    public void setCustomWidgetView(View view) {
        setWidgetTypeAndView(4, view);
    }

    /**
     * 设置banner的类型，不能传自定义类型
     *
     * @param widgetType banner的样式
     */
    public void setWidgetType(int widgetType) {
        // Type 4 needs a view, which this method cannot pass, so it is rejected. Types 1 to 3 and
        // any other number go through, and an unknown number hides every trailing widget.
        if (widgetType == 4) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        setWidgetTypeAndView(widgetType, null);
    }

    /**
     * 设置banner的类型
     *
     * @param widgetViewType 右侧widget类型，自定义类型(4)时customWidge不能为null
     */
    public void setWidgetTypeAndView(int widgetViewType, View customWidge) {
        int newWidgetType = widgetViewType;
        if ((newWidgetType == 4) && customWidge == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        // Repeating a built-in type returns early, but type 4 always runs again so a new custom
        // view replaces the old one. For example, 2 to 2 does nothing, while 4 to 4 swaps the
        // views.
        if (this.widgetType == newWidgetType && newWidgetType != 4) {
            //当前已经是type类型，并且不是用户自定义控件(用户自定义总是认为是不一样的)，则不处理
            return;
        }
        this.widgetType = newWidgetType;
        // The overlay delegate marks it not important for accessibility in types 3 and 4;
        // resetting to AUTO here lets types 1 and 2 bring it back.
        if (accessibilityView != null) {
            accessibilityView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
        // Every widget starts as GONE and only the one for the new type becomes VISIBLE, so at
        // most one trailing widget shows at a time.
        int arrowVisibility = GONE;
        int closeVisibility = GONE;
        int customWidgetInternalVisibility = GONE;
        switch (newWidgetType) {
            case 2: {
                arrowVisibility = VISIBLE;
                initArrowView();
                break;
            }
            case 3: {
                closeVisibility = VISIBLE;
                initCloseView();
                break;
            }
            case 4: {
                // 移除原来的
                if (customWidget != null && customWidget.getParent() instanceof ViewGroup) {
                    ((ViewGroup) (customWidget.getParent())).removeView(customWidget);
                }
                customWidgetInternalVisibility = VISIBLE;
                this.customWidget = customWidge;
                // 给自定义的布局设置ID
                int id = customWidget.getId() != View.NO_ID ? customWidget.getId() : R.id.torviria_vbannertip_customwidget_rom14_0;
                attachCustomWidget(id);
            }
            default:
                break;
        }
        // 重新设置widget对应的监听逻辑
        if (bannerButtonClickListener != null) {
            setBannerButtonClickListener(bannerButtonClickListener);
        }
        // 设置一下各个widget的可见性
        if (arrowView != null) {
            arrowView.setVisibility(arrowVisibility);
        }
        if (closeView != null) {
            closeView.setVisibility(closeVisibility);
        }
        if (customWidget != null) {
            customWidget.setVisibility(customWidgetInternalVisibility);
        }
    }

    /**
     * 设置banner右侧按钮的点击监听事件
     */
    public void setBannerButtonClickListener(android.view.View.OnClickListener bannerButtonClickListener) {
        this.bannerButtonClickListener = bannerButtonClickListener;
        initTitleView();
        // The clickable background is created on the first call and kept for every later type
        // change.
        if (clickableDrawable == null) {
            clickableDrawableColor = context.getResources()
                    .getColor(R.color.torviria_vbannertip_clickable_drawable_color_rom14_0);
            clickableDrawable = new ClickableDrawable(context, clickableDrawableColor);
        }
        // 设置右侧widget监听器
        if (widgetType == 2) {
            accessibilityView.setOnClickListener(bannerButtonClickListener);
            arrowView.setClickable(false);
            accessibilityView.setBackground(clickableDrawable);
            if (closeView != null) {
                VViewUtils.cancelAllAnim(closeView);
            } else if (customWidget != null) {
                VViewUtils.cancelAllAnim(customWidget);
            }
            titleView.setClickAnimator(false);
        } else if (widgetType == 3) {
            accessibilityView.setOnClickListener(null);
            closeView.setOnClickListener(bannerButtonClickListener);
            VViewUtils.setClickAnimByTouchListener(closeView);
            accessibilityView.setBackground(null);
            if (customWidget != null) {
                // accessibilityView and titleView are dereferenced on every branch below; they are
                // created by initTitleView at the start of this method.
                VViewUtils.cancelAllAnim(customWidget);
            }
            titleView.setClickAnimator(true);
        } else if (widgetType == 4) {
            accessibilityView.setOnClickListener(null);
            customWidget.setOnClickListener(bannerButtonClickListener);
            VViewUtils.setClickAnimByTouchListener(customWidget);
            accessibilityView.setBackground(null);
            if (closeView != null) {
                VViewUtils.cancelAllAnim(closeView);
            }
            titleView.setClickAnimator(true);
        } else {
            accessibilityView.setOnClickListener(bannerButtonClickListener);
            accessibilityView.setBackground(clickableDrawable);
            if (closeView != null) {
                VViewUtils.cancelAllAnim(closeView);
            } else if (customWidget != null) {
                VViewUtils.cancelAllAnim(customWidget);
            }
            titleView.setClickAnimator(false);
        }
    }

    /**
     * 设置高斯模糊开启/关闭接口
     *
     * @param isEnable 高斯模糊开关 true 开启模糊, false 关闭模糊
     */
    public void setBlurEnable(boolean isEnable) {
        this.isBlurEnable = isEnable;
        int materialType = blurMaterialType == 1 ? 12 : 18;
        VLogUtils.d(TAG, "setBlurEnable: mIsBlurEnable=" + isBlurEnable + " blurMaterialType=" + materialType);
        // The callback chooses the background: a failed blur falls back to backgroundColor, and a
        // working blur clears it to transparent so the blur shows through.
        blur.BlurResultCallback blurAccessibility = new blur.BlurResultCallback() {
            @Override
            public void onBlurResult(boolean result) { // 高斯模糊开关生效结果返回
                VLogUtils.d(TAG, "setBlurEnable: result=" + result);
                if (!result) {
                    setBackgroundColor(backgroundColor);
                } else {
                    setBackgroundColor(Color.TRANSPARENT);
                }
            }
        };
        VBlurUtils.setBlurEffect(VBannerTipBase.this, materialType, false, isBlurEnable, isGlobalColorEnabled, false, blurAccessibility);
    }


    public void setCustomIconView(ImageView iconView) {
        if (this.iconView == null) {
            this.iconView = new ImageView(context);
        }
        if (this.iconView != null) {
            //先移除原来的
            removeView(this.iconView);
            this.iconView = iconView;
            int id = iconView.getId() != View.NO_ID ? iconView.getId() : R.id.torviria_vbannertip_iconview_rom14_0;
            this.iconView.setId(id);
            this.iconView.setVisibility(VISIBLE);
            LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(this.iconView, layoutParams);
        }
    }

    /**
     * 设置banner style enable/disable
     */
    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled does not reach the children, so each child that exists now is enabled
        // or disabled and dimmed here; children created after this call keep their default state
        // and alpha.
        super.setEnabled(enabled);
        if (titleView != null) {
            applyEnabledAlpha(titleView, enabled);
            titleView.setEnabled(enabled);
        }
        if (iconView != null) {
            applyEnabledAlpha(iconView, enabled);
            iconView.setEnabled(enabled);
        }
        if (arrowView != null) {
            applyEnabledAlpha(arrowView, enabled);
            arrowView.setEnabled(enabled);
        }
        if (closeView != null) {
            applyEnabledAlpha(closeView, enabled);
            closeView.setEnabled(enabled);
        }
        if (customWidget != null) {
            applyEnabledAlpha(customWidget, enabled);
            customWidget.setEnabled(enabled);
        }
    }


    /**
     * 设置左侧icon
     */
    public void setIcon(Drawable drawable) {
        // A null drawable hides the icon, but the view stays in the group.
        initIconView();
        iconView.setVisibility(drawable == null ? GONE : VISIBLE);
        iconView.setImageDrawable(drawable);
    }

    /**
     * 设置左侧icon view的size
     */
    public void setIconSize(int iconSize) {
        // iconSize is in dp and is converted to pixels for both sides, giving a square icon; the
        // layout params given by addView are changed in place.
        initIconView();
        if (iconView != null) {
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.width = VResUtils.dp2Px(iconSize);
            params.height = VResUtils.dp2Px(iconSize);
            iconView.setLayoutParams(params);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * 设置右侧item距离右边的距离
     */
    public void setItemMarginEnd(int marginEnd) {
        // One value sets both the item and the close end margin. It is in pixels, because
        // getWidgetWidth adds it directly to measured widths.
        this.itemMarginEnd = marginEnd;
        this.closeMarginEnd = marginEnd;
        //请求重新排列
        requestLayout();
    }

    /**
     * 设置右侧item距离左边的距离
     */
    public void setItemMarginStart(int marginStart) {
        this.itemMarginStart = marginStart;
        //请求重新排列
        requestLayout();
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        // A null or empty title creates no views. A null title leaves any existing title
        // unchanged, while an empty one hides both the title and the overlay.
        if (!TextUtils.isEmpty(title)) {
            initTitleView();
        }
        if (title != null && titleView != null) {
            titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            accessibilityView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            titleView.setText(title);
        }
    }
}
