/*
 * Keeps the floating nail ball and its menu as windows in the WindowManager, and keeps the ball's
 * y within a clamped range. Public calls may come from any thread: they change isShowing or
 * isMenuShown at once, but attach and detach work is posted to the main thread through
 * HeavyWorker. The ball's y is stored under LAST_POSITION_Y and held at or below maxY. computeMaxY
 * derives maxY from screenHeight, so computeScreenSize has to run first. An item added with a
 * screenshot path goes through LoadIconTask on the worker, ApplyIconTask on the main thread and
 * then StartNailTask for the add animation.
 */
package com.vivo.favorite.nail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import favorite.nail.anim.NailAnimManager;

import com.vivo.favorite.event.NavChangeEvent;
import com.vivo.favorite.nail.ball.NailBall;
import com.vivo.favorite.nail.menu.NailMenu;
import com.vivo.favorite.sdk.rx.RxBus;

import app.nail.util.NailIconUtils;

import app.menu.MenuItem2;
import app.menu.MenuPage;

import options.Options;

import app.galteria.PrefsBridge;

import request.HeavyWorker;

import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.ResourceHelper;
import app.util.FeatureUtils;
import app.util.UserHandleHelper;

public class FavoriteNailManager {
    WindowManager windowManager;
    NailBall nailBall;
    Context context;
    private NailMenu nailMenu;
    /**
     * minY is fixed at 0 and computeMaxY recomputes maxY; moveNailBallDelta clamps the ball's y to
     * this range.
     */
    private int minY;
    private int maxY;
    /**
     * topMargin, ballHeight and bottomMargin are set once in initNailPanel from 30, 48 and 30 dp,
     * and all three are subtracted in computeMaxY.
     */
    private int topMargin;
    private int ballHeight;
    private int bottomMargin;
    private Options nailConfig;
    /**
     * Set by outside code; updateBallLayout copies it into the ball's layout y.
     */
    public int navBarOffset;
    public int ballWidth;

    /**
     * Resolved once when the class loads. On a folded device rotated to 90, computeScreenSize
     * subtracts a scaled copy of it from the width.
     */
    public static final int cameraWidth = ResourceHelper.getDimenPixelSize(R.dimen.fold_landscape_camera_width);

    private MenuPage menuStore;

    /**
     * Refreshed by computeScreenSize, which both the constructor and show call; computeMaxY reads
     * screenHeight.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Both flags change on the calling thread right away, while the window work they stand for
     * runs later on the main thread.
     */
    private boolean isShowing = false;
    private boolean isMenuShown = false;

    public FavoriteNailManager(Context context, Options nailConfig, MenuPage menuStore) {
        // Only the application context is kept, so the manager does not hold on to whichever
        // component created it.
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // Must come before initNailPanel, because its computeMaxY call reads screenHeight.
        computeScreenSize();
        this.menuStore = menuStore;
        this.nailConfig = nailConfig;
        nailBall = new NailBall(this.context, this, nailConfig, windowManager);
        nailMenu = new NailMenu(this.context, this, menuStore, windowManager);
        NailAnimManager.getInstance(this.context);
        initNailPanel();
        // Registering lets receiveNavChange receive NavChangeEvent posts on the main thread.
        RxBus.getInstance().register(this);
    }

    public void saveLastPositionY(int positionY) {
        // The value is written only while the ball is attached, so a y from a detached ball leaves
        // the stored value alone.
        if (nailBall.isAttachedToWindow()) {
            PrefsBridge.getInstance().putInt3("LAST_POSITION_Y", positionY);
        }
    }

