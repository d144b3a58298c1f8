package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.start.UiProcess;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Opened from the system settings, the features page shows its title and plays the two-finger press animation. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class AboutFavoriteActivityTest {

    private static final Signature PLATFORM = new Signature("0102030405");

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{PLATFORM};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The system's part: the app's processes are running while its screen is open. */
    private static void runningProcesses() {
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        for (String name : new String[]{UiProcess.MAIN, UiProcess.UI}) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            info.processName = name;
            info.pkgList = new String[]{UiProcess.MAIN};
            running.add(info);
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
    }

    private static LottieAnimationView lottieIn(View view) {
        if (view instanceof LottieAnimationView) {
            return (LottieAnimationView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LottieAnimationView found = lottieIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheFeaturesWithTheirAnimations() {
        UiProcess.start();
        runningProcesses();
        install("android");
        install("com.android.settings");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutFavoriteActivity.class).putExtra("setting", "setting");
        ActivityController<AboutFavoriteActivity> controller = Robolectric.buildActivity(AboutFavoriteActivity.class, intent);
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", "com.android.settings");
        Activity activity = controller.setup().get();
        UiProcess.settle();

        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        assertEquals(activity.getString(R.string.favorite_features), String.valueOf(toolbar.getTitle()));
        LottieAnimationView animation = lottieIn(activity.findViewById(R.id.double_finger_video));
        assertNotNull(animation);
        assertNotNull(animation.getComposition());
        assertTrue(animation.getComposition().getDuration() > 0);
    }
}
