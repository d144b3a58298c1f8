/*
 * Static helpers that build and show the app's dialogs: the main-switch prompt, authorization
 * prompts, the permission description, install and confirm prompts, and guide dialogs. Several of
 * them use AlertDialogBuilder, skip showing when the host Activity is finishing, and on fold
 * screens with an Activity context call overridePendingTransition(0, 0). The static mDialog field
 * holds the dialog most recently set by showMainSwitchDialog or showAuthorizeDialog, so that
 * dismissMainSwitchDialog and the cancel handlers can reach it. registerDialogDismissCallback adds
 * back-key dismissal and a DialogDismissHelper whose callback closes the dialog through a weak
 * reference; the helper is released once the dialog is dismissed. The public confirm entry point
 * forwards to the private showConfirmDialog, which does the shared building work.
 */
package com.vivo.favorite.common.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;

import com.torviria.widget.dialog.h_2;
import com.torviria.widget.privacycompliance.a_2;
import com.torviria.widget.privacycompliance.c_2;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.CommonUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;

import app.AppContext;

import authorize.BaseAuthorizeDialog;

import config.AppConfigHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import dialog.AlertDialogBuilder;

/**
 * The androidx Keep annotation tells code shrinking to keep this class and its name.
 */
@Keep
public class DialogManager {
    private static final String TAG = "DialogManager";
    /**
     * Shared by showMainSwitchDialog, showAuthorizeDialog, dismissMainSwitchDialog and the
     * negative-button handlers of both show methods; each of those show methods replaces it with
     * the dialog it builds.
     */
    private static Dialog mDialog;

    /**
     * A Dialog holds one key listener and one dismiss listener, so this overwrites any set before
     * it; callers invoke it after building and before show so these listeners are the ones in
     * effect.
     */
    public static void registerDialogDismissCallback(Dialog dialog) {
        dialog.setOnKeyListener((anInterface, keyCode, event) -> {
            int action = event.getAction();
            // Only the UP event of the back key is consumed, so back dismisses rather than
            // cancels, and an OnCancelListener on the dialog does not run for it.
            if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
                dialog.dismiss();
                return true;
            }
            return false;
        });

