/*
 * Base class for detail screens that show one saved item as a card above a bottom bar holding a
 * "go" button and a "delete" button. initWidgets looks up the shared views and wires clicks and
 * insets. initButtons must run before updateButtonsVisibility, which uses isOriginExist and
 * viewType to decide which button, tip and delete hint are shown. Configuration, resume and inset
 * callbacks recompute button sizes, corner radii and the bottom margin. An idle-handler slot
 * defers one background task until the main queue is idle.
 */
package com.vivo.favorite.common.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.h_2;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.AppContextUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.TimeUtils;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.ImageLoaderUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.CardShadowFrameLayout;

import drag.DragHelper;
import manager.DetailStateManager;

public abstract class BaseContentDetailFragment extends BaseFragment {
    protected View contentLinear;
    protected View footerView;
    /**
     * Passed to TimeUtils.formatDateTime for the start time in setTimeAndAddress; the other date
     * paths there ignore it.
     */
    protected boolean useShortFormat = true;
    protected String extraTitle;
    protected String extraText;
    protected String extraName;
    protected long startTime;
    protected Long boxedTime;
    protected long endTime;
    protected String address;
    protected String fileName;
    protected String filePath;
    protected String sizeText;
    protected CardShadowFrameLayout shadowLayout;
    protected VButton goButton;
    protected VButton deleteButton;
    protected TextView timeTextView;
    protected View tipView;
    protected ImageView attachmentTipView;
    protected VBlurLinearLayout bottomLayout;
    /**
     * Selects layout rules: 2 enables the small-window sizing, the delete-tip overlay and the
     * alternate delete text; 1 enables tipView.
     */
    protected int viewType;
    protected FrameLayout fdgDeleteTipLayout;
    protected TextView fdgDeleteTipText;
    /**
     * When false, card clicks are ignored and the bottom bar shows the delete button instead of
     * go.
     */
    protected boolean isOriginExist = true;
    /**
     * Adds 19 dp to the bottom bar margin when true; set from outside and read only by
     * updateBottomLayoutMargin.
     */
    private boolean smallWindowMode = false;
    private OnDeleteListener deleteListener;
    private OnGoListener goListener;
    private LinearLayout bottomBtnLayout;
    /**
     * The single pending task for idleHandler2; non-null means the handler is registered on the
     * queue.
     */
    private Runnable idleRunnable;
    private Vibrator vibrator;
    /**
     * Never null: setRemark maps null and empty to "".
     */
    private String remark = "";

