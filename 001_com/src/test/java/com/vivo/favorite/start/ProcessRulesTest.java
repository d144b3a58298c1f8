package com.vivo.favorite.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.CollectAboutFavoriteActivity;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.vivo.favorite.persondata.manager.EncryptionGuidanceNotificationManager;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.utils.ShareBroadcastReceiver;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each process has only the application instances its own start sets: the share receiver answers in the main process,
 * the collect page's rows and its about screen open in the UI process, and the app's own encryption notice opens the
 * main screen on the person page.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database")
public class ProcessRulesTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent, String caller) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", caller);
        controller.setup();
        layOut(controller.get());
        assertFalse(type.getName(), controller.get().isFinishing());
        return controller.get();
    }

    private static void layOut(Activity activity) {
        UiProcess.settle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2340);
    }

    @Test
    public void eachProcessAnswersWithItsOwnApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.installSystemApp("android");
        AppStart.installSystemApp(AppStart.HOME);
        UiProcess.startMain();
        new ShareBroadcastReceiver().onReceive(app, new Intent(app, ShareBroadcastReceiver.class).putExtra("type", "favorite"));
        UiProcess.settle();

        UiProcess.startProcess(UiProcess.UI);
        Settings.System.putInt(app.getContentResolver(), SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        CollectInfoBean help = new CollectInfoBean();
        help.setDbId(7001L);
        help.setClassification(7);
        help.setTitle("About saving");
        CollectDataManager.get().saveCollect(help);
        FavoriteMainActivity main = open(FavoriteMainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("favorite://home?from=com.example.home&pageIndexName=tabCollect")), AppStart.HOME);
        RecyclerView rows = main.findViewById(com.vivo.favorite.collect.R.id.favorite_recycler_view);
        for (int i = 0; i < 20 && (rows == null || rows.findViewHolderForAdapterPosition(1) == null); i++) {
            layOut(main);
            rows = main.findViewById(com.vivo.favorite.collect.R.id.favorite_recycler_view);
        }
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(CollectAboutFavoriteActivity.class.getName(), about.getComponent().getClassName());
        open(CollectAboutFavoriteActivity.class, about, app.getPackageName());

        EncryptionGuidanceNotificationManager.getInstance().showNotification(EncryptionGuidanceNotificationManager.SourceType.ADD);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0)
                .contentIntent.send();
        UiProcess.settle();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertTrue(open(FavoriteMainActivity.class, tapped, app.getPackageName()).isPersonalDataTab());
    }
}
