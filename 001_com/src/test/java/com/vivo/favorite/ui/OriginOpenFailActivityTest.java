package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.start.ScreenLook;
import com.vivo.favorite.start.UiProcess;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** A saved page whose app cannot open it: the screen offers the app's store page, or deleting the item and going back to the list. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class OriginOpenFailActivityTest {

    private static final long CREATED = 1765700000123L;

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OriginOpenFailActivity.class).putExtra("createTime", CREATED);
        Activity activity = Robolectric.buildActivity(OriginOpenFailActivity.class, intent).setup().get();
        UiProcess.settle();
        return activity;
    }

    /** The app's start with a saved page whose app is gone. */
    private static void savePage() throws Exception {
        UiProcess.start();
        FavoriteEntity entity = new FavoriteEntity("Saved page", "https://example.org/a", CREATED);
        entity.setCreateTime(CREATED);
        entity.setPackageName("com.example.reader");
        entity.setClassification(0);
        UiProcess.save(entity);
    }

    @Test
    public void offersTheStoreOrDeletion() throws Exception {
        savePage();
        Activity activity = open();
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(root, activity.getString(R.string.open_deeplink_faild_tip)));
        find(root, activity.getString(R.string.down_origin_app)).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.reader", store.getDataString());
        assertEquals("com.evmerel.appstore", store.getPackage());

        activity = open();
        find(activity.getWindow().getDecorView(), activity.getString(R.string.delete_favourite)).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteMainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** On a phone the bar, the tip and both buttons show whole, each in its own place. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheBarAndBothButtons() throws Exception {
        savePage();
        View root = open().getWindow().getDecorView();

        for (int label : new int[] {R.string.down_origin_app, R.string.delete_favourite}) {
            View button = find(root, root.getContext().getString(label));
            Rect shown = new Rect();
            assertTrue(button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight() && shown.height() > 0);
        }
        assertEquals(List.of(), ScreenLook.faults(root));
    }
}
