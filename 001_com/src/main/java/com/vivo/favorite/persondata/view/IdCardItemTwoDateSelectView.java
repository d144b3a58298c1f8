/*
 * A form row with a title and two tappable texts for a start date and an end date. The row's
 * arrow, divider and title come from CardItemView attributes. Tapping either text builds a b_2
 * from that side's stored year, month and day and shows it. The b_2 callback passes the picked
 * values to updateDate, which stores them for that side and writes the formatted text back.
 * getInputText reads both texts and joins them into one string.
 */
package com.vivo.favorite.persondata.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.timepicker.b_2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;

import binding.IdCardTwoDateSelectBinding;

public class IdCardItemTwoDateSelectView extends FrameLayout {
    private IdCardTwoDateSelectBinding binding;

    /**
     * Start and end values are kept separately and the month is zero-based, as the +1 in
     * updateDate shows. Until something is picked, these defaults only seed b_2; the texts are not
     * set from them.
     */
    private int startYear = 1990;
    private int startMonth = 0;
    private int startDay = 1;
    private int endYear = 1990;
    private int endMonth = 0;
    private int endDay = 1;

    public IdCardItemTwoDateSelectView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public IdCardItemTwoDateSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public IdCardItemTwoDateSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @SuppressLint("CustomViewStyleable")
    private void initView(Context context, AttributeSet attrs) {
        // The last argument true attaches the inflated layout to this FrameLayout, so the row is
        // shown without a separate addView.
        binding = IdCardTwoDateSelectBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // attrs is null when the one-argument constructor is used. In that case each lookup
        // returns its default: arrow shown, divider hidden and a null title, which nullToEmpty
        // turns into an empty string.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardItemView);
        boolean isArrowShow = typedArray.getBoolean(R.styleable.CardItemView_arrowShow, true);
        binding.arrow.setVisibility(isArrowShow ? VISIBLE : GONE);
        boolean isDivideShow = typedArray.getBoolean(R.styleable.CardItemView_dividerShow, false);
        binding.divider.setVisibility(isDivideShow ? VISIBLE : GONE);
        String title = typedArray.getString(R.styleable.CardItemView_itemTitle);
        binding.titleText.setText(StringUtil.nullToEmpty(title));
        // Recycled only after the last attribute has been read. Reading from the array after this
        // point is not allowed.
        typedArray.recycle();
        addListener();
    }

    private void addListener() {
        binding.startTimeText.setOnClickListener(v -> {
            // Each tap creates a new b_2 starting from the last stored start values. Its callback
            // passes true so the result goes to the start fields and the start text.
            b_2 datePickerDialog = new b_2(binding.getRoot().getContext(), (view, year, monthOfYear, dayOfMonth) -> {
                updateDate(year, monthOfYear, dayOfMonth, true);
            }, startYear, startMonth, startDay);
            datePickerDialog.show();
        });
        binding.endTimeText.setOnClickListener(v -> {
            b_2 datePickerDialog = new b_2(binding.getRoot().getContext(), (view, year, monthOfYear, dayOfMonth) -> {
                updateDate(year, monthOfYear, dayOfMonth, false);
            }, endYear, endMonth, endDay);
            datePickerDialog.show();
        });
    }

    @SuppressLint("DefaultLocale")
    private void updateDate(int year, int month, int day, boolean isStartView) {
        // The month is shifted from zero-based to one-based and padded with zeros. For example,
        // month index 8 with day 3 gives "/09/03" after the year.
        String time = String.format("%d/%02d/%02d", year, month + 1, day);
        // The picked values are stored so that the next tap on the same side reopens at that
        // choice.
        if (isStartView) {
            this.startYear = year;
            this.startMonth = month;
            this.startDay = day;
            updateStartTimeText(time);
        } else {
            this.endYear = year;
            this.endMonth = month;
            this.endDay = day;
            updateEndTimeText(time);
        }
    }

    /**
     * A null or empty time shows the end placeholder string in the dimmer black_35 color. Any
     * other text uses black_90. Text that equals the placeholder also counts as a placeholder.
     */
    private void updateEndTimeText(String time) {
        String text = time;
        if (!StringUtil.isNotEmpty(time)) {
            text = ResourceUtils.getString(R.string.id_card_end_time);
        }
        boolean isPlaceHolder = StringUtil.isEmpty(time) || text.equals(ResourceUtils.getString(R.string.id_card_end_time));
        binding.endTimeText.setTextColor(ResourceUtils.getColor(isPlaceHolder ? R.color.black_35 : R.color.black_90));
        binding.endTimeText.setText(text);
    }

    /**
     * Same rules as updateEndTimeText, but using the start placeholder string and the start text
     * view.
     */
    private void updateStartTimeText(String time) {
        String text = time;
        if (!StringUtil.isNotEmpty(time)) {
            text = ResourceUtils.getString(R.string.id_card_start_time);
        }
        boolean isPlaceHolder = StringUtil.isEmpty(time) || text.equals(ResourceUtils.getString(R.string.id_card_start_time));
        binding.startTimeText.setTextColor(ResourceUtils.getColor(isPlaceHolder ? R.color.black_35 : R.color.black_90));
        binding.startTimeText.setText(text);
    }

    /**
     * Trims each side and joins them with " - ". Before any pick, each side contributes whatever
     * the layout initially shows.
     */
    public String getInputText() {
        return binding.startTimeText.getText().toString().trim() + " - " + binding.endTimeText.getText().toString().trim();
    }
}
