/*
 * Overlay for a manual analysis run that shows either a running state or a paused state. The two
 * show methods write a percentage title, a progress bar value, an info line and the stop button's
 * label into child views looked up by id. In the paused state the info line is built from error
 * codes, which are mapped to text and merged into one sentence when several distinct causes are
 * known. The info line fades in only when it changes from empty to non-empty, and a delayed pass
 * after inflation sets the top padding so the content fits under a fixed height cap.
 */
package com.vivo.favorite.fdg.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.fdg.R;
import com.vivo.favorite.fdg.data.roam.RetCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 手动分析轮播遮罩View，分为「运行中遮罩」、「暂停后遮罩」
 */
public class FdgManualLabelLayout extends LinearLayout {

    private static final String TAG = "FdgManualLabelLayout";
    /**
     * Content height cap in dp; reCalculatePadding converts it to pixels before comparing it with
     * the view height.
     */
    private final int maxContentHeight = 215;
    private final SparseArray<? extends View> mViewArray = new SparseArray<>();

    public FdgManualLabelLayout(Context context) {
        this(context, null);
    }

    public FdgManualLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FdgManualLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FdgManualLabelLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds one paused message from several codes and returns null for a null or empty array.
     * Each code is mapped to a short cause string. Codes without a mapping are skipped, and a
     * repeated string is kept once. known holds the last code that added a string.
     */
    private String getErrorMsg(int[] errors) {
        if (errors == null || errors.length == 0) {
            return null;
        }

        if (errors.length == 1) {
            return getErrorMsg(errors[0]);
        }

        // Indexed by the number of distinct causes. Slots 0 and 1 are never read because fewer
        // than two causes return earlier, and only four codes map to text, so at most four causes
        // are collected.
        int[] plurals = {0, 0, R.string.fdg_manual_label_error_2, R.string.fdg_manual_label_error_3,
                R.string.fdg_manual_label_error_4};
        List<String> errList = new ArrayList<>();
        int known = errors[0];
        for (int error : errors) {
            int errId = getErrorMsgId(error);
            if (errId != 0 && !errList.contains(getContext().getString(errId))) {
                errList.add(getContext().getString(errId));
                known = error;
            }
        }
        // For example, {battery, battery, unmapped} collects one string, so known is the battery
        // code and the single-cause pause text is returned. If every code is unmapped, known stays
        // at errors[0], which yields the unknown-error text.
        if (errList.size() < 2) {
            return getErrorMsg(known);
        }
        // With two causes, such as battery and temperature, the two-item format string receives
        // both strings as arguments, and the result is wrapped in the pause list sentence.
        String error = getContext().getResources().
                getString(plurals[errList.size()], errList.toArray());
        return getContext().getString(R.string.fdg_manual_label_pause_info_list, error);
    }

    /**
     * Maps one code to its full pause sentence. Any code other than the four handled ones gets the
     * unknown-error text, so this never returns null.
     */
    private String getErrorMsg(int error) {
        int msg;
        if (RetCode.INVALID_BATTERY.getCode() == error) {
            msg = R.string.fdg_manual_label_pause_low_power;
        } else if (RetCode.INVALID_TEMP.getCode() == error) {
            msg = R.string.fdg_manual_label_pause_high_temp;
        } else if (RetCode.INVALID_POWER_MODE.getCode() == error) {
            msg = R.string.fdg_manual_label_pause_save_power;
        } else if (RetCode.INVALID_SUPER_POWER_MODE.getCode() == error) {
            msg = R.string.fdg_manual_label_pause_super_power;
        } else {
            msg = R.string.fdg_manual_label_pause_unknown_err;
        }

        return getContext().getString(msg);
    }

    /**
     * Returns 0 for codes outside the four handled ones, which getErrorMsg(int[]) treats as having
     * no cause text.
     */
    private int getErrorMsgId(int error) {
        int msg = 0;
        if (RetCode.INVALID_BATTERY.getCode() == error) {
            msg = R.string.fdg_manual_label_error_low_power;
        } else if (RetCode.INVALID_TEMP.getCode() == error) {
            msg = R.string.fdg_manual_label_error_high_temp;
        } else if (RetCode.INVALID_POWER_MODE.getCode() == error) {
            msg = R.string.fdg_manual_label_error_save_power;
        } else if (RetCode.INVALID_SUPER_POWER_MODE.getCode() == error) {
            msg = R.string.fdg_manual_label_error_super_power;
        }
        return msg;
    }

    /**
     * Checks the sparse array first and falls back to findViewById when the array holds nothing
     * for the id. The cast is unchecked, so a caller that assigns the result to the wrong view
     * type gets a ClassCastException at the call site.
     */
    private <T extends View> T getView(int id) {
        View view = mViewArray.get(id);
        if (view == null) {
            view = findViewById(id);
        }
        return (T) view;
    }

    /**
     * Only logs a warning; callers carry on updating views whether the layout is attached or not.
     */
    private void checkAttached() {
        if (!isAttachedToWindow()) {
            LogUtils.warn(TAG, "view is not attached to window");
        }
    }

