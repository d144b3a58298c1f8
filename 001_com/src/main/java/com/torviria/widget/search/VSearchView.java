/*
 * A search bar that either hosts a system SearchView or builds its own row: a content box holding
 * an indicator icon, an EditText, optional extra icons and a clear button, followed by a right
 * button, with two underline segments painted in onDraw. Which of the two paths is used is settled
 * once in init from the compat type and the ROM version, and nearly every public setter then
 * routes to sysSearchView or to the own child views. On the own path, enterSearch and exitSearch
 * flip the searching flag and then either run a set of parallel ValueAnimators or apply the end
 * state at once through applySearchMode. Those transitions shrink or restore the content width,
 * slide the two line ends, fade the right button, search list and a title copy, and move an anchor
 * view. A SearchListener hears about clicks, transition start and settle, and text edits, while
 * searchFocused marks the fully expanded state for back-key and accessibility handling.
 */
package com.torviria.widget.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

import java.lang.reflect.Method;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class VSearchView extends LinearLayout implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Cubic-Bezier easing curves shared by every instance; each lazily built animator below takes
     * one of them, so the expand and collapse halves of a transition can ease differently.
     */
    private static final Interpolator EXPAND_INTERPOLATOR = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
    private static final Interpolator CONTENT_INTERPOLATOR = new PathInterpolator(0.28f, 0.21f, 0.2f, 1.0f);
    private static final Interpolator FADE_IN_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    private static final Interpolator EASE_IN_INTERPOLATOR = new PathInterpolator(0.33f, 0f, 0.67f, 1.0f);
    private static final Interpolator SLIDE_INTERPOLATOR = new PathInterpolator(0.28f, 0.13f, 0.0f, 1.0f);
    private static final Interpolator WIDTH_INTERPOLATOR = new PathInterpolator(0.28f, 0.4f, 0.0f, 1.0f);
    private static final Interpolator DECELERATE_INTERPOLATOR = new PathInterpolator(0.18f, 0.15f, 0.36f, 0.95f);
    private Context context;
    private View anchorView;
    /**
     * Created by enterSearch inside the anchor's FrameLayout parent and faded out on expand and
     * back in on collapse by the animators from getIndicatorAlphaAnimator.
     */
    private FakeView fakeView;
    private Button rightButton;
    private EditText searchEdit;
    private final String tag = "VSearchView";
    private boolean searching = false;
    private Drawable clearIcon;
    private Drawable firstIcon;
    private ImageView firstImageView;
    private boolean firstIconVisible = false;
    private OnClickListener firstIconClickListener;
    private ImageView secondImageView;
    private boolean secondIconVisible = false;
    private OnClickListener secondIconClickListener;
    private Drawable secondIcon;
    /**
     * Filled from the searchIconMarginEnd attribute and used as the start margin of both extra
     * icons, so it has to be set before either icon view is built.
     */
    private int firstImageMarginStart;
    /**
     * Natural measured width of the right button; the 100 is replaced in setupRightButton before
     * any transition reads it, and again whenever the button's text or background changes.
     */
    private int rightButtonWidth = 100;
    /**
     * At the start of an expansion this holds the content box's current width; updateContentWidth
     * subtracts progress times contentFullWidth from it.
     */
    private int buttonSpace;
    /**
     * At the start of an expansion this holds the right button's width, the amount the content box
     * gives up. With buttonSpace 900 and this 120, the box ends at 780 px.
     */
    private int contentFullWidth;
    private Drawable resultBackground = null;
    private ImageView clearButton;
    private ImageView indicatorImageView;
    private SearchContentLayout contentLayout;
    private Drawable indicatorIcon;
    private SearchListener searchListener;
    private View searchListView;
    private boolean animateSwitch = true;
    /**
     * Set only around clearSearchText so the synchronous TextWatcher call skips the clear-button
     * toggle, the background change and the listener report.
     */
    private boolean ignoreTextChange = false;
    /**
     * Subtracted from the title height to get topOffset at the start of an expansion.
     */
    private int searchStateMarginTop = 0;
    /**
     * Alpha of the black scrim behind the search list, 0 to 255; shifting it left by 24 makes an
     * ARGB colour with zero RGB, e.g. 35 gives 0x23000000. init raises it to 220 in dark mode.
     */
    private int resultShadowAlpha = 35;
    private View titleView;
    /**
     * Distance the title is pulled up by its negative top margin, and the Y offset the anchor view
     * travels between.
     */
    private int topOffset;
    /**
     * True only from onExpandEnd until finishCollapse; it drives the back-key handling and which
     * of content box or EditText is exposed to accessibility.
     */
    private boolean searchFocused = false;
    private boolean blurEnable = true;
    /**
     * Lets updateLineLayout drop the content weight to 0 once, after the first layout has used
     * weight 1.
     */
    private boolean firstLayout = true;
    private int fontScaleLevel = 6;
    private boolean isPad = VDeviceUtils.isPad();
    private Paint linePaint;
    private int contentLineColor;
    private int rightButtonLineColor;
    /**
     * Line geometry in this view's coordinates: the content segment runs from contentLineStartX to
     * contentLineX and the button segment from buttonLineX to buttonLineEndX, both at lineY; the
     * *X fields without Start or End are the animated ends.
     */
    private float contentLineStartX;
    private float contentLineEndX;
    private float buttonLineStartX;
    private float buttonLineEndX;
    private float contentLineX;
    private float buttonLineX;
    private float lineY;
    private boolean needsRelayout = false;
    /**
     * Colours chosen by the client or theme; system colour updates overwrite the current colours
     * but not these, so setViewDefaultColor can restore them.
     */
    private int defaultContentLineColor;
    private int defaultRightButtonLineColor;
    /**
     * Each animator is built on first use and then reused for every later transition, so its
     * listeners are attached exactly once.
     */
    private ValueAnimator expandWidthAnimator;
    private ValueAnimator collapseWidthAnimator;
    private ValueAnimator rightButtonFadeInAnimator;
    private ValueAnimator rightButtonFadeOutAnimator;
    private ValueAnimator contentLineExpandAnimator;
    private ValueAnimator contentLineCollapseAnimator;
    private ValueAnimator leftLineExpandAnimator;
    private ValueAnimator leftLineFadeOutAnimator;
    private ValueAnimator searchListFadeInAnimator;
    private ValueAnimator indicatorFadeOutAnimator;
    private ValueAnimator fakeViewFadeOutAnimator;
    private ValueAnimator contentFadeInAnimator;
    private ValueAnimator titleScaleUpAnimator;
    private ValueAnimator titleScaleDownAnimator;
    private ColorStateList tintColorList;
    /**
     * Default colour of the last cursor tint applied, or -1 for a null list; setCursorTint skips
     * work when the new colour matches.
     */
    private int cursorTintColor;
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    private boolean forceColorBackground = false;
    private int compatType = COMPAT_AUTO;
    /**
     * Values for the searchCompatType attribute: AUTO decides by the merged ROM version, LATEST
     * always builds the own row, and TO_ROM11 decides by the current ROM version.
     */
    public static int COMPAT_AUTO = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    /**
     * Only created when useSystemSearch is true; in that mode none of the own child views exist.
     */
    private SearchView sysSearchView;
    private boolean useSystemSearch = false;
    private boolean globalTheme = false;
    /**
     * Shared by the right button, EditText, indicator, clear button and both extra icons, and
     * routes on which view was clicked.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // The right button leaves search only when searching and no width animation runs, yet
            // the client's listener is called on every click, inside search or not.
            if (rightButton.equals(view)) {
                if (searching && !isAnimating()) {
                    exitSearch();
                }

                if (rightButtonClickListener != null) {
                    rightButtonClickListener.onClick(rightButton);
                }
            } else if (!searchEdit.equals(view) && !indicatorImageView.equals(view)) {
                if (clearButton.equals(view)) {
                    // Emptying the text fires the TextWatcher, which hides the clear button,
                    // resets the list background and reports the empty text to the listener.
                    showKeyboard();
                    searchEdit.setText("");
                } else if (firstImageView != null && firstImageView.equals(view)) {
                    if (firstIconVisible && !isAnimating() && firstIconClickListener != null) {
                        firstIconClickListener.onClick(firstImageView);
                    }
                } else if (secondImageView.equals(view) && secondIconVisible && !isAnimating() && secondIconClickListener != null) {
                    secondIconClickListener.onClick(secondImageView);

                }

            } else {
                // A listener may veto entering search by returning false; with no listener set,
                // entering proceeds.
                if (searchListener != null && !searchListener.processSearchClick()) {
                    return;
                }

                if (!searching && !isAnimating()) {
                    enterSearch();
                }

            }
        }
    };
    /**
     * Only attached to the EditText. While searching it returns false so the EditText's own long
     * press (text selection) still runs; outside search the press is consumed.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View view) {
            if (searching) {
                return false;
            }
            if (!searchEdit.equals(view)) {
                return true;
            }
            // Without a SearchListener a long press outside search is consumed but does not enter
            // search, unlike a plain click.
            if (searchListener != null) {
                if (!searchListener.processSearchClick()) {
                    return true;
                }

                if (!searching && !isAnimating()) {
                    enterSearch();
                }
            }

            return true;
        }
    };
    /**
     * Runs synchronously inside every setText or user edit of the EditText, including the clear
     * button's and setSearchText's, unless ignoreTextChange is set.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            if (!ignoreTextChange) {
                // The clear button is only shown while there is text; the visibility checks avoid
                // redundant calls.
                if (editable.toString().equals("")) {
                    if (clearButton.getVisibility() != View.GONE) {
                        clearButton.setVisibility(View.GONE);
                    }
                } else if (clearButton.getVisibility() == View.GONE) {
                    clearButton.setVisibility(View.VISIBLE);
                }

                updateResultBackground(editable.toString());
                if (searchListener != null) {
                    searchListener.onSearchTextChanged(editable.toString());
                }
            }

        }
    };
    private OnClickListener rightButtonClickListener;

    public VSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Reads attributes, picks the system or own path, and on the own path builds the child views
     * in the order their parents and layout need.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Attributes come from the layout first, then VSearchView_Widget. The theme's searchViewStyle
        // names AppCompat's SearchView style, which would stand in for VSearchView_Widget.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VSearchView, 0, R.style.VSearchView_Widget);

        // compatType has to be read before shouldUseSystemSearch, which decides from it.
        if (typedArray.hasValue(R.styleable.VSearchView_searchCompatType)) {
            this.compatType = typedArray.getInt(R.styleable.VSearchView_searchCompatType, COMPAT_AUTO);
        }

        this.useSystemSearch = this.shouldUseSystemSearch();
        if (this.useSystemSearch) {
            VLogUtils.d(this.tag, "show System Search_vsearchview_4.1.0.1");
            // The typed array is released at once here because the system path reads no
            // attributes; every own child view and linePaint stay null in this mode.
            typedArray.recycle();
            this.sysSearchView = new SearchView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.addView(this.sysSearchView, params);
        } else {
            VLogUtils.d(this.tag, "show VSearchView_vsearchview_4.1.0.1");
            this.globalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
            this.setOrientation(HORIZONTAL);
            // Padding is read from the typed array because the two-argument super constructor
            // passes no default style, so padding set only in VSearchView_Widget would otherwise
            // be lost.
            int paddingStart = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingStart, 0);
            int paddingEnd = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingEnd, 0);
            int paddingTop = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingTop, 0);
            int paddingBottom = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingBottom, 0);
            this.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            // setupSearchContent must come first because the indicator, edit and clear button are
            // added into contentLayout; this gives the box its child order indicator, edit, clear,
            // with the extra icons appended later.
            this.setupSearchContent(typedArray);
            this.setupSearchIndicatorImage(typedArray);
            this.setupSearchEdit();
            this.setupSearchClear(typedArray);
            this.setupRightButton(typedArray);
            this.setupLinePaint(typedArray);
            // Read before the icons are built because setupSearchFirstImage and
            // setupSearchSecondImage place them with this margin.
            if (typedArray.hasValue(R.styleable.VSearchView_searchIconMarginEnd)) {
                this.firstImageMarginStart = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_searchIconMarginEnd, 0);
            }

            if (typedArray.hasValue(R.styleable.VSearchView_searchFirstIcon)) {
                Drawable firstDrawable = typedArray.getDrawable(R.styleable.VSearchView_searchFirstIcon);
                this.setupSearchFirstImage(firstDrawable);
            }

            if (typedArray.hasValue(R.styleable.VSearchView_searchSecondIcon)) {
                Drawable secondDrawable = typedArray.getDrawable(R.styleable.VSearchView_searchSecondIcon);
                this.setupSearchSecondImage(secondDrawable);
            }

            // With a global theme both the bar background and the result background are replaced
            // by theme drawables, overriding the attribute read just above.
            this.resultBackground = typedArray.getDrawable(R.styleable.VSearchView_searchResultBg);
            if (this.globalTheme) {
                this.setBackground(VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_list_search_bar_bg_light", "drawable", "vivo")));
                this.resultBackground = VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_window_settting_background_light", "drawable", "vivo"));
            }

            this.setMinimumHeight(typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_minHeight, VResUtils.getDimensionPixelSize(context, R.dimen.torviria_search_view_min_height_rom13_0)));
            typedArray.recycle();
            // A denser scrim is used at night; clients can still override it with
            // setSearchResultShadowAlpha.
            if (this.isDarkMode()) {
                this.resultShadowAlpha = 220;
            }

            // LinearLayout skips onDraw by default; without this the two underline segments would
            // never be painted.
            this.setWillNotDraw(false);
            this.setFontScaleLevel(this.fontScaleLevel);
            this.setupAccessibility();
        }

    }

    /**
     * Recomputes the endpoints of both line segments from the current child bounds, mirroring them
     * for right-to-left layouts.
     */
    private void updateLineLayout(boolean changed) {
        boolean rtl = false;
        if (this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            rtl = true;
        }


        if (this.isPad) {
            // On tablets the content segment is inset by the content box padding, and the button
            // segment spans only the button's text, not its full width.
            this.contentLineStartX = rtl ? (float) this.contentLayout.getRight() - (float) this.contentLayout.getPaddingRight() : (float) this.contentLayout.getLeft() + (float) this.contentLayout.getPaddingLeft();
            this.contentLineEndX = rtl ? contentLayout.getLeft() + (float) contentLayout.getPaddingLeft() : (float) contentLayout.getRight() - (float) contentLayout.getPaddingRight();
            float textWidth = this.rightButton.getPaint().measureText(this.rightButton.getText().toString());
            // Blank space on each side of the centred text inside the button's padding. Width 200,
            // paddings 20 and 20, text 100 gives (200 - 40 - 100) / 2 = 30.
            float textInset = (Math.abs((float) this.rightButton.getLeft() - (float) this.rightButton.getRight()) - (float) this.rightButton.getPaddingLeft() - (float) this.rightButton.getPaddingRight() - textWidth) / 2.0F;
            // Continuing that example in LTR, the segment starts at width - paddingRight - 20 -
            // 100 - 30 and ends 100 px later, just under the text.
            this.buttonLineStartX = rtl ? (float) this.getPaddingLeft() + (float) this.rightButton.getPaddingLeft() + textWidth + textInset : (float) this.getWidth() - this.getPaddingRight() - (float) this.rightButton.getPaddingRight() - textWidth - textInset;
            this.buttonLineEndX = rtl ? (float) this.getPaddingLeft() + (float) this.rightButton.getPaddingLeft() + textInset : (float) this.getWidth() - this.getPaddingRight() - (float) this.rightButton.getPaddingRight() - textInset;
        } else {
            // On phones the content segment spans the whole content box and the button segment the
            // button's full width at the end edge.
            this.contentLineStartX = rtl ? (float) this.contentLayout.getRight() : (float) this.contentLayout.getLeft();
            this.contentLineEndX = rtl ? (float) this.contentLayout.getLeft() : (float) this.contentLayout.getRight();
            this.buttonLineStartX = rtl ? (float) this.getPaddingEnd() + (float) this.rightButton.getWidth() : (float) this.getWidth() - this.getPaddingEnd() - (float) this.rightButton.getWidth();
            this.buttonLineEndX = rtl ? (float) this.getPaddingEnd() : (float) this.getWidth() - this.getPaddingEnd();
        }

        // Animated ends are only reset on a real layout change, so a layout pass during a
        // transition does not jump the lines.
        if (changed || this.needsRelayout) {
            // Expanded: content segment reaches its end and the button segment is full. Otherwise
            // both animated ends sit at buttonLineEndX, so the content segment runs to the far
            // edge and the button segment has zero length.
            if (this.searchFocused) {
                this.contentLineX = this.contentLineEndX;
                this.buttonLineX = this.buttonLineStartX;
            } else {
                this.contentLineX = this.buttonLineEndX;
                this.buttonLineX = this.contentLineX;
            }

            // The lines sit 5 dp below the bottom of the content box.
            this.lineY = (float) this.contentLayout.getBottom() + VPixelUtils.dp2Px(5.0F);
            this.needsRelayout = false;
        }

        // Weight 1 from setupSearchContent only serves the first measure; afterwards the
        // transitions size the content box through its width and weight.
        if (this.firstLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
            params.weight = 0.0F;
            this.contentLayout.setLayoutParams(params);
            this.firstLayout = false;
        }

    }

    private void setupLinePaint(TypedArray typedArray) {
        // The flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.linePaint = new Paint(1);
        this.linePaint.setStrokeWidth((float) this.context.getResources().getDimensionPixelOffset(R.dimen.torviria_search_line_stroke_width_rom13_0));
        this.linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (this.globalTheme) {
            this.contentLineColor = VResUtils.getColor(this.context, R.color.torviria_vsearchview_search_content_line_rom14_0);
            this.rightButtonLineColor = VResUtils.getColor(this.context, R.color.torviria_vsearchview_right_button_line_rom14_0);
        } else {
            // A missing attribute yields colour 0, fully transparent, so that segment is not
            // visible.
            this.contentLineColor = typedArray.getColor(R.styleable.VSearchView_searchContentLineColor, 0);
            this.rightButtonLineColor = typedArray.getColor(R.styleable.VSearchView_rightButtonLineColor, 0);
        }

        this.defaultContentLineColor = this.contentLineColor;
        this.defaultRightButtonLineColor = this.rightButtonLineColor;
    }

    /**
     * Only the two width animators count; they are 500 ms, as long as any other animator in the
     * set, so this covers the whole transition and guards enterSearch and exitSearch against
     * starting a second one.
     */
    private boolean isAnimating() {
        return this.expandWidthAnimator != null && this.expandWidthAnimator.isStarted() || this.collapseWidthAnimator != null && this.collapseWidthAnimator.isStarted();
    }

    private boolean isDarkMode() {
        return (this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Chooses between the translucent scrim (empty text) and the result background (text present,
     * or forceColorBackground).
     */
    private void updateResultBackground(String text) {
        if (this.searchListView != null) {
            if (text.equals("") && !this.forceColorBackground) {
                this.searchListView.setBackgroundColor(this.resultShadowAlpha << 24);
            } else {
                // A still-running expand animator would keep writing the scrim from
                // updateExpandProgress, so it is ended first; end jumps to its final value and
                // fires onExpandEnd.
                if (this.animateSwitch) {
                    if (this.expandWidthAnimator != null && this.expandWidthAnimator.isRunning()) {
                        this.expandWidthAnimator.end();
                    }

                    // A ColorDrawable is applied through its colour rather than as the drawable.
                    if (this.resultBackground instanceof ColorDrawable) {
                        this.searchListView.setBackgroundColor(((ColorDrawable) this.resultBackground).getColor());
                    } else {
                        this.searchListView.setBackground(resultBackground);
                    }
                } else if (this.resultBackground instanceof ColorDrawable) {
                    this.searchListView.setBackgroundColor(((ColorDrawable) this.resultBackground).getColor());
                } else {
                    this.searchListView.setBackground(this.resultBackground);
                }

            }
        }
    }

    /**
     * Both sizes are captured before the set starts because the width animator reads them on every
     * frame.
     */
    private void playExpandAnimations() {
        this.contentFullWidth = this.rightButtonWidth;
        this.buttonSpace = this.contentLayout.getWidth();
        AnimatorSet animatorSet = new AnimatorSet();
        // The title scale and the title-copy fade only join when there is a title view; the other
        // five animators always run together, the longest taking 500 ms.
        if (this.titleView != null) {
            animatorSet.playTogether(this.getTitleScaleAnimator(true), this.getIndicatorAlphaAnimator(true), this.getContentLineAnimator(true), this.getRightButtonAlphaAnimator(true), this.getLeftLineAnimator(true), this.getSearchListAlphaAnimator(true), this.getWidthAnimator(true));
        } else {
            animatorSet.playTogether(this.getContentLineAnimator(true), this.getRightButtonAlphaAnimator(true), this.getLeftLineAnimator(true), this.getSearchListAlphaAnimator(true), this.getWidthAnimator(true));
        }

        animatorSet.start();
    }

    /**
     * Collapse does not re-capture buttonSpace and contentFullWidth; the width animator reuses the
     * values from the last expansion, taking the box from buttonSpace - contentFullWidth back to
     * buttonSpace.
     */
    private void playCollapseAnimations() {
        if (this.clearButton.getVisibility() == View.VISIBLE) {
            this.clearButton.setVisibility(View.GONE);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        if (this.titleView != null) {
            animatorSet.playTogether(this.getTitleScaleAnimator(false), this.getIndicatorAlphaAnimator(false), this.getContentLineAnimator(false), this.getRightButtonAlphaAnimator(false), this.getLeftLineAnimator(false), this.getSearchListAlphaAnimator(false), this.getWidthAnimator(false));
        } else {
            animatorSet.playTogether(this.getContentLineAnimator(false), this.getRightButtonAlphaAnimator(false), this.getLeftLineAnimator(false), this.getSearchListAlphaAnimator(false), this.getWidthAnimator(false));
        }

        animatorSet.start();
    }

    /**
     * Applies the end state of a transition at once, calling the same hooks the animators would
     * call.
     */
    private void applySearchMode(final boolean search) {
        if (search) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
            params.weight = 1.0F;
            this.contentLayout.setLayoutParams(params);
            // The weight change needs a layout pass before the box width can be read, so the rest
            // runs in a posted runnable.
            this.post(new Runnable() {
                public void run() {
                    showKeyboard();
                    LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    contentParams.weight = 1.0F;
                    contentFullWidth = rightButtonWidth;
                    buttonSpace = contentLayout.getWidth();
                    rightButton.setAlpha(1.0F);
                    // The box is shrunk by the button width, e.g. 900 - 120 = 780 px.
                    contentParams.width = buttonSpace - contentFullWidth;
                    contentLayout.setLayoutParams(contentParams);
                    onExpandStart();
                    if (fakeView != null) {
                        fakeView.setVisibility(View.INVISIBLE);
                    }

                    updateExpandProgress(1.0F);
                    onExpandEnd();
                    // The line end positions depend on the new layout, so they are set one more
                    // message later, after updateLineLayout has recomputed contentLineEndX and
                    // buttonLineStartX.
                    post(new Runnable() {
                        public void run() {
                            contentLineX = contentLineEndX;
                            buttonLineX = buttonLineStartX;
                            invalidate();
                        }
                    });
                }
            });
        } else {
            this.hideSoftInput(true);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
            params.weight = 0.0F;
            // The box keeps its current width with weight 0, unlike the animated collapse, which
            // ends at MATCH_PARENT.
            this.buttonSpace = this.contentLayout.getWidth();
            this.rightButton.setAlpha(0.0F);
            params.width = this.buttonSpace;
            this.contentLayout.setLayoutParams(params);
            if (this.clearButton.getVisibility() == View.VISIBLE) {
                this.clearButton.setVisibility(View.GONE);
            }

            // Collapsing both animated ends to buttonLineEndX leaves one continuous line in the
            // content colour.
            this.buttonLineX = this.contentLineX = this.buttonLineEndX;
            this.invalidate();
            if (this.firstImageView != null) {
                // Icons hidden by enterSearch come back according to their visibility flags.
                this.firstImageView.setVisibility(this.firstIconVisible ? View.VISIBLE : View.GONE);
            }

            if (this.secondImageView != null) {
                this.secondImageView.setVisibility(this.secondIconVisible ? View.VISIBLE : View.GONE);
            }

            this.onCollapseStart();
            // Progress 0 puts the search list at alpha 0; finishCollapse then hides it and puts
            // the anchor back at Y 0.
            this.updateCollapseProgress(0.0F);
            this.finishCollapse();
        }

    }

    private void updateSystemColor() {
        // Passes this view as the ISystemColorRom14 target, whose colour methods near the end of
        // the class take the result.
        VThemeIconUtils.setSystemColorOS4(this.context, this.followSystemColor, this);
    }

    private void updateContentWidth(float progress) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
        // Width shrinks linearly with progress: buttonSpace 900, contentFullWidth 120 and progress
        // 0.5 give 900 - 60 = 840 px.
        params.width = (int) ((float) this.buttonSpace - progress * (float) this.contentFullWidth);
        this.contentLayout.setLayoutParams(params);
    }

    /**
     * At rest the content box is the single accessible element and the EditText is hidden from
     * accessibility; onExpandEnd swaps the two and finishCollapse swaps them back.
     */
    private void setupAccessibility() {
        this.contentLayout.setFocusable(true);
        this.contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setAccessibilityDelegate(this.contentLayout, new AccessibilityDelegateCompat() {
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Once expanded, accessibility focus on the box pulls input focus into the
                // EditText.
                if (searchFocused) {
                    if (!searchEdit.hasFocus()) {
                        searchEdit.requestFocus();
                    }
                } else {
                    CharSequence text = searchEdit.getText();
                    CharSequence hint = searchEdit.getHint();
                    String textString = TextUtils.isEmpty(text) ? "" : text.toString();
                    String hintString = TextUtils.isEmpty(hint) ? "" : hint.toString();
                    // At rest the box reads out the typed text, or the hint when the text is
                    // empty.
                    info.setText(TextUtils.isEmpty(textString) ? hintString : textString);
                    info.setClickable(true);
                    info.setRoleDescription(VResUtils.getString(context, R.string.torviria_vsearchview_accessibility_edit_rom13_0));
                }

            }
        });
    }

    /**
     * setText runs the TextWatcher synchronously, so the flag around it keeps exitSearch from
     * reporting the cleared text or touching the background.
     */
    private void clearSearchText() {
        this.ignoreTextChange = true;
        this.searchEdit.setText("");
        this.ignoreTextChange = false;
    }

    /**
     * Final state after any collapse: title margin reset, anchor back at Y 0, title copy and
     * search list hidden, listener told the search has settled closed.
     */
    private void finishCollapse() {
        if (this.titleView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.titleView.getLayoutParams();
            params.topMargin = 0;
        }

        if (this.anchorView != null) {
            this.anchorView.setY(0.0F);
        }

        if (this.fakeView != null) {
            this.fakeView.setVisibility(View.INVISIBLE);
        }

        if (this.searchListView != null) {
            this.searchListView.setVisibility(View.INVISIBLE);
        }

        if (this.searchListener != null) {
            this.searchListener.onSearchSettled(false);
        }

        this.searchFocused = false;
        this.contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Returns the cached width animator for the direction, building it on first use; it drives
     * updateContentWidth and the expand or collapse progress hooks each frame.
     */
    private ValueAnimator getWidthAnimator(boolean expand) {
        if (expand) {
            if (this.expandWidthAnimator == null) {
                this.expandWidthAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                this.expandWidthAnimator.setDuration(500L);
                this.expandWidthAnimator.setInterpolator(EXPAND_INTERPOLATOR);
                this.expandWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        updateContentWidth(value);
                        updateExpandProgress(value);
                    }
                });
                this.expandWidthAnimator.addListener(new AnimatorListenerAdapter() {
                    // Weight 1 is set when the expansion starts, and the keyboard and
                    // onExpandStart run before the first frame's update.
                    public void onAnimationStart(Animator animator) {
                        showKeyboard();
                        onExpandStart();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                        params.weight = 1.0F;
                        contentLayout.setLayoutParams(params);
                    }

                    public void onAnimationEnd(Animator animator) {
                        onExpandEnd();
                    }
                });
            }

            return this.expandWidthAnimator;
        } else {
            if (this.collapseWidthAnimator == null) {
                this.collapseWidthAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                this.collapseWidthAnimator.setDuration(500L);
                this.collapseWidthAnimator.setInterpolator(EXPAND_INTERPOLATOR);
                this.collapseWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        updateContentWidth(value);
                        updateCollapseProgress(value);
                    }
                });
                this.collapseWidthAnimator.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animator) {
                        onCollapseStart();
                        if (globalTheme) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                            params.weight = 0.0F;
                        }

                    }

                    public void onAnimationCancel(Animator animator) {
                        // A cancelled collapse also returns the box to MATCH_PARENT with weight 0,
                        // as a finished one does, but skips finishCollapse.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                        params.width = -1;
                        params.weight = 0.0F;
                        contentLayout.setLayoutParams(params);
                    }

                    public void onAnimationEnd(Animator animator) {
                        finishCollapse();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                        // Width -1 is MATCH_PARENT, so the content box fills the row again once
                        // the collapse finishes.
                        params.width = -1;
                        params.weight = 0.0F;
                        contentLayout.setLayoutParams(params);
                    }
                });
            }

            // Runs each time the collapse animator is requested, even when it is cached, so the
            // keyboard goes away and focus leaves the edit before the set starts.
            this.hideSoftInput(true);
            return this.collapseWidthAnimator;
        }
    }

    private void onCollapseStart() {
        if (this.searchListener != null) {
            this.searchListener.onSearchAnimating(false);
        }

    }

    /**
     * Marks the expansion settled and makes the EditText, instead of the box, the accessible
     * element.
     */
    private void onExpandEnd() {
        if (this.searchListener != null) {
            this.searchListener.onSearchSettled(true);
        }

        this.searchFocused = true;
        this.contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Everything here, including showing the title copy and the onSearchAnimating(true) call,
     * happens only when a search list has been set.
     */
    private void onExpandStart() {
        if (this.searchListView != null) {
            this.searchListView.setBackgroundColor(Color.TRANSPARENT);
            this.searchListView.setVisibility(View.VISIBLE);
            this.searchListView.setAlpha(1.0F);
            if (this.titleView != null) {
                // The title is pulled up so that only searchStateMarginTop of it stays; a 120 px
                // title with margin 20 gives topOffset 100 and top margin -100.
                this.topOffset = this.titleView.getHeight() - this.searchStateMarginTop;

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.titleView.getLayoutParams();
                params.topMargin = -this.topOffset;
            }

            if (this.fakeView != null) {
                this.fakeView.setVisibility(View.VISIBLE);
            }

            if (this.searchListener != null) {
                this.searchListener.onSearchAnimating(true);
            }

        }
    }

    /**
     * The right button fades in over 250 ms on expand and out over a shorter 150 ms on collapse.
     */
    private ValueAnimator getRightButtonAlphaAnimator(boolean expand) {
        if (expand) {
            if (this.rightButtonFadeInAnimator == null) {
                this.rightButtonFadeInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                this.rightButtonFadeInAnimator.setDuration(250L);
                this.rightButtonFadeInAnimator.setInterpolator(EXPAND_INTERPOLATOR);
                this.rightButtonFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        rightButton.setAlpha(value);
                    }
                });
            }

            return this.rightButtonFadeInAnimator;
        } else {
            if (this.rightButtonFadeOutAnimator == null) {
                this.rightButtonFadeOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                this.rightButtonFadeOutAnimator.setDuration(150L);
                this.rightButtonFadeOutAnimator.setInterpolator(EASE_IN_INTERPOLATOR);
                this.rightButtonFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        rightButton.setAlpha(value);
                    }
                });
            }

            return this.rightButtonFadeOutAnimator;
        }
    }

    /**
     * Collapse progress runs from 1 to 0: the anchor moves from Y 0 down to topOffset and the
     * search list fades out.
     */
    private void updateCollapseProgress(float progress) {
        if (this.anchorView != null) {
            this.anchorView.setY((float) this.topOffset * (1.0F - progress));
        }

        if (this.searchListView != null) {
            this.searchListView.setAlpha(progress);
        }

    }

    /**
     * Expand progress runs from 0 to 1: the anchor rises from topOffset to 0 and the scrim
     * darkens; nothing happens without a search list.
     */
    private void updateExpandProgress(float progress) {
        if (searchListView != null) {
            if (this.anchorView != null) {
                this.anchorView.setY((float) this.topOffset * (1.0F - progress));
            }

            int alpha;
            if (!this.forceColorBackground) {
                // The product is cast before the shift: progress 0.5 and alpha 35 give 17, i.e.
                // 0x11000000.
                alpha = (int) (progress * (float) this.resultShadowAlpha) << 24;
                this.searchListView.setBackgroundColor(alpha);
            } else if (this.resultBackground instanceof ColorDrawable) {
                this.searchListView.setBackgroundColor(((ColorDrawable) resultBackground).getColor());
            } else {
                this.searchListView.setBackground(resultBackground);
            }

        }
    }

    /**
     * Moves the start of the button segment between buttonLineEndX (zero length) and
     * buttonLineStartX; with 1000 and 880 at value 0.5 it sits at 940.
     */
    private ValueAnimator getContentLineAnimator(boolean expand) {
        if (expand) {
            if (this.contentLineExpandAnimator == null) {
                this.contentLineExpandAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                this.contentLineExpandAnimator.setDuration(500L);
                this.contentLineExpandAnimator.setInterpolator(WIDTH_INTERPOLATOR);
                this.contentLineExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        buttonLineX = buttonLineEndX - (buttonLineEndX - buttonLineStartX) * value;
                        invalidate();
                    }
                });
            }

            return this.contentLineExpandAnimator;
        } else {
            if (this.contentLineCollapseAnimator == null) {
                this.contentLineCollapseAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                // The collapse half is shorter, 300 ms, so the button segment is gone before the
                // width animation ends.
                this.contentLineCollapseAnimator.setDuration(300L);
                this.contentLineCollapseAnimator.setInterpolator(DECELERATE_INTERPOLATOR);
                this.contentLineCollapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        buttonLineX = buttonLineEndX - (buttonLineEndX - buttonLineStartX) * value;
                        invalidate();
                    }
                });
            }

            return this.contentLineCollapseAnimator;
        }
    }

    /**
     * Moves the end of the content segment between buttonLineEndX (full row) and contentLineEndX,
     * in step with the content box shrinking.
     */
    private ValueAnimator getLeftLineAnimator(boolean expand) {
        if (expand) {
            if (this.leftLineExpandAnimator == null) {
                this.leftLineExpandAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                this.leftLineExpandAnimator.setDuration(500L);
                this.leftLineExpandAnimator.setInterpolator(SLIDE_INTERPOLATOR);
                this.leftLineExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        contentLineX = buttonLineEndX - (buttonLineEndX - contentLineEndX) * value;
                        invalidate();
                    }
                });
            }

            return this.leftLineExpandAnimator;
        } else {
            if (this.leftLineFadeOutAnimator == null) {
                this.leftLineFadeOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                this.leftLineFadeOutAnimator.setDuration(500L);
                this.leftLineFadeOutAnimator.setInterpolator(EXPAND_INTERPOLATOR);
                this.leftLineFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        contentLineX = buttonLineEndX - (buttonLineEndX - contentLineEndX) * value;
                        invalidate();
                    }
                });
                this.leftLineFadeOutAnimator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animator) {
                    }

                    // The extra icons, hidden on entering search, reappear once this collapse line
                    // animation ends, following their visibility flags.
                    public void onAnimationEnd(Animator animator) {
                        if (firstImageView != null) {
                            firstImageView.setVisibility(firstIconVisible ? View.VISIBLE : View.GONE);
                        }

                        if (secondImageView != null) {
                            secondImageView.setVisibility(secondIconVisible ? View.VISIBLE : View.GONE);
                        }

                    }

                    public void onAnimationCancel(Animator animator) {
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }
                });
            }

            return this.leftLineFadeOutAnimator;
        }
    }

    /**
     * Fades the search list in over 250 ms on expand and out over 500 ms on collapse; the collapse
     * one is stored as indicatorFadeOutAnimator.
     */
    private ValueAnimator getSearchListAlphaAnimator(boolean expand) {
        if (expand) {
            if (this.searchListFadeInAnimator == null) {
                this.searchListFadeInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                this.searchListFadeInAnimator.setDuration(250L);
                this.searchListFadeInAnimator.setInterpolator(EXPAND_INTERPOLATOR);
                this.searchListFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        if (searchListView != null) {
                            searchListView.setAlpha(value);
                        }

                    }
                });
            }

            return this.searchListFadeInAnimator;
        } else {
            if (this.indicatorFadeOutAnimator == null) {
                this.indicatorFadeOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                this.indicatorFadeOutAnimator.setDuration(500L);
                this.indicatorFadeOutAnimator.setInterpolator(EXPAND_INTERPOLATOR);
                this.indicatorFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        if (searchListView != null) {
                            searchListView.setAlpha(value);
                        }

                    }
                });
            }

            return this.indicatorFadeOutAnimator;
        }
    }

    /**
     * Despite its name this animates the title copy: out over 183 ms on expand and back in over
     * 500 ms on collapse.
     */
    private ValueAnimator getIndicatorAlphaAnimator(boolean expand) {
        if (expand) {
            if (this.fakeViewFadeOutAnimator == null) {
                this.fakeViewFadeOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                this.fakeViewFadeOutAnimator.setDuration(183L);
                this.fakeViewFadeOutAnimator.setInterpolator(CONTENT_INTERPOLATOR);
                this.fakeViewFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        if (fakeView != null) {
                            fakeView.setAlpha(value);
                        }

                    }
                });
            }

            return this.fakeViewFadeOutAnimator;
        } else {
            if (this.contentFadeInAnimator == null) {
                this.contentFadeInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                this.contentFadeInAnimator.setDuration(500L);
                this.contentFadeInAnimator.setInterpolator(FADE_IN_INTERPOLATOR);
                this.contentFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        if (fakeView != null) {
                            fakeView.setAlpha(value);
                        }

                    }
                });
            }

            return this.contentFadeInAnimator;
        }
    }

    /**
     * Scales the title down to 0.8 on expand and back to 1.0 on collapse.
     */
    private ValueAnimator getTitleScaleAnimator(boolean expand) {
        if (expand) {
            if (this.titleScaleUpAnimator == null) {
                this.titleScaleUpAnimator = ValueAnimator.ofFloat(1.0F, 0.8F);
                this.titleScaleUpAnimator.setDuration(500L);
                this.titleScaleUpAnimator.setInterpolator(EXPAND_INTERPOLATOR);
                this.titleScaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        if (titleView != null) {
                            scaleToolbarTitle(value);
                        }

                    }
                });
            }

            return this.titleScaleUpAnimator;
        } else {
            if (this.titleScaleDownAnimator == null) {
                this.titleScaleDownAnimator = ValueAnimator.ofFloat(0.8F, 1.0F);
                this.titleScaleDownAnimator.setDuration(500L);
                this.titleScaleDownAnimator.setInterpolator(FADE_IN_INTERPOLATOR);
                this.titleScaleDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        if (titleView != null) {
                            scaleToolbarTitle(value);
                        }

                    }
                });
            }

            return this.titleScaleDownAnimator;
        }
    }

    /**
     * Calls scaleTitle on the title view by reflection; if the class or method is missing or the
     * view is of another type, the exception is ignored and the title keeps its scale.
     */
    private void scaleToolbarTitle(float scale) {
        try {
            Class toolbarClass = Class.forName("com.torviria.widget.toolbar.VToolbar");
            Method scaleTitle = toolbarClass.getDeclaredMethod("scaleTitle", Float.TYPE);
            scaleTitle.setAccessible(true);
            scaleTitle.invoke(this.titleView, scale);
        } catch (Exception e) {
        }

    }

    /**
     * Re-measures after a text or background change so the next expansion gives up the button's
     * real width.
     */
    private void updateRightButtonWidth() {
        this.rightButtonWidth = this.getRightButtonWidth();
        this.rightButton.getLayoutParams().width = this.rightButtonWidth;
        this.rightButton.requestLayout();
    }

    /**
     * Measures the button with unconstrained specs to get its natural width; the button needs
     * layout params before measuring, and before it is added to the row it has none.
     */
    private int getRightButtonWidth() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.rightButton.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        this.rightButton.setLayoutParams(params);
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        this.rightButton.measure(widthSpec, heightSpec);
        return this.rightButton.getMeasuredWidth();
    }

    /**
     * Depth-first search in child order; returns the first EditText found, or null if the tree has
     * none.
     */
    private EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); ++i) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }

            if (child instanceof ViewGroup) {
                EditText found = this.findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    /**
     * With disableFocus the edit is made unfocusable, which drops its focus and cursor;
     * showKeyboard restores focusability. The IME action path passes false and only hides the
     * keyboard.
     */
    private void hideSoftInput(boolean disableFocus) {
        if (disableFocus) {
            this.searchEdit.setFocusable(false);
            this.searchEdit.setFocusableInTouchMode(false);
            this.searchEdit.requestFocus();
        }

        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService("input_method");
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
        }

    }

    /**
     * saveAsDefault is true for client calls and false for system colour updates, so
     * setViewDefaultColor restores the client's choice rather than the last system colour. An
     * unchanged colour causes no redraw.
     */
    public void updateRightButtonLineColor(int color, boolean saveAsDefault) {
        if (!this.useSystemSearch) {
            if (this.rightButtonLineColor != color) {
                this.rightButtonLineColor = color;
                if (saveAsDefault) {
                    this.defaultRightButtonLineColor = color;
                }

                this.invalidate();
            }

        }
    }

    public void updateContentLineColor(int color, boolean saveAsDefault) {
        if (!this.useSystemSearch) {
            if (this.contentLineColor != color) {
                this.contentLineColor = color;
                if (saveAsDefault) {
                    this.defaultContentLineColor = color;
                }

                this.invalidate();
            }

        }
    }

    /**
     * Only on API 29 and above, where EditText exposes its cursor and handle drawables. The work
     * is skipped when the colour already matches; a null list is always applied and records -1.
     */
    private void setCursorTint(ColorStateList colorList, PorterDuff.Mode mode, boolean saveAsDefault) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (colorList == null || colorList.getDefaultColor() != this.cursorTintColor) {
                Drawable cursorDrawable = this.searchEdit.getTextCursorDrawable();
                cursorDrawable = VViewUtils.tintDrawableColor(cursorDrawable, colorList, mode);
                this.searchEdit.setTextCursorDrawable(cursorDrawable);
                this.setSelectHandleTint(colorList, PorterDuff.Mode.SRC_IN);
                if (saveAsDefault) {
                    this.tintColorList = colorList;
                }

                this.cursorTintColor = colorList == null ? -1 : colorList.getDefaultColor();
            }

        }
    }

    /**
     * Each of the three handle drawables is tinted only if the EditText has one.
     */
    private void setSelectHandleTint(ColorStateList colorList, PorterDuff.Mode mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable handleLeft = this.searchEdit.getTextSelectHandleLeft();
            Drawable handleRight = this.searchEdit.getTextSelectHandleRight();
            Drawable handle = this.searchEdit.getTextSelectHandle();
            if (handleLeft != null) {
                handleLeft = VViewUtils.tintDrawableColor(handleLeft, colorList, mode);
                this.searchEdit.setTextSelectHandleLeft(handleLeft);
            }

            if (handleRight != null) {
                handleRight = VViewUtils.tintDrawableColor(handleRight, colorList, mode);
                this.searchEdit.setTextSelectHandleRight(handleRight);
            }

            if (handle != null) {
                handle = VViewUtils.tintDrawableColor(handle, colorList, mode);
                this.searchEdit.setTextSelectHandle(handle);
            }

        }
    }

    /**
     * The button starts transparent and only becomes visible through a fade-in or applySearchMode;
     * its height matches the row and its width is the measured natural width.
     */
    private void setupRightButton(TypedArray typedArray) {
        this.rightButton = new Button(this.context, (AttributeSet) null, R.attr.searchViewRightButtonStyle);
        this.rightButton.setId(R.id.vigour_search_right_btn);
        VTextWeightUtils.setTextWeight70(this.rightButton);
        this.rightButton.setText(android.R.string.cancel);
        if (this.globalTheme) {
            ColorStateList colorStateList = VResUtils.getColorStateList(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_title_btn_text_internet_dark", "color", "vivo"));
            this.rightButton.setTextColor(colorStateList);
        }

        this.rightButtonWidth = this.getRightButtonWidth();
        this.rightButton.setOnClickListener(this.clickListener);
        this.rightButton.setAlpha(0.0F);
        LayoutParams params = new LayoutParams(this.rightButtonWidth, -1);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMarginStart(typedArray.getDimensionPixelOffset(R.styleable.VSearchView_rightButtonMarginStart, 0));
        this.addView(this.rightButton, params);
    }

    /**
     * Hidden until the EditText holds text; the TextWatcher toggles it.
     */
    private void setupSearchClear(TypedArray typedArray) {
        this.clearButton = new ImageView(this.context);
        this.clearButton.setId(R.id.vigour_search_clear_image);
        Drawable drawable;
        if (this.globalTheme) {
            drawable = VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_btn_list_search_delete_light", "drawable", "vivo"));
        } else {
            drawable = typedArray.getDrawable(R.styleable.VSearchView_clearIcon);
        }

        this.setClearIcon(drawable);
        this.clearButton.setOnClickListener(this.clickListener);
        this.clearButton.setVisibility(View.GONE);
        this.clearButton.setContentDescription(this.context.getString(R.string.torviria_vsearchview_accessibility_empty_rom13_0));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        VViewUtils.setClickAnimByTouchListener(this.clearButton);
        this.contentLayout.addView(this.clearButton, params);
    }

    /**
     * Starts with weight 1 so the first layout gives the box all width left beside the button.
     */
    private void setupSearchContent(TypedArray typedArray) {
        this.contentLayout = new SearchContentLayout(this.context);
        this.contentLayout.setMinimumHeight(typedArray.getDimensionPixelOffset(R.styleable.VSearchView_searchContentMinHeight, 0));
        this.contentLayout.setId(R.id.vigour_search_content);
        if (this.globalTheme) {
            this.contentLayout.setBackground(VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_list_search_bg_normal_light", "drawable", "vivo")));
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1.0F;
        this.addView(this.contentLayout, params);
    }

    /**
     * Builds the icon view only once, so later calls only set the drawable and description; it
     * starts GONE and is appended after the clear button.
     */
    private void setupSearchFirstImage(Drawable drawable) {
        if (this.firstImageView == null) {
            this.firstImageView = new ImageView(this.context);
            this.firstImageView.setId(R.id.vigour_search_first_image);
            if (drawable != null) {
                this.setSearchFirstIcon(drawable);
            }

            this.firstImageView.setOnClickListener(this.clickListener);
            this.firstImageView.setVisibility(View.GONE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMarginStart(this.firstImageMarginStart);
            params.gravity = Gravity.CENTER_VERTICAL;
            VViewUtils.setClickAnimByTouchListener(this.firstImageView);
            this.contentLayout.addView(this.firstImageView, params);
        }

    }

    /**
     * Kept out of accessibility because the content box speaks for the whole row; a click on it
     * enters search like a click on the edit.
     */
    private void setupSearchIndicatorImage(TypedArray typedArray) {
        this.indicatorImageView = new ImageView(this.context);
        this.indicatorImageView.setId(R.id.vigour_search_indicator_image);
        this.indicatorImageView.setOnClickListener(this.clickListener);
        this.indicatorImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        Drawable drawable;
        if (this.globalTheme) {
            drawable = VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_list_search_icon_light", "drawable", "vivo"));
        } else {
            drawable = typedArray.getDrawable(R.styleable.VSearchView_searchIndicatorIcon);
        }

        this.setSearchIcon(drawable);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMarginEnd(typedArray.getDimensionPixelOffset(R.styleable.VSearchView_searchIconMarginEnd, 0));
        VViewUtils.setClickAnimByTouchListener(this.indicatorImageView);
        this.contentLayout.addView(this.indicatorImageView, params);
    }

    /**
     * Same single creation as the first icon, placed after it with the same start margin.
     */
    private void setupSearchSecondImage(Drawable drawable) {
        if (this.secondImageView == null) {
            this.secondImageView = new ImageView(this.context);
            this.secondImageView.setId(R.id.vigour_search_second_image);
            if (drawable != null) {
                this.setSearchSecondIcon(drawable);
            }

            this.secondImageView.setOnClickListener(this.clickListener);
            this.secondImageView.setVisibility(View.GONE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMarginStart(this.firstImageMarginStart);
            params.gravity = Gravity.CENTER_VERTICAL;
            VViewUtils.setClickAnimByTouchListener(this.secondImageView);
            this.contentLayout.addView(this.secondImageView, params);
        }
    }

    /**
     * Dimmed more strongly at night: 0.4 against 0.3 by day.
     */
    private void setEnabledAlpha(View view, boolean enabled) {
        if (VThemeIconUtils.isNightMode(this.context)) {
            view.setAlpha(!enabled ? 0.4F : 1.0F);
        } else {
            view.setAlpha(!enabled ? 0.3F : 1.0F);
        }

    }

    /**
     * Input is capped at 255 characters. With saving disabled the text is not restored after a
     * configuration change, so no restored text reaches the watcher.
     */
    private void setupSearchEdit() {
        this.searchEdit = new EditText(this.context, (AttributeSet) null, R.attr.searchViewEditStyle);
        this.searchEdit.setId(R.id.vigour_search_edit);
        this.searchEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(255) });
        this.searchEdit.setSaveEnabled(false);
        this.searchEdit.addTextChangedListener(this.textWatcher);
        this.searchEdit.setOnClickListener(this.clickListener);
        this.searchEdit.setOnLongClickListener(this.longClickListener);
        if (this.globalTheme) {
            this.searchEdit.setHintTextColor(VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "edittext_hint_color_light", "color", "vivo")));
            this.tintColorList = ColorStateList.valueOf(VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, R.color.torviria_vsearchview_text_cursor_color_rom13_0, this.globalTheme, "title_btn_text_defualt_normal_light")));
        } else {
            this.tintColorList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(this.context));
        }

        // The search IME action drops focus and hides the keyboard but keeps the edit focusable;
        // returning false leaves the action to any other handling.
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEdit.clearFocus();
                    hideSoftInput(false);
                }

                return false;
            }
        });
        // Width 0 with weight 1 gives the edit whatever space the icons and clear button leave.
        LayoutParams params = new LayoutParams(0, -2);
        params.weight = 1.0F;
        params.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.searchEdit, params);
    }

    /**
     * Undoes the focus lock from hideSoftInput(true) before asking for the keyboard.
     */
    private void showKeyboard() {
        this.searchEdit.setFocusable(true);
        this.searchEdit.setFocusableInTouchMode(true);
        this.searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService("input_method");
        if (imm != null) {
            imm.showSoftInput(this.searchEdit, 0);
        }

    }

    /**
     * AUTO, or any value other than the two named ones, compares the merged ROM version;
     * COMPAT_TO_ROM11 compares the current one. A version below 14, e.g. 13.0, picks the system
     * view; COMPAT_LATEST always picks the own row.
     */
    private boolean shouldUseSystemSearch() {
        float romVersion;
        if (this.compatType != COMPAT_TO_ROM11 && this.compatType != COMPAT_LATEST) {
            romVersion = VRomVersionUtils.getMergedRomVersion(this.context);
            if (romVersion < 14.0F) {
                VLogUtils.d(this.tag, "compat to mergedRom");
                return true;
            } else {
                return false;
            }
        } else if (this.compatType == COMPAT_LATEST) {
            VLogUtils.d(this.tag, "user set COMPAT_LATEST");
            return false;
        } else {
            romVersion = VRomVersionUtils.getCurrentRomVersion();
            if (romVersion < 14.0F) {
                VLogUtils.d(this.tag, "user set COMPAT_TO_ROM11");
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // While expansion has settled, the release of a back key becomes a right-button click.
        // That click runs exitSearch through clickListener and then the client's right-button
        // listener. Both press and release are consumed and not passed to the children.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && this.searchFocused) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.rightButton.performClick();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Null when the system SearchView is used, since init builds no own views in that mode.
     */
    public Button getRightButton() {
        return this.rightButton;
    }

    /** Turns the view's own background blur on or off (off when a container blurs for it). */
    public void setBlurEnable(boolean enable) {
        this.blurEnable = enable;
        VBlurUtils.setBlurEffect(this, 2, false, enable, false, false, false);
    }

    public boolean isBlurEnable() {
        return this.blurEnable;
    }

    /** Fills the view's background with the colour resource. */
    public void setBackgroundColorResId(int colorResId) {
        setBackgroundColor(VResUtils.getColor(getContext(), colorResId));
    }

    /** Whether the view is in its search state. */
    public boolean isInSearch() {
        return this.searching;
    }

    /** The search list laid over the content while searching, or null when none was set. */
    public View getSearchListMask() {
        return this.searchListView;
    }

    public EditText getSearchEdit() {
        // In system mode the EditText is found by searching the system view's children.
        return this.useSystemSearch ? this.findEditText(this.sysSearchView) : this.searchEdit;
    }

    public String getSearchText() {
        return this.useSystemSearch ? this.sysSearchView.getSearchText() : this.searchEdit.getText().toString();
    }

    public SearchControl getSysSearchControl() {
        return this.useSystemSearch ? this.sysSearchView.getSearchControl() : null;
    }

    /**
     * Returns -1 when the own row is used.
     */
    public int getSysSearchState() {
        return this.useSystemSearch ? this.getSysSearchControl().getSearchState() : -1;
    }

    public SearchView getSysSearchView() {
        return this.sysSearchView;
    }

    /**
     * Removing before adding keeps a single registration across repeated attaches, because
     * TextView calls a listener once for each time it was added.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.searchEdit != null) {
            this.searchEdit.removeTextChangedListener(this.textWatcher);
            this.searchEdit.addTextChangedListener(this.textWatcher);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.searchEdit != null) {
            this.searchEdit.removeTextChangedListener(this.textWatcher);
        }

    }

    /**
     * Paints the content segment in its colour and the button segment in its colour; at rest both
     * animated ends sit at the far edge, so only one continuous content-colour line shows.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.useSystemSearch) {
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            this.linePaint.setColor(this.contentLineColor);
            canvas.drawLine(this.contentLineStartX, this.lineY, this.contentLineX, this.lineY, this.linePaint);
            this.linePaint.setColor(this.rightButtonLineColor);
            canvas.drawLine(this.buttonLineX, this.lineY, this.buttonLineEndX, this.lineY, this.linePaint);
        }

    }

    /**
     * Line endpoints depend on child bounds, so they are recomputed after every layout.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!this.useSystemSearch) {
            this.updateLineLayout(changed);
        }

    }

    /**
     * System colours are reapplied each time the window becomes visible, picking up theme changes
     * made meanwhile.
     */
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (!this.useSystemSearch && visibility == View.VISIBLE) {
            this.updateSystemColor();
        }

    }

    public void setClearIcon(Drawable drawable) {
        if (this.useSystemSearch) {
            this.sysSearchView.setClearMarkImage(drawable);
        } else {
            this.clearIcon = drawable;
            this.clearButton.setImageDrawable(this.clearIcon);
        }

    }

    /**
     * In own mode only the content box is dimmed; the right button stays enabled and at full
     * alpha.
     */
    public void setEnabled(boolean enabled) {
        if (this.useSystemSearch) {
            this.sysSearchView.setEnabled(enabled);
        } else {
            super.setEnabled(enabled);
            this.searchEdit.setEnabled(enabled);
            this.indicatorImageView.setEnabled(enabled);
            this.contentLayout.setEnabled(enabled);
            if (this.firstImageView != null) {
                this.firstImageView.setEnabled(enabled);
            }

            if (this.secondImageView != null) {
                this.secondImageView.setEnabled(enabled);
            }

            this.setEnabledAlpha(this.contentLayout, enabled);
        }

    }

    public void setFollowSystemColor(boolean followSystemColor) {
        if (!this.useSystemSearch) {
            if (this.followSystemColor != followSystemColor) {
                this.followSystemColor = followSystemColor;
                this.updateSystemColor();
            }

        }
    }

    /**
     * init calls this with level 6, limiting the font size of the edit and the right button.
     */
    public void setFontScaleLevel(int level) {
        if (!this.useSystemSearch) {
            VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, this.searchEdit, level);
            VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, this.rightButton, level);
        }

    }

    public void setRightButtonBackground(Drawable drawable) {
        if (this.useSystemSearch) {
            this.sysSearchView.setButtonBackground(drawable);
        } else {
            this.rightButton.setBackground(drawable);
            this.updateRightButtonWidth();
        }

    }

    public void setRightButtonLineColor(int color) {
        if (!this.useSystemSearch) {
            this.updateRightButtonLineColor(color, true);
        }

    }

    public void setRightButtonOnClickListener(OnClickListener listener) {
        if (this.useSystemSearch) {
            this.sysSearchView.setOnButtonClickLinster(listener);
        } else {
            this.rightButtonClickListener = listener;
        }

    }

    /**
     * In system mode the text must not be null, since toString is called on it.
     */
    public void setRightButtonText(CharSequence text) {
        if (this.useSystemSearch) {
            this.sysSearchView.setButtonText(text.toString());
        } else {
            this.rightButton.setText(text);
            this.updateRightButtonWidth();
        }

    }

    public void setRightButtonTextColor(int color) {
        if (this.useSystemSearch) {
            this.sysSearchView.setButtonTextColor(color);
        } else {
            this.rightButton.setTextColor(color);
        }

    }

    public void setRightButtonTextColor(ColorStateList colorList) {
        if (this.useSystemSearch) {
            this.sysSearchView.setButtonTextColor(colorList);
        } else {
            this.rightButton.setTextColor(colorList);
        }

    }

    public void setSearchContentBackground(Drawable drawable) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchContentBackground(drawable);
        } else {
            this.contentLayout.setBackground(drawable);
        }

    }

    public void setSearchContentBackgroundColor(int color) {
        if (!this.useSystemSearch) {
            this.contentLayout.setBackgroundColor(color);
        }

    }

    public void setSearchContentLineColor(int color) {
        if (!this.useSystemSearch) {
            this.updateContentLineColor(color, true);
        }

    }

    public void setSearchEditTextCursor(Drawable drawable) {
        if (!this.useSystemSearch && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.searchEdit.setTextCursorDrawable(drawable);
        }

    }

    /**
     * Creates the icon view on first use; the drawable is kept in firstIcon as well.
     */
    public void setSearchFirstIcon(Drawable drawable) {
        if (!this.useSystemSearch) {
            this.firstIcon = drawable;
            this.setupSearchFirstImage(drawable);
            this.firstImageView.setImageDrawable(this.firstIcon);
        }
    }

    /**
     * A null or empty description is ignored; otherwise the icon view is created if needed.
     */
    public void setSearchFirstIconContentDescription(String description) {
        if (!this.useSystemSearch && description != null && !description.isEmpty()) {
            this.setupSearchFirstImage((Drawable) null);
            this.firstImageView.setContentDescription(description);
        }
    }

    public void setSearchFirstIconOnClickListener(OnClickListener listener) {
        if (!this.useSystemSearch) {
            this.firstIconClickListener = listener;
        }

    }

    /**
     * The flag is what the exit paths use to restore the icon; the visibility set here applies at
     * once, even during search.
     */
    public void setSearchFirstIconVisible(boolean visible) {
        if (!this.useSystemSearch) {
            this.firstIconVisible = visible;
            if (visible) {
                this.setupSearchFirstImage((Drawable) null);
            }

            if (this.firstImageView != null) {
                this.firstImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setSearchHint(String hint) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchHint(hint);
        } else {
            this.searchEdit.setHint(hint);
        }

    }

    public void setSearchHintTextColor(int color) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchHintTextColor(color);
        } else {
            this.searchEdit.setHintTextColor(color);
        }

    }

    public void setSearchIcon(Drawable drawable) {
        this.indicatorIcon = drawable;
        if (this.useSystemSearch) {
            this.sysSearchView.setFindMarkImage(this.indicatorIcon);
        } else {
            this.indicatorImageView.setImageDrawable(this.indicatorIcon);
        }

    }

    public void setSearchInputType(int inputType) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSoftInputType(inputType);
        } else {
            this.searchEdit.setInputType(inputType);
        }

    }

    /**
     * In system mode the view must be a ListView, since it is cast. In own mode the view becomes
     * the overlay whose background and alpha the transitions drive.
     */
    public void setSearchList(View view) {
        if (this.useSystemSearch) {
            this.getSysSearchControl().setSearchList((ListView) view);
        } else {
            this.searchListView = view;
        }

    }

    public void setSearchListener(SearchListener listener) {
        if (!this.useSystemSearch) {
            this.searchListener = listener;
        }

    }

    public void setSearchResultBackground(Drawable drawable) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchResoultBackground(drawable);
        } else {
            this.resultBackground = drawable;
        }

    }

    /**
     * Read on the next scrim update; it is shifted into the alpha byte, so it should lie in 0 to
     * 255.
     */
    public void setSearchResultShadowAlpha(int alpha) {
        if (this.useSystemSearch) {
            this.getSysSearchControl().setShadowAlpha(alpha);
        } else {
            this.resultShadowAlpha = alpha;
        }

    }

    public void setSearchSecondIcon(Drawable drawable) {
        if (!this.useSystemSearch) {
            this.secondIcon = drawable;
            this.setupSearchSecondImage(drawable);
            this.secondImageView.setImageDrawable(this.secondIcon);
        }
    }

    public void setSearchSecondIconContentDescription(String description) {
        if (!this.useSystemSearch && description != null && !description.isEmpty()) {
            this.setupSearchSecondImage((Drawable) null);
            this.secondImageView.setContentDescription(description);
        }
    }

    public void setSearchSecondIconOnClickListener(OnClickListener listener) {
        if (!this.useSystemSearch) {
            this.secondIconClickListener = listener;
        }

    }

    public void setSearchSecondIconVisible(boolean visible) {
        if (!this.useSystemSearch) {
            this.secondIconVisible = visible;
            if (visible) {
                this.setupSearchSecondImage((Drawable) null);
            }

            if (this.secondImageView != null) {
                this.secondImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Takes effect at the next expansion start, where topOffset is computed.
     */
    public void setSearchStateMarginTop(int marginTop) {
        this.searchStateMarginTop = marginTop;
    }

    /**
     * The TextWatcher runs for this text, and the cursor is moved to its end.
     */
    public void setSearchText(CharSequence text) {
        if (this.useSystemSearch) {
            this.sysSearchView.setQuery(text);
        } else {
            this.searchEdit.setText(text);
            this.searchEdit.setSelection(this.searchEdit.getText().length());
        }

    }

    public void setSearchTextColor(int color) {
        if (this.useSystemSearch) {
            this.sysSearchView.setTextColor(color);
        } else {
            this.searchEdit.setTextColor(color);
        }

    }

    /**
     * false makes enterSearch and exitSearch use applySearchMode instead of the animator sets.
     */
    public void setSwitchWithAnimator(boolean animate) {
        if (this.useSystemSearch) {
            this.sysSearchView.getSearchControl().setSwitchWithAnimate(animate);
        } else {
            this.animateSwitch = animate;
        }

    }

    /**
     * This and the following setSys* methods only act in system mode and are silently ignored on
     * the own path.
     */
    public void setSysAnimationListener(SearchControl.AnimationListener listener) {
        if (this.useSystemSearch) {
            this.getSysSearchControl().setAnimationListener(listener);
        }

    }

    public void setSysDisableShadowProgess(float progress) {
        if (this.useSystemSearch) {
            this.sysSearchView.setDisableShadowProgess(progress);
        }

    }

    public void setSysEnableInnerButtonClickProcess(boolean enable) {
        if (this.useSystemSearch) {
            this.sysSearchView.setEnableInnerButtonClickProcess(enable);
        }

    }

    public void setSysScrollLockImp(SearchView.IScrollLock scrollLock) {
        if (this.useSystemSearch) {
            this.sysSearchView.setScrollLockImp(scrollLock);
        }

    }

    public void setSysSearchAnimatorDuration(int duration) {
        if (this.useSystemSearch) {
            this.sysSearchView.setAnimatorDuration(duration);
        }

    }

    public void setSysSearchDisableShadow(Drawable drawable) {
        if (this.useSystemSearch) {
            this.sysSearchView.setDisableShadow(drawable);
        }

    }

    public void setSysSearchDivider(boolean show) {
        if (this.useSystemSearch) {
            this.sysSearchView.showDivider(show);
        }

    }

    public void setSysSearchListener(SearchView.SearchLinstener listener) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchLinstener(listener);
        }

    }

    public void setSysSearchMarginLeft(int margin) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchMarginLeft(margin);
        }

    }

    public void setSysSearchMarginRight(int margin) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchMarginRight(margin);
        }

    }

    public void setSysSearchType(int type) {
        if (this.useSystemSearch) {
            this.getSysSearchControl().setSearchBarType(type);
        }

    }

    /**
     * Entries of the theme colour array go to the two lines and the cursor and handles without
     * saving them as defaults; the array needs at least 13 entries here and 10 in the night
     * variant.
     */
    public void setSystemColorByDayModeRom14(int[] colors) {
        this.updateContentLineColor(colors[12], false);
        this.updateRightButtonLineColor(colors[7], false);
        this.setCursorTint(ColorStateList.valueOf(colors[2]), PorterDuff.Mode.SRC_IN, false);
        this.setSelectHandleTint(ColorStateList.valueOf(colors[2]), PorterDuff.Mode.SRC_IN);
    }

    public void setSystemColorNightModeRom14(int[] colors) {
        this.updateContentLineColor(colors[6], false);
        this.updateRightButtonLineColor(colors[9], false);
        this.setCursorTint(ColorStateList.valueOf(colors[1]), PorterDuff.Mode.SRC_IN, false);
        this.setSelectHandleTint(ColorStateList.valueOf(colors[1]), PorterDuff.Mode.SRC_IN);
    }

    /**
     * A primary colour of -1 leaves the cursor and handles as they are.
     */
    public void setSystemColorRom13AndLess(float value) {
        int primaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (primaryColor != -1) {
            this.setCursorTint(ColorStateList.valueOf(primaryColor), PorterDuff.Mode.SRC_IN, false);
            this.setSelectHandleTint(ColorStateList.valueOf(primaryColor), PorterDuff.Mode.SRC_IN);
        }

    }

    /**
     * Restores the colours saved as defaults after system colours were applied.
     */
    public void setViewDefaultColor() {
        this.updateContentLineColor(this.defaultContentLineColor, false);
        this.updateRightButtonLineColor(this.defaultRightButtonLineColor, false);
        this.setCursorTint(this.tintColorList, PorterDuff.Mode.SRC_IN, false);
        this.setSelectHandleTint(this.tintColorList, PorterDuff.Mode.SRC_IN);
    }

    /**
     * On the own path the text is cleared silently first, so the listener does not hear the empty
     * text; the collapse then runs animated or at once.
     */
    public void exitSearch() {
        if (this.useSystemSearch) {
            this.sysSearchView.getSearchControl().switchToNormal();
        } else if (this.searching && !this.isAnimating()) {
            this.searching = false;
            this.clearSearchText();
            if (this.animateSwitch) {
                this.playCollapseAnimations();
            } else {
                this.applySearchMode(false);
            }
        }
    }

    public void enterSearch() {
        if (this.useSystemSearch) {
            // Calls the system view's declared showSearch method by reflection; failures are
            // logged and search is not entered.
            try {
                Method showSearch = this.sysSearchView.getClass().getDeclaredMethod("showSearch");
                showSearch.setAccessible(true);
                showSearch.invoke(this.sysSearchView);
            } catch (Exception e) {
                VLogUtils.e("VSearchView", "System SearchView switchToSearch error, Exception: " + e.getMessage());
            }
        } else if (!this.searching && !this.isAnimating()) {
            // The flag is set before any animation starts, so a second call during the transition
            // does nothing.
            this.searching = true;
            if (this.firstImageView != null) {
                this.firstImageView.setVisibility(View.GONE);
            }

            if (this.secondImageView != null) {
                this.secondImageView.setVisibility(View.GONE);
            }

            // Place a stand-in for the title view into the anchor's FrameLayout parent
            if (this.fakeView == null && this.anchorView != null && this.anchorView.getParent() instanceof FrameLayout) {
                FrameLayout parent = (FrameLayout) this.anchorView.getParent();
                FakeView newFakeView = new FakeView(this.context);
                newFakeView.setFakedView(this.titleView);
                parent.addView(newFakeView);
                this.fakeView = newFakeView;
            }

            if (this.animateSwitch) {
                this.playExpandAnimations();
            } else {
                this.applySearchMode(true);
            }
        }
    }

    /**
     * Horizontal row holding the indicator, edit, clear button and extra icons; its width and
     * weight are what the transitions change.
     */
    private class SearchContentLayout extends LinearLayout {

        SearchContentLayout(Context context) {
            super(context);
        }
    }

    /**
     * processSearchClick may veto entering search. onSearchAnimating(true) is sent at expansion
     * start only when a search list is set, false at collapse start. onSearchSettled reports each
     * end state, and onSearchTextChanged reports each edit except the silent clear on exit.
     */
    public interface SearchListener {
        boolean processSearchClick();

        void onSearchAnimating(boolean entering);

        void onSearchSettled(boolean inSearch);

        void onSearchTextChanged(String text);
    }
}
