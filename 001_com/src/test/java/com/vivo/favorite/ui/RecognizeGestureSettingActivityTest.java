package com.vivo.favorite.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.torviria.widget.selection.VRadioButton;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.widget.RadioButtonContent;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.LongPressGuideUtils;

/** The gesture screen offers two-finger and one-finger pressing; picking one-finger and changing stores it and closes. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class RecognizeGestureSettingActivityTest {

    /** The system's part: the app's processes are running while its screen is open. */
    private static void runningProcesses() {
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> running = new java.util.ArrayList<>();
        for (String name : new String[]{UiProcess.MAIN, UiProcess.UI}) {
            android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
            info.processName = name;
            info.pkgList = new String[]{UiProcess.MAIN};
            running.add(info);
        }
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(running);
    }

    @Test
    public void changesToTheOneFingerGesture() {
        UiProcess.start();
        runningProcesses();
        Intent intent = new Intent("com.vivo.favorite.ui.RecognizeGestureSettingActivity")
                .setClass(RuntimeEnvironment.getApplication(), RecognizeGestureSettingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = Robolectric.buildActivity(RecognizeGestureSettingActivity.class, intent).setup().get();
        UiProcess.settle();

        RadioButtonContent doubleFinger = activity.findViewById(R.id.rb_content_double_finger);
        RadioButtonContent singleFinger = activity.findViewById(R.id.rb_content_single_finger);
        VRadioButton doubleButton = doubleFinger.getRbView();
        VRadioButton singleButton = singleFinger.getRbView();
        assertTrue(doubleButton.isChecked());
        assertFalse(singleButton.isChecked());

        singleFinger.findViewById(R.id.ll_finger).performClick();
        assertTrue(singleButton.isChecked());
        assertFalse(doubleButton.isChecked());

        activity.findViewById(R.id.tv_btn_change_gesture).performClick();
        assertTrue(LongPressGuideUtils.INSTANCE.isSingleGestureType());
        assertTrue(activity.isFinishing());
    }
}
