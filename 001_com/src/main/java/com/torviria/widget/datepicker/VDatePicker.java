/*
 * A FrameLayout date picker that pages horizontally through month grids, with previous and next
 * arrows and a drop button that switches to a year view. The year view is a year grid with fade
 * and slide animations, or, in one-third layouts, a scrolling year and month selector with a
 * shorter cross-fade. The constructor inflates the layout and wires MonthsPagerAdapter,
 * YearGridAdapter and VYearScrollSelector to one shared DateSelector and CalendarConstraints. Taps
 * pass through the constraints' date validator into the DateSelector and then to the EditControl
 * listener. The currentMonth field is the shared page state, kept in step by scroll callbacks, the
 * arrows, setDate and setYearRange. updateSizesForWidth recomputes cell, margin and spacing sizes
 * for a container width, and a uiMode change rebinds every adapter.
 */
package com.torviria.widget.datepicker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.annotation.VisibleForTesting;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.x_2;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import gridrule.GridRule;
import gridrule.GridRuleProvider;
import rulemanager.GridRuleManager;
import vivo.util.VLog;

/**
 * Implements GridRuleProvider: applyStyle registers this view and its attributes with the
 * GridRuleManager singleton, and getGridRule looks the rule up again by the same view.
 */
public class VDatePicker extends FrameLayout implements GridRuleProvider {

    /**
     * View tags, set on the months recycler, the two arrows and the drop button, so those views
     * can be found by tag. Package visibility is granted for tests only.
     */
    @VisibleForTesting
    static final Object monthsViewGroupTag;
    @VisibleForTesting
    static final Object prevNavigationTag;
    @VisibleForTesting
    static final Object nextNavigationTag;
    @VisibleForTesting
    static final Object selectorToggleTag;

    static {
        // The tags are plain String constants assigned once in this static block, so tag lookups
        // compare against these same objects.
        monthsViewGroupTag = "MONTHS_VIEW_GROUP_TAG";
        prevNavigationTag = "NAVIGATION_PREV_TAG";
        nextNavigationTag = "NAVIGATION_NEXT_TAG";
        selectorToggleTag = "SELECTOR_TOGGLE_TAG";
    }

    /**
     * The last animator built for each role. animateSelector checks isRunning on these before
     * starting a new transition, so a second tap during an animation is ignored instead of
     * stacking another AnimatorSet.
     */
    ObjectAnimator nextButtonFadeAnimator;
    ObjectAnimator prevButtonFadeAnimator;
    ObjectAnimator dayFrameAnimator;
    ObjectAnimator selectorFadeInAnimator;
    ObjectAnimator selectionFrameFadeAnimator;
    ObjectAnimator yearFrameFadeAnimator;
    ObjectAnimator yearFrameSlideAnimator;
    ObjectAnimator dropButtonAnimator;
    /**
     * Epoch milliseconds from the last setDate call, or null until setDate runs. setDate pushes it
     * into the DateSelector.
     */
    @Nullable
    Long selectedDate;
    private Context context;
    @StyleRes
    private int themeResId;
    /**
     * Adapter position of the snapped month page. It starts at -1 so that the first snap found by
     * the scroll listener always differs and updates currentMonth and the drop button label.
     */
    private int currentPage;
    private boolean isOneThirdDisplay;
    private VDropButton monthDropButton;
    /**
     * Shared with MonthsPagerAdapter and read by the year highlight decoration. Every selection
     * path writes to it through select or setSelectedDate.
     */
    @Nullable
    private DateSelector<Long> dateSelector;
    /**
     * The month the pager is on. Scroll callbacks, arrow clicks, setCurrentMonth and the year
     * selector update it, and toggling to year mode starts from it.
     */
    @Nullable
    private Month currentMonth;
    private RecyclerView monthsRecycler;
    protected MonthsPagerAdapter monthsAdapter;
    /**
     * Chosen in init by layout: an x_2 for one-third layouts, otherwise an r_2. The scroll
     * listener and getCalendarCurrentSelectedItem both ask it for the snapped view.
     */
    private androidx.recyclerview.widget.r_2 snapHelper;
    @Nullable
    private CalendarConstraints calendarConstraints;
    /**
     * The year and month scroll selector used in one-third layouts. setupViews reads its layout
     * params, so it has to be found before setupViews runs.
     */
    private VYearScrollSelector yearScrollSelector;
    private RecyclerView yearSelectorRecycler;
    private YearGridAdapter yearGridAdapter;
    @Nullable
    private DayViewDecorator dayViewDecorator;
    private DaysHeaderAdapter daysHeaderAdapter;
    private String logTag;
    /**
     * Two slots, [year, monthOfYear], reused for every update and handed to
     * monthsAdapter.setYearMonth after the year selector or setDate moves the month.
     */
    private int[] currentYearMonth;
    /**
     * Set when an arrow starts a page change and cleared when the months recycler reports
     * SCROLL_STATE_IDLE, so repeated arrow taps cannot queue overlapping scrolls.
     */
    private boolean isScrolling;

    private ImageButton prevButton;
    private ImageButton nextButton;
    private View yearScrollFrame;
    private View yearSelectorFrame;
    private View dayFrame;
    private FrameLayout selectionFrame;
    /**
     * The selector mode currently shown, DAY or YEAR. It stays null until setSelector runs, and
     * toggleSelector does nothing while it is null.
     */
    private CalendarSelector selector;
    private RelativeLayout monthNavigationBar;
    private CalendarStyle calendarStyle;
    private EditControl<Long> onSelectionChangedListener;
    /**
     * The uiMode at creation or at the last handled change. onConfigurationChanged compares
     * against it so colors and adapters are rebuilt only when uiMode really changes, such as on a
     * day or night switch.
     */
    private int lastUiMode;

    /**
     * 周数字显示栏相关
     */
    private GridView daysOfWeekGrid;

    enum CalendarSelector {
        DAY,
        YEAR
    }

    /**
     * Cached pixel sizes. -1 means not yet computed, and updateDimensions fills all six on its
     * first call and returns early afterwards.
     */
    private int maxWidth = -1;
    private int gridMargin = -1;
    private int oneThirdMargin = -1;
    private int verticalPaddingSum = -1;
    private int dayWidth = -1;
    private int monthHorizontalPadding = -1;

    public VDatePicker(Context context) {
        this(context, null);
    }

