package com.vivo.favorite.nail.ball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vivo.favorite.nail.FavoriteNailManager;
import com.vivo.favorite.nail.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.galteria.PrefsBridge;
import app.imagecache.BitmapCache;
import app.menu.MenuItem2;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import options.Options;

/**
 * The floating nail ball: a small window at the right edge holding the icons of the saved nails,
 * newest in front. A tap opens the nail menu; a vertical drag moves the ball within the manager's
 * bounds and stores its Y under LAST_POSITION_Y. Icons are kept in the order of the menu store,
 * so an index removed from the menu is removed here too.
 */
public class NailBall extends FrameLayout {
    private static final String TAG = "NailBall";
    private static final long FADE_DURATION = 200L;

    private final FavoriteNailManager nailManager;
    private final Options nailConfig;
    private final WindowManager windowManager;

    /** Icon views, index 0 is the newest one and is drawn on top. */
    private final List<CircleImageView> icons = new ArrayList<>();
    /** The item shown by each icon, in the same order as icons. */
    private final List<MenuItem2> items = new ArrayList<>();

    private final int iconSize;
    /** How far each older icon is shifted down behind the newer ones. */
    private final int iconStep;
    private final int touchSlop;

    private boolean attached;
    private float downRawY;
    private float lastRawY;
    private boolean dragging;

    public NailBall(Context context, FavoriteNailManager nailManager, Options nailConfig, WindowManager windowManager) {
        super(context);
        this.nailManager = nailManager;
        this.nailConfig = nailConfig;
        this.windowManager = windowManager;
        this.iconSize = DisplayUtils.dpToPx(40.0F);
        this.iconStep = DisplayUtils.dpToPx(4.0F);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // The config keeps the ball width in top and its height in right, as NailExportService
        // reads them.
        params.width = nailConfig.getTop();
        params.height = nailConfig.getRight();
        params.x = nailManager.screenWidth - params.width;
        params.y = Math.min(PrefsBridge.getInstance().getInt3("LAST_POSITION_Y", nailConfig.getLeft()),
                nailManager.computeMaxY());
        return params;
    }

    public void attachToWindow(WindowManager wm) {
        if (attached) {
            return;
        }
        WindowManager.LayoutParams params = createLayoutParams();
        nailManager.navBarOffset = params.y;
        try {
            setAlpha(0f);
            wm.addView(this, params);
            attached = true;
            animate().cancel();
            animate().alpha(1f).setDuration(FADE_DURATION).setListener(null).start();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "attachToWindow", e);
        }
    }

    public void detachFromWindow(final WindowManager wm) {
        if (!attached) {
            return;
        }
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().setListener(null);
                detachFromWindowNoAnimation(wm);
            }
        }).start();
    }

    public void detachFromWindowNoAnimation(WindowManager wm) {
        if (!attached) {
            return;
        }
        attached = false;
        try {
            wm.removeViewImmediate(this);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "detachFromWindowNoAnimation", e);
        }
    }

    /**
     * Builds an icon view for the item, showing its cached marker bitmap when there is one.
     */
    public CircleImageView createIconView(MenuItem2 item) {
        CircleImageView icon = new CircleImageView(getContext());
        icon.setScaleType(CircleImageView.ScaleType.CENTER_CROP);
        if (item != null && item.nail != null) {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(MenuItem2.getMarkerKey(item.nail));
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            }
        }
        return icon;
    }

    /**
     * Puts the item's icon in front of the others. A null item is ignored.
     */
    public void addNailIcon(MenuItem2 item) {
        if (item == null) {
            return;
        }
        CircleImageView icon = createIconView(item);
        icons.add(0, icon);
        items.add(0, item);
        addView(icon, new LayoutParams(iconSize, iconSize, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        layoutIcons(0f);
    }

    /**
     * Removes the icon at the menu index pos; an index out of range is ignored.
     */
    public void removeIconAt(int pos) {
        if (pos < 0 || pos >= icons.size()) {
            return;
        }
        CircleImageView icon = icons.remove(pos);
        items.remove(pos);
        removeView(icon);
        layoutIcons(0f);
    }

    /**
     * The newest icon, or null when the ball holds none.
     */
    public CircleImageView getLastNaiBall() {
        return icons.isEmpty() ? null : icons.get(0);
    }

    /**
     * The item shown by the icon whose hashCode is given, or null.
     */
    public MenuItem2 getIconAt(int iconHashCode) {
        for (int i = 0; i < icons.size(); i++) {
            if (icons.get(i).hashCode() == iconHashCode) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * The screen point (centre of the front icon slot) that a new icon flies to.
     */
    public PointF getNextIconLoc() {
        WindowManager.LayoutParams params = getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) getLayoutParams() : createLayoutParams();
        int width = params.width > 0 ? params.width : nailConfig.getTop();
        return new PointF(params.x + width / 2f, params.y + iconSize / 2f);
    }

    /**
     * Shifts the present icons back by progress (0 to 1) of one step, making room in front for
     * the icon being added.
     */
    public void setAnimProgress(float progress) {
        layoutIcons(progress);
    }

    private void layoutIcons(float progress) {
        int count = icons.size();
        for (int i = 0; i < count; i++) {
            CircleImageView icon = icons.get(i);
            icon.setTranslationY((i + progress) * iconStep);
        }
        // The newest icon is drawn last, so it stays on top.
        for (int i = count - 1; i >= 0; i--) {
            icons.get(i).bringToFront();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                lastRawY = downRawY;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float rawY = event.getRawY();
                if (!dragging && Math.abs(rawY - downRawY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    nailManager.moveNailBallDelta((int) (rawY - lastRawY));
                    lastRawY = rawY;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    int y = ((WindowManager.LayoutParams) getLayoutParams()).y;
                    nailManager.navBarOffset = y;
                    nailManager.saveLastPositionY(y);
                } else {
                    performClick();
                    nailManager.openNailMenu();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