    public void show() {
        computeScreenSize();
        // The stored y is re-clamped against the current screen before the isShowing check, so
        // this runs even when the ball is already showing. For example, a stored 1600 with a new
        // maxY of 1406 is saved back as 1406.
        int lastPositionY = Math.min(PrefsBridge.getInstance().getInt3("LAST_POSITION_Y", ResourceHelper.getDimenPixelSize(R.dimen.nail_ball_offset_y)), computeMaxY());
        PrefsBridge.getInstance().putInt3("LAST_POSITION_Y", lastPositionY);
        FavoriteLog.verbose("FavoriteNailManager", "show, mIsShowing is " + isShowing);
        // Until hide clears the flag, repeated show calls post the attach only once.
        if (isShowing) return;
        isShowing = true;
        HeavyWorker.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                // Attaching the ball and detaching the menu happen together in one main-thread
                // step, followed by the open broadcast.
                nailBall.attachToWindow(windowManager);
                nailMenu.detachFromWindow(windowManager);
                sendNailStatusBroadcast(true);
            }
        });
    }

    private void sendNailStatusBroadcast(boolean open) {
        Intent intent = new Intent("vivo.favorite.nail.nailball.broadcast");
        intent.putExtra("status", open ? "open" : "close");
        // Sent to every user, and only receivers holding the nailball permission get it; the
        // status extra is open or close.
        context.sendBroadcastAsUser(intent, UserHandleHelper.getAllUserHandle(), "vivo.favorite.permission.nailball");
    }

    public boolean addMenuItem(final MenuItem2 item) {
        FavoriteLog.debug("FavoriteNailManager", "addMenuItem, menu size is  " + menuStore.getItemCount());
        // When hasMore is false the item is rejected and nothing changes.
        if (menuStore.hasMore()) {
            nailMenu.addItem(item);
            String screenShotPath = FavoriteNailInstaller.screenPath;
            // With no screenshot path, the icon is added to the ball on the calling thread;
            // otherwise the decode and add animation run through the task chain.
            if(TextUtils.isEmpty(screenShotPath)) {
                nailBall.addNailIcon(item);
                FavoriteLog.debug("FavoriteNailManager", "addMenuItem, add nailBall directly! ");
            } else {
                addItemWithIcon(true, screenShotPath, item);
            }
            return true;
        } else {
            return false;
        }
    }

    private void addItemWithIcon(boolean showAnim, String screenShotPath, MenuItem2 item) {
        if (showAnim) {
            // The target point is taken from the ball on the calling thread, before decoding
            // starts on the worker.
            startAddNailAnim(screenShotPath, nailBall.getNextIconLoc(), item);
        } else {
            HeavyWorker.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    nailBall.addNailIcon(item);
                }
            });

        }
    }

    private void startAddNailAnim(String screenShotPath, PointF point, MenuItem2 item) {
        FavoriteLog.debug("FavoriteNailManager", "startAddNailAnim: ");
        // The decode runs on the worker; LoadIconTask then posts ApplyIconTask to the main thread.
        HeavyWorker.getInstance().postToWorker(new LoadIconTask(this, screenShotPath, item, point));
    }

    public void showNailMenu() {
        isMenuShown = true;
        HeavyWorker.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                nailBall.detachFromWindowNoAnimation(windowManager);
                nailMenu.detachFromWindowNoAnimation(windowManager);
            }
        });
    }

    public void showNailBall() {
        HeavyWorker.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                nailBall.detachFromWindowNoAnimation(windowManager);
            }
        });
    }

    public void refreshMenu() {
        HeavyWorker.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                if(nailMenu != null) {
                    nailMenu.detachFromWindow(windowManager);
                }
            }
        });
    }

    public void computeScreenSize() {
        if (FeatureUtils.isFolded()) {
            // When folded and rotated to 90, part of the width is left out. scale is the current
            // dpi over the stable dpi, and the cut is cameraWidth times (2 - scale). At scale 1 a
            // full cameraWidth is cut; at scale 1.25, 0.75 of it.
            if (FeatureUtils.getRotation3() == Surface.ROTATION_90) {
                float scale = ((float) Resources.getSystem().getConfiguration().densityDpi) / ((float) DisplayMetrics.DENSITY_DEVICE_STABLE);
                FavoriteLog.debug("FavoriteNailManager", "computeScreenSize: scale = " + scale);
                float v = cameraWidth * (2f - scale);
                screenWidth = (int) (FeatureUtils.getScreenWidth(context) - v);
            } else {
                screenWidth = FeatureUtils.getScreenWidth(context);
            }
            screenHeight = FeatureUtils.getScreenHeight(context);
        } else {
            // When not folded, rotations 90 and 270 swap the two values FeatureUtils returns.
            if (FeatureUtils.getRotation3() == Surface.ROTATION_0 || FeatureUtils.getRotation3() == Surface.ROTATION_180) {
                screenWidth = FeatureUtils.getScreenWidth(context);
                screenHeight = FeatureUtils.getScreenHeight(context);
            } else {
                screenWidth = FeatureUtils.getScreenHeight(context);
                screenHeight = FeatureUtils.getScreenWidth(context);
            }
        }

        FavoriteLog.debug("FavoriteNailManager", "width = " + screenWidth);
        FavoriteLog.debug("FavoriteNailManager", "height = " + screenHeight);
    }

    public Options getNailConfig() {
        return nailConfig;
    }

    private void initNailPanel() {
        minY = 0;
        topMargin = DisplayUtils.dpToPx(30.0F);
        ballHeight = DisplayUtils.dpToPx(48.0F);
        bottomMargin = DisplayUtils.dpToPx(30.0F);
        computeMaxY();
        FavoriteLog.debug("FavoriteNailManager", "initNailPanel bottom  = " + maxY);
    }

    /**
     * Recomputes and returns the lowest y position the nail ball may take.
     */
    public int computeMaxY() {
        int height = FeatureUtils.getVirtualKeyNavHeight();
        // Example with a 2000 px screen height, 90 px margins, a 144 px ball, a 120 px virtual key
        // nav height and a 150 px nail_ball_height: 2000 - 90 - 144 - 120 - 90 - 150 = 1406.
        maxY = screenHeight - topMargin - ballHeight - height - bottomMargin - ResourceHelper.getDimenPixelSize(R.dimen.nail_ball_height);
        return maxY;
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void receiveNavChange(NavChangeEvent event) {
        FavoriteLog.debug("FavoriteNailManager", "event = " + event.isHasNav());
        // The nav bar height is read before computeMaxY refreshes maxY for the new navigation
        // state.
        final int navBarHeight = FeatureUtils.getNavBarHeight();
        computeMaxY();
        FavoriteLog.debug("FavoriteNailManager", "receiveNavChange bottom = " + maxY);
        WindowManager.LayoutParams nailBallLayoutParams = (WindowManager.LayoutParams) nailBall.getLayoutParams();
        int originY = PrefsBridge.getInstance().getInt3("LAST_POSITION_Y", ResourceHelper.getDimenPixelSize(R.dimen.nail_ball_offset_y));
        FavoriteLog.debug("FavoriteNailManager", "receiveNavChange originY = " + originY);
        // The ball moves only when its stored y sits exactly one nav bar height away from the new
        // maxY, as when it was pinned to the old bottom. For example, a stored 1406, a new maxY of
        // 1286 and a 120 px bar move it to 1286.
        if (Math.abs(originY - maxY) == navBarHeight && nailBall.isAttachedToWindow()) {
            nailBallLayoutParams.y = maxY;
            // The new y is stored while the ball is still attached, so saveLastPositionY does
            // write it.
            saveLastPositionY(nailBallLayoutParams.y);
            windowManager.updateViewLayout(nailBall, nailBallLayoutParams);
        }
    }

    public MenuPage getMenuStore() {
        return menuStore;
    }

    public void hide() {
        FavoriteLog.verbose("FavoriteNailManager", "hide, mIsShowing is " + isShowing);
        // Mirrors show: returns unless showing, clears the flag at once, and posts the detach of
        // both windows plus the close broadcast.
        if (!isShowing) return;
        isShowing = false;
        HeavyWorker.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                nailBall.detachFromWindow(windowManager);
                nailMenu.detachFromWindow(windowManager);
                sendNailStatusBroadcast(false);
            }
        });
    }

    public boolean isShowing() {
        return isShowing;
    }

    public boolean isMenuShown() {
        return isMenuShown;
    }

    public boolean isMenuExpanded() {
        // Answers from nailMenu's own added state, not from isMenuShown.
        return nailMenu.isMenuAdded();
    }

    public void moveNailBallDelta(int deltaY) {
        // Nothing moves while the ball is detached, because updateViewLayout needs a view that is
        // attached to the window.
        if (!nailBall.isAttachedToWindow()){
            FavoriteLog.info("FavoriteNailManager", "moveNailBallDelta >> NailBall has not attached to window.");
            return;
        }
        WindowManager.LayoutParams nailBallLayoutParams = (WindowManager.LayoutParams) nailBall.getLayoutParams();
        // The new y is clamped to minY..maxY using the maxY from the last computeMaxY call. For
        // example, y 1200 plus 300 with maxY 1406 gives 1406, and 100 minus 300 gives 0.
        nailBallLayoutParams.y += deltaY;
        if (nailBallLayoutParams.y < minY) nailBallLayoutParams.y = minY;
        if (nailBallLayoutParams.y > maxY) nailBallLayoutParams.y = maxY;
        windowManager.updateViewLayout(nailBall, nailBallLayoutParams);
    }

    /**
     * Moves the attached ball to navBarOffset, the y the menu has just worked out and stored.
     */
    public void updateBallLayout() {
        if (!nailBall.isAttachedToWindow()) {
            return;
        }
        WindowManager.LayoutParams nailBallLayoutParams = (WindowManager.LayoutParams) nailBall.getLayoutParams();
        nailBallLayoutParams.y = navBarOffset;
        windowManager.updateViewLayout(nailBall, nailBallLayoutParams);
    }

    public void showBallIfHasItems() {
        HeavyWorker.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                // An empty menu store leaves the ball detached.
                if (!menuStore.getItems().isEmpty()) {
                    nailBall.attachToWindow(windowManager);
                }
            }
        });
    }

    public void openNailMenu() {
        HeavyWorker.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                // The menu is attached only when the store has items, and the nail icon is
                // reacquired after that.
                if (!menuStore.getItems().isEmpty()) {
                    nailMenu.attachToWindow(windowManager);
                    NailIconUtils.reacquireNailIcon(context, "FavoriteNailManager-openNailMenu");
                }
            }
        });
    }

    public boolean removeMenuItemAt(int pos) {
        // Rejects positions outside the store, including the -1 that removeMenuItem passes for an
        // item the store does not hold.
        if (pos >= 0 && pos < menuStore.getItemCount()) {
            nailMenu.removeItem(pos);
            return true;
        } else {
            return false;
        }
    }

    public boolean removeMenuItem(MenuItem2 item) {
        if (item == null) return false;
        int itemIndex = menuStore.getItems().indexOf(item);
        FavoriteLog.debug("FavoriteNailManager", "removeMenuItem, index is " + itemIndex);
        return removeMenuItemAt(itemIndex);
    }

    /**
     * Only the ball is called here; this method does not touch nailMenu or the menu store.
     */
    public void setBallState(int pos) {
        nailBall.removeIconAt(pos);
    }
}
