/*
 * Shows an empty-state page inside a ScrollView: an icon, a main text, an optional assist text,
 * and either up to two center buttons or one bottom button. XML attributes or Builder calls fill
 * the fields, and updateContent rebuilds the child views from them when the view is attached or
 * build() runs. showWithAnimation restarts the icon animation, makes the view visible and fades
 * the texts and buttons in. onLayout and updatePictureMode place the content block using top
 * margins and the CENTER_VERTICAL rule. A responsive helper passes device states that switch
 * picture mode, and picture mode turns the custom vertical centering off.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;

import blankcomponents.BlankButton;
import blankcomponents.IconAnimation;

import responsive.ResponsiveHelper;
import responsive.ResponsiveListener;
import responsive.ResponsiveState;

/**
 * Fill-viewport is on, and the ScrollView's single inflated child holds all content. As a
 * ResponsiveListener it supplies its Activity and turns the states it receives into picture mode.
 */
public class VBlankView extends ScrollView implements ResponsiveListener {
    private static final String TAG = "VBlankView";
    private Context mContext;
    private Activity mActivity;
    private CharSequence mBlankText;
    private CharSequence mBlankAssistText;
    private CharSequence mFirstCenterButtonText;
    private BlankButton mFirstCenterButton;
    private CharSequence mSecondCenterButtonText;
    private CharSequence mBottomButtonText;
    private BlankButton mSecondCenterButton;
    private BlankButton mBottomButton;
    private View.OnClickListener mFirstCenterOnClickListener;
    private View.OnClickListener mSecondCenterOnClickListener;
    private View.OnClickListener mBottomOnClickListener;
    /**
     * Handed to the center button LinearLayout. 1 is LinearLayout.VERTICAL and stacks the buttons;
     * any other value puts them side by side, with widths equalized after layout.
     */
    private int mOrientation = 1;
    private int mCenterButtonMinWidth;
    private int mCenterButtonMaxWidth;
    private int mButtonMarginTop;
    private int mCenterButtonColor;
    private int mTextMarginTop;
    private int mTextSize;
    private int mAssistTextSize;
    private int mBottomButtonColor;
    private int mIconMinSize;
    private View mBlankCenterLayout;
    private RelativeLayout mCenterLayout;
    private ImageView mIcon;
    private TextView mBlankTextView;
    private TextView mBlankAssistTextView;
    private LinearLayout mCenterOperate;
    private RelativeLayout mBottomOperate;
    private int mIconResId;
    private String mIconLottieJson;
    /**
     * When true and not in picture mode, onLayout replaces CENTER_VERTICAL with a computed top
     * margin that aims to center the content on the physical screen.
     */
    private boolean mVerticalCenter = false;
    /**
     * Set by updatePictureMode. While true, the content keeps CENTER_VERTICAL even when
     * mVerticalCenter is set, and onLayout skips its screen-centering branch.
     */
    private boolean mPictureMode = false;
    /**
     * Fades the texts and buttons from alpha 0 to 1. It is configured once in the constructor and
     * reused by every showWithAnimation call.
     */
    private ValueAnimator animator;
    /**
     * Band kept free above and below the content for the bottom button: its min height plus its
     * bottom margin, or 0 when there is no bottom button. updateContent recomputes it; onLayout
     * and updatePictureMode read it.
     */
    private int bottomSpace = 0;
    /**
     * True only when the last updateContent built a bottom button; it tells the animator start
     * callback to attach that button.
     */
    private boolean mHasBottomButton;
    private IconAnimation mIconAnimation;
    private ResponsiveHelper mResponsiveUtils = new ResponsiveHelper();
    private int mCenterButtonMinHeight;
    /**
     * Passed to each button's setBackground. In this class it changes only through
     * Builder.animationEnabled.
     */
    private boolean isAnimationEnable = true;
    private boolean isBuilderEnable = true;
    private Animator.AnimatorListener mOnAnimatorListener = new Animator.AnimatorListener() {
        // The view is made visible at the fade start, so the content is first seen at alpha 0.
        // isAnimating makes showWithAnimation ignore calls until the fade ends.
        @Override
        public void onAnimationStart(Animator animation) {
            isAnimating = true;
            setVisibility(VISIBLE);
            // The bottom button is added to the layout only here, after updateContent has built
            // it. The parent check skips re-adding it on later starts, because a view that already
            // has a parent cannot be added again.
            if (mBottomOperate == null || !mHasBottomButton || mBottomButton.getView().getParent() != null) {
                return;
            }
            // Width is fixed to the bottom button min-width dimension, and the rule pins the
            // button to the bottom of mBottomOperate.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mBottomOperate.addView(mBottomButton.getView(), params);
        }

        // End and cancel both force full opacity, so content is never left partly faded.
        // Cancellation happens, for example, when onVisibilityChanged sees the view hidden.
        @Override
        public void onAnimationEnd(Animator animation) {
            isAnimating = false;
            showContent();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isAnimating = false;
            showContent();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The value runs from 0 to 1 over 250 ms. Only the texts and the buttons that
            // currently exist are faded; the icon keeps its own alpha.
            float alpha = (float) animation.getAnimatedValue();
            mBlankTextView.setAlpha(alpha);
            mBlankAssistTextView.setAlpha(alpha);
            if (mFirstCenterButton != null) {
                mFirstCenterButton.getView().setAlpha(alpha);
            }
            if (mSecondCenterButton != null) {
                mSecondCenterButton.getView().setAlpha(alpha);
            }
            if (mBottomButton != null) {
                mBottomButton.getView().setAlpha(alpha);
            }
        }
    };