        // Dismisses the dialog when the helper signals, holding it only weakly
        WeakReference<Dialog> ref = new WeakReference<>(dialog);
        // A new helper is created for each registered dialog, so each dialog gets its own callback
        // and its own release.
        DialogDismissHelper dialogDismissHelper = new DialogDismissHelper(AppContext.getContext(),
                new DialogDismissHelper.Callback() {
                    @Override
                    public void handle() {
                        // If the dialog has already been collected there is nothing left to close.
                        if (ref.get() == null) return;
                        Dialog dialog = ref.get();
                        // A live Activity context is dismissed directly; a non-Activity or
                        // finishing context goes through the isShowing check with any exception
                        // from dismiss logged instead of thrown.
                        if (dialog.getContext() instanceof Activity && !((Activity) dialog.getContext()).isFinishing()) {
                            dialog.dismiss();
                        } else {
                            try {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                LogUtils.logFatalWithThrowable(TAG, e.getMessage(), e);
                            }
                        }
                    }
                });
        // Releasing here ties the helper's lifetime to the dialog: any dismissal, whether from
        // back, a button or the callback above, stops it.
        dialog.setOnDismissListener(dialogInterface -> {
            dialogDismissHelper.release();
        });
    }

    /**
     * Closes whichever dialog mDialog holds, which is the authorize dialog if showAuthorizeDialog
     * ran last.
     */
    public static void dismissMainSwitchDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public static void showMainSwitchDialog(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context, -2);
        builder.setIcon(R.mipmap.favorite_app_icon);
        builder.setTitleResId(R.string.to_open_favorite_new);
        builder.setMessageResId(R.string.open_favorite_app_switch_tips_new);
        builder.setPositiveButton(R.string.to_open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The intent is aimed at this app's own package and the settings action, and the
                // extra carries this app's package name.
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction("com.vivo.favorite.ui.SettingActivity");
                intent.putExtra("packageName", AppContext.getContext().getPackageName());
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "startActivity Exception: ", e);
                }

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the dialog and then calls finishAndRemoveTask on every task
                // getAppTasks returns for this app, so declining leaves the app entirely; any
                // exception is logged.
                try {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.AppTask> appTasks = manager.getAppTasks();
                        for (ActivityManager.AppTask task : appTasks) {
                            task.finishAndRemoveTask();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "dialog dismiss ex : ", e);
                }
            }
        });

        // The dialog is built before the finishing check, so for a finishing Activity nothing is
        // shown and mDialog keeps its earlier value.
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        boolean isActivity = context instanceof Activity;
        if (isActivity && ((Activity) context).isFinishing()) {
            return;
        }
        LogUtils.logInfo(TAG, "showMainSwitchDialog");
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                LogUtils.logInfo(TAG, "key code = " + keyCode);
                // This listener checks the back key without looking at the action, and besides
                // dismissing it also finishes the host Activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    return true;
                }
                return false;
            }
        });
        // On fold screens with an Activity context the transition animation is set to none.
        if (ScreenUtils2.isFoldScreen() && isActivity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
        // Closing any earlier dialog first keeps at most one of these showing through mDialog,
        // which then points at the new one.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = dialog;
        mDialog.show();

    }

    public static void showAuthorizeDialog(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context, -2);
        builder.setIcon(R.mipmap.favorite_app_icon);
        builder.setMessageResId(R.string.authorize_dialog_msg);
        builder.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton(R.string.authorize_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "dialog dismiss ex : ", e);
                }
            }
        });
        // mDialog is replaced here without dismissing the dialog it held before.
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        boolean isActivity = context instanceof Activity;
        if (isActivity && ((Activity) context).isFinishing()) {
            return;
        }
        LogUtils.logInfo(TAG, "showMainSwitchDialog");
        if (ScreenUtils2.isFoldScreen() && isActivity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }

        mDialog.show();

    }

    public static void debounceShowAieGuideDialog(Context context, String content) {
        // The handler passed with content opens smart-services settings through SettingsUtils2 and
        // then dismisses; the other handler only dismisses. No finishing check is made before
        // show.
        new h_2(context, -2)
                .z(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .I(content, (dialog, which) -> {
                            SettingsUtils2.openSmartServices(context);
                            dialog.dismiss();
                        }
                )
                .x(ResourceUtils.getString(R.string.dialog_title_aie_content_new))
                .M(ResourceUtils.getString(R.string.to_open_smart_services))
                .c().show();
    }

    /**
     * confirm is true for the positive button and false for the negative button or back; checked
     * is the checkbox state and is always false from the install dialog. No caller shown here
     * reads the returned boolean.
     */
    public interface ConfirmCallback {
        boolean onResult(DialogInterface dialog, boolean confirm, boolean checked);
    }

    /**
     * Invoked only from the cancel listener in showConfirmDialog, and debounceShowConfirmDialog
     * passes null for it.
     */
    public interface CancelCallback {
        void onCancel2(DialogInterface dialog);
    }

    public static void debounceShowInstallDialog(Context context, String title, String apkId, String content, ConfirmCallback callback) {
        // apkId is used as the file path of an archive; if its package info can't be read, nothing
        // is shown and callback is never called.
        PackageInfo packageInfo = PackageUtils.getPackageArchiveInfo2(context, new File(apkId), PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Despite its name, this holds the label loaded from the archive's ApplicationInfo, so
            // a label "Notes" gives the install string followed by " Notes" as the title.
            String packageName = applicationInfo.loadLabel(context.getPackageManager()).toString();
            final int type = -2;
            Dialog dialog = new AlertDialogBuilder(context, type)
                    .setTitle(ResourceUtils.getString(R.string.install) + " " + packageName)
                    .setMessage(content)
                    .setPositiveButton(ResourceUtils.getString(R.string.install), (dialog1, which) -> {
                        if (dialog1 != null) {
                            dialog1.dismiss();
                        }
                        // The dialog is dismissed before the install call and before the callback
                        // hears the result.
                        PackageUtils.installApk(context, content, apkId, false);
                        if (callback != null) {
                            callback.onResult(dialog1, true, false);
                        }
                    })
                    .setNegativeButton(ResourceUtils.getString(R.string.cancel), (dialog1, which) -> {
                        if (dialog1 != null) {
                            dialog1.dismiss();
                        }
                        if (callback != null) {
                            callback.onResult(dialog1, false, false);
                        }
                    }).create();
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    LogUtils.logInfo(TAG, "key code = " + keyCode);
                    // Back dismisses and reports confirm false, the same result the negative
                    // button gives.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onResult(dialog, false, false);
                        }
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
        }
    }

    public static void debounceShowDialogPermissionDes(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context, -1);
        builder.setTitle(ResourceUtils.getString(R.string.favorite_permission_des));
        View aboutView = View.inflate(context, R.layout.dialog_permission_des, null);
        TextView tvPermissionMusicDes = aboutView.findViewById(R.id.permission_music_content);
        TextView tvPermissionVideoDes = aboutView.findViewById(R.id.permission_video_content);
        TextView tvPermissionLocationDes = aboutView.findViewById(R.id.permission_location_content);
        // isNewVersion picks between two sets of texts, and within each set person-data mode picks
        // the picture-and-video text, giving four possible texts for that row.
        if (AppConfigHelper.isNewVersion()) {
            tvPermissionVideoDes.setText(SettingsUtils2.isPersonDataMode() ? R.string.permission_pic_and_video_desc_new : R.string.permission_pic_and_video_desc);
            tvPermissionLocationDes.setText(R.string.location_permission_explain);
            tvPermissionMusicDes.setText(R.string.permission_music_and_audio_desc);
        } else {
            tvPermissionVideoDes.setText(SettingsUtils2.isPersonDataMode() ? R.string.permission_pic_and_video_desc_below_12_new : R.string.permission_pic_and_video_desc_below_12);
            tvPermissionLocationDes.setText(R.string.location_permission_explain_below);
            tvPermissionMusicDes.setText(R.string.permission_music_and_audio_desc_below_12);
        }
        builder.setPositiveButton(ResourceUtils.getString(R.string.favorite_guide_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(aboutView);
        Dialog dialog = builder.create();
        // Creating the dialog ahead of show builds its window, so the window settings below act on
        // a built dialog.
        dialog.create();
        boolean isActivity = context instanceof Activity;
        if (isActivity && ((Activity) context).isFinishing()) {
            return;
        }
        // Except for an Activity on a fold screen, the window type is set to
        // TYPE_APPLICATION_OVERLAY, which Android allows only with the overlay permission.
        if (ScreenUtils2.isFoldScreen() && isActivity) {
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        // Registered last so its back-key and dismiss listeners are the ones in effect when the
        // dialog shows.
        registerDialogDismissCallback(dialog);
        LogUtils.logInfo(TAG, "show permission des dialog");
        dialog.show();
    }

    public static void openLargeModelSwitchDialog(Context context, LargeModelSwitchDialog.OnConfirmListener callback) {
        // Only constructs and shows the dialog; the callback is handed to LargeModelSwitchDialog
        // as is.
        LargeModelSwitchDialog guideDialog = new LargeModelSwitchDialog(context, callback);
        guideDialog.show();
    }

    public static void debounceShowFullAuthorizeDialog(Context context, boolean isCancelable, boolean showFull, c_2 callback) {
        // When showFull is false, handleUnauthorized runs with isCancelable instead; isCancelable
        // is used only on that branch.
        if (showFull) {
            // The message resource comes from two flags, the new-version config first and then
            // person-data mode, giving one of four strings passed through AppJumpUtils.getText.
            new a_2.i_2(context)
                    .V(ResourceUtils.getString(R.string.agree))
                    .U(ResourceUtils.getString(R.string.authorize_dialog_cancel))
                    .X(AppJumpUtils.getText(context, ((AppConfigHelper.isNewVersion()) ? (SettingsUtils2.isPersonDataMode() ? R.string.save_full_msg_new_person_data_new : R.string.save_full_msg_new2) : (SettingsUtils2.isPersonDataMode() ? R.string.save_full_msg_below_12_person_data_new : R.string.save_full_msg_below_12_new))))
                    .W(callback)
                    .T(R.mipmap.favorite_app_icon)
                    .a().show();
        } else {
            AppJumpUtils.handleUnauthorized(context, isCancelable);
        }
    }

    public static void debounceShowAuthorizeDialog(Context context, boolean isCancelable, boolean showAuthorize, c_2 callback) {
        // Same shape as the full version, but the message depends only on person-data mode, giving
        // one of two strings.
        if (showAuthorize) {
            new a_2.i_2(context)
                    .V(ResourceUtils.getString(R.string.agree))
                    .U(ResourceUtils.getString(R.string.authorize_dialog_cancel))
                    .X(AppJumpUtils.getText(context, SettingsUtils2.isPersonDataMode() ? R.string.save_msg_person_data_new : R.string.save_msg_new))
                    .W(callback)
                    .T(R.mipmap.favorite_app_icon)
                    .a().show();
        } else {
            AppJumpUtils.handleUnauthorized(context, isCancelable);
        }
    }

    public static void debounceShowBaseAuthorizeDialog(Context context, BaseAuthorizeDialog.Callback callback) {
        // Builds and shows the dialog directly, with no finishing check.
        new BaseAuthorizeDialog(context, callback).show();
    }

    public static GuideDialog debounceGuideDialog(Context context, boolean isPermission, boolean isFull, boolean disablePull, GuideDialog.DismissCallback callback) {
        // The dialog is shown first, and only then are the guide flag, the showing flag in
        // CommonUtils and the stored guide state updated; the dialog is returned so the caller can
        // keep and close it.
        GuideDialog guideDialog = new GuideDialog(context, isPermission, isFull, disablePull, callback);
        guideDialog.show();
        SettingsUtils2.setGuideFlag(true);
        CommonUtils.setDialogShowing(true);
        SettingsUtils2.updateGuideState(context);
        SettingsUtils2.refreshGuideState(context);
        return guideDialog;
    }

    public static GuideDialog debounceGuideDialog(Context context, boolean isPermission, boolean isFull, boolean disablePull, long duration, GuideDialog.DismissCallback callback) {
        // Same steps as the overload above, with duration also passed to the GuideDialog
        // constructor.
        GuideDialog guideDialog = new GuideDialog(context, isPermission, isFull, disablePull, duration, callback);
        guideDialog.show();
        SettingsUtils2.setGuideFlag(true);
        CommonUtils.setDialogShowing(true);
        SettingsUtils2.updateGuideState(context);
        SettingsUtils2.refreshGuideState(context);
        return guideDialog;
    }

    public static void debounceShowConfirmDialog(final Context context, final String title, final String content,
                                                 final String posContent, final String negContent, final ConfirmCallback callback,
                                                 @ColorInt final int titleColor,
                                                 final boolean canceledOnTouchOutside) {
        // No tip is passed, so no checkbox is read; there is no cancel callback, and inActivity is
        // true so the window type is not changed. With titleColor 0 both title and content appear;
        // with any non-zero color only content is used, as the title, and the title argument is
        // dropped.
        showConfirmDialog(context, title, content, null, posContent, negContent, callback, null, true,
                canceledOnTouchOutside, titleColor, 0, true);
    }

    private static void showConfirmDialog(final Context context, final String title, final String content,
                                          final String tip, final String posContent, final String negContent,
                                          final ConfirmCallback callback, final CancelCallback cancelCallback, boolean inActivity,
                                          final boolean canceledOnTouchOutside, final int titleColor, final int dialogType,
                                          final boolean cancelable) {
        // A non-zero title color selects the title-only style
        boolean isStyleVm = (titleColor != 0);
        AlertDialogBuilder builder = new AlertDialogBuilder(context,
                isStyleVm ? -3 : -2);

        View checkBox = null;
        // With a tip, title, message and subtitle are all set and the builder's custom view is
        // centered horizontally; its checked state is read later only if that view is a VCheckBox.
        if (!TextUtils.isEmpty(tip)) {
            builder.setTitle(title);
            builder.setMessage(content);
            builder.setSubtitle(tip);
            checkBox = builder.getCustomView();
            if (checkBox != null) {
                LinearLayout.LayoutParams checkBoxParams = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
                checkBoxParams.gravity = Gravity.CENTER_HORIZONTAL;
                checkBox.setLayoutParams(checkBoxParams);
            }
        } else {
            if (isStyleVm) {
                builder.setTitle(content);
            } else {
                builder.setTitle(title);
                builder.setMessage(content);
            }
        }

        // checkBox is reassigned above, so the lambdas capture this effectively final copy as Java
        // requires.
        View tmp = checkBox;
        builder.setPositiveButton(posContent, (dialog, which) -> {
            try {
                boolean selected = false;
                // selected stays false when there is no tip or the custom view is not a VCheckBox.
                if (tmp instanceof VCheckBox) {
                    selected = ((VCheckBox) tmp).isChecked();
                }
                // The callback runs before dismiss; if it throws, dismiss is skipped and the
                // exception is logged.
                if (callback != null) {
                    callback.onResult(dialog, true, selected);
                }
                dialog.dismiss();
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable(TAG, "dialog dismiss ex : ", e);
            }
        });
        builder.setNegativeButton(negContent, (dialog, which) -> {
            try {
                boolean selected = false;
                if (tmp instanceof VCheckBox) {
                    selected = ((VCheckBox) tmp).isChecked();
                }
                if (callback != null) {
                    callback.onResult(dialog, false, selected);
                }
                dialog.dismiss();
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable(TAG, "dialog dismiss ex : ", e);
            }
        });
        // Runs on a cancel, such as a touch outside when that is allowed; back goes through
        // registerDialogDismissCallback, which dismisses and so does not reach this.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelCallback != null) {
                    cancelCallback.onCancel2(dialog);
                }
            }
        });
        builder.setCancelable(cancelable);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.create();
        // The overlay window type is applied only when the window exists and inActivity is false.
        if (dialog.getWindow() != null && !inActivity) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        registerDialogDismissCallback(dialog);
        // The dialog is built and registered in any case, but shown only when the context is not a
        // finishing Activity.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

}
