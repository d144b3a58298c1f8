/*
 * Builds the editing bar of a toolbar as a ViewGroup that holds a centered title TextView between
 * a left and a right VImageDrawableButton, all created in the constructor. The constructor runs
 * three steps in order: container flags, then style and colors, then the child views. onLayout
 * measures both buttons against half the width left over beside the title's minimum width. It then
 * gives both sides the wider button's width so the title stays centered. onDraw can add a line
 * under a single-line title; its color, alpha and visibility come from the public setters, which
 * repaint only when a value changes.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.Objects;

/**
 * <p>
 * The edit layout of the toolbar.
 * <p>
 * 原理：
 * <p>
 * 创建基本的布局，由左边按钮，右边按钮，中间的标题部分 TextView组成。
 */

public class VEditLayout extends ViewGroup {
    private static final String TAG = "VEditLayout";
    private VImageDrawableButton mLeftButton;// 左按钮(及imagebutton)，用于编辑状态下，显示文字
    private VImageDrawableButton mRightButton;// 右按钮(及imagebutton)，用于编辑状态下，显示文字
    private TextView mCenterTitle; // 中间的标题，显示文字内容
    /**
     * Comes from a boolean resource; the underline is drawn only when both this and
     * showHighlightLine are true.
     */
    private boolean drawInEdit; //决定标题下面划线显不显示
    private boolean isApplyGlobalTheme;//是否要控制全局主题色
    private boolean showHighlightLine = false;//默认这个标题下面划线是不显示的

    public VEditLayout(Context context) {
        this(context, null);
    }

    private Context mContext;
    private int mSecondTitleHorLineColor;//标题下面划线的颜色
    private int mSecondTitleHorLineHeight;//标题下面划线的高度
    /**
     * Alpha taken from the color passed to updateSecondTitleHorLineColor;
     * setSecondTitleHorLineAlpha scales this value, not the current one, so repeated fades never
     * compound.
     */
    private int mOriginAlphaSecondTitleHorLine;//标题下面划线的原始透明度
    /**
     * Alpha actually applied to mPaint when drawing; both alpha fields stay 0 until
     * updateSecondTitleHorLineColor runs, so before that the line is painted fully transparent.
     */
    private int mCurAlphaSecondTitleHorLine;//标题下面划线的当前透明度
    private Paint mPaint;//画笔
    /**
     * Kept so updateViewUiModeDayNight can reload the title color from the same resource after a
     * day/night switch.
     */
    private int mTitleTextColorResId = 0;//记录标题textview字体颜色，for更新
    /**
     * Default button color lists, restored by resetTwoButtonsTextColorStateList and replaced by
     * setXButtonTextColor(list, true) or updateButtonViewUiModeDayNight; the left and right lists
     * are separate fields so each side can be changed alone.
     */
    private ColorStateList mDefaultEditLayoutLeftButtonColors;
    private ColorStateList mDefaultEditLayoutRightButtonColors;