    public VBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before inflation. The child views are looked up once here and kept for
     * the life of the view, because updateContent only refills them.
     */
    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // May be null when no Activity is found in the context chain; getResponsiveSubject returns
        // it as is.
        mActivity = findActivity(context);
        initAttr(context, attrs, defStyleAttr);


        // Fill-viewport stretches the inflated child to at least the ScrollView height. The
        // RelativeLayout centering rule and the margins set in onLayout rely on that height.
        setFillViewport(true);
        // With attachToRoot true, inflate returns the root, so mBlankCenterLayout is this
        // ScrollView itself and its width equals getWidth(). The lookups below search its inflated
        // child.
        mBlankCenterLayout = LayoutInflater.from(mContext).inflate(R.layout.vigour_default_blank_layout, this, true);
        mCenterLayout = mBlankCenterLayout.findViewById(R.id.blank_center);
        mIcon = mBlankCenterLayout.findViewById(R.id.blank_icon);
        mBlankTextView = mBlankCenterLayout.findViewById(R.id.blank_text);
        mBlankAssistTextView = mBlankCenterLayout.findViewById(R.id.blank_assist_text);
        mCenterOperate = mBlankCenterLayout.findViewById(R.id.blank_operate);
        mBottomOperate = mBlankCenterLayout.findViewById(R.id.blank_bottom_operate);

