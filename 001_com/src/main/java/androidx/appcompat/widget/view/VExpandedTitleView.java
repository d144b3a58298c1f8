/*
 * Shows the toolbar's title in a larger copy that moves and shrinks into the toolbar's own title
 * slot as the toolbar collapses. The toolbar calls back through the o0_2 methods whenever title
 * text or colors change; updateTitle then copies the text and style of the active source view (the
 * center title in edit mode, otherwise the normal title) and hides the originals. Each toolbar
 * layout pass reaches onLayoutChange, which interpolates this container's bounds into
 * expandedBounds and lays it out. onLayout then sizes the child TextView from those bounds, and
 * updateTitleLayout sets its text size, scale and alpha for the same collapse percent.
 * lastPercent, written by updateTitleLayout, later decides whether that step is skipped.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.o0_2;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.ToolbarLayoutUtils;
import com.torviria.widget.toolbar.VEditLayout;
import com.torviria.widget.toolbar.VToolbar;

import responsive.OrientationUtils;
import responsive.ResponsiveState;

/**
 * 折叠标题布局，用于在折叠时过渡到toolbar标题。
 */
@SuppressLint("RestrictedApi")
public class VExpandedTitleView extends FrameLayout implements o0_2, View.OnLayoutChangeListener {
    /**
     * Ease-in-out curve; it is not referenced elsewhere in this class.
     */
    private static final Interpolator expandInterpolator =  new PathInterpolator(0.65f, 0.0f, 0.35f, 1.0f);
    private WindowManager windowManager;
    private TextView expandedTitleView;
    private VToolbar toolbar;
    private VEditLayout editLayout;
    private VToolbarInternal toolbarInternal;
    private final Rect oldBounds = new Rect();
    private final Rect newBounds = new Rect();
    private final Rect titleBounds = new Rect();
    private final Rect expandedBounds = new Rect();
    private float minPercent = 0.0f;
    private float switchPercent = 0.5f;
    private float lastPercent = 0.0f;
    private float expandedTextSize;
    private float collapsingTextSize;
    /**
     * Receives the collapse percent when a rotation into the responsive landscape state forces the
     * title to fully collapsed.
     */
    private float savedCollapsingPercent = -1.0f;
    private int expandedHeight;
    /**
     * Orientation last seen, so onConfigurationChanged reacts only to real rotations.
     */
    private int orientation = -1;
    private int titleFontScaleLevel = 5;
    private int centerTitleFontScaleLevel = 5;
    private float currentTextSize = 0.0f;
    private int currentFontScaleLevel = -1;

    /**
     * initViews runs before the title callback is registered, so any callback that reaches
     * updateTitle already finds expandedTitleView created. The orientation captured last is the
     * baseline for later configuration changes.
     */
    public VExpandedTitleView(VToolbar toolbar) {
        super(toolbar.getContext());
        this.toolbar = toolbar;
        this.windowManager = (WindowManager) mContext.getSystemService("window");
        initViews();
        this.toolbar.addTitleCallback(this, true);
        addLayoutListener();
        orientation = getOrientation();
    }

    private int getOrientation() {
        return OrientationUtils.fromRotation(windowManager.getDefaultDisplay().getRotation());
    }

    /**
     * Alpha is 1 at minPercent and 0 at switchPercent, and goes back up to 1 at full collapse, as
     * the range arguments pair those outputs with those ends. The title fades out and in around
     * the midpoint.
     */
    private float computeTitleAlpha(float percent) {
        if (percent <= switchPercent) {
            return ToolbarLayoutUtils.lerpInRange(1.0f, 0.0f, minPercent, switchPercent, percent);
        } else {
            return ToolbarLayoutUtils.lerpInRange(0.0f, 1.0f, switchPercent, 1.0f, percent);
        }
    }

    /**
     * Extra vertical offset that shrinks as collapse grows: with a height delta of 40 and percent
     * 0.25 it gives 40 * 0.75 = 30. It is 0 for a null view or when the responsive landscape state
     * applies.
     */
    public static float getExpandedTitleOffset(VExpandedTitleView expandedCollapsingTitleView, float percent) {
        float offset = 0.0f;
        if (expandedCollapsingTitleView != null && !expandedCollapsingTitleView.isResponsiveStateExpanded()) {
            offset = expandedCollapsingTitleView.getExpandedTitleHeightDelt() * (1 - percent);
        }
        return offset;
    }


