/*
 * Shows a floating card that offers to favorite the current page through a scrolling screenshot,
 * and closes it when keys, calls, touches or fold changes occur. ScrollShotFavoriteManager adds
 * this view to the window manager. The constructor inflates the card, wires the button and binds a
 * service. Attaching registers the key and phone listeners that close the card, and detaching
 * releases them and unbinds the service. Tapping the button closes the card, starts the scrolling
 * capture 200 ms later on the main thread, and deletes the previous screenshot file on a worker
 * thread.
 */
package com.vivo.favorite.support.scrollshot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.favorite.manager.KeyEventManager;
import com.vivo.favorite.manager.PhoneManager;
import com.vivo.favorite.manager.SpecialTreatmentServiceManager;
import com.vivo.favorite.support.R;

import app.favorite.report.CommonCollectData;

import request.HeavyWorker;

import app.galteria.PrefsBridge;

import java.io.File;

import app.util.ThemeUtils;
import app.util.PlatformUtils;
import app.util.IOUtils;
import app.util.ResourceHelper;
import app.util.FeatureUtils;
import app.util.FavoriteLog;

/**
 * 一键收藏弹窗提示卡片
 */
public class ScrollShotFavoriteLayout extends RelativeLayout
        implements View.OnClickListener, PhoneManager.PhoneStateCallback, KeyEventManager.KeyEventCallback {
    private static final String TAG = "ScrollShotLayout";

    /**
     * Shared by all instances. The manager sets it true before adding a card, and sets it false
     * after removing one or when adding fails, so it gates both creating and removing.
     */
    private static boolean layoutShowing;

    private KeyEventManager keyEventManager;
    private PhoneManager phoneManager;

    private Context context;

    public ScrollShotFavoriteLayout(Context context) {
        this(context, null);
    }

    public static boolean isLayoutShowing() {
        return layoutShowing;
    }

    public static void setLayoutShowing(boolean layoutShowing) {
        ScrollShotFavoriteLayout.layoutShowing = layoutShowing;
    }

    /**
     * Closes the card on any key and returns false, the same as the callback registered in
     * onAttachedToWindow.
     */
    @Override
    public boolean onKeyEvent(final int keyCode) {
        // 任意按键事件都关闭卡片
        ScrollShotFavoriteManager.getInstance().removeLayout();
        return false;
    }

    /**
     * The PhoneManager created in onAttachedToWindow reports here, so a call closes the card.
     */
    @Override
    public void onCallStarted() {
        ScrollShotFavoriteManager.getInstance().removeLayout();
    }

    public ScrollShotFavoriteLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_prompt_scrollshot_favorite, this);
        // 添加卡片背景
        ThemeUtils.setElevatedCard(this);

        initButton();

        // A ViewGroup calls this listener only for touches that no child took. When this root has
        // no id (View.NO_ID is -1), such a touch closes the card and is consumed. Because the
        // window sets FLAG_WATCH_OUTSIDE_TOUCH, outside touches can also arrive here.
        setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (v.getId() == -1) {
                    ScrollShotFavoriteManager.getInstance().removeLayout();
                    return true;
                }
                return false;
            }
        });

        // The service bound here is unbound in onDetachedFromWindow.
        if (this.context != null) {
            SpecialTreatmentServiceManager.getInstance(this.context.getApplicationContext()).bindService();
        }
    }

    @SuppressLint("SetTextI18n")
    public void initButton() {
        TextView btnCollectNow = findViewById(R.id.image_button);
        ThemeUtils.setPrimaryTextColor(btnCollectNow);
        btnCollectNow.setOnClickListener(this);
        // Reports the button exposure each time a card is built, because the constructor calls
        // initButton.
        CommonCollectData.reportPageEvent(ResourceHelper.getString(R.string.buried_add_favorite_button), "jc");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Back, Home and Menu close the card and are consumed. Other keys pass through.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
                        || keyCode == KeyEvent.KEYCODE_MENU) {
                    ScrollShotFavoriteManager.getInstance().removeLayout();
                    return true;
                }
                return false;
            }
        });
        // The null check stops a re-attach from stacking a second KeyEventManager. On the first
        // key the callback closes the card, unregisters itself and clears the field, so a later
        // attach builds a fresh one.
        if (keyEventManager == null) {
            keyEventManager = new KeyEventManager(context);
            keyEventManager.registerCallback(new KeyEventManager.KeyEventCallback() {
                @Override
                public boolean onKeyEvent(int keyCode) {
                    ScrollShotFavoriteManager.getInstance().removeLayout();
                    keyEventManager.unregister();
                    keyEventManager = null;
                    return false;
                }
            });
        }
        if (phoneManager == null) {
            phoneManager = new PhoneManager(context, this);
        }
    }

    @Override
    public void onClick(View v) {
        FavoriteLog.debug(TAG, "onClick: add favorite");
        // Passes the button label so the manager reports it as the chosen action instead of the
        // default label.
        ScrollShotFavoriteManager.getInstance().removeLayout(context.getResources().getString(R.string.add_favorite_button));
        // The 200 ms delay posts the capture request after the card's removal has already been
        // issued.
        HeavyWorker.getInstance().postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                ScrollShotFavoriteManager.getInstance().startScrollShot(context);
            }
        }, 200);
        // The path stored under this key belongs to the previous capture. It is deleted off the
        // main thread so the click does not wait on file IO.
        final String screenShotPath = PrefsBridge.getInstance().getString4("screen_shot_path", "");
        if (!TextUtils.isEmpty(screenShotPath)) {
            // 截图之前删除此前的截图文件
            HeavyWorker.getInstance().postToWorker(new Runnable() {
                @Override
                public void run() {
                    IOUtils.deleteFile(new File(screenShotPath));
                }
            });
        }
    }

    /**
     * Fold state read at construction. It changes only on a real fold change, so unrelated
     * configuration changes do not trigger a relayout.
     */
    private boolean lastScreenModeFlag = FeatureUtils.isFolded();

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!PlatformUtils.isFoldableProduct()) return;
        if (lastScreenModeFlag == FeatureUtils.isFolded()) return;
        // The flag differs from the current fold state, so flipping it makes them equal; for
        // example, false with the device now folded becomes true. Width and orientation in the
        // window parameters depend on this state, which is why the manager rebuilds them.
        lastScreenModeFlag = !lastScreenModeFlag;
        FavoriteLog.debug(TAG, "onConfigurationChanged: change to " + lastScreenModeFlag);
        ScrollShotFavoriteManager.getInstance().refreshLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases what onAttachedToWindow set up and the service bound in the constructor. Each
        // field is nulled so a later attach recreates it.
        setOnKeyListener(null);
        if (keyEventManager != null) {
            keyEventManager.unregister();
            keyEventManager = null;
        }
        if (phoneManager != null) {
            phoneManager.release();
            phoneManager = null;
        }
        if (context != null) {
            SpecialTreatmentServiceManager.getInstance(context.getApplicationContext()).unbindService();
        }
    }
}
