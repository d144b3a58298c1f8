/*
 * Static helpers that build and show dialogs. The three alert variants all go through buildDialog,
 * which configures a DialogBuilder and wraps both buttons. Each button reports its side and the
 * optional checkbox state to a ButtonCallback, then dismisses the dialog. buildDialog then calls
 * bindKeyListeners, which ties the dialog to a KeyEventManager and a PhoneManager; both dismiss it
 * on their events and are released from the dismiss listener. The other show methods construct one
 * of the favorite dialogs and show it at once.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import widget.DialogBuilder;
import app.util.LogUtils;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.favorite.manager.KeyEventManager;
import com.vivo.favorite.manager.PhoneManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.model.EvteTraEntity;
import favorite.dialog.FavoriteEditDialog;
import favorite.dialog.LabelDialog;
import favorite.dialog.MergeLabelDialog;
import favorite.dialog.VTouchInstallDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗管理
 */
public class DialogManager {
    /**
     * 显示AlertDialog
     */
    public static void showDialog(Context context, final String title, final String msg,
                                  final String leftButtonText, final String rightButtonText,
                                  final ButtonCallback callback,
                                  @ColorInt final int colorMode, int gravity) {
        // Shows title and message with no checkbox, in the app window layer, and lets an outside
        // touch cancel it.
        buildDialog(context, title, msg, null, leftButtonText, rightButtonText, callback, null,
                true, true, colorMode, gravity, true);
    }

    /**
     * 显示弹窗，可指定是否可点击外部取消
     */
    public static void showDialogWithCheck(Context context, final String title, final String msg,
                                           final String leftButtonText,
                                           final String rightButtonText,
                                           final ButtonCallback callback,
                                           @ColorInt final int colorMode, boolean cancelable) {
        // Same as showDialog, except the caller decides whether an outside touch cancels. checkMsg
        // is passed as null, so no checkbox is added.
        buildDialog(context, title, msg, null, leftButtonText, rightButtonText,
                callback, null, true, cancelable, colorMode, 0, true);
    }

    /**
     * 完整弹窗，包含标题、信息、复选框和按钮
     * @param title 标题
     * @param msg 信息
     * @param checkMsg 复选框文字，为空或null则没有复选框
     * @param callback 回调
     * @param dialogStyle 弹窗样式
     * @param isAppOverlays 是否显示在应用层
     */
    public static void showFullDialog(Context context, final String title, final String msg,
                                      final String checkMsg, final String leftButtonText,
                                      final String rightButtonText,
                                      final ButtonCallback callback,
                                      int dialogStyle,
                                      int gravity, boolean isAppOverlays,
                                      boolean cancelable) {
        // The only variant that can add a checkbox. dialogStyle becomes buildDialog's colorMode:
        // when checkMsg is empty, 0 keeps title plus message and any other value shows msg alone
        // in the title slot.
        buildDialog(context, title, msg, checkMsg, leftButtonText, rightButtonText,
                callback, null, isAppOverlays, cancelable, dialogStyle, gravity, true);
    }

    public static void showLabelSelect(Context context, String title, ArrayList<LabelEntity> labels,
                                       MergeLabelDialog.MergeCallback callback){
        // DialogManager keeps no reference to the dialog; results come back only through callback.
        MergeLabelDialog mergeDialog = new MergeLabelDialog(context, title, labels, callback);
        mergeDialog.showDialog();
    }

    public static void showLabelManager(Context context, String title,
                                        List<LabelEntity> labels, LabelDialog.LabelCallback callback){
        // Built and shown in one step; DialogManager keeps no reference, so callback is the only
        // channel back.
        LabelDialog labelDialog = new LabelDialog(context, title, labels, callback);
        labelDialog.showDialog();
    }

    public static void showFavoriteEdit(Context context, FavoriteEntity favorite, EvteTraEntity nail,
                                          String title, String extInfo, String positiveText,
                                          FavoriteEditDialog.FavoriteEditCallback callback){
        // Shown with show() rather than showDialog(); DialogManager keeps no reference to the
        // editor.
        FavoriteEditDialog editDialog =
                new FavoriteEditDialog(context, favorite, nail, title, extInfo, positiveText, callback);
        editDialog.show();
    }

    public static void showLabelAdd(Context context, String title){
        // Takes no callback, only a title.
        VTouchInstallDialog tipsDialog = new VTouchInstallDialog(context, title);
        tipsDialog.showDialog();
    }

    /**
     * left is true for the positive (leftButtonText) button and false for the negative one. others
     * carries the checkbox state, and is false when there is no checkbox. The click handlers here
     * ignore the returned boolean and dismiss anyway.
     */
    public interface ButtonCallback {
        boolean onResult(DialogInterface dialog, boolean left, boolean others);
    }

    /**
     * Called from buildDialog's OnCancelListener when a non-null instance is supplied.
     */
    public interface CancelCallback{
        public void onCancel2(DialogInterface dialog);
    }

    /**
     * 提示框确认按钮点击处理事件
     */
    private static void onPositiveClick(View customView, ButtonCallback buttonCallback,
                                        DialogInterface dialog, int which) {
        // The checkbox state is read only when buildDialog passed its VCheckBox; otherwise false
        // is reported.
        boolean isChecked = false;
        try {
            if (customView instanceof VCheckBox) {
                isChecked = ((VCheckBox) customView).isChecked();
            }

            if (buttonCallback != null) {
                buttonCallback.onResult(dialog, true, isChecked);
            }

            // If the callback throws, the catch logs it and this dismiss is skipped, so the dialog
            // stays on screen.
            dialog.dismiss();
        } catch (Exception e) {
            LogUtils.error("DialogManager", "dialog dismiss ex : ", e);
        }

    }