    /**
     * Builds the single wrap-content child and reads expanded size, collapsed size and expanded
     * height from the styled attributes, with 0 when an attribute is missing. The expanded size is
     * applied at once, and the text is kept to one ellipsized line aligned to the view start.
     */
    private void initViews() {
        setId(R.id.torviria_vtoolbar_expandedcollasp_container_rom14_0);
        expandedTitleView = new TextView(getContext());
        expandedTitleView.setId(R.id.torviria_vtoolbar_expandedcollasp_title_rom14_0);
        LayoutParams lp = generateDefaultLayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.bottomMargin = VResUtils.getDimensionPixelSize(mContext,R.dimen.torviria_vtoolbar_expandcollap_marginbottom_rom15_0);
        addView(expandedTitleView, lp);
        TypedArray typedArray = mContext.obtainStyledAttributes(null, R.styleable.VExpandedTitleView, R.attr.vtoolbarExpandedCollapsingTitleStyle, R.style.VToolbar_TextAppearance_HeadLine_ExpandedCollpasing);
        expandedTextSize = typedArray.getDimension(R.styleable.VExpandedTitleView_vtoolbarExpandedTextSize, 0);
        expandedTextSize = typedArray.getDimensionPixelSize(R.styleable.VExpandedTitleView_vtoolbarExpandedTextSize,0);
        collapsingTextSize = typedArray.getDimensionPixelSize(R.styleable.VExpandedTitleView_vtoolbarCollapsingTextSize,0);
        expandedHeight = typedArray.getDimensionPixelSize(R.styleable.VExpandedTitleView_vtoolbarExpandedHeight, 0);
        typedArray.recycle();
        setTextTitleSize(expandedTextSize);
        expandedTitleView.setFocusable(true);
        expandedTitleView.setMaxLines(1);
        expandedTitleView.setEllipsize(TextUtils.TruncateAt.END);
        expandedTitleView.setGravity(Gravity.START);
        expandedTitleView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }

    private void addLayoutListener() {
        this.toolbar.addOnLayoutChangeListener(this);
    }

    /**
     * True when the last applied collapse percent is at least 0.8 and the responsive landscape
     * state applies; updateTitleLayout then leaves size and scale untouched.
     */
    private boolean isNearlyExpanded() {
        return lastPercent >= 0.8 && isResponsiveStateExpanded();
    }