    /**
     * Fades the view from transparent to opaque over 250 ms after a 100 ms delay, eased by a cubic
     * Bezier curve. Any running animation on the view is cleared first so fades do not stack.
     */
    private void showAppear(View view) {
        view.clearAnimation();
        AlphaAnimation mApperAlphaAnim = new AlphaAnimation(0F, 1F);
        PathInterpolator mBezierInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1F);
        mApperAlphaAnim.setInterpolator(mBezierInterpolator);
        mApperAlphaAnim.setStartOffset(100);
        mApperAlphaAnim.setDuration(250);
        view.startAnimation(mApperAlphaAnim);
    }

    public VButton getStopButton() {
        return getView(R.id.btn_manual_stop);
    }

    /**
     * True only when the stop button is VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public boolean isButtonShow() {
        return getView(R.id.btn_manual_stop).getVisibility() == VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs on every attach: it configures the progress bar's night mode handling and sets
        // weight 500 on the title and info text.
        super.onAttachedToWindow();
        VProgressBar progressBar = getView(R.id.progress_bar);
        VReflectionUtils.setNightMode(progressBar, 0);
        progressBar.setAdaptNightMode(true);

        FontUtils.setFontWeight((TextView) getView(R.id.tv_manual_title), 500);
        FontUtils.setFontWeight((TextView) getView(R.id.tv_manual_info), 500);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // getHeight() is still 0 right after inflation, so the padding pass is posted with a delay
        // to run after layout.
        postDelayed(this::reCalculatePadding, 200);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Pushes the content down so that at most the capped height is used. For example, a height of
     * 1000 px with a cap that converts to 645 px gives a top padding of 355 px. When the view is
     * no taller than the cap, the top padding is reset to 0. Left, right and bottom padding are
     * kept.
     */
    public void reCalculatePadding() {
        int height = getHeight();
        int maxHeight = DensityUtils.dp2px(getContext(), maxContentHeight);
        int top = 0;
        if (height > maxHeight) {
            top = height - maxHeight;
        }

        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        LogUtils.verbose(TAG, "ForceDirectGraphFragment,  setVisibility: " + visibility);
    }

    /**
     * 设置手动分析-分析暂停界面
     * @param percent 进度，单位%
     * @param errorCode 错误码,暂停接口给
     * @param isShowContent 按钮标文本，查看工具为展示选中、关闭为结束
     */
    public void showPauseInfo(float percent, int[] errorCode, boolean isShowContent) {
        // The title is the pause label plus the percent with one decimal in US format, so 42.56
        // shows as 42.6%. The progress bar gets the truncated int 42.
        String process = getContext().getString(R.string.fdg_manual_label_pause_process);
        ((TextView) getView(R.id.tv_manual_title)).
                setText(process + String.format(Locale.US, "  %.1f%%", percent));
        ((VProgressBar) getView(R.id.progress_bar)).setProgress((int) percent);

        TextView pause = getView(R.id.tv_manual_info);
        // A null or empty errorCode yields null, which clears the info line.
        String content = getErrorMsg(errorCode);
        String pauseString = pause.getText() != null ? pause.getText().toString() : null;
        // Fades in only on the change from empty to non-empty, so repeated updates with text
        // already shown do not replay the animation.
        if (StringUtil.isEmpty(pauseString) && !StringUtil.isEmpty(content)) {
            showAppear(pause);
        }
        pause.setText(content);

        // isShowContent picks the show-now label; otherwise the stop label is used.
        getStopButton().setText(
                getContext().getString(isShowContent ? R.string.btn_show_now : R.string.btn_stop));
        LogUtils.info(TAG, "showPauseInfo(), percent: " + percent);
    }

    /**
     * 设置手动分析-分析分析中的界面
     * @param percent 进度，单位%
     * @param isShowContent 按钮标文本，查看工具为展示选中、关闭为结束
     */
    public void showProcessing(Float percent, boolean isShowContent) {
        // percent must not be null, because intValue is called on the boxed Float below.
        checkAttached();

        String process = getContext().getString(R.string.fdg_manual_label_in_processing);
        ((TextView) getView(R.id.tv_manual_title)).
                setText(process + String.format(Locale.US, "  %.1f%%", percent));
        ((VProgressBar) getView(R.id.progress_bar)).setProgress(percent.intValue());

        TextView pause = getView(R.id.tv_manual_info);
        // When isShowContent is false, the info line is cleared to an empty string.
        String content = isShowContent
                ? getContext().getString(R.string.fdg_guide_manual_label_content_enough)
                : "";
        String pauseString = pause.getText() != null ? pause.getText().toString() : null;
        if (StringUtil.isEmpty(pauseString) && !StringUtil.isEmpty(content)) {
            showAppear(pause);
        }
        pause.setText(content);

        getStopButton().setText(
                getContext().getString(isShowContent ? R.string.btn_show_now : R.string.btn_stop));
        LogUtils.info(TAG, "showProcessing(), percent: " + percent);
    }
}