    /**
     * 提示框取消按钮点击处理事件
     */
    private static void onNegativeClick(View customView, ButtonCallback buttonCallback,
                                        DialogInterface dialog, int which) {
        // Mirrors onPositiveClick with left set to false; a throwing callback likewise skips the
        // dismiss.
        try {
            boolean isChecked = false;
            if (customView instanceof VCheckBox) {
                isChecked = ((VCheckBox) customView).isChecked();
            }

            if (buttonCallback != null) {
                buttonCallback.onResult(dialog, false, isChecked);
            }

            dialog.dismiss();
        } catch (Exception e) {
            LogUtils.error("DialogManager", "dialog dismiss ex : ", e);
        }

    }

    /**
     * 绑定公共的处理事件
     */
    public static void bindKeyListeners(final Dialog dialog) {
        // Back dismisses the dialog and is consumed, so Dialog's own back handling, which would
        // cancel and fire the OnCancelListener, is not reached.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent keyEvent) {
                // 返回键事件处理
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Any key event reported by KeyEventManager dismisses the dialog. Dismiss errors are
        // logged, not thrown, and the callback always returns false.
        final KeyEventManager keyManager = new KeyEventManager(dialog.getContext(), new KeyEventManager.KeyEventCallback() {
            @Override
            public boolean onKeyEvent(int keyCode) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    LogUtils.error("DialogManager", "dialog dismiss ex : ", e);
                }

                return false;
            }
        }, null);

        // When a call starts, a live Activity context dismisses straight away. A finishing
        // Activity or a non-Activity context dismisses only if the dialog is still showing, inside
        // a try/catch.
        final PhoneManager phoneManager = new PhoneManager(dialog.getContext(),
                new PhoneManager.PhoneStateCallback() {
                    @Override
                    public void onCallStarted() {
                        // 检查上下文是否没死掉
                        if (dialog.getContext() instanceof Activity) {
                            Activity activity = (Activity) dialog.getContext();
                            if (!activity.isFinishing()) {
                                dialog.dismiss();
                                return;
                            }
                        }
                        try {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception ex) {
                            LogUtils.error("DialogManager", ex.getMessage(), ex);
                        }
                    }
                });
        // Both managers are released only here. An OnDismissListener set on this dialog later
        // replaces this one and skips these releases.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                phoneManager.release();
                keyManager.release();
            }
        });
    }

    /**
     * 构建弹窗 DialogBuilder
     * 根据不同的主题来区分样式
     * @param context 上下文环境
     * @param title 标题
     * @param msg 内容信息
     * @param leftButtonText 确认按钮
     * @param rightButtonText 取消按钮
     * @param buttonCallback 点击事件
     * @param colorMode 主题
     * @param isAppOverlays 是否显示在应用层，否则显示在顶层
     */
    private static void buildDialog(Context context, final String title, final String msg, String checkMsg,
                                    final String leftButtonText, final String rightButtonText,
                                    final ButtonCallback buttonCallback,
                                    final CancelCallback cancelCallback,
                                    boolean isAppOverlays, boolean cancelable,
                                    @ColorInt final int colorMode, int gravity, final boolean isSystemAlert) {
        Dialog dialog;
        // colorMode 0 selects theme -2 and any other value -3; colorMode also picks the title
        // layout below.
        int theme = colorMode == 0 ? -2 : -3;

        DialogBuilder builder = new DialogBuilder(context, theme);

        View customView = null;
        // A non-empty checkMsg forces title plus message whatever colorMode is, and adds the
        // builder's checkbox, which the button handlers later read.
        if (!TextUtils.isEmpty(checkMsg)) {
            builder.setTitle(title);
            builder.setMessage(msg);

            builder.setCheckBoxText(checkMsg);

            // 设置checkbox到中间
            customView = builder.getCheckBox();
            if (customView != null) {
                // The cast expects the checkbox to sit in a LinearLayout; layout params of another
                // type would throw ClassCastException here.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) customView.getLayoutParams();
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                customView.setLayoutParams(lp);
            }
        } else if (colorMode == 0) {
            builder.setTitle(title);
            builder.setMessage(msg);
        } else {
            // With no checkbox and a non-zero colorMode, msg fills the title slot and title is not
            // shown.
            builder.setTitle(msg);
        }

        // Copied to a final local so the button lambdas can capture it.
        final View finalCustomView = customView;
        // leftButtonText labels the positive button and rightButtonText the negative one, matching
        // left=true/false in ButtonCallback.
        builder.setPositiveButton(leftButtonText, (dialog1, which) -> {
            onPositiveClick(finalCustomView, buttonCallback, dialog1, which);
        });

        builder.setNegativeButton(rightButtonText, (dialog1, which) -> {
            onNegativeClick(finalCustomView, buttonCallback, dialog1, which);
        });

        // 设置可关闭时监听
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelCallback != null) {
                    cancelCallback.onCancel2(dialog);
                }
            }
        });
        // 是否可取消弹窗
        builder.setCancelable(isSystemAlert);

        dialog = builder.create();
        //是否可点击Outside取消掉Dialog。
        dialog.setCanceledOnTouchOutside(cancelable);
        // create() runs the dialog's setup now, before the window type is changed and the key
        // listeners are attached.
        dialog.create();
        // When isAppOverlays is false, the window becomes TYPE_APPLICATION_OVERLAY so it can show
        // above other apps. That window type needs the system-alert-window permission.
        if (dialog.getWindow() != null && !isAppOverlays) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        bindKeyListeners(dialog);
        // The dialog is fully built and its listeners bound before this check; a finishing
        // Activity only skips show().
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // 停止的activity不要弹窗
            return;
        }
        dialog.show();
    }

}