    /**
     * An EXACTLY parent spec combined with WRAP_CONTENT and zero padding gives AT_MOST specs, so
     * the view may be as large as the container but no larger.
     */
    static void measureView(View view, int containerWidth, int containerHeight) {
        if (view == null) {
            return;
        }
        view.measure(
                getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY),
                        0,
                        LayoutParams.WRAP_CONTENT),
                getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY),
                        0,
                        LayoutParams.WRAP_CONTENT));
    }

    /**
     * Skips work unless the size or the font-scale level changed. The level comes from the
     * center-title setting in edit mode, so a level stored for the other mode has no effect until
     * the mode changes. The font-size limit is applied again after every size change.
     */
    private void setTextTitleSize(float textsize) {
        int levelFont = toolbar.isEditMode() ? centerTitleFontScaleLevel : titleFontScaleLevel;
        if (currentTextSize != textsize || currentFontScaleLevel != levelFont) {
            currentTextSize = textsize;
            currentFontScaleLevel = levelFont;
            VViewUtils.setTextSizeR(expandedTitleView, TypedValue.COMPLEX_UNIT_PX, textsize);
            VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, expandedTitleView, levelFont);
        }
    }

    @Override
    public void l(boolean expand) {
        // Title changes can switch between the two source views, so accessibility order is rebuilt
        // as well.
        updateTitle();
        updateAccessibility();
    }

    /**
     * Hides this container when there is no source view or its text is empty. Otherwise it copies
     * text, typeface, colors, font padding, line limit and ellipsizing from the source view.
     */
    private void updateTitle() {
        if (toolbar == null) {
            return;
        }
        TextView titleView = toolbar.isEditMode() ? toolbar.getCenterTitleView() : toolbar.getTitleTextView();
        if (titleView == null) {
            VViewUtils.setVisibility(this, View.GONE);
            return;
        }
        CharSequence tv = titleView.getText();
        if (VStringUtils.isEmpty("" + tv)) {
            VViewUtils.setVisibility(this, View.GONE);
        } else {
            VViewUtils.setVisibility(this, View.VISIBLE);
            expandedTitleView.setText(tv);
            expandedTitleView.setTypeface(titleView.getTypeface());
            expandedTitleView.setTextColor(titleView.getTextColors());
            expandedTitleView.setIncludeFontPadding(titleView.getIncludeFontPadding());
            expandedTitleView.setMaxLines(titleView.getMaxLines());
            expandedTitleView.setEllipsize(titleView.getEllipsize());
            updateTitleLayout();
            // INVISIBLE, not GONE, keeps both toolbar titles in layout, so onLayoutChange can
            // still read their bounds and width as the collapse target.
            VViewUtils.setVisibility(toolbar.getTitleTextView(), View.INVISIBLE);
            VViewUtils.setVisibility(toolbar.getCenterTitleView(), View.INVISIBLE);
        }
    }

    /**
     * Never negative: an expanded height of 200 against a 56-pixel toolbar gives 144, and a taller
     * toolbar gives 0.
     */
    public float getExpandedTitleHeightDelt() {
        return Math.max(0, expandedHeight - toolbar.getVToolbarMeasureHeightUI());
    }
    public boolean isResponsiveStateExpanded() {
        ResponsiveState responsiveState = toolbar.getResponsiveState();
        // Both conditions are needed: a landscape rotation and a responsive status other than
        // GONE.
        return OrientationUtils.fromRotation(responsiveState.rotation) == Configuration.ORIENTATION_LANDSCAPE && responsiveState.status != View.GONE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clipping is turned off on the container and the child, so scaled text is not cut off at
        // their edges.
        VViewUtils.setClipChildrenClipToPadding(this, false);
        VViewUtils.setClipChildrenClipToPadding(expandedTitleView, false);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newOrientation = getOrientation();
        if (orientation == newOrientation) {
            return;
        }
        orientation = newOrientation;
        // In the responsive landscape state the current percent is kept and the title is forced to
        // fully collapsed.
        if (isResponsiveStateExpanded()) {
            savedCollapsingPercent = toolbar.getToolbalCollapsingPercent();
            toolbar.setExpandedTitleCollapsingPercent(1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes come from the bounds computed in onLayoutChange. This local height is not the
        // styled expandedHeight field.
        int expandedWidth = expandedBounds.width();
        int expandedHeight = expandedBounds.height();
        float final_percent;
        float percent = toolbar.getToolbalCollapsingPercent();
        if (toolbar.isEditMode()) {
            // Edit mode has no in-between state: 0.4 snaps to 0 and 0.6 snaps to 1 when
            // switchPercent is 0.5.
            final_percent = percent < switchPercent ? 0 : 1;
        } else {
            final_percent = Math.max(0, percent);
        }
        boolean widthChanged = measureIfChanged(expandedTitleView, expandedWidth, expandedHeight);
        // In RTL the child's right edge is aligned with the container's right edge, so text grows
        // from the start side in both directions.
        if (isLayoutRtl()) {
            expandedTitleView.layout(expandedWidth - expandedTitleView.getMeasuredWidth(), 0, expandedWidth, expandedTitleView.getMeasuredHeight());
        } else {
            expandedTitleView.layout(0, 0, expandedTitleView.getMeasuredWidth(), expandedTitleView.getMeasuredHeight());
        }
        // Size and scale are refreshed at either end of the collapse, or when the child had to be
        // measured again.
        if (final_percent == 1.0f) {
            updateTitleLayout();
        } else if (final_percent == 0.0f) {
            updateTitleLayout();
        } else if (widthChanged) {
            updateTitleLayout();
        }
    }

    /**
     * Compares the child's laid-out size, not its measured size, with the container size, and
     * measures only when they differ. It returns whether it measured.
     */
    boolean measureIfChanged(View v, int parentWidth, int parentHeight) {
        boolean isChanged = false;
        if (v == null || v.getLayoutParams() == null) {
            return isChanged;
        }
        if (v.getWidth() != parentWidth || v.getHeight() != parentHeight) {
            measureView(v, parentWidth, parentHeight);
            isChanged = true;
        }
        return isChanged;
    }

    /** @noinspection SuspiciousNameCombination*/
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both rectangles are only recorded here; the position below is computed from the title
        // view and the inner containers.
        newBounds.set(left, top, right, bottom);
        oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);
        // 根据折叠进度，在展开位置和toolbar标题位置之间布局自身
        TextView titleTv = toolbar.isEditMode() ? toolbar.getCenterTitleView() : toolbar.getTitleTextView();
        if(titleTv == null) {
            return;
        }
        // The inner containers are looked up until both are found. Layout waits until both exist,
        // because startX is taken from them.
        if (toolbarInternal == null || editLayout == null) {
            toolbarInternal  = VViewUtils.findViewById(toolbar, R.id.torviria_vtoolbar_vtoolbarinternal_container_rom14_0);
            editLayout  = VViewUtils.findViewById(toolbar, R.id.torviria_vtoolbar_veditlayout_container_rom14_0);
        }
        if (toolbarInternal == null || editLayout == null) {
            return;
        }
        float percent = toolbar.getToolbalCollapsingPercent();
        ToolbarLayoutUtils.getDescendantRect(toolbar, titleTv, titleBounds);
        float finalPercent;
        int startX;
        if (toolbar.isEditMode()) {
            finalPercent = percent < switchPercent ? 0 : 1;
            // In edit mode the start inset is the edit layout's margin and padding plus the left
            // button's start padding.
            startX = VViewUtils.getMarginStart(editLayout) + editLayout.getPaddingStart();
            startX += editLayout.getLeftButton().getPaddingStart();
        } else {
            finalPercent = Math.max(0, percent);// 动画缩放范围（0 -- 1，展开--折叠）
            // Without this branch the start inset is the title's own distance from the start edge:
            // its left edge in LTR, or its distance from the right edge in RTL.
            if (toolbarInternal.b0(toolbarInternal.getNavButtonView())) {
                startX = VViewUtils.getMarginStart(toolbarInternal) + toolbarInternal.getPaddingStart();
                startX += toolbarInternal.getCurrentContentInsetStart();
            } else {
                startX = isLayoutRtl() ? toolbar.getWidth() - titleBounds.right : titleBounds.left;
            }
        }
        // Vertically only the top moves, from this view's current top toward the title's top; the
        // height stays the same.
        expandedBounds.top = (int) ToolbarLayoutUtils.lerp(getTop(), titleBounds.top, finalPercent);
        expandedBounds.bottom = expandedBounds.top + getHeight();
        if (isLayoutRtl()){
            expandedBounds.left = (int) ((finalPercent == 1.0f ? titleBounds.left : startX));
            // RTL right edge: at percent 0 it is width - startX, and at 1 it is the title's right
            // edge. The left edge stays at startX until the title is fully collapsed.
            expandedBounds.right = Math.round(ToolbarLayoutUtils.lerp(toolbar.getWidth() - startX , titleBounds.right, finalPercent));
        } else{
            expandedBounds.left = Math.round(ToolbarLayoutUtils.lerp(startX, titleBounds.left, finalPercent));
            // While not fully collapsed the width is the toolbar width less startX on both sides:
            // with width 360 and startX 24, left is 24 and right is 24 + 312 = 336. Fully
            // collapsed, it matches the title's width.
            expandedBounds.right = (finalPercent == 1.0f) ? (expandedBounds.left + titleTv.getWidth()) : (expandedBounds.left + (toolbar.getWidth() - startX * 2));
        }
        // Placing itself here triggers onLayout, which sizes the child within these bounds.
        layout(expandedBounds.left, expandedBounds.top, expandedBounds.right, expandedBounds.bottom);
    }

    @Override
    public void c(CharSequence subtitle) {
        updateTitle();
    }

    @Override
    public void a(CharSequence title) {
        updateTitle();
    }

    @Override
    public void d(ColorStateList headtextcolors) {
        updateTitle();
    }

    @Override
    public void e(ColorStateList textColors) {
        updateTitle();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this view itself becoming visible counts; visibility changes of ancestors are
        // ignored.
        if ((visibility == View.VISIBLE) && (changedView == this)) {
            updateAccessibility();
        }
    }

    /**
     * The collapsed size is used only at exactly 1; anything below that keeps the expanded size.
     */
    public void setFontScaleLevel_TitleView(int levelFont) {
        titleFontScaleLevel = levelFont;
        if (toolbar.getToolbalCollapsingPercent() == 1) {
            setTextTitleSize(collapsingTextSize);
        } else {
            setTextTitleSize(expandedTextSize);
        }
    }

    public void setFontScaleLevel_centerTitleView(int levelFont) {
        centerTitleFontScaleLevel = levelFont;
        // In edit mode the collapsed size starts at switchPercent, the same snap point used for
        // its layout.
        if (toolbar.getToolbalCollapsingPercent() == 1 || (toolbar.isEditMode() && toolbar.getToolbalCollapsingPercent() >= switchPercent)) {
            setTextTitleSize(collapsingTextSize);
        } else {
            setTextTitleSize(expandedTextSize);
        }
    }

    /**
     * The child's real text size stays at the expanded size until full collapse, and scaling gives
     * the smaller look in between. With 30 and 20 the ratio is about 0.667, so at percent 0.5 the
     * scale is about 0.833. At exactly 1 the collapsed size is set for real and the scale goes
     * back to 1.
     */
    public void updateTitleLayout() {
        if (isNearlyExpanded()) {
            return;
        }
        float percent = toolbar.getToolbalCollapsingPercent();
        float expandDeltAlpha = computeTitleAlpha(percent);

        float useCollapsePercent = toolbar.isEditMode() ? ((percent < switchPercent) ? 0 : 1) : Math.max(0, percent);

        float scaleFontSize = collapsingTextSize / expandedTextSize;

        // Only edit mode fades the title around the switch point; the normal title stays fully
        // opaque.
        if (toolbar.isEditMode()) {
            VViewUtils.setViewAlpha(expandedTitleView, expandDeltAlpha);
        } else {
            VViewUtils.setViewAlpha(expandedTitleView, 1);
        }
        float collapsingTextSizeUI = ToolbarLayoutUtils.lerp(expandedTextSize, collapsingTextSize, useCollapsePercent);
        float scaleFontSizePercent = ToolbarLayoutUtils.lerp(1, scaleFontSize, useCollapsePercent);

        float pivotY = 0;
        float pivotX = 0;
        expandedTitleView.setPivotY(pivotY);
        // The pivot is the top start corner (the right edge in RTL), so shrinking pulls the text
        // toward the start edge and the top.
        expandedTitleView.setPivotX(isLayoutRtl() ? expandedTitleView.getWidth() : pivotX);
        if (useCollapsePercent == 1.0f) {
            setTextTitleSize(collapsingTextSize);
            expandedTitleView.setScaleX(1);
            expandedTitleView.setScaleY(1);
        } else {
            setTextTitleSize(expandedTextSize);
            expandedTitleView.setScaleX(scaleFontSizePercent);
            expandedTitleView.setScaleY(scaleFontSizePercent);
        }
        // Stored for isNearlyExpanded, which checks it on the next call.
        lastPercent = useCollapsePercent;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void updateAccessibility() {
        if (toolbar.isEditMode()) {
            VViewUtils.setImportantForAccessibility(VViewUtils.findViewById(toolbar, R.id.torviria_vtoolbar_veditlayout_container_rom14_0), View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            VViewUtils.setAccessibilityTraversalBefore(toolbar.getLeftButton(), this); // centertitle在有的图标后面
            VViewUtils.setAccessibilityTraversalAfter(this, toolbar.getLeftButton());
            VViewUtils.setAccessibilityTraversalBefore(this, toolbar.getRightButton());
            VViewUtils.setAccessibilityTraversalAfter(toolbar.getRightButton(), this);
        } else {
            VViewUtils.setImportantForAccessibility(VViewUtils.findViewById(toolbar, R.id.torviria_vtoolbar_vtoolbarinternal_container_rom14_0), View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            VViewUtils.setAccessibilityTraversalBefore(toolbar.getNavButtonView(), this); // navbutton在标题前面
            VViewUtils.setAccessibilityTraversalAfter(this, toolbar.getNavButtonView());
            VViewUtils.setAccessibilityTraversalBefore(this, toolbar.getMenuLayout());
            VViewUtils.setAccessibilityTraversalAfter(toolbar.getMenuLayout(), this);
        }
    }
}