    @Override
    protected void initWidgets() {
        super.initWidgets();
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // Cached so onResume can tell when the container id has changed and restyle the corners
        // only then.
        containerId = AppContextUtils.getContainerId();
        shadowLayout = rootView.findViewById(R.id.shadow_layout);
        bottomBtnLayout = rootView.findViewById(R.id.bottom_btn_layout);
        if (shadowLayout != null) {
            // The card forwards taps to onGoClick, the same action as the go button, but skips the
            // fast-click check.
            shadowLayout.setIsFling(true);
            shadowLayout.setOnClickListener(view -> {
                if (!isOriginExist) {
                    return;
                }
                onGoClick();
            });
        }

        contentLinear = rootView.findViewById(R.id.content_linear);
        if (contentLinear != null) {
            VReflectionUtils.setNightMode(contentLinear, 0);
        }

        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        fdgDeleteTipLayout = rootView.findViewById(R.id.fdg_delete_tip_layout);
        fdgDeleteTipText = rootView.findViewById(R.id.fdg_delete_tip_text);
        if (null != fdgDeleteTipText) {
            fdgDeleteTipText.setOnClickListener(v -> fdgDeleteTipText.sendAccessibilityEvent(128));
        }
        attachmentTipView = rootView.findViewById(R.id.attachment_tip_detail);
        if (null != attachmentTipView) {
            attachmentTipView.setOnClickListener(v -> {
                new h_2(getContext(), -1)
                        .M(ResourceUtils.getString(R.string.attachment_not_exist_dialog_title))
                        .w(R.string.attachment_not_exist_detail)
                        .H(R.string.favorite_guide_close, (dialog, which) -> dialog.dismiss())
                        .c().show();
            });
        }
        // Runs after contentLinear and shadowLayout are looked up, because it styles both of them.
        updateCardRadius();

        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                // The margin depends on the navigation bar height, so it is recomputed whenever
                // insets are dispatched.
                updateBottomLayoutMargin();
                return insets;
            }
        });
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onDisplayUpdate();
        updateBottomLayoutMargin();
        layoutButtons(goButton, deleteButton, getContext());
        updateFDGDeleteTipLayout();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending idle task without running it, so it cannot fire after the view is
        // gone.
        removeIdleHandler2();
        DetailStateManager.getInstance().release();
        if (rootView != null) {
            rootView.setOnApplyWindowInsetsListener(null);
        }
        vibrator = null;
        super.onDestroyView();
    }

    /**
     * Subclasses return a view whose top edge caps the delete tip's left position; null uses only
     * the screen-width cap.
     */
    protected View getAnchorView() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        int newId = AppContextUtils.getContainerId();
        // Only a changed container id requires new fillet and card radii; the margin is refreshed
        // on every resume.
        if (containerId != newId) {
            containerId = newId;
            updateButtonFillet();
            updateCardRadius();
        }
        updateBottomLayoutMargin();
    }

    @Override
    public void onWindowInsetsChanged() {
        super.onWindowInsetsChanged();
        updateBottomLayoutMargin();
        updateButtonWidth();
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = (remark == null || remark.isEmpty()) ? "" : remark;
    }

    /**
     * Hook for subclasses; called by both the card click and the go button before goListener.
     */
    public void onGoClick() {

    }

    /**
     * Both buttons get the same width. Pad outside free-form: 264 dp in landscape split screen,
     * otherwise 310 dp. Phones or free-form: 180 dp in multi-window, otherwise 264 dp.
     */
    protected void updateButtonWidth() {
        if (goButton != null) {
            ViewGroup.LayoutParams layoutParams = goButton.getLayoutParams();
            if (DeviceUtils3.isPad() && !MultiWindowUtils.isInFreeForm(getContext())) {
                if ((MultiWindowUtils.isSplitScreenMode(getContext())) && ScreenUtils2.isLandscape(getContext())) {
                    layoutParams.width = DensityUtils.dp2px(264);
                } else {
                    layoutParams.width = DensityUtils.dp2px(310);
                }
            } else {
                if (MultiWindowUtils.isInMultiWindowMode(activity)) {
                    layoutParams.width = DensityUtils.dp2px(180);
                } else {
                    layoutParams.width = DensityUtils.dp2px(264);
                }
            }
            goButton.setLayoutParams(layoutParams);
        }
        if (deleteButton != null) {
            ViewGroup.LayoutParams layoutParams = deleteButton.getLayoutParams();
            if (DeviceUtils3.isPad() && !MultiWindowUtils.isInFreeForm(getContext())) {
                if ((MultiWindowUtils.isSplitScreenMode(getContext())) && ScreenUtils2.isLandscape(getContext())) {
                    layoutParams.width = DensityUtils.dp2px(264);
                } else {
                    layoutParams.width = DensityUtils.dp2px(310);
                }
            } else {
                if (MultiWindowUtils.isInMultiWindowMode(activity)) {
                    layoutParams.width = DensityUtils.dp2px(180);
                } else {
                    layoutParams.width = DensityUtils.dp2px(264);
                }
            }
            deleteButton.setLayoutParams(layoutParams);
        }
    }

    private void updateBottomLayoutMargin() {
        // Navigation bar height plus 10 dp, plus 9 + 10 dp in small-window mode; with a 48 px bar
        // at density 1, that is 58 px normally and 77 px in small-window mode.
        int margin = NavBarUtils.getNavBarHeightInternal(activity, false, false)
                + DensityUtils.dp2px(smallWindowMode ? 9 : 0)
                + DensityUtils.dp2px(smallWindowMode ? 10 : 0)
                + DensityUtils.dp2px(10);
        ViewUtils.INSTANCE.setBottomMargin(bottomLayout, margin);
    }

    protected void setLongClickListener(DragHelper dragHelper) {
        if (dragHelper != null) {
            View dragView = dragHelper.getView();
            if (dragView == null) {
                return;
            }
            dragView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Vibrates on every long press, even one that the drag helper then refuses.
                    performVibrate();
                    // The drag starts when long clicks are not blocked, or when they are blocked
                    // but the block is overridden; otherwise false lets the long click fall
                    // through.
                    if (!dragHelper.isLongClickBlocked()) {
                        return dragHelper.handleLongClick();
                    }
                    if (dragHelper.isBlockOverridden()) {
                        return dragHelper.handleLongClick();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Acts only on pads: both buttons become 46 dp tall and 310 dp wide in landscape or 264 dp in
     * portrait. On phones it returns without change, and a null deleteButton is skipped.
     */
    public void layoutButtons(final VButton goButton, final VButton deleteButton, final Context context) {
        if (goButton == null || context == null) {
            return;
        }

        if (DeviceUtils3.isPad()) {
            int buttonWidth = com.vivo.favorite.base.utils.DensityUtils.dp2px(context, DeviceUtils3.isPadLandscape(context) ? 310 : 264);
            int buttonHeight = com.vivo.favorite.base.utils.DensityUtils.dp2px(context, 46);

            ViewGroup.LayoutParams params = goButton.getLayoutParams();
            params.width = buttonWidth;
            params.height = buttonHeight;
            goButton.setLayoutParams(params);

            if (deleteButton != null) {
                params = deleteButton.getLayoutParams();
                params.width = buttonWidth;
                params.height = buttonHeight;
                deleteButton.setLayoutParams(params);
            }
        }
    }

    /**
     * Replaces any pending task rather than queueing a second one. Looper.myQueue() is the calling
     * thread's queue, so this and the removal methods must run on the same thread.
     */
    protected void postIdleTask(Runnable runnable) {
        if (idleRunnable != null) {
            Looper.myQueue().removeIdleHandler(idleHandler2);
        }
        idleRunnable = runnable;
        Looper.myQueue().addIdleHandler(idleHandler2);
    }

    /**
     * Cancels the pending task without executing it.
     */
    protected void removeIdleHandler2() {
        if (idleRunnable != null) {
            Looper.myQueue().removeIdleHandler(idleHandler2);
            idleRunnable = null;
        }
    }

    /**
     * Unlike removeIdleHandler2, the pending task still runs: it is handed to
     * ThreadUtils.executeIO2 at once instead of waiting for idle.
     */
    protected void cancelIdleTask() {
        if (idleRunnable != null) {
            Looper.myQueue().removeIdleHandler(idleHandler2);
            ThreadUtils.executeIO2(idleRunnable);
            idleRunnable = null;
        }
    }

    /**
     * Returning false unregisters the handler after one idle pass, so each postIdleTask runs its
     * task at most once.
     */
    private final MessageQueue.IdleHandler idleHandler2 = () -> {
        if (idleRunnable != null) {
            ThreadUtils.executeIO2(idleRunnable);
            idleRunnable = null;
        }
        return false;
    };

    protected void updateCardRadius() {
        if (contentLinear != null) {
            ViewUtils.INSTANCE.setCornerRadius(contentLinear, CornerRadiusUtils.getCardRadius());
        }
        if (shadowLayout != null) {
            shadowLayout.setRectangleRadius(CornerRadiusUtils.getCardRadius());
        }
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    protected void onDisplayUpdate() {
    }

    public void setSmallWindowMode(boolean smallWindowMode) {
        this.smallWindowMode = smallWindowMode;
    }

    public void setGoListener(OnGoListener goListener) {
        this.goListener = goListener;
    }

    protected void updateSmallWindowLayout() {
        // Only viewType 2 is resized; the bottom margin below is refreshed for every type.
        if (shadowLayout != null && viewType == 2) {
            ViewUtils.INSTANCE.setBottomPadding(shadowLayout,
                    ActivityUtils.isInSmallWindow(activity) ? DensityUtils.dp2px(50) : 0);
            int orientation = activity.getResources().getConfiguration().orientation;
            final boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
            final int screenHeight = DensityUtils.getScreenHeight(activity);
            // Posted so bottomLayout has been measured. Example: screen height 2400 px and bar 200
            // px give maxHeight 2000; outside a small window in portrait the card becomes
            // min(2000, 320 dp).
            bottomBtnLayout.post(() -> {
                int maxHeight = screenHeight - bottomLayout.getMeasuredHeight() * 2;
                if (ActivityUtils.isInSmallWindow(activity)) {
                    ViewUtils.INSTANCE.setHeight(contentLinear, maxHeight - DensityUtils.dp2px(50));
                } else {
                    int refHeight = isPortrait ? DensityUtils.dp2px(320) : DensityUtils.dp2px(300);
                    ViewUtils.INSTANCE.setHeight(contentLinear, Math.min(maxHeight, refHeight));
                }
            });
        }
        updateBottomLayoutMargin();
    }

    protected void setTimeAndAddress() {
        LogUtils.i("BaseContentDetailFragment", "setTimeAndAddress");
        if (timeTextView == null) {
            return;
        }
        // Nothing to show when there is neither a positive start time nor an address, so the old
        // text stays.
        if (startTime <= 0 && TextUtils.isEmpty(address)) {
            return;
        }
        String dateStr = TimeUtils.formatDateTime(activity, startTime, useShortFormat);
        // If the date cannot be formatted, only the address is shown and no content description is
        // set.
        if (TextUtils.isEmpty(dateStr) && !TextUtils.isEmpty(address)) {
            timeTextView.setText(address);
            return;
        }

        // defText feeds the content description and conText the visible text; they differ in
        // spacing or in using a localized "to" string.
        String defText = dateStr;
        String conText = dateStr;
        if (endTime > 0) {
            // Same day gives a start date-time and end time. Both in the current year gives
            // date-only range. Otherwise both are full date-times.
            if (TimeUtils.isSameDay(startTime, endTime)) {
                String endDateStr = TimeUtils.formatTime(endTime);
                defText = dateStr + "-" + endDateStr;
                conText = dateStr + " - " + endDateStr;
            } else if (TimeUtils.isCurrentYear(startTime) && TimeUtils.isCurrentYear(endTime)) {
                dateStr = TimeUtils.formatDateOnly(activity, startTime);
                String endDateStr = TimeUtils.formatDateOnly(activity, endTime);
                defText = getResources().getString(R.string.memory_attach_description_to, dateStr, endDateStr);
                conText = dateStr + " - " + endDateStr;
            } else {
                dateStr = TimeUtils.formatDateTime(activity, startTime);

                String endDateStr = TimeUtils.formatDateTime(activity, endTime);
                defText = getResources().getString(R.string.memory_attach_description_to, dateStr, endDateStr);
                conText = dateStr + " - " + endDateStr;
            }
        }
        if (!TextUtils.isEmpty(address)) {
            timeTextView.setText(conText + "  |  " + address);
            defText += "  |  " + address;
        } else {
            timeTextView.setText(conText);
        }
        timeTextView.setContentDescription(defText);
    }

    protected void setTimeAndSize(boolean showSize) {
        LogUtils.i("BaseContentDetailFragment", "setTimeAndSize withSize: " + showSize);
        if (timeTextView == null) {
            return;
        }

        // Always shows the date, even when startTime is 0 or unset; the size is added only when
        // requested and non-empty.
        String dateStr = TimeUtils.formatDateOnly(activity, startTime);
        if (showSize && !TextUtils.isEmpty(sizeText)) {
            timeTextView.setText(dateStr + " | " + sizeText);
        } else {
            timeTextView.setText(dateStr);
        }
    }

    /**
     * Requires go_btn and delete_btn in the layout. Both buttons are looked up before
     * layoutButtons runs, so both get pad sizing.
     */
    public void initButtons() {
        goButton = rootView.findViewById(R.id.go_btn);
        goButton.setOnClickListener(v -> {
            // Rapid repeat taps are dropped before either the subclass hook or the listener runs.
            if (FastClickUtils.isFastClickDefault()) {
                return;
            }
            onGoClick();
            if (goListener != null) {
                goListener.onGo();
            }
        });
        deleteButton = rootView.findViewById(R.id.delete_btn);
        layoutButtons(goButton, deleteButton, getContext());
        deleteButton.setOnClickListener(v -> {
            if (FastClickUtils.isFastClickDefault()) {
                return;
            }
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        });
        goButton.setVisibility(View.VISIBLE);

        ImageLoaderUtils.setFontWeight(activity, goButton.getButtonTextView(), 6);

        // Applies the current container's fillet radius now, since onResume restyles the buttons
        // only when the id changes.
        updateButtonFillet();
    }

    /**
     * Relies on initButtons having assigned both buttons. Exactly one of go and delete is visible:
     * go when the origin exists, delete otherwise.
     */
    protected void updateButtonsVisibility() {
        LogUtils.i("BaseContentDetailFragment", "mIsOriginExist:" + isOriginExist);
        if (viewType != 2) {
            // For viewTypes other than 2 the delete text is set even while the button is hidden.
            goButton.setVisibility(isOriginExist ? View.VISIBLE : View.GONE);
            deleteButton.setText(ResourceUtils.getString(R.string.delete_current_attach));
            deleteButton.setVisibility(isOriginExist ? View.GONE : View.VISIBLE);
        } else {
            if (!isOriginExist) {
                goButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setText(ResourceUtils.getString(R.string.delete_from_graph_data));
            } else {
                goButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            }
        }

        if (tipView != null && viewType == 1) {
            tipView.setVisibility(isOriginExist ? View.GONE : View.VISIBLE);
        }
        updateFDGDeleteTipLayout();
    }

    protected void performVibrate() {
        // Copied into a local so that a concurrent clear in onDestroyView cannot null it between
        // check and use.
        Vibrator vibrator = this.vibrator;
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(50);
        }
    }

    private void updateFDGDeleteTipLayout() {
        if (fdgDeleteTipLayout != null && viewType == 2) {
            fdgDeleteTipLayout.setVisibility(isOriginExist ? View.GONE : View.VISIBLE);
            if (!isOriginExist) {
                // Posted so bottomLayout has a measured height. The tip's left is at most screen
                // width minus 130 dp, and its height is the bar height less 10 dp.
                fdgDeleteTipLayout.post(() -> {
                    View v = getAnchorView();
                    if (v == null) {
                        int maxTextViewLeft = ScreenUtils2.getScreenWidth() - DensityUtils.dp2px(130);
                        ViewUtils.INSTANCE.setLeftAndHeight(fdgDeleteTipLayout, maxTextViewLeft,
                                bottomLayout.getMeasuredHeight() - DensityUtils.dp2px(10));
                    } else {
                        int maxTextViewLeft = ScreenUtils2.getScreenWidth() - DensityUtils.dp2px(130);
                        ViewUtils.INSTANCE.setLeftAndHeight(fdgDeleteTipLayout,
                                Math.min(maxTextViewLeft, (int) (v.getTop())),
                                bottomLayout.getMeasuredHeight() - DensityUtils.dp2px(10));
                    }
                });
            }
        }
    }

    private void updateButtonFillet() {
        int radius = CornerRadiusUtils.getFilletRadius(containerId);
        if (goButton != null) {
            goButton.setFillet(radius);
        }
        if (deleteButton != null) {
            deleteButton.setFillet(radius);
        }
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    public interface OnGoListener {
        void onGo();
    }
}