        // Control points (0.33, 0) and (0.67, 1) give a symmetric ease-in-out curve.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(250);
        animator.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1.0f));
        animator.addUpdateListener(mAnimatorUpdateListener);
        animator.addListener(mOnAnimatorListener);
        // Starts hidden. Within this class, only the animator start callback makes it visible
        // again.
        setVisibility(GONE);
        VLogUtils.d(TAG, "vblank_4.1.0.3");
    }

    /**
     * Copies XML attributes into the fields that updateContent reads later. With null attrs, every
     * field keeps its default, such as orientation 1, colors 0 and icon resource 0.
     */
    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VBlankView, defStyleAttr, 0);
            mIconResId = ta.getResourceId(R.styleable.VBlankView_iconImageResource, 0);
            mIconLottieJson = ta.getString(R.styleable.VBlankView_iconLottieJson);
            //主文本
            mBlankText = ta.getString(R.styleable.VBlankView_blankText);
            //替代文本
            mBlankAssistText = ta.getString(R.styleable.VBlankView_blankAssistText);
            //操作按钮1
            mFirstCenterButtonText = ta.getString(R.styleable.VBlankView_firstCenterButtonText);
            //操作按钮2
            mSecondCenterButtonText = ta.getString(R.styleable.VBlankView_secondCenterButtonText);
            //底部操作按钮
            mBottomButtonText = ta.getString(R.styleable.VBlankView_bottomButtonText);
            //按钮摆放方式
            mOrientation = ta.getInteger(R.styleable.VBlankView_centerButtonOrientation, 1);
            //垂直居中
            mVerticalCenter = ta.getBoolean(R.styleable.VBlankView_pageCenterVertical, false);
            //操作按钮背景色
            mCenterButtonColor = ta.getColor(R.styleable.VBlankView_centerButtonColor, 0);
            //底部操作按钮背景色
            mBottomButtonColor = ta.getColor(R.styleable.VBlankView_bottomButtonColor, 0);
            ta.recycle();
        }
    }

    // Reads the phone or pad dimensions used by updateContent()
    private void loadDimens() {
        // Called from onAttachedToWindow before updateContent. Until it runs, all these sizes are
        // 0, so content built earlier gets zero sizes and margins.
        mIconMinSize = mContext.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_icon_min_rom13_5 : R.dimen.torviria_blank_icon_min_rom13_5);
        mTextMarginTop = mContext.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_text_margin_top_rom13_5 : R.dimen.torviria_blank_text_margin_top_rom13_5);
        mTextSize = mContext.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_text_size_rom13_5 : R.dimen.torviria_blank_text_size_rom13_5);
        mAssistTextSize = mContext.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_assist_text_size_rom13_5 : R.dimen.torviria_blank_assist_text_size_rom13_5);
        mButtonMarginTop = mContext.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_button_margin_top_rom13_5 : R.dimen.torviria_blank_button_margin_top_rom13_5);
        mCenterButtonMinWidth = mContext.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_center_button_min_width_rom13_5 : R.dimen.torviria_blank_center_button_min_width_rom13_5);
        mCenterButtonMaxWidth = mContext.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_center_button_max_width_rom13_5 : R.dimen.torviria_blank_center_button_max_width_rom13_5);
        mCenterButtonMinHeight = mContext.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_center_button_min_height_rom13_5 : R.dimen.torviria_blank_center_button_min_height_rom13_5);
    }

    /**
     * Static, so one flag is shared by all instances. Detaching any instance, or calling a Builder
     * icon setter on any instance, makes every instance recreate its icon on its next loadIcon.
     */
    private static boolean isIconReady = false;

    /**
     * Builds the icon animation from the resource id and Lottie JSON and shows its drawable in
     * mIcon. It rebuilds when the shared flag is clear or this instance has no animation yet;
     * otherwise it keeps the existing one.
     */
    private void loadIcon() {
        if (!isIconReady || mIconAnimation == null) {
            mIconAnimation = IconAnimation.create(mContext, mIconResId, mIconLottieJson);
            mIcon.setImageDrawable(mIconAnimation.getDrawable());
            isIconReady = true;
        }
    }

    /**
     * Rebuilds all children from the fields. State is cleared first, so old buttons are removed
     * and nulled. The getters then return null for buttons that are not rebuilt, and the animator
     * listener only sees the new buttons.
     */
    private void updateContent() {
        mHasBottomButton = false;
        mCenterOperate.removeAllViews();
        mBottomOperate.removeAllViews();
        mCenterOperate.setVisibility(GONE);
        mBottomOperate.setVisibility(GONE);
        mFirstCenterButton = null;
        mSecondCenterButton = null;
        mBottomButton = null;
        bottomSpace = 0;
        VViewUtils.setMinimumHeight(mIcon, mIconMinSize);
        VViewUtils.setMinimumWidth(mIcon, mIconMinSize);
        mBlankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mBlankTextView.setText(mBlankText);
        VViewUtils.setMarginTop(mBlankTextView, mTextMarginTop);
        // The text view is hidden from accessibility, and its text becomes this ScrollView's
        // content description, so the main text is announced once, through the outer view.
        mBlankTextView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        setContentDescription(mBlankText);
        if (!TextUtils.isEmpty(mBlankAssistText)) {
            mBlankAssistTextView.setText(mBlankAssistText);
            mBlankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAssistTextSize);
            mBlankAssistTextView.setVisibility(VISIBLE);
            mBlankAssistTextView.setContentDescription(mBlankAssistText);
        } else {
            mBlankAssistTextView.setVisibility(GONE);
        }
        // Center buttons take priority. The bottom button is built only when both center texts are
        // empty, so the two kinds never appear together.
        if (!TextUtils.isEmpty(mFirstCenterButtonText) || !TextUtils.isEmpty(mSecondCenterButtonText)) {
            mCenterOperate.setVisibility(VISIBLE);
            VViewUtils.setMarginTop(mCenterOperate, mButtonMarginTop);
            mCenterOperate.setOrientation(mOrientation);
            if (!TextUtils.isEmpty(mFirstCenterButtonText)) {
                mFirstCenterButton = BlankButton.create(mContext, VDeviceUtils.isPad() ? 4 : 2);
                mFirstCenterButton.setBackground(mCenterButtonColor, mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_corner_rom13_5), isAnimationEnable);
                mFirstCenterButton.setMinHeight(mCenterButtonMinHeight);
                mFirstCenterButton.setMinWidth(mCenterButtonMinWidth);
                mFirstCenterButton.setText(mFirstCenterButtonText);
                mFirstCenterButton.getView().setOnClickListener(mFirstCenterOnClickListener);
                // Vertical: the button fills the width, up to the center max-width dimension.
                // Horizontal: it wraps its content, up to the smaller horizontal max width, so two
                // buttons fit in one row.
                FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (mOrientation == LinearLayout.VERTICAL) {
                    mFirstCenterButton.setMaxWidth(mCenterButtonMaxWidth);
                } else {
                    centerParams.width = LayoutParams.WRAP_CONTENT;
                    mFirstCenterButton.setMaxWidth(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5));
                }
                mFirstCenterButton.getView().setLayoutParams(centerParams);
                mFirstCenterButton.setType(1);
                mCenterOperate.addView(mFirstCenterButton.getView());
            }
            if (!TextUtils.isEmpty(mSecondCenterButtonText)) {
                mSecondCenterButton = BlankButton.create(mContext, VDeviceUtils.isPad() ? 4 : 2);
                mSecondCenterButton.setBackground(mCenterButtonColor, mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_corner_rom13_5), isAnimationEnable);
                mSecondCenterButton.setMinHeight(mCenterButtonMinHeight);
                mSecondCenterButton.setMinWidth(mCenterButtonMinWidth);
                mSecondCenterButton.setText(mSecondCenterButtonText);
                mSecondCenterButton.getView().setOnClickListener(mSecondCenterOnClickListener);
                // When stacked, the second button gets mButtonMarginTop above it. Side by side,
                // the gap goes on its start side (right margin in RTL, left otherwise) to separate
                // it from the first button.
                MarginLayoutParams secondCenterParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (mOrientation == LinearLayout.VERTICAL) {
                    secondCenterParams.topMargin = mButtonMarginTop;
                    mSecondCenterButton.setMaxWidth(mCenterButtonMaxWidth);
                } else {
                    secondCenterParams.width = LayoutParams.WRAP_CONTENT;
                    if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                        secondCenterParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5);
                    } else {
                        secondCenterParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5);
                    }
                    mSecondCenterButton.setMaxWidth(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5));
                    if (mFirstCenterButton != null) {
                        // Runs after layout, when real widths exist, so that two side-by-side
                        // buttons can be given one shared width.
                        mSecondCenterButton.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Returns and keeps listening while both widths are still 0
                                // (before the first measured layout), or when a later
                                // updateContent has already nulled the buttons.
                                if (mSecondCenterButton == null || mFirstCenterButton == null || (mSecondCenterButton.getView().getWidth() <= 0 && mFirstCenterButton.getView().getWidth() <= 0)) {
                                    return;
                                }
                                VLogUtils.d("mCenterOperate : " + mFirstCenterButton.getView().getWidth() + " , mCenterOperate1 : " + mSecondCenterButton.getView().getWidth() + " , mBlankCenterLayout : " + mBlankCenterLayout.getWidth() + " , getWidth : " + getWidth() + "_vblank_4.1.0.3");
                                if (mFirstCenterButton != null && mFirstCenterButton.getView().getWidth() > 0) {
                                    if (mFirstCenterButton.getView().getWidth() != mSecondCenterButton.getView().getWidth()) {
                                        // Half of the row that remains after both side margins and
                                        // the gap. Example: width 1080, margin 60 and gap 24 give
                                        // (1080 - 120 - 24) / 2 = 468.
                                        int maxParentWidth = (mBlankCenterLayout.getWidth() - mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_margin_rom13_5) * 2 - mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5)) / 2;
                                        // If both buttons fit within that half, the narrower one
                                        // is widened to match the wider, e.g. 300 and 360 become
                                        // 360 and 360. Otherwise both are set to the half, 468 in
                                        // the example, so the row cannot exceed the space.
                                        if (maxParentWidth > mFirstCenterButton.getView().getWidth() && maxParentWidth > mSecondCenterButton.getView().getWidth()) {
                                            if (mFirstCenterButton.getView().getWidth() > mSecondCenterButton.getView().getWidth()) {
                                                // 设置按钮宽度
                                                ViewGroup.LayoutParams layoutParams = mSecondCenterButton.getView().getLayoutParams();
                                                layoutParams.width = mFirstCenterButton.getView().getWidth();
                                                mSecondCenterButton.getView().setLayoutParams(layoutParams);
                                            } else {
                                                ViewGroup.LayoutParams layoutParams = mFirstCenterButton.getView().getLayoutParams();
                                                layoutParams.width = mSecondCenterButton.getView().getWidth();
                                                mFirstCenterButton.getView().setLayoutParams(layoutParams);
                                            }
                                        } else {
                                            ViewGroup.LayoutParams layoutParams = mFirstCenterButton.getView().getLayoutParams();
                                            layoutParams.width = maxParentWidth;
                                            mFirstCenterButton.getView().setLayoutParams(layoutParams);
                                            layoutParams = mSecondCenterButton.getView().getLayoutParams();
                                            layoutParams.width = maxParentWidth;
                                            mSecondCenterButton.getView().setLayoutParams(layoutParams);
                                        }
                                    }
                                }
                                // Removed after one pass, so the widths set above do not trigger
                                // it again. A pass where only the second button has a width
                                // removes it without resizing anything.
                                mSecondCenterButton.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }
                mSecondCenterButton.getView().setLayoutParams(secondCenterParams);
                mSecondCenterButton.setType(1);
                mCenterOperate.addView(mSecondCenterButton.getView());
            }
        } else if (!TextUtils.isEmpty(mBottomButtonText)) {
            // 底部按钮
            bottomSpace = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_height_rom13_5)
                    + mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_marginb_rom13_5);
            // bottomSpace, computed just above, reserves the bottom button's height plus its
            // margin on both sides of the content. For example, 48 + 24 reserves 72 px.
            mBottomOperate.setVisibility(VISIBLE);
            // The button is configured here but not added to mBottomOperate; the animator's start
            // callback adds it.
            mBottomButton = BlankButton.create(mContext, 3);
            mBottomButton.setBackground(mBottomButtonColor, mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_corner_rom13_5), isAnimationEnable);
            mBottomButton.setMinHeight(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_height_rom13_5));
            mBottomButton.setMinWidth(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5));
            mBottomButton.setMaxWidth(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5));
            mBottomButton.setText(mBottomButtonText);
            mBottomButton.getView().setOnClickListener(mBottomOnClickListener);
            mBottomButton.setType(1);
            mHasBottomButton = true;
        }
        // Sets the starting position. With mVerticalCenter outside picture mode, CENTER_VERTICAL
        // is dropped and the top margin is 0, for onLayout to replace. Otherwise the block is
        // centered, with bottomSpace above and below.
        ViewGroup.LayoutParams layoutParams = mCenterLayout.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.topMargin = bottomSpace;
            params.bottomMargin = bottomSpace;
            if (mVerticalCenter && !mPictureMode) {
                params.topMargin = 0;
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                params.topMargin = bottomSpace;
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            mCenterLayout.setLayoutParams(params);
        }
        //激活响应式
        mResponsiveUtils.bind(this);
    }

    /**
     * True from animator start until end or cancel. While it is set, showWithAnimation only
     * records the request.
     */
    private boolean isAnimating = false;

    /**
     * Uses alpha 0 rather than GONE, so measurements and positions stay the same while the content
     * is invisible. The icon is left untouched.
     */
    private void hideContent() {
        mBlankTextView.setAlpha(0);
        mBlankAssistTextView.setAlpha(0);
        if (mFirstCenterButton != null) {
            mFirstCenterButton.getView().setAlpha(0);
        }
        if (mSecondCenterButton != null) {
            mSecondCenterButton.getView().setAlpha(0);
        }
        if (mBottomButton != null) {
            mBottomButton.getView().setAlpha(0);
        }
    }

    /**
     * Set only by showWithAnimation and never cleared in this class. Once it is set, later
     * attachments no longer hide the content.
     */
    private boolean showRequested = false;

    /**
     * Restores full opacity to the same views that hideContent clears.
     */
    private void showContent() {
        mBlankTextView.setAlpha(1);
        mBlankAssistTextView.setAlpha(1);
        if (mFirstCenterButton != null) {
            mFirstCenterButton.getView().setAlpha(1);
        }
        if (mSecondCenterButton != null) {
            mSecondCenterButton.getView().setAlpha(1);
        }
        if (mBottomButton != null) {
            mBottomButton.getView().setAlpha(1);
        }
    }

    private void applyNightMode() {
        //主内容夜间适配
        VReflectionUtils.setNightMode(mIcon, 0);
        VReflectionUtils.setNightMode(mBlankTextView, 0);
        VReflectionUtils.setNightMode(mBlankAssistTextView, 0);
    }

    private void applyTextWeight() {
        //字体适配
        if (VDeviceUtils.isPad()) {
            //主内容字体适配
            VTextWeightUtils.setTextWeight55(mBlankTextView);
            VTextWeightUtils.setTextWeight55(mBlankAssistTextView);
        } else {
            //主内容字体适配
            VTextWeightUtils.setTextWeight60(mBlankTextView);
            VTextWeightUtils.setTextWeight60(mBlankAssistTextView);
        }
    }

    /**
     * May return null when no Activity wraps the context.
     */
    @Override
    public Activity getResponsiveSubject() {
        return mActivity;
    }

    @Override
    public void onBindResponsive(ResponsiveState device) {
        updatePictureMode(device);
    }

    /**
     * Both responsive callbacks only update picture mode; the configuration and the two-pane flag
     * are not used.
     */
    @Override
    public void onResponsiveLayout(Configuration config, ResponsiveState device, boolean twoPaneMode) {
        updatePictureMode(device);
    }

    /**
     * Passes the new configuration on to the helper bound in updateContent.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //更新响应式模式
        mResponsiveUtils.updateConfiguration(newConfig);
    }

    /**
     * Clears the shared icon flag, so the next loadIcon on this or any other instance builds the
     * icon again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isIconReady = false;
    }

    /**
     * Picture mode holds when the state's mode equals either of the two values checked. Work
     * happens only when the mode changes, and margins are reset only with mVerticalCenter set.
     * Entering picture mode restores CENTER_VERTICAL with bottomSpace margins. Leaving it drops
     * the rule and zeroes the top margin so that onLayout computes it again.
     */
    public void updatePictureMode(ResponsiveState device) {
        if (device == null) {
            return;
        }
        boolean isPictureMode = device.getMode() == 256 || device.getMode() == 2;
        if (mPictureMode != isPictureMode) {
            mPictureMode = isPictureMode;
            if (mVerticalCenter) {
                VLogUtils.i(" updatePictureMode :" + device.toString() + "_vblank_4.1.0.3");
                ViewGroup.LayoutParams layoutParams = mCenterLayout.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    params.topMargin = bottomSpace;
                    params.bottomMargin = bottomSpace;
                    if (mPictureMode) {
                        params.topMargin = bottomSpace;
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                    } else {
                        params.topMargin = 0;
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    mCenterLayout.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * When all content fits, the event is consumed without reaching ScrollView's handling. No drag
     * or overscroll happens, and the event is not handed back up to the parent's onTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isContentOverflow()) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    /**
     * Whether the content is taller than this view, so that it can scroll.
     */
    public boolean isContentOverflow() {
        // Compares the child's height plus vertical padding with this view's height. Example:
        // height 1000, padding 20 at each end and a child of 980 overflows, since 1000 < 980 + 40.
        View childView = this.getChildAt(0);
        if (childView != null) {
            int childViewHeight = childView.getHeight();
            if (this.getHeight() < childViewHeight + this.getPaddingTop() + this.getPaddingBottom()) {
                return true;
            }
        }
        return false;
    }

    /**
     * After the normal layout, adjusts the content block's top margin. Each branch compares with
     * the current margin first, because setLayoutParams requests another layout, and an unchanged
     * margin is what ends that cycle.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Screen centering applies only with mVerticalCenter outside picture mode. Otherwise only
        // a bottom button band can change the position.
        if (mVerticalCenter && !mPictureMode) {
            int contentHeight = mCenterLayout.getHeight();
            int layoutHeight = bottom - top;
            // Height left after the bottom band is excluded. Centering is tried only when the
            // content is shorter than this.
            int layoutHeightAdjust = layoutHeight - bottomSpace;
            if (layoutHeightAdjust > contentHeight) {
                int[] layoutScreenPos = new int[]{0, 0};
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Rect displayRect = new Rect();
                Point point = new Point();
                display.getRealSize(point);
                displayRect.set(0, 0, point.x, point.y);
                this.getLocationOnScreen(layoutScreenPos);
                // Screen centering is possible only when this view spans the midpoint of the real
                // display height. Otherwise the view is centered within itself instead.
                if (layoutScreenPos[1] < (displayRect.height() / 2) && layoutScreenPos[1] + layoutHeight > (displayRect.height() / 2)) {
                    int[] contentScreenPos = new int[]{0, 0};
                    mCenterLayout.getLocationOnScreen(contentScreenPos);
                    int pageCenterY = displayRect.height() / 2;
                    // This is the top margin that puts the content's middle on the screen
                    // midpoint. Example: display 2400, view top at screen y 200 and content 600
                    // give 1200 - 300 - 200 = 700.
                    int centerMarginTop = pageCenterY - contentHeight / 2 - layoutScreenPos[1];
                    VLogUtils.d(" displayHeight : " + displayRect.height() + " layoutHeight : " + layoutHeight + " contentHeight : " + contentHeight + " layoutScreenY : " + layoutScreenPos[1] + " | contentScreenY : " + contentScreenPos[1] + " pageCenterY : " + (pageCenterY - contentHeight / 2) + " centerMarginTop : " + centerMarginTop + "_vblank_4.1.0.3");
                    // The margin is used only if it is positive and leaves room for the band
                    // below. With height 2000 and bottomSpace 0, 700 < 1400 holds, so the content
                    // spans screen y 900 to 1500.
                    if (centerMarginTop > 0 && centerMarginTop < layoutHeightAdjust - contentHeight) {
                        ViewGroup.LayoutParams layoutParams = mCenterLayout.getLayoutParams();
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                            if (params.topMargin != centerMarginTop) {
                                params.topMargin = centerMarginTop;
                                params.bottomMargin = bottomSpace;
                                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                                mCenterLayout.setLayoutParams(params);
                            }
                        }
                    } else {
                        ViewGroup.LayoutParams layoutParams = mCenterLayout.getLayoutParams();
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                            // Fallback inside the view: half the free space, or, when that half is
                            // within the band, the free space minus the band. Example: height
                            // 1000, content 600 and band 250 give half 200 ≤ 250, so 400 - 250 =
                            // 150; with band 100 the result is 200.
                            int topMarginBottom = layoutHeight - contentHeight;
                            topMarginBottom = topMarginBottom / 2 <= bottomSpace ? topMarginBottom - bottomSpace : topMarginBottom / 2;
                            if (params.topMargin != topMarginBottom) {
                                params.topMargin = topMarginBottom;
                                params.bottomMargin = bottomSpace;
                                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                                mCenterLayout.setLayoutParams(params);
                            }
                        }
                    }
                } else {
                    // The view does not cross the screen midpoint, so the same in-view rule as
                    // above applies.
                    ViewGroup.LayoutParams layoutParams = mCenterLayout.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                        int topMarginBottom = layoutHeight - contentHeight;
                        topMarginBottom = topMarginBottom / 2 <= bottomSpace ? topMarginBottom - bottomSpace : topMarginBottom / 2;
                        if (params.topMargin != topMarginBottom) {
                            params.topMargin = topMarginBottom;
                            params.bottomMargin = bottomSpace;
                            params.removeRule(RelativeLayout.CENTER_VERTICAL);
                            mCenterLayout.setLayoutParams(params);
                        }
                    }
                }
            } else {
                // The content does not fit above the band, so it is pinned to the top with a zero
                // margin and the ScrollView can scroll.
                ViewGroup.LayoutParams layoutParams = mCenterLayout.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        params.bottomMargin = bottomSpace;
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                        mCenterLayout.setLayoutParams(params);
                    }
                }
            }
        } else {
            // Only a bottom button band changes anything here. With bottomSpace 0, updateContent's
            // CENTER_VERTICAL stays as it is.
            if (bottomSpace > 0) {
                int layoutHeight = bottom - top;
                int contentHeight = mCenterLayout.getHeight();
                int topMarginBottom = layoutHeight - contentHeight;
                // Free space of at least twice the band fits the band on both sides, so the block
                // is centered. The value -1 in topMargin records that state, so later passes skip
                // setLayoutParams.
                if (topMarginBottom >= bottomSpace * 2) {
                    ViewGroup.LayoutParams layoutParams = mCenterLayout.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                        if (params.topMargin != -1) {
                            params.topMargin = -1;
                            params.bottomMargin = bottomSpace;
                            params.addRule(RelativeLayout.CENTER_VERTICAL);
                            mCenterLayout.setLayoutParams(params);
                        }
                    }
                } else {
                    // There is not enough room to center, so the block moves up to keep the band
                    // free below it, with the margin floored at 0. Example: height 1000, content
                    // 700 and band 200 give 300 - 200 = 100.
                    ViewGroup.LayoutParams layoutParams = mCenterLayout.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                        topMarginBottom = (topMarginBottom - bottomSpace);
                        if (topMarginBottom < 0) {
                            topMarginBottom = 0;
                        }
                        if (params.topMargin != topMarginBottom) {
                            params.topMargin = topMarginBottom;
                            params.bottomMargin = bottomSpace;
                            params.removeRule(RelativeLayout.CENTER_VERTICAL);
                            mCenterLayout.setLayoutParams(params);
                        }
                    }
                }
            }
        }
    }

    /**
     * Also runs when an ancestor's visibility changes. Any non-visible state stops the icon
     * animation and cancels the fade, and the cancel callback then restores full opacity.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            if (mIconAnimation != null) {
                mIconAnimation.stop();
            }
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    /** Plays the icon animation again from its first frame. */
    public void playAnimation() {
        // Loads the icon first if the shared flag was cleared, so there is an animation to reset.
        loadIcon();
        if (mIconAnimation != null) {
            mIconAnimation.reset();
        }
    }

    /** Stops the icon animation. */
    public void cancelAnimation() {
        if (mIconAnimation != null) {
            mIconAnimation.stop();
        }
    }

    /**
     * Hides the content, scrolls back to the top and restarts the icon, then starts the fade. The
     * animator's start callback makes the view visible and attaches any bottom button. While a
     * fade is running, calls only set showRequested.
     */
    public void showWithAnimation() {
        showRequested = true;
        if (!isAnimating) {
            loadIcon();
            hideContent();
            this.setVisibility(View.GONE);
            this.scrollTo(0, 0);
            if (mIconAnimation != null) {
                mIconAnimation.reset();
            }
            animator.start();
        }
    }

    /**
     * Order matters: loadDimens must run before updateContent, which reads the sizes. Content is
     * hidden unless showWithAnimation was already called, so the first show fades in from 0.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //夜间模式适配
        applyNightMode();
        //字体适配
        applyTextWeight();
        loadDimens();
        updateContent();
        if (!showRequested) {
            hideContent();
        }
    }

    /**
     * Walks base contexts through the ContextWrapper chain and returns the first Activity. It
     * returns null once a context that is not a wrapper is reached.
     */
    public Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    /**
     * 内容区主文字
     */
    public View getBlankTextView() {
        return mBlankTextView;
    }

    /**
     * 内容区副文字
     */
    public View getBlankAssistTextView() {
        return mBlankAssistTextView;
    }

    /**
     * 第一个操作按钮
     */
    public View getFirstCenterButtonView() {
        // Null until updateContent builds this button, and null again after a rebuild in which its
        // text is empty.
        return (mFirstCenterButton != null && mFirstCenterButton.getView() != null) ? mFirstCenterButton.getView() : null;
    }

    /**
     * 第二个操作按钮
     */
    public View getSecondCenterButtonView() {
        return (mSecondCenterButton != null && mSecondCenterButton.getView() != null) ? mSecondCenterButton.getView() : null;
    }

    /**
     * 底部操作按钮
     */
    public View getBottomButtonView() {
        return (mBottomButton != null && mBottomButton.getView() != null) ? mBottomButton.getView() : null;
    }

    /**
     * 图标
     */
    public View getIconView() {
        return mIcon;
    }

    /**
     * 设置主文字
     *
     * @param blankText 主文字
     */
    public void setBlankText(CharSequence blankText) {
        // Unlike Builder.blankText, this updates the view at once; the field keeps the text for
        // later rebuilds.
        mBlankText = blankText;
        mBlankTextView.setText(blankText);
        setContentDescription(mBlankText);
    }

    /**
     * 设置副文本
     *
     * @param blankAssistText 副文本
     */
    public void setBlankAssistText(CharSequence blankAssistText) {
        // Empty or null text hides the view. Text size is applied only by updateContent.
        mBlankAssistText = blankAssistText;
        if (!TextUtils.isEmpty(mBlankAssistText)) {
            mBlankAssistTextView.setText(mBlankAssistText);
            mBlankAssistTextView.setVisibility(VISIBLE);
            mBlankAssistTextView.setContentDescription(mBlankAssistText);
        } else {
            mBlankAssistTextView.setVisibility(GONE);
        }
    }

    /**
     * The listener is stored for later rebuilds and also set on the current bottom button, if
     * there is one.
     */
    public void setBottomButtonClickListener(View.OnClickListener bottomOnClickListener) {
        mBottomOnClickListener = bottomOnClickListener;
        if (mBottomButton != null && mBottomButton.getView() != null) {
            mBottomButton.getView().setOnClickListener(mBottomOnClickListener);
        }
    }

    /**
     * Writes straight into the wrapped view's fields, and nothing changes on screen until build()
     * rebuilds the content. Each setter does nothing when the wrapped view is null.
     */
    public static class Builder {
        private VBlankView blankView;

        public Builder(VBlankView vBlankView) {
            blankView = vBlankView;
        }

        public VBlankView build() {
            // The icon is not reloaded here; a changed icon appears on the next playAnimation or
            // showWithAnimation.
            blankView.updateContent();
            return blankView;
        }

        public Builder reset() {
            // Empty strings count as absent text, so after reset there is no assist text and no
            // button. The two icon setters also clear the shared icon flag.
            this.iconLottieJson("").iconResId(0).blankText("").assistText("").centerButtons("", "", null, null).orientation(1).pageCenterVertical(false).centerButtonColor(Color.TRANSPARENT).bottomButton("", null).bottomButtonColor(Color.TRANSPARENT).animationEnabled(true);
            return this;
        }

        /**
         * 副文字
         */
        public Builder assistText(CharSequence assistText) {
            if (blankView != null) {
                blankView.mBlankAssistText = assistText;
            }
            return this;
        }

        /**
         * 底部按钮
         */
        public Builder bottomButton(CharSequence bottomButtonText, View.OnClickListener bottomOnClickListener) {
            if (blankView != null) {
                blankView.mBottomButtonText = bottomButtonText;
                blankView.mBottomOnClickListener = bottomOnClickListener;
            }
            return this;
        }

        /**
         * 底部按钮颜色
         */
        public Builder bottomButtonColor(int color) {
            if (blankView != null) {
                blankView.mBottomButtonColor = color;
            }
            return this;
        }

        /**
         * 底部/中间按钮动画
         *
         * @param isBgAnimationEnable 是否按钮开启动画
         */
        @Deprecated()
        public Builder animationEnabled(boolean isBgAnimationEnable) {
            // Applied only while isBuilderEnable is true, which is its value from construction on
            // in this class.
            if (blankView != null && blankView.isBuilderEnable) {
                blankView.isAnimationEnable = isBgAnimationEnable;
            }
            return this;
        }

        /**
         * 按钮布局方式
         */
        public Builder orientation(int orientation) {
            if (blankView != null) {
                blankView.mOrientation = orientation;
            }
            return this;
        }

        /**
         * 中间的两个操作按钮
         */
        public Builder centerButtons(CharSequence firstCenterButtonText, CharSequence secondCenterButtonText, View.OnClickListener firstCenterOnClickListener, View.OnClickListener secondCenterOnClickListener) {
            if (blankView != null) {
                blankView.mFirstCenterButtonText = firstCenterButtonText;
                blankView.mSecondCenterButtonText = secondCenterButtonText;
                blankView.mFirstCenterOnClickListener = firstCenterOnClickListener;
                blankView.mSecondCenterOnClickListener = secondCenterOnClickListener;
            }
            return this;
        }

        /**
         * 中间按钮颜色
         */
        public Builder centerButtonColor(int color) {
            if (blankView != null) {
                blankView.mCenterButtonColor = color;
            }
            return this;
        }

        /**
         * 图标
         */
        public Builder iconResId(int iconResId) {
            if (blankView != null) {
                blankView.mIconResId = iconResId;
                // Clearing the shared flag makes the next loadIcon create the icon again from the
                // changed source.
                isIconReady = false;
            }
            return this;
        }

        public Builder iconLottieJson(String json) {
            if (blankView != null) {
                blankView.mIconLottieJson = json;
                isIconReady = false;
            }
            return this;
        }

        /**
         * 设置是否需要垂直居中
         *
         * @param isVerticalCenter 是否需要垂直居中
         */
        public Builder pageCenterVertical(boolean isVerticalCenter) {
            if (blankView != null) {
                blankView.mVerticalCenter = isVerticalCenter;
            }
            return this;
        }

        /**
         * 设置主文字
         *
         * @param blankText 主文字
         */
        public Builder blankText(CharSequence blankText) {
            if (blankView != null) {
                blankView.mBlankText = blankText;
            }
            return this;
        }
    }
}