    public VDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the fields are reset first, init then inflates and wires every child, and the
     * grid rule is registered last, against a fully built view.
     */
    public VDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        logTag = "VDatePicker";
        currentPage = -1;
        currentYearMonth = new int[]{
                0, 0
        };
        this.isOneThirdDisplay = false;
        selectedDate = null;
        init(context);
        applyStyle(attrs, defStyleAttr, 0);
    }

    /**
     * Registers this view with the GridRuleManager singleton using the same attributes and default
     * style the constructor received. getGridRule later retrieves the rule by this view.
     */
    public void applyStyle(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridRuleManager.getInstance().registerGridRule(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Binds the header and navigation views found in root, adjusts them for one-third layouts,
     * enters DAY mode and installs the scroll and click listeners. init calls it after
     * monthsRecycler, its adapter and yearScrollSelector exist, because this method reads all
     * three.
     */
    private void setupViews(@NonNull View root, @NonNull MonthsPagerAdapter monthsPagerAdapter) {
        monthDropButton = root.findViewById(R.id.month_navigation_fragment_toggle);
        monthDropButton.setTag(selectorToggleTag);

        // 适配无障碍点击日模式/月模式的说明
        ViewCompat.j0(monthDropButton, new androidx.core.view.a_2() {
            @Override
            public void g(View view, @NonNull androidx.core.view.accessibility.b_2 nodeInfoCompat) {
                super.g(view, nodeInfoCompat);
                // The label names the mode a click switches to: while the day frame is visible it
                // announces the switch to year selection, otherwise the switch to day selection.
                String modeText = "";
                if (dayFrame.getVisibility() == VISIBLE) {
                    modeText = VResUtils.getString(context, R.string.torviria_vdatepicker_mtrl_picker_toggle_to_year_selection);
                } else {
                    modeText = VResUtils.getString(context, R.string.torviria_vdatepicker_mtrl_picker_toggle_to_day_selection);
                }
                // The mode text is appended to the button's existing node text after a full-width
                // comma, and the class name is set to Button so the toggle is read out as a
                // button.
                nodeInfoCompat.Y(nodeInfoCompat.r() + "，" + modeText);
                nodeInfoCompat.U(Button.class.getName());
            }
        });
        // The arrow descriptions come from platform string resources, resolved by name in the
        // "android" package through VGlobalThemeUtils, not from this library's own strings.
        prevButton = root.findViewById(R.id.month_navigation_previous);
        prevButton.setContentDescription(VResUtils.getString(
                context, VGlobalThemeUtils.getGlobalIdentifier(context, "date_picker_prev_month_button", "string", "android")));
        prevButton.setTag(prevNavigationTag);
        nextButton = root.findViewById(R.id.month_navigation_next);
        nextButton.setContentDescription(VResUtils.getString(
                context, VGlobalThemeUtils.getGlobalIdentifier(context, "date_picker_next_month_button", "string", "android")));
        nextButton.setTag(nextNavigationTag);
        // 给左右切换按钮设置点击态动效
        VViewUtils.setClickAnimByTouchListener(prevButton);
        // Both arrows get the shared touch-driven click animation from VViewUtils.
        VViewUtils.setClickAnimByTouchListener(nextButton);

        this.yearSelectorFrame = root.findViewById(R.id.mtrl_calendar_year_selector_frame);
        this.yearScrollFrame = root.findViewById(R.id.mtrl_calendar_year_scroll_frame);
        this.monthNavigationBar = root.findViewById(R.id.month_navigation_bar);

        // In one-third layouts the header is rearranged: the drop button moves to the parent
        // start, the previous arrow is placed just before the next arrow, and both arrows get a
        // fixed minimum touch size and the header height.
        if (DisplayUtils.isOneThirdLayout(context)) {
            setMonthNavigationBarHorizontalPadding(DisplayUtils.getHorizontalMargin(context));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) prevButton.getLayoutParams();
            // ALIGN_PARENT_START must be removed before START_OF is added, because otherwise both
            // rules stay on the params and the previous arrow keeps its start alignment.
            lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            lp.addRule(RelativeLayout.START_OF, R.id.month_navigation_next);
            lp.width = getResources().getDimensionPixelSize(
                    R.dimen.torviria_vdatepicker_mtrl_min_touch_target_size_rom16_0);
            lp.height = DisplayUtils.getHeaderHeight(context);
            prevButton.setLayoutParams(lp);
            lp = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
            lp.width = getResources().getDimensionPixelSize(
                    R.dimen.torviria_vdatepicker_mtrl_min_touch_target_size_rom16_0);
            lp.height = DisplayUtils.getHeaderHeight(context);
            nextButton.setLayoutParams(lp);
            lp = (RelativeLayout.LayoutParams) monthDropButton.getLayoutParams();
            lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp.width = LayoutParams.WRAP_CONTENT;
            // Overseas builds give the drop button the full header height, while others let it
            // wrap its content.
            if (VRomVersionUtils.isOverSeas()){
                lp.height = DisplayUtils.getHeaderHeight(context);
            }else {
                lp.height = LayoutParams.WRAP_CONTENT;
            }
            monthDropButton.setLayoutParams(lp);
        }

		// 非海外且rom 16及以上时限制monthDropButton大字体下字号
		if(!VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(context) >= 16.0F){
			// Outside overseas builds, on a merged ROM version of 16 or above, VFontSizeLimitUtils
			// caps the drop button's font scaling at level 6 so large system fonts do not overflow
			// the header.
			VFontSizeLimitUtils.resetFontsizeIfneeded(context, monthDropButton, 6);
		}

        this.selectionFrame = (FrameLayout) root.findViewById(R.id.mtrl_calendar_selection_frame);
        // setCalendarSelectionFrameHeight returns early on -1, so a DisplayUtils height of -1
        // leaves the XML height in place.
        this.setCalendarSelectionFrameHeight(DisplayUtils.getSelectionFrameHeight(context));
        // Only MarginLayoutParams can carry the top margin. Any other params type leaves the year
        // scroll selector at its layout position.
        if (yearScrollSelector.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams mlp = (MarginLayoutParams) yearScrollSelector.getLayoutParams();
            mlp.setMarginsRelative(0, DisplayUtils.getYearFrameTopMargin(context), 0, 0);
            yearScrollSelector.setLayoutParams(mlp);
        }
        this.dayFrame = root.findViewById(R.id.mtrl_calendar_day_selector_frame);
        // This must follow the lookups above, since setSelector toggles dayFrame, the arrows and
        // the year frames, and in DAY mode it scrolls the months recycler to currentMonth.
        setSelector(CalendarSelector.DAY);

        // The scroll listener keeps currentPage, currentMonth and the drop button label in step
        // with whichever page the snap helper reports, and announces the new month once scrolling
        // stops.
        monthsRecycler.q(new RecyclerView.q_2() {
            @Override
            public void j(@NonNull RecyclerView recyclerView, int newState) {
                // On SCROLL_STATE_IDLE the drop button's current label is announced through the
                // toggle-to format string, and isScrolling is cleared so the arrows accept clicks
                // again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.announceForAccessibility(String.format(VResUtils.getString(context, R.string.torviria_vdatepicker_mtrl_picker_toggle_to),
                            monthDropButton.getText()));
                    isScrolling = false;
                }
            }

            @Override
            public void k(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView 已经正在被滚动的过程
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // snapHelper is assigned in init after setupViews returns, and this callback
                    // only reads it when scroll events arrive later. A null snap view, for example
                    // mid-layout, is skipped.
                    View snapView = snapHelper.g(layoutManager);
                    if (snapView == null) {
                        return;
                    }
                    int pos = recyclerView.m0(snapView);
                    // Only a change of snapped position updates the month and the label, so
                    // continuous scroll events within one page do no extra work.
                    if (currentPage != pos) {
                        currentPage = pos;
                        currentMonth = monthsPagerAdapter.monthAt(currentPage);
                        monthDropButton.setText(monthsPagerAdapter.labelAt(currentPage));
                    }
                }
            }
        });

        monthDropButton.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
                toggleSelector(monthDropButton);
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
                // Clicks are dropped while a previous arrow-driven scroll is still in progress, as
                // tracked by isScrolling.
                if (isScrolling) {
                    return;
                }
                // The target is the position from the layout manager's k2 plus one, and nothing
                // happens past the adapter's last item. For example, with k2 returning 11 and 12
                // items there is no page 12, so the click is ignored.
                int position = getLayoutManager().k2() + 1;

                if (position < monthsRecycler.getAdapter().getItemCount()) {
                    isScrolling = true;
                    setCurrentMonthWithAnimator(monthsPagerAdapter.monthAt(position));
                }
            }
        });
        prevButton.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
                if (isScrolling) {
                    return;
                }
                // Mirrors the next button: the position from n2 minus one, ignored below zero, so
                // on the first page the click is a no-op.
                int position = getLayoutManager().n2() - 1;

                if (position >= 0) {
                    isScrolling = true;
                    setCurrentMonthWithAnimator(monthsPagerAdapter.monthAt(position));
                }
            }
        });
    }

    /**
     * Picks the month to open at. The month of the first selected day wins if it lies within the
     * constraints. Otherwise the current month is used if in range, else the constraints' start
     * month. For example, with nothing selected and a range of 2000 to 2010, a current month
     * outside that range opens at the start month of 2000.
     */
    private Month defaultMonth() {
        if (!dateSelector.getSelectedDays().isEmpty()) {
            Month selectedMonth = Month.fromTimeInMillis((dateSelector.getSelectedDays().iterator().next()));
            if (isInRange(selectedMonth, calendarConstraints)) {
                return selectedMonth;
            }
        }
        Month currentMonth = Month.currentMonth();
        return isInRange(currentMonth, calendarConstraints)
                ? currentMonth
                : calendarConstraints.getStart();
    }

    /**
     * Builds a decoration for the year grid that draws highlightPaint bands behind the years
     * covered by each selected range.
     */
    @NonNull
    private RecyclerView.l_2
            createHighlightDecoration() {
        return new RecyclerView.l_2() {
            // Both calendars are created once per decoration and reused on every draw, avoiding
            // allocation inside the drawing callback.
            private final Calendar startCalendar = CalendarUtils.getUtcCalendar();
            private final Calendar endCalendar = CalendarUtils.getUtcCalendar();

            @Override
            public void f(
                    @NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.x_2 state) {
                // The decoration draws only on a recycler backed by YearGridAdapter and a
                // GridLayoutManager, so attaching it elsewhere is harmless.
                if (!(parent.getAdapter() instanceof YearGridAdapter
                        && parent.getLayoutManager() instanceof GridLayoutManager)) {
                    return;
                }
                YearGridAdapter adapter = (YearGridAdapter) parent.getAdapter();
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

                for (androidx.core.util.c_2<Long, Long> range : dateSelector.getSelectedRanges()) {
                    // A range with either end null cannot be placed, so it is skipped instead of
                    // drawn half-open.
                    if (range.a == null || range.b == null) {
                        continue;
                    }
                    startCalendar.setTimeInMillis(range.a);
                    endCalendar.setTimeInMillis(range.b);
                    int startItem = adapter.positionForYear(startCalendar.get(Calendar.YEAR));
                    int endItem = adapter.positionForYear(endCalendar.get(Calendar.YEAR));
                    View firstView = layoutManager.N(startItem);
                    View lastView = layoutManager.N(endItem);
                    // Both positions are divided by j3 to give an index, and each index from first
                    // to last is drawn from the view at j3 times that index. For example, with j3
                    // returning 3 and years at items 4 and 8, the indexes are 1 and 2, and the
                    // bands start at the views at items 3 and 6.
                    int firstPosition = startItem / layoutManager.j3();
                    int lastPosition = endItem / layoutManager.j3();
                    for (int position = firstPosition; position <= lastPosition; position++) {
                        View firstVisibleView =
                                layoutManager.N(layoutManager.j3() * position);
                        if (firstVisibleView != null) {
                            // The band's vertical extent is the view's bounds shrunk by the day
                            // style's top and bottom insets.
                            int top = firstVisibleView.getTop() + calendarStyle.dayStyle.getTopInset();
                            int bottom =
                                    firstVisibleView.getBottom() - calendarStyle.dayStyle.getBottomInset();
                            int left;
                            int right;

                            // On the first index the band starts at the horizontal centre of the
                            // start year's view, and on the last index it ends at the centre of
                            // the end year's view. Indexes in between, or ones whose end views are
                            // not laid out, span from 0 to the full parent width.
                            if (position == firstPosition && firstView != null) {
                                left = firstView.getLeft() + firstView.getWidth() / 2;
                            } else {
                                left = 0;
                            }
                            if (position == lastPosition && lastView != null) {
                                right = lastView.getLeft() + lastView.getWidth() / 2;
                            } else {
                                right = parent.getWidth();
                            }
                            canvas.drawRect(left, top, right, bottom, calendarStyle.highlightPaint);
                        }
                    }
                }
            }
        };
    }

    /**
     * Recolors the arrow icons through VThemeIconUtils' callbacks. Dynamic night colors take
     * neutral tones 90 and 50, dynamic day colors take tones 10 and 70, and the default takes
     * resource colors, using the vos7_0 arrow color when DisplayUtils reports the new style. The
     * other callbacks leave colors untouched.
     */
    private void applyThemeColors() {
        VThemeIconUtils.setSystemColorOS4(context, true, new VThemeIconUtils.ISystemColorRom14(){
            @Override
            public void setSystemColorRom13AndLess(float alphaPercent){}

            @Override
            public void setSystemColorNightModeRom14(int[] colorAccentLongArray2){}

            @Override
            public void setMyDynamicColorNightMode(){
                // 更新上下切换按钮箭头颜色
                int currentTextColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
				int arrowColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50);
				tintArrows(currentTextColor, arrowColor);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colorAccentLongArray1){}

            @Override
            public void setMyDynamicColor(){
                // 更新上下切换按钮箭头颜色
                int currentTextColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
				int arrowColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
				tintArrows(currentTextColor, arrowColor);
            }

            @Override
            public void setViewDefaultColor(){
                tintArrows(context.getResources().getColor(R.color.torviria_vdatepicker_monthDropSelect_text_color_vos6_0),
                		context.getResources().getColor(DisplayUtils.isNewStyle(context)?R.color.torviria_vdatepicker_arrow_color_vos7_0:R.color.torviria_vdatepicker_arrow_color_vos6_0));
            }
        });
    }

    /**
     * The minimum height is the header, title and bottom padding, plus one day row for the week
     * header, plus MAX_ROWS rows with vertical padding between them, plus the bottom margin. For
     * example, 6 rows of 40 px with 4 px padding would give 240 + 5 × 4 = 260 px of rows.
     */
    private int computeMinHeight(@NonNull Context context) {
        Resources resources = context.getResources();
        int yearHeaderHeight =
                DisplayUtils.getHeaderHeight(context) + DisplayUtils.getTitleHeight(context) + DisplayUtils.getBottomPadding(context);
        int numberOfWeeks = CalendarDefaults.MAX_ROWS;
        int rowSpacing =
                numberOfWeeks * DisplayUtils.getDayHeight(context)
                        + (numberOfWeeks - 1)
                        * resources.getDimensionPixelOffset(R.dimen.mtrl_calendar_month_vertical_padding);
        int bottomSpacing = DisplayUtils.getBottomMargin(context);
        return yearHeaderHeight + DisplayUtils.getDayHeight(context) + rowSpacing + bottomSpacing;
    }

    /**
     * Fills the cached sizes once, choosing vos7_0 dimensions on overseas builds and rom16_0
     * dimensions otherwise. The early return means resource changes after the first call are not
     * picked up.
     */
    private void updateDimensions() {
        if (maxWidth != -1 && gridMargin != -1 && oneThirdMargin != -1 && dayWidth != -1
                && verticalPaddingSum != -1 && monthHorizontalPadding != -1) {
            return;
        }
        this.verticalPaddingSum = DisplayUtils.getHeaderHeight(context) + DisplayUtils.getTitleHeight(context)
                + DisplayUtils.getBottomPadding(context);
        this.oneThirdMargin = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vdatepicker_mtrl_calendar_margin_one_third_rom16_0);

        if (VRomVersionUtils.isOverSeas()) {
            this.dayWidth =
                    VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vdatepicker_mtrl_calendar_day_width_vos7_0);
            this.gridMargin =
                    VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vdatepicker_mtrl_calendar_month_grid_margin_vos7_0);
            this.monthHorizontalPadding = VResUtils.getDimensionPixelSize(
                    context, R.dimen.torviria_vdatepicker_mtrl_calendar_month_horizontal_padding_vos7_0);
        } else {
            this.dayWidth =
                    VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vdatepicker_mtrl_calendar_day_width_rom16_0);
            this.gridMargin =
                    VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vdatepicker_mtrl_calendar_month_grid_margin_rom16_0);
            this.monthHorizontalPadding = VResUtils.getDimensionPixelSize(
                    context, R.dimen.torviria_vdatepicker_mtrl_calendar_month_horizontal_padding);
        }
        // maxWidth is seven day cells plus a grid margin on each side plus six gaps between cells.
        // For example, dayWidth 40, gridMargin 24 and padding 4 give 280 + 48 + 24 = 352 px.
        this.maxWidth = this.dayWidth * DAYS_PER_WEEK + (this.gridMargin * 2) + this.monthHorizontalPadding * (DAYS_PER_WEEK - 1);
    }

    /**
     * Builds the default single-date model and constraints, inflates the calendar layout into this
     * view and wires the week header, the months pager, the year grid and the year scroll selector
     * before setupViews.
     */
    private void init(Context context) {
        // The selector must exist before defaultMonth runs, because defaultMonth reads its
        // selected days.
        dateSelector = new SingleDateSelector();
        calendarConstraints =
                new CalendarConstraints.Builder()
                        .setFirstDayOfWeek(1)
                        .build();

        // The constraints carry no open-at month here, so defaultMonth supplies one from the
        // selection, today or the range start.
        if (calendarConstraints.getOpenAt() == null) {
            calendarConstraints.setOpenAt(defaultMonth());
        }
        this.currentMonth = calendarConstraints.getOpenAt();
        this.context = context;
        // The starting uiMode is recorded so the first onConfigurationChanged with the same mode
        // is ignored.
        this.lastUiMode = context.getResources().getConfiguration().uiMode;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ContextThemeWrapper themedContext = new ContextThemeWrapper(getContext(), themeResId);
        calendarStyle = new CalendarStyle(themedContext);
        LayoutInflater themedLayoutInflater = layoutInflater.cloneInContext(themedContext);

        int layoutResId = R.layout.torviria_vdatepicker_mtrl_calendar_horizontal_vos6_0;
        // This local start month of the constraints is used only for the week header's column
        // count. It shadows the currentMonth field, which keeps the open-at month.
        final Month currentMonth = calendarConstraints.getStart();
        // Inflating with attach set to true adds the layout as a child of this FrameLayout and
        // returns this view as the root.
        ViewGroup view = (ViewGroup) themedLayoutInflater.inflate(layoutResId, this, true);
        view.setMinimumHeight(computeMinHeight(context));

        daysOfWeekGrid = view.findViewById(R.id.mtrl_calendar_days_of_week);
        daysOfWeekGrid.setFocusable(false);
        daysOfWeekGrid.setFocusableInTouchMode(false);
        daysOfWeekGrid.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        int firstDayOfWeek = calendarConstraints.getFirstDayOfWeek();
        // A positive first day of week is passed to DaysHeaderAdapter, while zero or a negative
        // value uses its default constructor.
        daysHeaderAdapter = firstDayOfWeek > 0
                ? new DaysHeaderAdapter(firstDayOfWeek)
                : new DaysHeaderAdapter();
        daysOfWeekGrid.setAdapter(daysHeaderAdapter);
        daysOfWeekGrid.setNumColumns(currentMonth.daysOfWeek);
        daysOfWeekGrid.setEnabled(false);
        // The week header's margins must be set before setupViews, since this call reads
        // daysOfWeekGrid without a null check.
        setDaysHeaderHorizontalMargin(DisplayUtils.getHorizontalMargin(context));
        daysOfWeekGrid.setHorizontalSpacing(DisplayUtils.getHorizontalSpacing(context));

        monthsRecycler = view.findViewById(R.id.mtrl_calendar_months);
        final MonthsLayoutManager monthsLayoutManager =
                new MonthsLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {};
        monthsRecycler.setLayoutManager(monthsLayoutManager);

        monthsRecycler.setTag(monthsViewGroupTag);

        // The months adapter shares the selector and constraints with this view. Its callback
        // applies a tapped day only when the date validator accepts it, then notifies
        // onSelectionChangedListener with the selector's date.
        monthsAdapter =
                new MonthsPagerAdapter(
                        this,
                        themedContext,
                        dateSelector,
                        calendarConstraints,
                        dayViewDecorator,
                        new SelectionChangeListener() {
                            @Override
                            public void onSelectionChanged(long selection) {
                                if (calendarConstraints.getDateValidator().isValid(selection)) {
                                    dateSelector.select(selection);
                                    if (onSelectionChangedListener != null) {
                                        onSelectionChangedListener.onChanged(dateSelector.getSelectedDate());
                                    }
                                    int day = getCurrentMonth().getDayOfMonth(getDateSelector().getSelectedDate());
                                    VLog.d(logTag, "VMonthsPagerAdapter: onSelectionChanged->"
                                            + " currentYear=" + getCurrentMonth().year
                                            + " currentMonth=" + getCurrentMonth().monthOfYear
                                            + " currentDay=" + day);
                                }
                            }
                        });
        monthsRecycler.setAdapter(monthsAdapter);
        // The span count of the year grid comes from an integer resource of the themed context.
        final int yearSelectorSpanCount =
                themedContext.getResources().getInteger(R.integer.mtrl_calendar_year_selector_span);
        yearSelectorRecycler = view.findViewById(R.id.mtrl_calendar_year_selector_frame);
        yearScrollSelector = view.findViewById(R.id.mtrl_calendar_year_scroll_frame);
        // When the scroll selector changes, the same day of month is kept in the new month. The
        // month is clamped to the constraints for scrolling and selection, while currentYearMonth
        // and the button label use the requested month.
        yearScrollSelector.setOnDateChangedListener(new VYearScrollSelector.OnDateChangedListener() {
            @Override
            public void onDateChanged(VYearScrollSelector view, int year, int monthOfYear, int dayOfMonth) {
                // The day is read before setCurrentMonth changes currentMonth, so it reflects the
                // previous selection.
                int oldDay = getCurrentMonth().getDayOfMonth(getDateSelector().getSelectedDate());
                Month month = Month.fromYearMonth(year, monthOfYear);
                Month clampedMonth = getCalendarConstraints().clamp(month);
                setCurrentMonth(clampedMonth);
                currentYearMonth[0] = month.year;
                currentYearMonth[1] = month.monthOfYear;
                monthsAdapter.setYearMonth(currentYearMonth);
                onDateSelected(clampedMonth.getDayTimeInMillis(oldDay));
                monthDropButton.setText(month.getLabel());
            }
        });
        // The year grid may be absent from the layout, so its manager, adapter, highlight
        // decoration and touch listener are installed only when it is found.
        if (yearSelectorRecycler != null) {
            yearSelectorRecycler.setHasFixedSize(true);
            yearSelectorRecycler.setLayoutManager(
                    new GridLayoutManager(themedContext, yearSelectorSpanCount, RecyclerView.VERTICAL, false));
            yearGridAdapter = new YearGridAdapter(this, yearSelectorRecycler);

            yearSelectorRecycler.setAdapter(yearGridAdapter);
            yearSelectorRecycler.m(createHighlightDecoration());
            yearSelectorRecycler.p(new RecyclerView.v_2() {

                // On any touch, the parent is asked not to intercept, so vertical scrolling in the
                // year grid is not taken over by an enclosing scroll container. Returning false
                // lets the grid handle the event itself.
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    getParent().requestDisallowInterceptTouchEvent(true);// 禁止父布局拦截触摸事件
                    return false;
                }
            });
        }

        // setupViews runs only when the layout contains the month drop button, since every header
        // reference depends on that layout.
        if (view.findViewById(R.id.month_navigation_fragment_toggle) != null) {
            setupViews(view, monthsAdapter);
        }

        // 一分屏适配
        if (DisplayUtils.isOneThirdLayout(context)) {
            snapHelper = new x_2();
        } else {
            snapHelper = new androidx.recyclerview.widget.r_2();
        }
        // The snap helper attaches after the scroll listener is installed, and the recycler then
        // jumps to the open-at month without animation.
        snapHelper.c(monthsRecycler);
        monthsRecycler.scrollToPosition(monthsAdapter.positionOf(this.currentMonth));
        setupAccessibility();
        VLog.d(logTag, "vdatepicker_6.0.0.9");
    }

    /**
     * Both ends are inclusive, so the start and end months of the constraints count as in range.
     */
    private static boolean isInRange(Month month, CalendarConstraints constraints) {
        return month.compareTo(constraints.getStart()) >= 0 && month.compareTo(constraints.getEnd()) <= 0;
    }

    /**
     * Returns false before setupViews has found the day frame, as well as when it is hidden.
     */
    public boolean isDayFrameVisible() {
        return this.dayFrame != null && this.dayFrame.getVisibility() == View.VISIBLE;
    }

    /**
     * The smooth scroll is posted so it runs after any pending layout, such as the immediate
     * scrollToPosition that setCurrentMonthWithAnimator issues just before.
     */
    private void smoothScrollToPosition(final int position) {
        monthsRecycler.post(new Runnable() {
            @Override
            public void run() {
                monthsRecycler.smoothScrollToPosition(position);
            }
        });
    }

    /**
     * Loads fresh arrow drawables on each call, recolors the named vector paths to arrowColor
     * through VSvgColorUtils and sets them on the arrows. The textColor argument is not read here.
     */
    private void tintArrows(int textColor, int arrowColor){
        Drawable prevDrawable = context.getResources().getDrawable(R.drawable.torviria_vdatepicker_arrow_previous_vos6_0);
        HashMap<String, Integer> keyColorsPrev = new HashMap<>();
        keyColorsPrev.put("ARROWPREVIOUS_VOS6_0", arrowColor);
        prevDrawable = VSvgColorUtils.getVectorDrawableAfterFillColor(prevDrawable, keyColorsPrev);
        prevButton.setImageDrawable(prevDrawable);

        Drawable nextDrawable = context.getResources().getDrawable(R.drawable.torviria_vdatepicker_arrow_next_vos6_0);
        HashMap<String, Integer> keyColorsNext = new HashMap<>();
        keyColorsNext.put("ARROWNEXT_VOS6_0", arrowColor);
        nextDrawable = VSvgColorUtils.getVectorDrawableAfterFillColor(nextDrawable, keyColorsNext);
        nextButton.setImageDrawable(nextDrawable);
    }

    /**
     * Adjusts the months recycler's accessibility node by calling o0 with false on its info after
     * the default population.
     */
    private void setupAccessibility() {
        ViewCompat.j0(
                monthsRecycler,
                new androidx.core.view.a_2() {
                    @Override
                    public void g(View host, @NonNull androidx.core.view.accessibility.b_2 info) {
                        super.g(host, info);
                        info.o0(false);
                    }
                });
    }

    /**
     * 设置动画选择器框架高度
     *
     * @param height 高度
     */
    private void setCalendarSelectionFrameHeight(int height) {
        // -1 means no height, and an unchanged height skips setLayoutParams, which avoids a
        // relayout on every width update.
        if (selectionFrame == null || height == -1) {
            return;
        }
        ViewGroup.LayoutParams params = selectionFrame.getLayoutParams();
        if (params.height == height) {
            return;
        }
        params.height = height;
        selectionFrame.setLayoutParams(params);
    }

    /**
     * Fits the month grid to containerWidth. At or above maxWidth the cached sizes apply
     * unchanged. Below it, the margins and spacing shrink first, and the cells shrink only if
     * needed. It then pushes the sizes to the adapters and header and raises the minimum height to
     * match.
     */
    public void updateSizesForWidth(int containerWidth) {
        // 每日单元格的宽度
        int dayWidth = 0;
        // 日历布局水平margin和单元格之间的horizontalSpacing
        int calendarGridMargin = 0;
        int horizontalSpacing = 0;

        updateDimensions();
        if(maxWidth > containerWidth){
            int diff = maxWidth - containerWidth;
            // When the overflow fits inside the slack between gridMargin and oneThirdMargin on
            // both sides, the cells keep their width, spacing drops to 0, and each margin absorbs
            // half of the overflow. For example, with maxWidth 352, width 340, gridMargin 24 and
            // oneThirdMargin 12, diff 12 is below 24, so margin = floor((48 − 12) / 2) = 18.
            if(diff < (gridMargin - oneThirdMargin) * 2){
                dayWidth = this.dayWidth;
                horizontalSpacing = 0;
                calendarGridMargin = (int) Math.floor(0.5f * (float) (2 * gridMargin - diff));
            }else{
                // Otherwise the margins fall to oneThirdMargin and seven cells share the rest,
                // rounded down. For example, with width 300 and oneThirdMargin 12, (300 − 24) / 7
                // = 39 px.
                dayWidth = (containerWidth - oneThirdMargin * 2) / DAYS_PER_WEEK;
                horizontalSpacing = 0;
                calendarGridMargin = oneThirdMargin;
            }
        }else{
            // At or above maxWidth the cached day width, grid margin and spacing are used
            // unchanged.
            dayWidth = this.dayWidth;
            horizontalSpacing = this.monthHorizontalPadding;
            calendarGridMargin = this.gridMargin;
        }

        // 设置单元格宽度
        setCellWidth(dayWidth);
        // 设置行高
        setRowHeight(dayWidth);
        // 设置月份导航栏左右间距
        setMonthNavigationBarHorizontalPadding(calendarGridMargin);
        // 设置周数字显示栏水平 margin
        setDaysHeaderHorizontalMargin(calendarGridMargin);
        // 设置日历表格边距
        setGridMargin(calendarGridMargin);
        // 设置水平方向间隔
        setDaysHorizontalSpacing(horizontalSpacing);

        // 设置动画选择器框架高度
        int frameHeight = DAYS_PER_WEEK * dayWidth;
        // Rows use the cell width as their height, so the selection frame is seven square cells
        // tall. For example, 39 px cells give 273 px.
        setCalendarSelectionFrameHeight(frameHeight);

        // 设置最小高度
        int minHeight = verticalPaddingSum + frameHeight;
        // The minimum height is set only when it changes, which avoids a relayout per call.
        if (minHeight != getMinimumHeight()) {
            setMinimumHeight(minHeight);
        }
    }

    /**
     * Sets the listener to be notified upon selections changes in the Datepicker.
     */
    public void setOnSelectionChangedListener(@NonNull EditControl<Long> onSelectionChangedListener) {
        this.onSelectionChangedListener = onSelectionChangedListener;
    }

    /**
     * Selects a date and moves the pager to its month without animation. The month argument is
     * zero-based, as in java.util.Calendar, and the time of day is left as the current time.
     */
    public void setDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        selectedDate = calendar.getTime().getTime();

        dateSelector.setSelectedDate(selectedDate);
        // The open-at month is recomputed from the new selection, so an out-of-range date opens at
        // today's month or the range start instead.
        calendarConstraints.setOpenAt(defaultMonth());
        currentMonth = calendarConstraints.getOpenAt();
        setCurrentMonth(currentMonth);
        currentYearMonth[0] = currentMonth.year;
        currentYearMonth[1] = currentMonth.monthOfYear;
        monthsAdapter.setYearMonth(currentYearMonth);
        // The position is taken from the adapter for the updated currentMonth, and the year grid's
        // selected year is set to the requested year.
        int position = ((MonthsPagerAdapter) monthsRecycler.getAdapter()).positionOf(currentMonth);
        monthsRecycler.scrollToPosition(position);
        ((YearGridAdapter) yearSelectorRecycler.getAdapter()).setSelectedYear(year);
    }

    /**
     * Applies a date only when the constraints' validator accepts it, then reports the selector's
     * date to the listener. Rejected dates change nothing and fire no callback.
     */
    void onDateSelected(Long date) {
        if (calendarConstraints.getDateValidator().isValid(date)) {
            dateSelector.select(date);
            if (onSelectionChangedListener != null) {
                onSelectionChangedListener.onChanged(dateSelector.getSelectedDate());
            }
            int day = getCurrentMonth().getDayOfMonth(getDateSelector().getSelectedDate());
            VLog.d(logTag, "VYearGridAdapter: onSelectionChanged->"
                    + " currentYear=" + getCurrentMonth().year
                    + " currentMonth=" + getCurrentMonth().monthOfYear
                    + " currentDay=" + day);
        }
    }

    /**
     * Assumes the months recycler was given a LinearLayoutManager subclass, as init does with
     * MonthsLayoutManager.
     */
    @NonNull
    LinearLayoutManager getLayoutManager() {
        return (LinearLayoutManager) monthsRecycler.getLayoutManager();
    }

    /**
     * Animates between the day and year views. One-third layouts cross-fade the scroll selector
     * with the day frame and animate the drop button's color. Other layouts fade and slide the
     * year grid and animate the drop button's arrow. A call made while any tracked animator runs
     * returns without changing mode.
     */
    void animateSelector(CalendarSelector target, final VDropButton source) {
        // 一分屏精简动效实现
        if (DisplayUtils.isOneThirdLayout(context)) {
            // The one-third guard covers the selector, frame, arrow and day-frame animators. The
            // drop button animator is not checked.
            if ((selectorFadeInAnimator != null && selectorFadeInAnimator.isRunning())
                    || (selectionFrameFadeAnimator != null && selectionFrameFadeAnimator.isRunning())
                    || (prevButtonFadeAnimator != null && prevButtonFadeAnimator.isRunning())
                    || (nextButtonFadeAnimator != null && nextButtonFadeAnimator.isRunning())
                    || (dayFrameAnimator != null && dayFrameAnimator.isRunning())) {
                return;
            }
            // The mode is recorded before the animation starts, so a toggle after the animation
            // ends flips back correctly.
            selector = target;
            if (target == CalendarSelector.YEAR) {
                // The scroll selector is positioned at day 1 of the current month before it fades
                // in.
                yearScrollSelector.setDateIfChanged(currentMonth.year, currentMonth.monthOfYear, 1);
                selectorFadeInAnimator = ObjectAnimator.ofFloat(yearScrollFrame, "alpha", 0f, 1f);
                selectorFadeInAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.33f, 0.0f, 0.67f, 1.0f));
                selectorFadeInAnimator.setDuration(200);
                selectionFrameFadeAnimator = ObjectAnimator.ofFloat(dayFrame, "alpha", 1f, 0f);
                selectionFrameFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.33f, 0.0f, 0.67f, 1.0f));
                selectionFrameFadeAnimator.setDuration(100);
                prevButtonFadeAnimator = ObjectAnimator.ofFloat(prevButton, "alpha", 1f, 0f);
                prevButtonFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.33f, 0.0f, 0.67f, 1.0f));
                prevButtonFadeAnimator.setDuration(100);
                nextButtonFadeAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 1f, 0f);
                nextButtonFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.33f, 0.0f, 0.67f, 1.0f));
                nextButtonFadeAnimator.setDuration(100);
                // In one-third mode the incoming view fades in over 200 ms while the outgoing
                // frame and arrows fade out over 100 ms, all on the same 0.33/0.67 curve.
                dropButtonAnimator = source.createColorAnimator(true);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(selectorFadeInAnimator, selectionFrameFadeAnimator, prevButtonFadeAnimator, nextButtonFadeAnimator, dropButtonAnimator);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The incoming frame is made visible at alpha 0 on start, so the fade is
                        // seen instead of a flash at full opacity.
                        yearScrollFrame.setVisibility(View.VISIBLE);
                        yearScrollFrame.setAlpha(0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At the end, the day frame and arrows are set to GONE so they stop taking
                        // touches and layout space, alpha is pinned to 1, and the mode change is
                        // announced for accessibility.
                        dayFrame.setVisibility(View.GONE);
                        prevButton.setVisibility(GONE);
                        nextButton.setVisibility(GONE);

                        yearScrollFrame.setVisibility(View.VISIBLE);
                        yearScrollFrame.setAlpha(1f);
                        monthDropButton.announceForAccessibility(VResUtils.getString(context, R.string.torviria_vdatepicker_mtrl_picker_toggle_to_year_selection_end));
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
                set.start();
            } else if (target == CalendarSelector.DAY) {
                // The reverse transition fades the scroll frame out over 100 ms and brings the day
                // frame back over 200 ms. The arrows are reshown at alpha 0 on start.
                AnimatorSet set = new AnimatorSet();
                selectorFadeInAnimator = ObjectAnimator.ofFloat(yearScrollFrame, "alpha", 1f, 0f);
                selectorFadeInAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.33f, 0.0f, 0.67f, 1.0f));
                selectorFadeInAnimator.setDuration(100);
                selectionFrameFadeAnimator = ObjectAnimator.ofFloat(dayFrame, "alpha", 0f, 1f);
                selectionFrameFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.33f, 0.0f, 0.67f, 1.0f));
                selectionFrameFadeAnimator.setDuration(200);
                prevButtonFadeAnimator = ObjectAnimator.ofFloat(prevButton, "alpha", 0f, 1f);
                prevButtonFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.33f, 0.0f, 0.67f, 1.0f));
                prevButtonFadeAnimator.setDuration(100);
                nextButtonFadeAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f);
                nextButtonFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.33f, 0.0f, 0.67f, 1.0f));
                nextButtonFadeAnimator.setDuration(100);
                dropButtonAnimator = source.createColorAnimator(false);
                set.playTogether(selectorFadeInAnimator, selectionFrameFadeAnimator, prevButtonFadeAnimator, nextButtonFadeAnimator, dropButtonAnimator);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        dayFrame.setVisibility(View.VISIBLE);
                        dayFrame.setAlpha(0f);
                        prevButton.setVisibility(VISIBLE);
                        nextButton.setVisibility(VISIBLE);
                        prevButton.setAlpha(0f);
                        nextButton.setAlpha(0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The scroll selector's fling is stopped before its frame is hidden, so it
                        // cannot settle later and fire onDateChanged in day mode.
                        yearScrollSelector.stopPickerScrolling();
                        yearScrollFrame.setVisibility(View.GONE);
                        dayFrame.setVisibility(View.VISIBLE);
                        dayFrame.setAlpha(1f);
                        prevButton.setVisibility(VISIBLE);
                        nextButton.setVisibility(VISIBLE);
                        prevButton.setAlpha(1f);
                        nextButton.setAlpha(1f);
                        monthDropButton.announceForAccessibility(VResUtils.getString(context, R.string.torviria_vdatepicker_mtrl_picker_toggle_to_day_selection_end));
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
                set.start();
            }

            return;
        }

        // The standard layout guard checks its own set of animators, including the slide, so
        // one-third and standard transitions keep separate running checks.
        if ((yearFrameFadeAnimator != null && yearFrameFadeAnimator.isRunning())
                || (selectionFrameFadeAnimator != null && selectionFrameFadeAnimator.isRunning())
                || (prevButtonFadeAnimator != null && prevButtonFadeAnimator.isRunning())
                || (nextButtonFadeAnimator != null && nextButtonFadeAnimator.isRunning())
                || (yearFrameSlideAnimator != null && yearFrameSlideAnimator.isRunning())) {
            return;
        }
        selector = target;
        if (target == CalendarSelector.YEAR) {
            // The year grid is scrolled to the current month's year before it becomes visible.
            yearSelectorRecycler.getLayoutManager().H1(((YearGridAdapter) yearSelectorRecycler.getAdapter()).positionForYear(currentMonth.year));
            yearFrameFadeAnimator = ObjectAnimator.ofFloat(yearSelectorFrame, "alpha", 0f, 1f);
            yearFrameFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.22f, 0.22f, 0.25f, 1f));
            yearFrameFadeAnimator.setDuration(200);
            selectionFrameFadeAnimator = ObjectAnimator.ofFloat(dayFrame, "alpha", 1f, 0f);
            selectionFrameFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.22f, 0.22f, 0.25f, 1f));
            selectionFrameFadeAnimator.setDuration(200);
            prevButtonFadeAnimator = ObjectAnimator.ofFloat(prevButton, "alpha", 1f, 0f);
            prevButtonFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.22f, 0.22f, 0.25f, 1f));
            prevButtonFadeAnimator.setDuration(200);
            nextButtonFadeAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 1f, 0f);
            nextButtonFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.22f, 0.22f, 0.25f, 1f));
            nextButtonFadeAnimator.setDuration(200);

            // 年份选择框架ObjectAnimator对象实例化
            final float distance = getContext().getResources().getDimensionPixelOffset(R.dimen.torviria_vtimepicker_yearFrame_distance_vos6_0);
            // The year grid slides down from a negative offset of the dimension distance to 0 over
            // 350 ms while fading in over 200 ms. The return path reverses the slide.
            yearFrameSlideAnimator = ObjectAnimator.ofFloat(yearSelectorFrame, "translationY", -distance, 0f);
            yearFrameSlideAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.25f, 0.45f, 0.3f, 1f));
            yearFrameSlideAnimator.setDuration(350);

            // The standard layout animates the drop button's arrow, while the one-third layout
            // animates its color.
            dropButtonAnimator = source.createArrowAnimator(true);

            AnimatorSet set = new AnimatorSet();
            // All six animators run together, so the set ends when the 350 ms slide ends.
            set.playTogether(yearFrameFadeAnimator, selectionFrameFadeAnimator, prevButtonFadeAnimator, nextButtonFadeAnimator, yearFrameSlideAnimator, dropButtonAnimator);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    yearSelectorFrame.setVisibility(View.VISIBLE);
                    yearSelectorFrame.setAlpha(0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The day frame and arrows are set to GONE only after the fade, so they stay
                    // drawn while fading out.
                    dayFrame.setVisibility(View.GONE);
                    prevButton.setVisibility(GONE);
                    nextButton.setVisibility(GONE);

                    yearSelectorFrame.setVisibility(View.VISIBLE);
                    yearSelectorFrame.setAlpha(1f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            set.start();

        } else if (target == CalendarSelector.DAY) {
            AnimatorSet set = new AnimatorSet();
            yearFrameFadeAnimator = ObjectAnimator.ofFloat(yearSelectorFrame, "alpha", 1f, 0f);
            yearFrameFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.22f, 0.22f, 0.25f, 1f));
            yearFrameFadeAnimator.setDuration(200);
            selectionFrameFadeAnimator = ObjectAnimator.ofFloat(dayFrame, "alpha", 0f, 1f);
            selectionFrameFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.22f, 0.22f, 0.25f, 1f));
            selectionFrameFadeAnimator.setDuration(200);
            prevButtonFadeAnimator = ObjectAnimator.ofFloat(prevButton, "alpha", 0f, 1f);
            prevButtonFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.22f, 0.22f, 0.25f, 1f));
            prevButtonFadeAnimator.setDuration(200);
            nextButtonFadeAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f);
            nextButtonFadeAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.22f, 0.22f, 0.25f, 1f));
            nextButtonFadeAnimator.setDuration(200);

            // 年份选择框架ObjectAnimator对象实例化
            final float distance = getContext().getResources().getDimensionPixelOffset(R.dimen.torviria_vtimepicker_yearFrame_distance_vos6_0);
            // On the way back the grid slides up to minus the distance while fading out, and it is
            // set to GONE when the set ends.
            yearFrameSlideAnimator = ObjectAnimator.ofFloat(yearSelectorFrame, "translationY", 0f, -distance);
            yearFrameSlideAnimator.setInterpolator(androidx.core.view.animation.a_2.a(0.25f, 0.45f, 0.3f, 1f));
            yearFrameSlideAnimator.setDuration(350);

            dropButtonAnimator = source.createArrowAnimator(false);

            set.playTogether(yearFrameFadeAnimator, selectionFrameFadeAnimator, prevButtonFadeAnimator, nextButtonFadeAnimator, yearFrameSlideAnimator, dropButtonAnimator);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    dayFrame.setVisibility(View.VISIBLE);
                    dayFrame.setAlpha(0f);
                    prevButton.setVisibility(VISIBLE);
                    nextButton.setVisibility(VISIBLE);
                    prevButton.setAlpha(0f);
                    nextButton.setAlpha(0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The year grid is set to GONE at the end, and alpha is restored to 1 on the
                    // day frame and arrows, so later visibility changes show them fully opaque.
                    yearSelectorFrame.setVisibility(View.GONE);
                    dayFrame.setVisibility(View.VISIBLE);
                    dayFrame.setAlpha(1f);
                    prevButton.setVisibility(VISIBLE);
                    nextButton.setVisibility(VISIBLE);
                    prevButton.setAlpha(1f);
                    nextButton.setAlpha(1f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            set.start();
        }
    }

    /**
     * Flips between DAY and YEAR through the animated path. A null selector does nothing.
     */
    void toggleSelector(VDropButton source) {
        if (selector == CalendarSelector.YEAR) {
            animateSelector(CalendarSelector.DAY, source);
        } else if (selector == CalendarSelector.DAY) {
            animateSelector(CalendarSelector.YEAR, source);
        }
    }

    /**
     * Replaces the constraints with a UTC range from 1 January of firstYear to 31 December of
     * lastYear, with the week starting on day 1. It then updates the months adapter and scroll
     * selector and re-scrolls to the current month.
     */
    public void setYearRange(final int firstYear, final int lastYear) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.set(firstYear, Calendar.JANUARY, 1);
        long oldesMomentInUtcYear = c.getTimeInMillis();
        // clear() resets every Calendar field, so the end moment is computed only from the year,
        // month and day set next.
        c.clear();
        c.set(lastYear, Calendar.DECEMBER, 31);
        long newesMomentInUtcYear = c.getTimeInMillis();
        calendarConstraints =
                new CalendarConstraints.Builder()
                        .setFirstDayOfWeek(1)
                        .setStart(oldesMomentInUtcYear)
                        .setEnd(newesMomentInUtcYear).build();
        // The null checks allow this call before init has built the adapter and selector.
        if(monthsAdapter != null){
            monthsAdapter.setConstraints(calendarConstraints);
        }
        if(yearScrollSelector != null){
            yearScrollSelector.setYearRange(firstYear,lastYear);
        }
        // Re-applying currentMonth recomputes its adapter position under the new range, so the
        // pager stays on the same month.
        if (currentMonth != null){
            setCurrentMonth(currentMonth);
        }
    }

    @Nullable
    CalendarConstraints getCalendarConstraints() {
        return calendarConstraints;
    }

    /**
     * Returns the selected cell view of the snapped month's MaterialCalendarGridView, or null when
     * there is no snap helper, no snapped page or no month_grid in it.
     */
    public View getCalendarCurrentSelectedItem(){
        if(snapHelper == null){
            return null;
        }
        View snapView = snapHelper.g(monthsRecycler.getLayoutManager());
        if(null == snapView){
            return null;
        }
        MaterialCalendarGridView month = (MaterialCalendarGridView) snapView.findViewById(R.id.month_grid);
        if(null == month) {
            return null;
        }
        return month.getAdapter().getSelectedView();
    }

    CalendarStyle getCalendarStyle() {
        return calendarStyle;
    }

    @Nullable
    public Month getCurrentMonth() {
        return currentMonth;
    }

    @Nullable
    public DateSelector<Long> getDateSelector() {
        return dateSelector;
    }

    VDropButton getMonthDropSelect() {
        return monthDropButton;
    }

    /**
     * 设置最大宽度断点对应的horizontalSpacing
     * @param horizontalSpacing 水平方向间隔
     */
    protected void setDaysHorizontalSpacing(int horizontalSpacing) {
        // The week header and the month grids get the same spacing, so their columns stay aligned.
        if (daysOfWeekGrid != null) {
            daysOfWeekGrid.setHorizontalSpacing(horizontalSpacing);
        }
		if (monthsAdapter != null) {
			monthsAdapter.setHorizontalSpacing(horizontalSpacing);
		}
    }

    /**
     * 设置最大宽度断点对应的单元格的宽度
     * @param cellWidth   单元格的宽度
     */
    protected void setCellWidth(int cellWidth) {
		// The cell width goes to both adapters, so the week header columns match the day cells.
		if (monthsAdapter != null) {
			monthsAdapter.setCellWidth(cellWidth);
		}
		if (daysHeaderAdapter != null) {
			daysHeaderAdapter.setCellWidth(cellWidth);
		}
    }

    /**
     * 设置最大宽度断点对应的水平 margin
     * @param margin 日历表格边距
     */
    protected void setGridMargin(int margin) {
        // Before init builds the adapter there is nothing to size, so the margin is dropped.
        if (monthsAdapter == null) {
            return;
        }
        this.monthsAdapter.setGridMargin(margin);
    }
    /**
     * 设置最大宽度断点对应的日历表格的日期单元格高度
     * @param rowHeight  日期单元格高度
     */
	protected void setRowHeight(int rowHeight) {
		if (monthsAdapter != null) {
			monthsAdapter.setRowHeight(rowHeight);
		}
	}

    /**
     * Seven cells per row. It is used both for widths and for the square selection frame height.
     */
    private static final int DAYS_PER_WEEK = 7;

    /**
     * 设置日历月份选择栏左右间距
     *
     * @param horizontalMargin   左右边距
     */
    protected void setMonthNavigationBarHorizontalPadding(int horizontalMargin) {
        // The start padding is the given margin plus a fixed navigation start padding, the end
        // padding is the bare margin, and top and bottom come from the title height and bottom
        // padding. Unchanged padding is not reapplied.
        if (monthNavigationBar == null || this.context == null) {
            return;
        }
        int startPadding = horizontalMargin + VResUtils.getDimensionPixelSize(
                context, R.dimen.torviria_vdatepicker_mtrl_calendar_navigation_start_padding_rom16_0);
        int headerHeight = DisplayUtils.getTitleHeight(context);
        int bottomPadding = DisplayUtils.getBottomPadding(context);

        if (monthNavigationBar.getPaddingStart() == startPadding
                && monthNavigationBar.getPaddingTop() == headerHeight
                && monthNavigationBar.getPaddingBottom() == bottomPadding
                && monthNavigationBar.getPaddingEnd() == horizontalMargin) {
            return;
        }
        monthNavigationBar.setPaddingRelative(
                startPadding,
                headerHeight,
                horizontalMargin,
                bottomPadding);
    }

    public void setIsOneThirdDisplay(boolean oneThirdDisplay) {

        // Repeated calls with the same value are ignored. A real change is forwarded to the week
        // header, the months adapter and the year scroll selector, with each null-checked.
        if (this.isOneThirdDisplay == oneThirdDisplay) {
            return;
        }

        this.isOneThirdDisplay = oneThirdDisplay;
        // 周栏更新
        if (daysHeaderAdapter != null) {
            daysHeaderAdapter.setOneThirdDisplay(oneThirdDisplay);
        }
        // 月份表格更新
        if (monthsAdapter != null) {
            monthsAdapter.setOneThirdDisplay(oneThirdDisplay);
        }
        // 年模式更新
        if (yearScrollSelector != null) {
            yearScrollSelector.setIsOneThirdDisplay(oneThirdDisplay);
        }
    }

    /**
     * 设置周数字显示栏水平 margin
     *
     * @param margin 日历布局水平间距
     */
    protected void setDaysHeaderHorizontalMargin(int margin) {
        // Only MarginLayoutParams can take start and end margins, and unchanged margins skip
        // setLayoutParams to avoid a relayout.
        ViewGroup.LayoutParams params = daysOfWeekGrid.getLayoutParams();

        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;

        if (mlp.getMarginStart() == margin && mlp.getMarginEnd() == margin) {
            return;
        }
        mlp.setMarginStart(margin);
        mlp.setMarginEnd(margin);
        daysOfWeekGrid.setLayoutParams(mlp);
    }

    /**
     * Switches modes immediately with no animation, using the scroll selector in one-third layouts
     * and the year grid otherwise. Returning to DAY re-scrolls the pager to currentMonth, since
     * the year views may have changed it.
     */
    void setSelector(CalendarSelector sel) {
        selector = sel;

        // 一分屏精简动效实现
        if (DisplayUtils.isOneThirdLayout(context)) {
            // In one-third layouts the scroll selector is set to day 1 of the current month.
            // Entering DAY hides both year frames and stops any scroll in progress.
            if (sel == CalendarSelector.YEAR) {
                yearScrollSelector.setDateIfChanged(currentMonth.year, currentMonth.monthOfYear, 1);
                yearScrollFrame.setVisibility(View.VISIBLE);
                dayFrame.setVisibility(GONE);
                prevButton.setVisibility(GONE);
                nextButton.setVisibility(GONE);
            } else if (sel == CalendarSelector.DAY) {
                yearSelectorFrame.setVisibility(GONE);
                yearScrollSelector.stopPickerScrolling();
                yearScrollFrame.setVisibility(GONE);
                dayFrame.setVisibility(View.VISIBLE);
                prevButton.setVisibility(VISIBLE);
                nextButton.setVisibility(VISIBLE);
                setCurrentMonth(currentMonth);
            }
            return;
        }

        // The standard layout scrolls the year grid to the current year before showing it.
        if (sel == CalendarSelector.YEAR) {
            yearSelectorRecycler.getLayoutManager().H1(((YearGridAdapter) yearSelectorRecycler.getAdapter()).positionForYear(currentMonth.year));
            yearSelectorFrame.setVisibility(View.VISIBLE);
            dayFrame.setVisibility(GONE);
            prevButton.setVisibility(GONE);
            nextButton.setVisibility(GONE);
        } else if (sel == CalendarSelector.DAY) {
            yearSelectorFrame.setVisibility(GONE);
            dayFrame.setVisibility(View.VISIBLE);
            prevButton.setVisibility(VISIBLE);
            nextButton.setVisibility(VISIBLE);
            setCurrentMonth(currentMonth);
        }
    }

    /**
     * Jumps to the month's page without animation and records it as currentMonth.
     */
    void setCurrentMonth(Month month) {
        MonthsPagerAdapter adapter = (MonthsPagerAdapter) monthsRecycler.getAdapter();
        int toPosition = adapter.positionOf(month);
        int currentPosition = adapter.positionOf(currentMonth);
        boolean needsSmoothScroll = Math.abs(toPosition - currentPosition) > 3;
        currentMonth = month;
        monthsRecycler.scrollToPosition(toPosition);
    }

    /**
     * Moves to the month with animation. More than three pages away, it first jumps to within
     * three pages on the side it comes from, then smooth-scrolls the rest. For example, from
     * position 10 to 16 it jumps to 13 and scrolls to 16. Closer targets scroll by one page width
     * over 350 ms.
     */
    void setCurrentMonthWithAnimator(Month month) {
        MonthsPagerAdapter adapter = (MonthsPagerAdapter) monthsRecycler.getAdapter();
        int toPosition = adapter.positionOf(month);
        int currentPosition = adapter.positionOf(currentMonth);
        int diff = toPosition - currentPosition;
        boolean needsSmoothScroll = Math.abs(diff) > 3;
        boolean scrollToRight = diff > 0;
        currentMonth = month;
        if (needsSmoothScroll && scrollToRight) {
            monthsRecycler.scrollToPosition(toPosition - 3);
            smoothScrollToPosition(toPosition);
        } else if (needsSmoothScroll) {
            monthsRecycler.scrollToPosition(toPosition + 3);
            smoothScrollToPosition(toPosition);
        } else {
            LinearLayoutManager layoutManager = getLayoutManager();
            // The one-page step uses the width of the view at the k2 position as the scroll
            // distance, negated for a leftward move. If that view is missing, it falls back to a
            // smooth scroll to the position.
            View firstChild = layoutManager != null && monthsRecycler.getAdapter() != null ? layoutManager.N(layoutManager.k2()) : null;
            if (firstChild != null) {
                int horizontalPadding = firstChild.getWidth();
                if (!scrollToRight) {
                    horizontalPadding = -horizontalPadding;
                }
                monthsRecycler.B1(horizontalPadding, 0, androidx.core.view.animation.a_2.a(0.28f, 0.4f, 0.2f, 1f), 350);
            } else {
                smoothScrollToPosition(toPosition);
            }
        }
    }

    /**
     * Returns this view, used as the key for GridRuleManager registration and lookup.
     */
    public View getView() {
        return this;
    }

	@Override
	public GridRule getGridRule() {
		return GridRuleManager.getInstance().findGridRule(getView());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reacts only to uiMode changes, such as a night mode switch. Other configuration changes
		// pass through to the superclass alone.
		if (lastUiMode == newConfig.uiMode) {
		    return;
		}
		lastUiMode = newConfig.uiMode;
        applyThemeColors();
        calendarStyle = new CalendarStyle(context);
        // Each adapter is detached and reattached so every visible item is rebound with the
        // rebuilt CalendarStyle colors.
        monthsRecycler.setAdapter(null);
        monthsRecycler.setAdapter(monthsAdapter);
        daysOfWeekGrid.setAdapter(null);
        daysOfWeekGrid.setAdapter(daysHeaderAdapter);
        yearSelectorRecycler.setAdapter(null);
        yearSelectorRecycler.setAdapter(yearGridAdapter);
		// The visible mode is restored after rebinding. Year mode first re-scrolls the pager to
		// currentMonth so day mode opens at the right page later.
		if (dayFrame.getVisibility()== View.VISIBLE) {
	    	setSelector(CalendarSelector.DAY);
	    } else {
	    	setCurrentMonth(currentMonth);
	    	setSelector(CalendarSelector.YEAR);
	    }
	}

    /**
     * Arrow colors are reapplied on every visibility change of this view or an ancestor, so they
     * track the current theme colors.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        applyThemeColors();
    }

    /**
     * The callback MonthsPagerAdapter uses to report a tapped date, in epoch milliseconds, back to
     * this view.
     */
    interface SelectionChangeListener {
        void onSelectionChanged(long selection);
    }

}