    public VEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("CustomViewStyleable")
    public VEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The global-theme flag is read once here from the context and fixed for this view's life.
        this(context, attrs, defStyleAttr, 0, VGlobalThemeUtils.isApplyGlobalTheme(context));
    }

    public VEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean isApplyGlobalTheme) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        this.isApplyGlobalTheme = isApplyGlobalTheme;
        // Order matters: initDefStyle fills mTitleTextColorResId, the default button colors and
        // mPaint, and ensureChildViews_initStep0 reads the first two while creating the children.
        initEditlayoutParams();
        initDefStyle(attrs);
        ensureChildViews_initStep0();
    }

    private void initEditlayoutParams() {
        // The layout starts hidden; callers must make it visible to show the edit bar.
        setVisibility(View.GONE);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFocusable(true);
        // ViewGroups skip onDraw by default; turning this off lets drawTitleTextLine paint the
        // title underline.
        setWillNotDraw(false);
        setId(View.NO_ID);
        setBackground(null);
    }

    private void initDefStyle(AttributeSet attrs) {
        drawInEdit = VResUtils.getBoolean(mContext, R.bool.torviria_vtoolbar_drawInEdit_rom13_5);
        mSecondTitleHorLineHeight = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        // Reads only the text color of the center title style, resolved through the
        // vToolBarEditCenterTitleStyle theme attribute; 0 means the style gave none.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView,
                R.attr.vToolBarEditCenterTitleStyle, 0);
        mTitleTextColorResId = ta.getResourceId(R.styleable.VActionMenuItemView_android_textColor, 0);
        ta.recycle();
        // With the global theme on, the style's color id may be swapped for a global color
        // resource; otherwise the id is passed through with the flag off.
        mTitleTextColorResId = VGlobalThemeUtils.getGlobalIdentifier(
                mContext,
                mTitleTextColorResId,
                isApplyGlobalTheme,
                "window_Title_Color_light",
                "color",
                "vivo"
        );

        int cColor;
        // Both paths yield one color, used for both buttons and all their states via
        // generateStateListColorsByColor.
        if (isApplyGlobalTheme) {
            int textColorId = VGlobalThemeUtils.getGlobalIdentifier(
                    mContext,
                    mTitleTextColorResId,
                    true,
                    "title_btn_text_defualt_normal_light");
            cColor = VResUtils.getColor(mContext, textColorId);
        } else {
            // Falls back to the theme's main color when the named theme color is not defined.
            cColor = VThemeIconUtils.getThemeColor(mContext, "torviria.toolbar.edit_button_text_color",
                    VThemeIconUtils.getThemeMainColor(mContext));
        }
        mDefaultEditLayoutLeftButtonColors = VViewUtils.generateStateListColorsByColor(cColor);
        mDefaultEditLayoutRightButtonColors = VViewUtils.generateStateListColorsByColor(cColor);
    }

    private void ensureChildViews_initStep0() {
        // title textview - center
        int txtCenterMarginLeftRight = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_edit_center_margin_startend_rom13_5);
        // The title shares the vToolBarEditCenterTitleStyle attribute read in initDefStyle, so its
        // style and recorded color id come from the same place.
        mCenterTitle = new TextView(mContext, null, R.attr.vToolBarEditCenterTitleStyle);
        mCenterTitle.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
        mCenterTitle.setGravity(Gravity.CENTER);
        // This minimum width is what measureBtnMargins subtracts before splitting the rest between
        // the buttons.
        mCenterTitle.setMinWidth(VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_text_touch_area_min_width_rom13_5));
        VViewUtils.setTextColor(mCenterTitle, VResUtils.getColor(mContext, mTitleTextColorResId));
        mCenterTitle.setFocusable(false);
        mCenterTitle.setClickable(false);
        mCenterTitle.setMaxLines(VResUtils.getInteger(mContext, R.integer.torviria_vtoolbar_title_maxlines_rom13_5));
        // Picks the ellipsize mode from the current locale; onConfigurationChanged repeats it when
        // the language changes.
        refreshLanguage(mCenterTitle);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Children are added title, left, right, which is also their drawing order.
        addView(mCenterTitle, lp);

        // left button
        int leftRightPadding = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
        mLeftButton = new VImageDrawableButton(mContext, null, R.attr.vToolBarEditButtonStyle);
        mLeftButton.setId(R.id.torviria_vtoolbar_edit_left_button_rom14_0);
        // Same horizontal padding on both sides of the button; setLeftButtonStyle later clears it.
        mLeftButton.setPadding(leftRightPadding, 0, leftRightPadding, 0);
        mLeftButton.setMinHeight(VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_touch_area_min_height_rom13_5));
        mLeftButton.setMinWidth(VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_text_touch_area_min_width_rom13_5));
        mLeftButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        mLeftButton.setMaxLines(2);
        mLeftButton.setEllipsize(TextUtils.TruncateAt.END);

        VViewUtils.setTextColor(mLeftButton, mDefaultEditLayoutLeftButtonColors);
        // Keeps any loading drawable at the start side unscaled; the right button uses the end
        // side.
        mLeftButton.setScaleType(VImageDrawableButton.ScaleType.FIT_START_CENTER_NOSCALE);
        LayoutParams lp22 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mLeftButton, lp22);
        // right button
        int rightRightPadding = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);//右边和左边保持一致
        mRightButton = new VImageDrawableButton(mContext, null, R.attr.vToolBarEditButtonStyle);
        mRightButton.setId(R.id.torviria_vtoolbar_edit_right_button_rom14_0);
        mRightButton.setPadding(rightRightPadding, 0, rightRightPadding, 0);
        mRightButton.setMinHeight(VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_touch_area_min_height_rom13_5));
        mRightButton.setMinWidth(VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_text_touch_area_min_width_rom13_5));
        mRightButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mRightButton.setMaxLines(2);
        mRightButton.setEllipsize(TextUtils.TruncateAt.END);

        VViewUtils.setTextColor(mRightButton, mDefaultEditLayoutRightButtonColors);
        // The right button alone gets a fixed drawable size, for the loading animation started by
        // startRightButtonLoading.
        mRightButton.setImageDrawableWidth(VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_editmode_rightbutton_loadingdrawable_widthheight_rom14_0));
        mRightButton.setImageDrawableHeight(VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_editmode_rightbutton_loadingdrawable_widthheight_rom14_0));
        mRightButton.setScaleType(VImageDrawableButton.ScaleType.FIT_END_CENTER_NOSCALE);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mRightButton, lp2);
    }


    private static void setBtnText(TextView btn, CharSequence text) {
        // Visibility is decided from the string form of the text; empty text hides the button. It
        // must be set before ensureBtn_initStep1, which does nothing for a view that is not
        // visible.
        VViewUtils.setVisibility(btn, VStringUtils.isEmpty(text + "") ? View.GONE : View.VISIBLE);
        // One-time setup is put off until a button first shows text, so a button that stays hidden
        // never pays for it.
        ensureBtn_initStep1(btn);
        btn.setText(text);
    }

    private static void ensureBtn_initStep1(TextView btn) {
        // Hidden buttons skip setup and get it the next time text makes them visible.
        if (!VViewUtils.isVisibility(btn)){
            return;
        }
        // A view tag records that setup ran, so a later text change does not apply the text weight
        // or add the touch listener a second time.
        int tag = R.id.torviria_vtoolbar_optimize_viewcomsume_isinit_rom14_0;
        Object isInitTag = VViewUtils.getTag(btn, tag);
        if (VStringUtils.safeUnboxBoolean(isInitTag, false)) {
            return;
        }
        VViewUtils.setTag(btn, tag, Boolean.TRUE);
        VTextWeightUtils.setTextWeight75(btn);
        VViewUtils.setClickAnimByTouchListener(btn);
    }

    private static void ensureCenterTitle_initStep1(TextView view) {
        // Same deferred, once-only setup as ensureBtn_initStep1, but without the click animation,
        // since the title is not clickable.
        if (!VViewUtils.isVisibility(view)){
            return;
        }
        int tag = R.id.torviria_vtoolbar_optimize_viewcomsume_isinit_rom14_0;
        Object isInitTag = VViewUtils.getTag(view, tag);
        if (VStringUtils.safeUnboxBoolean(isInitTag, false)) {
            return;
        }
        VViewUtils.setTag(view, tag, Boolean.TRUE);
        VTextWeightUtils.setTextWeight75(view);
    }

    private static void refreshLanguage(TextView title) {
        if (null == title) {
            return;
        }
        // Simplified Chinese titles are cut at the end; all other languages are cut in the middle.
        boolean isListZh = VResUtils.isLanguageChinaSimple(title.getContext());
        if (isListZh) {
            title.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
    }

    // 左右按钮按标题最小宽度之外剩余宽度的一半来测量
    private void measureBtnMargins(int parentWidth, int parentHeight) {
        // Worked example: content width 1080 and title min width 200 give (1080 - 200) / 2 = 440
        // for each button.
        int leftRightMax = (parentWidth - mCenterTitle.getMinWidth()) / 2;
        int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(leftRightMax, View.MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.EXACTLY);
        LayoutParams leftBtnParam = mLeftButton.getLayoutParams();
        int lpWidth = leftBtnParam.width;
        int lpHeight = leftBtnParam.height;
        // The button params are WRAP_CONTENT, so this turns the EXACTLY 440 spec into AT_MOST 440
        // and the button takes its text width up to that cap. Both buttons reuse the left button's
        // params to build the spec.
        int cWidthMeasureSpec = getChildMeasureSpec(childWidthMeasureSpec, 0, lpWidth);
        int cHeightMeasureSpec = getChildMeasureSpec(childHeightMeasureSpec, 0, lpHeight);
        mLeftButton.measure(cWidthMeasureSpec, cHeightMeasureSpec);
        mRightButton.measure(cWidthMeasureSpec, cHeightMeasureSpec);
    }

    // 标题按左右按钮之间剩余的宽度来测量
    private void measureCenterTitleMargins(int left, int right, int parentHeight) {
        LayoutParams lp = mCenterTitle.getLayoutParams();
        int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(left, View.MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.EXACTLY);

        // Passing the width itself as the child dimension makes the spec EXACTLY that width, so
        // the title is always measured to the full middle width.
        int cWidthMeasureSpec = getChildMeasureSpec(childWidthMeasureSpec, 0, left);
        // Height follows the title's params; with WRAP_CONTENT it becomes AT_MOST the content
        // height.
        int cHeightMeasureSpec = getChildMeasureSpec(childHeightMeasureSpec, 0, lp.height);

        mCenterTitle.measure(cWidthMeasureSpec, cHeightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Font size limits are applied on every attach, so they follow the display settings in
        // effect at that time.
        updateTitleFontLevelLimit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTitleTextLine(canvas);
    }

    private void drawTitleTextLine(Canvas canvas) {
        if (drawInEdit && showHighlightLine) {
            // The underline is drawn only when the title shows one line, either because maxLines
            // is 1 or less or because the whole text fits in the measured width.
            int max = mCenterTitle.getMaxLines();
            float centerTitleWidth = mCenterTitle.getMeasuredWidth();
            CharSequence text = mCenterTitle.getText();
            String s = Objects.toString(text, "");
            float length = mCenterTitle.getPaint().measureText(s, 0, s.length());
            if (max <= 1 || length <= centerTitleWidth) {
                Paint.FontMetrics fm = mCenterTitle.getPaint().getFontMetrics();
                // Centers the line under the text. Example: title left 210, width 660 and text
                // width 300 give startX = 210 + 180 = 390 and endX = 690.
                int startX = (int) (mCenterTitle.getLeft() + (centerTitleWidth - length) / 2);
                // fm.bottom is the distance below the baseline, so the line starts that far above
                // the title's bottom edge and extends mSecondTitleHorLineHeight downward.
                int startY = (int) (mCenterTitle.getBottom() - fm.bottom);
                int endX;
                endX = (int) (length + startX);
                int endY = startY + mSecondTitleHorLineHeight;
                mPaint.setColor(mSecondTitleHorLineColor);
                // Applied after setColor so the scaled alpha overrides the alpha carried in the
                // line color.
                mPaint.setAlpha(mCurAlphaSecondTitleHorLine);
                VReflectionUtils.setCanvasNightMode(canvas, 0);
                canvas.drawRect(startX,
                        startY,
                        endX,
                        endY, mPaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();
        int pLeft = this.getPaddingLeft();
        int pRight = this.getPaddingRight();
        int pTop = this.getPaddingTop();
        int pBottom = this.getPaddingBottom();
        int right = width - pRight;
        int cWidth = width - pLeft - pRight;
        int cHeight = height - pTop - pBottom;

        // Buttons must be measured here, before placing them, because their measured widths decide
        // how much room the title gets.
        measureBtnMargins(cWidth, cHeight);
        boolean rtl = VDisplayUtils.isRtl(mContext);
        // In right-to-left layouts the right button is placed on the left edge and the left button
        // on the right edge.
        int lLength = layoutChildLeft(rtl ? mRightButton : mLeftButton, pLeft, right, height);
        int rLength = layoutChildRight(rtl ? mLeftButton : mRightButton, pLeft, right, height);

        // Both sides take the wider button's width so the title stays centered. Example: buttons
        // of 150 and 210 on a 1080 width give sides of 210 and a middle of 1080 - 420 = 660, from
        // x=210 to 870.
        lLength = Math.max(lLength, rLength);
        rLength = lLength;
        int middleWidth = getWidth() - lLength * 2;//左右宽度统一，保证标题居中
        measureCenterTitleMargins(middleWidth, cWidth, cHeight);

        layoutChildCenter(mCenterTitle, middleWidth, lLength, right - rLength, height);

    }

    private static int layoutChildLeft(TextView child, int pLeft, int containerWidth, int containerHeight) {

        // Vertical centering uses the full height, padding included. The left edge is pinned to
        // the start padding, and the measured width is returned to onLayout.
        int cHeight = child.getMeasuredHeight();
        int cWidth = child.getMeasuredWidth();
        int cTop = (containerHeight - cHeight) / 2;

        int cLeft = pLeft;
        int cRight = cLeft + cWidth;
        int cBottom = cTop + cHeight;
        child.layout(cLeft, cTop, cRight, cBottom);
        return cWidth;
    }

    private static int layoutChildRight(TextView child, int pLeft, int containerWidth, int containerHeight) {


        int cHeight = child.getMeasuredHeight();
        int cWidth = child.getMeasuredWidth();
        int cTop = (containerHeight - cHeight) / 2;

        // The right edge is pinned to the container's right padding boundary; the returned width
        // feeds the symmetric side width in onLayout.
        int cRight = containerWidth;
        int cLeft = cRight - cWidth;
        int cBottom = cTop + cHeight;
        child.layout(cLeft, cTop, cRight, cBottom);
        return cWidth;
    }

    private void layoutChildCenter(TextView child, int middleWidth, int pLeft, int containerWidth, int containerHeight) {
        int cWidth = child.getMeasuredWidth();
        int cHeight = child.getMeasuredHeight();
        int cTop = (containerHeight - cHeight) / 2;
        int minWidth = child.getMinWidth();
        // 测量宽度不超过中间宽度时，按测量宽度布局，但不小于最小宽度
        if (cWidth <= middleWidth) {
            if (cWidth < minWidth) {
                middleWidth = minWidth;
            } else {
                middleWidth = cWidth;
            }
        }
        mCenterTitle.layout(pLeft, cTop, middleWidth + pLeft, cTop + cHeight);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLanguage(mCenterTitle);
    }

    public TextView getLeftButton() {
        return mLeftButton;
    }

    public TextView getRightButton() {
        return mRightButton;
    }

    public void setLeftButtonVisibility(int leftButtonVisibility) {
        mLeftButton.setVisibility(leftButtonVisibility);
    }

    public void setRightButtonVisibility(int rightButtonVisibility) {
        mRightButton.setVisibility(rightButtonVisibility);
    }

    // 左边按钮
    public void setLeftButtonText(CharSequence text) {
        setBtnText(mLeftButton, text);
    }

    public CharSequence getLeftButtonText() {
        return mLeftButton.getText();
    }

    public void setLeftButtonEnable(boolean enabled) {
        mLeftButton.setEnabled(enabled);
    }

    public void setLeftButtonContentDescription(String contentDescription) {
        mLeftButton.setContentDescription(contentDescription);
    }

    // 右边按钮
    public void setRightButtonText(CharSequence text) {
        setBtnText(mRightButton, text);
    }

    public CharSequence getRightButtonText() {
        return mRightButton.getText();
    }

    public void setRightButtonEnable(boolean enabled) {
        mRightButton.setEnabled(enabled);
    }

    public void setRightButtonContentDescription(String contentDescription) {
        mRightButton.setContentDescription(contentDescription);
    }

    public void setLeftButtonBackground(int leftButtonBackground) {
        mLeftButton.setBackgroundResource(leftButtonBackground);
    }

    /**
     * Any size argument of -1 or less leaves that property unchanged; sizes are in dp and
     * converted to pixels.
     */
    public void setLeftButtonStyle(int leftButtonBackgroundResId, int leftButtonWidth, int leftButtonHeight,
            int leftButtonPaddingStart) {
        mLeftButton.setBackgroundResource(leftButtonBackgroundResId);
        mLeftButton.setGravity(Gravity.CENTER);
        mLeftButton.setPaddingRelative(0, 0, 0, 0);
        if (leftButtonWidth > -1) {
            // Lowers the view's minimum width to at most the requested size so the minimum cannot
            // push the button wider. Example: minimum 48px and a request of 10dp at density 3
            // (30px) leave a minimum of 30.
            VViewUtils.setMinimumWidth(mLeftButton, Math.min(mLeftButton.getMinimumWidth(), VPixelUtils.dp2Px(leftButtonWidth)));
            mLeftButton.setWidth(VPixelUtils.dp2Px(leftButtonWidth));
        }
        if (leftButtonHeight > -1) {
            VViewUtils.setMinimumHeight(mLeftButton, Math.min(mLeftButton.getMinimumHeight(), VPixelUtils.dp2Px(leftButtonHeight)));
            mLeftButton.setHeight(VPixelUtils.dp2Px(leftButtonHeight));
        }
        if (leftButtonPaddingStart > -1) {
            // The container's start padding is cleared and the offset is applied as a translation
            // instead, which moves the button without changing the layout math in onLayout.
            setPaddingRelative(0, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            mLeftButton.setTranslationX(VPixelUtils.dp2Px(leftButtonPaddingStart));
        }
    }

    public void setRightButtonAlpha(float alpha) {
        mRightButton.setAlpha(alpha);
    }

    public void setRightButtonStyle(int rightButtonBackground, int rightButtonWidth, int rightButtonHeight,
            int rightButtonPaddingEnd) {
        // Mirrors setLeftButtonStyle for the right button, including the -1 or less convention for
        // leaving a property unchanged.
        mRightButton.setBackgroundResource(rightButtonBackground);
        mRightButton.setGravity(Gravity.CENTER);
        mRightButton.setPaddingRelative(0, 0, 0, 0);

        if (rightButtonWidth > -1) {
            VViewUtils.setMinimumWidth(mRightButton, Math.min(mRightButton.getMinimumWidth(), VPixelUtils.dp2Px(rightButtonWidth)));
            mRightButton.setWidth(VPixelUtils.dp2Px(rightButtonWidth));
        }
        if (rightButtonHeight > -1) {
            VViewUtils.setMinimumHeight(mRightButton, Math.min(mRightButton.getMinimumHeight(), VPixelUtils.dp2Px(rightButtonHeight)));
            mRightButton.setHeight(VPixelUtils.dp2Px(rightButtonHeight));
        }
        if (rightButtonPaddingEnd > -1) {
            setPaddingRelative(getPaddingStart(), getPaddingTop(), 0, getPaddingBottom());
            // A negative translation moves the right button away from the right edge by the
            // requested dp.
            mRightButton.setTranslationX(0 - VPixelUtils.dp2Px(rightButtonPaddingEnd));
        }
    }

    public void setLeftButtonClickListener(OnClickListener onClickListener) {
        mLeftButton.setOnClickListener(onClickListener);
    }

    public void setLeftButtonTextColor(ColorStateList colorList, boolean isOriginDefaultColor) {
        mLeftButton.setTextColor(colorList);
        // Only when this flag is true does the list become the default that
        // resetTwoButtonsTextColorStateList restores.
        if (isOriginDefaultColor) {
            mDefaultEditLayoutLeftButtonColors = colorList;
        }
    }

    public void setLeftButtonTextColor(int leftButtonTextColor) {
        // Passes false, so this color holds only until a reset or a day/night update restores the
        // default list.
        setLeftButtonTextColor(VViewUtils.generateStateListColorsByColor(leftButtonTextColor), false);
    }

    public void setLeftButtonTextAppearance(int leftButtonTextAppearanceId) {
        mLeftButton.setTextAppearance(mContext, leftButtonTextAppearanceId);
    }

    public void setRightButtonClickListener(OnClickListener onClickListener) {
        mRightButton.setOnClickListener(onClickListener);
    }

    public void setRightButtonTextColor(ColorStateList colorList, boolean isOriginDefaultColor) {
        mRightButton.setTextColor(colorList);
        if (isOriginDefaultColor) {
            mDefaultEditLayoutRightButtonColors = colorList;
        }
    }

    void setTwoButtonsTextColorStateList(int textColor) {
        // Both buttons get the same temporary color; the stored defaults are left untouched so
        // resetTwoButtonsTextColorStateList can undo it.
        ColorStateList c = VViewUtils.generateStateListColorsByColor(textColor);
        VViewUtils.setTextColor(mLeftButton, c);
        VViewUtils.setTextColor(mRightButton, c);
    }

    void resetTwoButtonsTextColorStateList() {
        VViewUtils.setTextColor(mLeftButton, mDefaultEditLayoutLeftButtonColors);
        VViewUtils.setTextColor(mRightButton, mDefaultEditLayoutRightButtonColors);
    }

    public void setRightButtonTextColor(int rightButtonTextColor) {
        setRightButtonTextColor(VViewUtils.generateStateListColorsByColor(rightButtonTextColor), false);
    }

    public void setRightButtonTextAppearance(int rightButtonTextAppearanceId) {
        mRightButton.setTextAppearance(mContext, rightButtonTextAppearanceId);
    }

    public void setCenterTitleText(CharSequence centerTitleText) {
        // Same rule as setBtnText: empty text hides the title, and visibility is set first so the
        // one-time setup runs only for a shown title.
        VViewUtils.setVisibility(mCenterTitle, VStringUtils.isEmpty(centerTitleText + "") ? View.GONE : View.VISIBLE);

        ensureCenterTitle_initStep1(mCenterTitle);
        mCenterTitle.setText(centerTitleText);
    }

    public CharSequence getCenterTitleViewText() {
        return mCenterTitle.getText();
    }

    public void setCenterTitleTextAppearance(int centerTitleTextAppearanceId) {
        mCenterTitle.setTextAppearance(mContext, centerTitleTextAppearanceId);
    }

    public void setCenterTitleTextColor(int centerTitleTextColor) {
        mCenterTitle.setTextColor(centerTitleTextColor);
    }

    public void setCenterTitleShadowLayer(float radius, float dx, float dy, int color) {
        mCenterTitle.setShadowLayer(radius, dx, dy, color);
    }

    public void setCenterTitleContentDescription(String contentDescription) {
        mCenterTitle.setContentDescription(contentDescription);
    }

    public TextView getCenterTitle() {
        return mCenterTitle;
    }

    // 左按钮平移，标题平移一半
    public void translateXForLeftSide(float moveDistance) {
        // The title moves half as far as the left button. Example: a shift of 40 moves the button
        // 40 and the title 20.
        mLeftButton.setTranslationX(moveDistance);
        mCenterTitle.setTranslationX(moveDistance / 2);
    }

    public void setLeftButtonAlpha(float alpha) {
        mLeftButton.setAlpha(alpha);
    }

    // 透明度变化时，改变标题线的透明度
    public void setSecondTitleHorLineAlpha(float alpha) {
        // Values outside 0..1 are ignored. Example: origin alpha 200 and alpha 0.5 give round(100)
        // = 100.
        if (alpha < 0 || alpha > 1) {
            return;
        }
        int hlAlpha = Math.round(mOriginAlphaSecondTitleHorLine * alpha);

        // No repaint when the rounded alpha is unchanged.
        if (mCurAlphaSecondTitleHorLine == hlAlpha) {
            return;
        }
        mCurAlphaSecondTitleHorLine = hlAlpha;
        invalidate();
    }

    // 设置标题线颜色并重绘
    public void setSecondTitleHorLineColor(int color) {
        // Only the color changes here; the alphas recorded by updateSecondTitleHorLineColor stay
        // in force, because drawTitleTextLine applies mCurAlphaSecondTitleHorLine over the color.
        if (mSecondTitleHorLineColor == color) {
            return;
        }
        mSecondTitleHorLineColor = color;
        invalidate();
    }

    // 是否展示标题线
    public void setSecondTitleHorLineVisibility(boolean isSelected) {
        // Drawing also needs drawInEdit, so turning this on has no visible effect when the
        // resource flag is false.
        if (showHighlightLine == isSelected) {
            return;
        }
        showHighlightLine = isSelected;
        invalidate();
    }

    // 记录标题线颜色及其透明度
    public void updateSecondTitleHorLineColor(int color) {
        // Resets both the original and current alpha to the color's alpha, so fades start again
        // from full. No repaint is requested here.
        mSecondTitleHorLineColor = color;
        mOriginAlphaSecondTitleHorLine = mCurAlphaSecondTitleHorLine = Color.alpha(color);
    }

    public void setRightButtonLoadingScaleType(VImageDrawableButton.ScaleType scaleType) {
        mRightButton.setScaleType(scaleType);
    }

    public void setFontScaleLevel_RightButton(int maxLevel) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, mRightButton, maxLevel);
    }

    public void setFontScaleLevel_LeftButton(int maxLevel) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, mLeftButton, maxLevel);
    }

    public void setFontScaleLevel_CenterButton(int maxLevel) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, mCenterTitle, maxLevel);
    }

    public void setRightButtonLoadingDrawableWidth(int width) {
        mRightButton.setImageDrawableWidth(width);
    }

    public void setRightButtonLoadingDrawableHeight(int height) {
        mRightButton.setImageDrawableHeight(height);
    }

    public void startRightButtonLoading(Drawable aniDrawable) {
        // Passing the drawable already shown restarts it with the text cleared; null in that case
        // does nothing. Any other drawable, null included, is handed to setImageDrawableByAnim.
        if (mRightButton.getImageDrawable() == aniDrawable) {
            if (aniDrawable == null) return;
            mRightButton.setText("");
            restartRightButtonLoading();
        } else {
            mRightButton.setImageDrawableByAnim(aniDrawable);
        }
    }

    public void setMaxEms(int maxEms) {
        mCenterTitle.setMaxEms(maxEms);
    }

    // 设置多行
    public void setMaxLines(int maxLines) {
        // Zero or negative counts are ignored. A count above 1 lets drawTitleTextLine skip the
        // underline when the text needs more than one line.
        if (maxLines > 0) {
            mCenterTitle.setMaxLines(maxLines);
        }
    }

    public void finishRightButtonLoading(CharSequence text) {
        mRightButton.setTextByAnim(text);
    }

    public void stopRightButtonLoading() {
        mRightButton.stopDrawableLoading();
    }

    public void restartRightButtonLoading() {
        mRightButton.restartDrawableAnimationRunning();
    }

    public boolean isRightButtonLoading() {
        return mRightButton.isDrawableAnimationRunning();
    }

    public void updateTitleFontLevelLimit() {
        // Picks level 5 for all three views when isMaxDisplay reports true for 6, otherwise level
        // 6.
        boolean maxDisplayLevel = VFontSizeLimitUtils.isMaxDisplay(mContext, 6);
        setFontScaleLevel_LeftButton(maxDisplayLevel ? 5 : 6);
        setFontScaleLevel_RightButton(maxDisplayLevel ? 5 : 6);
        setFontScaleLevel_CenterButton(maxDisplayLevel ? 5 : 6);
    }

    public void setTalkbackAutoFoucusTitleView() {
        // Keeps focus on this layout rather than the title, the same state the constructor sets,
        // reapplied in case either flag was changed since.
        mCenterTitle.setFocusable(false);
        this.setFocusable(true);
    }

    void updateButtonViewUiModeDayNight() {
        // Always uses the theme color path, even when the global theme was used at construction,
        // and overwrites any defaults stored through setXButtonTextColor(list, true).
        int c = VThemeIconUtils.getThemeColor(mContext, "torviria.toolbar.edit_button_text_color",
                VThemeIconUtils.getThemeMainColor(mContext));
        this.mDefaultEditLayoutLeftButtonColors = VViewUtils.generateStateListColorsByColor(c);
        this.mDefaultEditLayoutRightButtonColors = VViewUtils.generateStateListColorsByColor(c);
        VViewUtils.setTextColor(mLeftButton, mDefaultEditLayoutLeftButtonColors);
        VViewUtils.setTextColor(mRightButton, mDefaultEditLayoutRightButtonColors);
    }

    // 日夜模式切换时刷新标题颜色
    void updateViewUiModeDayNight() {
        // Skipped when the recorded id is not a valid resource, such as 0 when the style gave no
        // text color.
        if (VResUtils.isAvailableResId(mTitleTextColorResId)) {
            mCenterTitle.setTextColor(VResUtils.getColor(mContext, mTitleTextColorResId));
        }
    }

}
