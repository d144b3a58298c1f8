package com.vivo.favorite.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.favorite.base.stitcher.StitcherApplication;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start: Robolectric plays the phone. It creates the application the manifest names, starts the launcher's
 * process with the data service and provider answering in the main process (UiProcess), launches the manifest's
 * launcher screen (the main screen, on its memory page) from the home screen, prints the texts on it and saves a
 * screenshot under target/.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static final String HOME = "com.example.home";
    public static final String PLATFORM_KEY = "0a0b0c0d";

    @Test
    public void launcherShowsTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("application class from the manifest", app instanceof StitcherApplication);
        installSystemApp("android");
        installSystemApp(HOME);
        // A phone the code targets: it names its OS version (the search screens' search box depends on it).
        org.robolectric.shadows.ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        UiProcess.start();

        List<String> texts = launch(app, "start-screen.png");
        assertTrue("the bottom navigation: " + texts, texts.containsAll(Arrays.asList("Memory", "Saved", "Personal data")));
    }

    /** A package the platform key signed and the system installed, as the framework and the phone's home screen are. */
    public static void installSystemApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {new Signature(PLATFORM_KEY)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @SuppressWarnings("unchecked")
    private static List<String> launch(Application app, String shotName) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        String name = launchers.get(0).activityInfo.name;
        main.setClassName(app, name);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), main);
        // Started from the home screen: the system gives the launched screen its caller as the referrer.
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", HOME);
        controller.setup();
        UiProcess.settle();
        Activity activity = controller.get();
        assertFalse("launcher stays open", activity.isFinishing());

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Launcher " + name + " shows: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File shot = new File("target/" + shotName);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());
        controller.pause().stop().destroy();
        return texts;
    }

    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
