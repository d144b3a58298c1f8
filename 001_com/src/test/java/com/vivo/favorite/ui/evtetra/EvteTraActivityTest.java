package com.vivo.favorite.ui.evtetra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.favorite.base.stitcher.StitcherHelper;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentApplication;
import com.vivo.favorite.model.EvteTraEntity;
import com.vivo.favorite.nail.FavoriteNailApplication;
import com.vivo.favorite.nail.FavoriteNailService;
import com.vivo.favorite.nail.NailProvider;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.R;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The nail history screen lists what the nail process saved, read from it through the nail service. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class EvteTraActivityTest {

    private static final String NAIL = "com.vivo.favorite:nail";

    /** The system's part: the nail process runs the nail service, and a bind by its action from any process reaches it. */
    private static NailProvider nailProcess(Application app) {
        String before = UiProcess.setProcess(NAIL);
        for (ComponentApplication component : StitcherHelper.getComponents()) {
            if (component instanceof FavoriteNailApplication) {
                component.onCreate();
            }
        }
        Intent intent = new Intent("vivo.favorite.nail.picker").setPackage(app.getPackageName());
        IBinder target = Robolectric.buildService(FavoriteNailService.class, intent).create().get().onBind(intent);
        UiProcess.setProcess(before);
        IBinder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                String caller = UiProcess.setProcess(NAIL);
                try {
                    return target.transact(code, data, reply, flags);
                } finally {
                    UiProcess.setProcess(caller);
                }
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, FavoriteNailService.class), binder);
        return NailProvider.NailProviderStub.asInterface(binder);
    }

    @Test
    public void listsTheSavedHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NailProvider nail = nailProcess(app);
        EvteTraEntity older = new EvteTraEntity(21L, "Older nail page", "https://example.org/old", "Reader",
                "com.example.reader", null, 1, 0L, 0, 1000L, 0, 0, 0);
        EvteTraEntity newer = new EvteTraEntity(22L, "Newer nail page", "https://example.org/new", "Reader",
                "com.example.reader", null, 1, 0L, 0, 2000L, 0, 0, 0);
        Executors.newSingleThreadExecutor().submit(() -> {
            nail.saveEvteTra(older);
            nail.saveEvteTra(newer);
            return null;
        }).get(30, TimeUnit.SECONDS);

        UiProcess.start();
        // As the settings page opens it.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setClass(app, EvteTraActivity.class)
                .putExtra("setting", "setting");
        Activity activity = Robolectric.buildActivity(EvteTraActivity.class, intent).setup().get();
        // The :nail process is not among the running ones: the first load waits 2 s.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        UiProcess.settle();

        View list = activity.findViewById(R.id.nail_history_rv);
        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);
        assertTrue("listed: " + texts, texts.contains("Older nail page"));
        assertTrue("listed: " + texts, texts.contains("Newer nail page"));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
