/*
 * Shows a modal warning during form filling and keeps the screen-touch monitor off while the
 * warning is up. Choosing stop posts an interrupt event with code 3 and reason touch_warn. Any
 * other dismissal re-enables the monitor, closes the screen and posts a code 2 event after a
 * delay.
 */
package com.vivo.favorite.persondata.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.fillform.during.BaseFillForm;

import dialog.AlertDialogBuilder;

import screentouch.ScreenTouchMonitor;

/**
 *@description:填表过程中的提示弹框
 */
public class FillFormWarnActivity extends BaseActivity {
    /**
     * Set by the stop button before the dialog goes away, so the dismiss listener neither
     * re-enables monitoring nor posts the resume event.
     */
    private boolean stopConfirmed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credential_dialog);
        showTurnOffRememberPromptsDialog();
        // Monitoring stays off for as long as the dialog is up; only a non-stop dismissal turns it
        // back on.
        ScreenTouchMonitor.getInstance().setMonitorEnabled(false);
    }

    private void showTurnOffRememberPromptsDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this, -3);
        builder.setTitle(ResourceUtils.getString2(R.string.touch_warn_title));
        builder.setMessage(ResourceUtils.getString2(R.string.touch_warn_desc));
        builder.setPositiveButton(ResourceUtils.getString2(R.string.stop_fill_form), (dialog, which) -> {
            // The flag is set first, so that if a dismissal follows, the dismiss listener skips
            // its resume branch.
            stopConfirmed = true;
            ScreenTouchMonitor.getInstance().setMonitorEnabled(false);
            finish();
            RxBus.get().post(new BaseFillForm.FillFormInterruptEvent(3, "touch_warn"));
        });

        // Cancel only dismisses; the dismiss listener then restores monitoring and schedules the
        // resume.
        builder.setNegativeButton(ResourceUtils.getString2(com.vivo.favorite.common.R.string.title_cancle), (dialog, which) -> {
            dialog.dismiss();
        });

        Dialog alertDialog = builder.create();
        // Outside taps do not dismiss, so the user must pick one of the two buttons to leave.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnDismissListener(dialog -> {
            if (!stopConfirmed) {
                ScreenTouchMonitor.getInstance().setMonitorEnabled(true);
                // 关闭当前弹框
                finish();
                // 200ms 后恢复填表
                ThreadUtils.executeDelay(() -> {
                    LogUtils.logFine("FillFormWarnActivity", "FillFormStateMachine.MSG_MONITOR_RESUME");
                    RxBus.get().post(new BaseFillForm.FillFormInterruptEvent(2, null));
                }, 200);

            }
        });

        alertDialog.show();
    }

    @Override
    public boolean isImmersive() {
        return false;
    }
}
