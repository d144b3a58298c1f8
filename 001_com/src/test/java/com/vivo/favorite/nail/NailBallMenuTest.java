package com.vivo.favorite.nail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.base.stitcher.StitcherHelper;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentApplication;
import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.nail.menu.NailMenu;
import com.vivo.favorite.nail.view.CircleImageView;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.util.FavoriteSwitchPrefsUtil;

import java.io.FileOutputStream;

/** In the nail process a pinned page shows the nail ball; a tap opens its menu, and a nail there opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Category(UiProcess.class)
public class NailBallMenuTest {

    private static <T extends View> T shown(WindowManager wm, Class<T> type) {
        for (View view : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapOnTheBallOpensTheMenuAndANailItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FavoriteSwitchPrefsUtil.enableFavorite();
        UiProcess.start();
        // The system starts the nail process and its service, as a bind from the app does.
        UiProcess.setProcess("com.vivo.favorite:nail");
        for (ComponentApplication component : StitcherHelper.getComponents()) {
            if (component instanceof FavoriteNailApplication) {
                component.onCreate();
            }
        }
        Robolectric.buildService(FavoriteNailService.class).create();
        UiProcess.settle();
        // A page is pinned.
        RxBus.getInstance().post(new NailEntity(1765700000333L, "Pinned page", "https://example.org/pinned", "Reader",
                "com.example.reader", null, 2, 0L, 0, 1765700000333L, 0, 0));
        UiProcess.settle();

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View ball = FavoriteNailInstaller.getNailManager().nailBall;
        assertNotNull("the ball is on screen", ball.getParent());
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        UiProcess.settle();

        NailMenu menu = shown(wm, NailMenu.class);
        assertNotNull("the menu is open", menu);
        RecyclerView list = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof RecyclerView) {
                list = (RecyclerView) menu.getChildAt(i);
            }
        }
        assertNotNull(list);
        assertEquals(1, list.getChildCount());
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Pinned page", title.getText().toString());
        assertTrue("the row shows its title", title.getWidth() > 0 && title.getHeight() > 0);
        Bitmap shot = Bitmap.createBitmap(menu.getWidth(), menu.getHeight(), Bitmap.Config.ARGB_8888);
        menu.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/nail-menu.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        list.getChildAt(0).performClick();
        UiProcess.settle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.vivo.favorite.NailDetail", started.getAction());
        assertEquals(1765700000333L, started.getLongExtra("crateId", 0));
    }

    /** Each frame of a ball icon's fade-in redraws the icon. */
    @Test
    public void fadeInFramesRedrawTheIcon() {
        CircleImageView icon = new CircleImageView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        icon.setImageBitmap(bitmap);
        shadowOf(icon).clearWasInvalidated();
        icon.startFadeIn(bitmap, 100L).setCurrentPlayTime(50L);
        assertTrue(shadowOf(icon).wasInvalidated());
    }
}
