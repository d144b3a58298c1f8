package screen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import app.AppContext;

/**
 * Screen state of the app's foreground window: whether it runs in multi-window, on a tablet-size
 * screen, or on a display with a cutout. The last resumed activity is followed through the
 * application's activity callbacks, registered on first use.
 */
public final class ScreenStateManager {

    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    private static volatile ScreenStateManager sInstance;

    private WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    private ScreenStateManager() {
        Context context = AppContext.getContext();
        Context app = context == null ? null : context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Callbacks());
        }
    }

    public static ScreenStateManager getInstance() {
        if (sInstance == null) {
            synchronized (ScreenStateManager.class) {
                if (sInstance == null) {
                    sInstance = new ScreenStateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * True while the last resumed activity is in multi-window mode.
     */
    public boolean isInMultiWindow() {
        Activity activity = resumedActivity.get();
        return activity != null && activity.isInMultiWindowMode();
    }

    /**
     * True on a screen whose smallest width is tablet size (600dp or more).
     */
    public boolean isTabletMode() {
        Context context = AppContext.getContext();
        return context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }

    /**
     * True when the last resumed activity's window reports a display cutout.
     */
    public boolean isCutoutMode() {
        Activity activity = resumedActivity.get();
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    private final class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            resumedActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            if (resumedActivity.get() == activity) {
                resumedActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }
    }
}
