/*
 * Date picker that shows year, month and day wheels and can hide one of them, choosing a matching
 * date pattern for the visible fields. The static hideWhichPicker selects the mode: the
 * constructor turns it into datePattern, and updatePickerVisibility applies it to the wheels and
 * their parent layouts. initViews binds those views after inflateLayout has attached the layout to
 * this view, and for languages other than Chinese it remaps the roles so the on-screen order
 * changes. setHideWhichPicker changes the mode afterwards, unless the inherited pickerHideLocked
 * flag is set.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class VDatePicker2 extends VDatePicker {
    /**
     * Static, so every instance shares it; a mode set through one picker is the pattern source for
     * any picker constructed later.
     */
    private static int hideWhichPicker = 3;//0:不显示天，1:不显示月，2:不显示年,3:全显示

    private LinearLayout dayParentLayout;
    private LinearLayout monthParentLayout;
    private LinearLayout yearParentLayout;

    public VDatePicker2(Context context) {
        this(context, null);
    }

    public VDatePicker2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDatePicker2(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDatePicker2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        datePattern = getDatePattern(hideWhichPicker);
    }

    /**
     * 更新选择器显示/隐藏状态
     */
    private void updatePickerVisibility() {
        // The dimension is doubled and used as the outer padding of the two wheels left visible,
        // which leaves the inner edges with the view's own end padding.
        int paddingStart = getContext().getResources().getDimensionPixelSize(R.dimen.time_picker_padding_start) * 2;
        switch (hideWhichPicker) {
            case 0:
                dayParentLayout.setVisibility(View.GONE);
                dayPicker.setVisibility(View.GONE);
                monthParentLayout.setVisibility(View.VISIBLE);
                monthPicker.setVisibility(View.VISIBLE);
                yearParentLayout.setVisibility(View.VISIBLE);
                yearPicker.setVisibility(View.VISIBLE);
                // Only the month-and-year mode honours keepPickerPadding; modes 1 and 2 always
                // overwrite the padding.
                if (!keepPickerPadding) {
                    yearPicker.setPaddingRelative(paddingStart, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                    monthPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(), paddingStart, getPaddingBottom());
                }
                yearPicker.setItemAlign(3);
                monthPicker.setItemAlign(3);
                break;
            case 1:
                dayParentLayout.setVisibility(View.VISIBLE);
                dayPicker.setVisibility(View.VISIBLE);
                monthParentLayout.setVisibility(View.GONE);
                monthPicker.setVisibility(View.GONE);
                yearParentLayout.setVisibility(View.VISIBLE);
                yearPicker.setVisibility(View.VISIBLE);
                yearPicker.setPaddingRelative(paddingStart, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                dayPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(), paddingStart, getPaddingBottom());
                yearPicker.setItemAlign(3);
                dayPicker.setItemAlign(3);
                break;
            case 2:
                dayParentLayout.setVisibility(View.VISIBLE);
                dayPicker.setVisibility(View.VISIBLE);
                monthParentLayout.setVisibility(View.VISIBLE);
                monthPicker.setVisibility(View.VISIBLE);
                yearParentLayout.setVisibility(View.GONE);
                yearPicker.setVisibility(View.GONE);
                monthPicker.setPaddingRelative(paddingStart, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                dayPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(), paddingStart, getPaddingBottom());
                monthPicker.setItemAlign(3);
                dayPicker.setItemAlign(3);
                break;
            // Any value outside 0 to 2 falls through to here and shows all three wheels without
            // touching their padding.
            case 3:
            default:
                dayParentLayout.setVisibility(View.VISIBLE);
                dayPicker.setVisibility(View.VISIBLE);
                monthParentLayout.setVisibility(View.VISIBLE);
                monthPicker.setVisibility(View.VISIBLE);
                yearParentLayout.setVisibility(View.VISIBLE);
                yearPicker.setVisibility(View.VISIBLE);
                yearPicker.setItemAlign(3);
                monthPicker.setItemAlign(3);
                dayPicker.setItemAlign(3);
                break;
        }
    }

    /**
     * 获取选择器格式
     *
     * @param type 对应天、月、年的顺序值
     * @return 时间选择器的格式
     **/
    public static String getDatePattern(int type) {
        // The language comes from the process default locale, while initViews checks the inherited
        // locale field, so the two can disagree.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            if (type == 0) {
                return "yyyy年M月";
            } else if (type == 1) {
                return "yyyy年d日";
            } else if (type == 2) {
                return "M月d日";
            } else {
                SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM);
                return format.toPattern();
            }
        } else {
            if (type == 0) {
                return "M, yyyy";
            } else if (type == 1) {
                return "d, yyyy";
            } else if (type == 2) {
                return "d, M";
            } else {
                SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM);
                return format.toPattern();
            }
        }
    }

    /**
     * 设置隐藏的类型
     *
     * @param type 对应天、月、年的顺序值
     **/
    public void setHideWhichPicker(int type) {
        // The early return on an unchanged type skips a redundant relayout; this method touches
        // the parent layouts, so initViews must already have bound them. datePattern is not
        // recomputed here.
        if (pickerHideLocked || hideWhichPicker == type) {
            return;
        }
        hideWhichPicker = type;
        updatePickerVisibility();
    }

    @Override
    protected void initViews() {
        dayPicker = findViewById(R.id.bbk_day);
        monthPicker = findViewById(R.id.bbk_month);
        yearPicker = findViewById(R.id.bbk_year);
        dayParentLayout = findViewById(R.id.day_parent);
        monthParentLayout = findViewById(R.id.month_parent);
        yearParentLayout = findViewById(R.id.year_parent);

        // These numbers are set before the remapping below, so they stay with the view ids rather
        // than the roles.
        yearPicker.setVibrateNumber(101);
        monthPicker.setVibrateNumber(102);
        dayPicker.setVibrateNumber(103);

        // Outside Chinese the role fields are rotated: the day role uses the month slot, the month
        // role uses the year slot and the year role uses the day slot.
        if (!locale.getLanguage().equals("zh")) {//中文以外的语言
            dayParentLayout = findViewById(R.id.month_parent);
            monthParentLayout = findViewById(R.id.year_parent);
            yearParentLayout = findViewById(R.id.day_parent);
            dayPicker = findViewById(R.id.bbk_month);
            monthPicker = findViewById(R.id.bbk_year);
            yearPicker = findViewById(R.id.bbk_day);
            // The month and year roles now sit in slots sized for other fields, so their widths
            // are swapped to let each role keep the width of the slot it came from.
            ViewGroup.LayoutParams p1 = monthPicker.getLayoutParams();
            ViewGroup.LayoutParams p2 = yearPicker.getLayoutParams();
            int temp = p1.width;
            p1.width = p2.width;
            p2.width = temp;
            monthPicker.setLayoutParams(p1);
            yearPicker.setLayoutParams(p2);
        }
        updatePickerVisibility();
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view is what lets initViews find the child wheels with findViewById.
        inflater.inflate(R.layout.torviria_timepicker_date_picker2_rom13_5, this, true);
    }
}
