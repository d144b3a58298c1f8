/*
 * Shows a single memory card under a watermark and lets the user save or share that content area
 * as an image, or drag it out to another app. start() packs the memory bean and source into the
 * intent, and onCreate() reads them to build the card. onCreate() also sets up the toolbar, the
 * bottom menu, the blurred bars and the layout sizing for the current window mode. contentLayout
 * is the shared view that the save, share and drag paths all render to a bitmap. Scroll callbacks
 * and inset changes keep the navigation-bar blur and the scroll padding in step with where the
 * card sits. Images written for sharing go under saveDir, which is deleted on a pool thread in
 * onCreate and in onStop.
 */
package com.vivo.favorite.memory;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.scrollbar.g_2;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.aiengine.scenememory.remote.model.constant.OpType;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.ImageSaveUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.SpringScrollLayout;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import card.MemoryCardHolder;

import drag.DragHelper;

import helper.MemoryOpReporter;
import helper.ShareImageHelper;

import eb.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import scroll.ScrollListener;

import statistics.StatisticsReporter;

import t6.ButtonStyleHelper;

public class ShareMemoryPreviewActivity extends BaseActivity {

    private static final String TAG = "ShareMemoryPreviewActivity";
    private ConstraintLayout contentLayout;
    private VLinearMenuView bottomMenu;
    private TextView watermarkText;
    private SpringScrollLayout springLayout;
    private VFastNestedScrollView scrollView;
    private BlurStatusBarLayout blurStatusBar;

    /**
     * Set in onCreate to the same objects the views already hold, and updateLayoutParams() changes
     * them in place. They must be set before any call to updateLayoutParams(), including one
     * caused by a configuration change.
     */
    private FrameLayout.LayoutParams contentParams;
    private RelativeLayout.LayoutParams menuParams;
    /**
     * Stays null when the intent carries no bean, and the menu click handler returns early in that
     * case.
     */
    private MemoryInfoBean memoryInfo;
    private String source;
    private FrameLayout memoryContainer;
    /**
     * The card view built by bindMemoryInfo(), null when there is no bean. The drag-share, padding
     * and blur-alpha paths each check it for null.
     */
    private View memoryCard;

    /**
     * The subfolder name matches the one passed to ImageSaveUtils.saveBitmap in scheduleDragShare,
     * so deleting this directory also removes the drag-share image.
     */
    private final String saveDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES) + "/memory_share_images/";

    /**
     * Every event from this screen is filed under the "share" category, and params is the JSON
     * string built in the menu handler.
     */
    private void reportAction(String event, String params) {
        StatisticsReporter.reportEvent("share", event, params);
    }

    /**
     * The text starts at 15dp, then grows to 6% of the content's shorter side when that is larger.
     * For example, with content 1000x1400 px at density 3, min is 1000 and 6% is 60px, which beats
     * 45px (15dp), so the text becomes 60px. With a 600px-wide content, 36px < 45px, so the text
     * stays at 15dp.
     */
    private void adjustWatermarkTextSize() {
        watermarkText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Posted because contentLayout reports zero width and height until it has been laid out.
        watermarkText.post(new Runnable() {
            @Override
            public void run() {
                float width = contentLayout.getWidth();
                float height = contentLayout.getHeight();
                float min = Math.min(width, height);
                int dp = DensityUtils.dp2px(15f);
                LogUtils.logInfo(TAG, "width:" + width + "  height:" + height
                        + "  min:" + min + " dp:" + dp
                        + " min*0.06:" + (min * 0.06));
                if ((min * 0.06) > DensityUtils.dp2px(15f)) {
                    watermarkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, min * 0.06F);
                }
            }
        });
    }

    /**
     * Runs on every resume. It renders contentLayout to a white-backed ARGB_8888 bitmap, saves it,
     * grants read access to the resulting URI, and hands both the URI and the clip data to a
     * DragHelper on contentLayout. It does nothing when no card was built.
     */
    private void scheduleDragShare() {
        if (memoryCard == null) {
            return;
        }
        // The bitmap rendering and the file write happen on a pool thread, 200 ms after the call,
        // not on the resume path itself.
        memoryCard.postDelayed(() -> ThreadUtils.executePool(() -> {
            // 1、准备allowedUri
            Bitmap bitmap = ViewUtils.INSTANCE.viewToBitmap(contentLayout,
                    contentLayout.getWidth(),
                    contentLayout.getHeight(),
                    Color.WHITE, Bitmap.Config.ARGB_8888);
            // The file goes under memory_share_images, the folder that onStop deletes, and
            // onResume saves it again.
            Uri allowedUri = ImageSaveUtils.saveBitmap(this, bitmap, "memory_share_images");
            // 2、预先授权uri
            ShareUtils.grantUriPermission(this, allowedUri);

            // 3、准备clipdata
            ClipData.Item item = new ClipData.Item(allowedUri);
            // A single URI item is offered with both an image and a plain-text MIME type in the
            // clip description.
            ClipData clipData = new ClipData("image",
                    new String[] {"image/*", "text/plain"}, item);

            // 4、设置拖拽数据
            DragHelper dragHelper = new DragHelper(contentLayout, allowedUri);
            // The helper is created with dragging turned on, and the clip data is attached
            // afterwards.
            dragHelper.setEnabled(true);
            dragHelper.setClipData(clipData);
        }), 200);
    }

    @NonNull
    private ButtonStyleHelper.Params buildMenuIcon(int activeStatus, Drawable icon) {
        // Uses the fully qualified fontsymbol.ButtonStyler, not the imported eb.ButtonStyler used
        // in initBottomMenu. Color slot 0 is set to the tab icon color.
        return fontsymbol.ButtonStyler.createParams(activeStatus, 16.0F, 500, 4)
                .setIcon(icon)
                .setColor(0, ResourceUtils.getColor(R.color.tab_icon_color));
    }

    /**
     * The source extra is read even when the bean is missing. Only a non-null bean reaches
     * bindMemoryInfo().
     */
    private void readIntent() {
        if (getIntent() != null) {
            MemoryInfoBean memoryInfoBean = getIntent().getParcelableExtra("memory_info_bean",
                    MemoryInfoBean.class);
            source = getIntent().getStringExtra("src");
            if (memoryInfoBean != null) {
                bindMemoryInfo(memoryInfoBean);
            }
        }
    }

    /**
     * Items are added save first, then share, so click position 0 means save and 1 means share.
     * Each icon is styled through buildMenuIcon() before it is wrapped in a Menu.
     */
    private void initBottomMenu() {
        Drawable saveDrawable = ResourceUtils.getDrawable(R.drawable.torviria_vtoolbar_icon_save_rom13_5);
        ButtonStyleHelper.Params saveMenuIconStyle = buildMenuIcon(
                1073245, saveDrawable);
        saveDrawable = ButtonStyler.createDrawable(saveMenuIconStyle, saveDrawable);
        Menu saveMenu = new Menu(saveDrawable, getString(R.string.save_memory_pic), 0);
        Drawable shareMenuDrawable = ResourceUtils.getDrawable(R.drawable.icon_share);

        ButtonStyleHelper.Params shareMenuIconStyle = buildMenuIcon(
                1073222, shareMenuDrawable);
        shareMenuDrawable = ButtonStyler.createDrawable(shareMenuIconStyle, shareMenuDrawable);
        Menu shareMenu = new Menu(shareMenuDrawable, getString(R.string.share), 1);

        bottomMenu = findViewById(R.id.bottom_layout);
        bottomMenu.setShowPopItemIcon(true);
        bottomMenu.addMenu(saveMenu).addMenu(shareMenu);
        bottomMenu.setOnMenuListener(new VLinearMenuView.OnMenuListener() {
            @Override
            public void onMenuClick(int position) {
                // Before either action, the handler builds a JSON object with guid, memoryId and
                // sessionId, and passes it to reportAction() as a string.
                JSONObject object = new JSONObject();
                try {
                    if (memoryInfo == null) {
                        return;
                    }
                    object.put("guid", memoryInfo.getGuid());
                    object.put("memoryId", memoryInfo.getAieMemoryId());
                    object.put("sessionId", memoryInfo.getAieSessionId());
                    String params = object.toString();
                    if (position == 0) {
                        reportAction("save", params);
                        int radius = CornerRadiusUtils.getRadius(100);
                        // Saves contentLayout as an image with rounded corners, passing the
                        // memory's extra data turned into a string by StringUtil.toSafeString.
                        ImageSaveUtils.getInstance().saveViewImage(ShareMemoryPreviewActivity.this,
                                contentLayout, radius, null,
                                StringUtil.toSafeString(memoryInfo.getExtraData()));
                    } else if (position == 1) {
                        reportAction("share", params);
                        // Shares the same contentLayout view. Only this branch also records an
                        // OpType.SHARE operation for the memory.
                        ShareImageHelper.getInstance().shareView(ShareMemoryPreviewActivity.this,
                                contentLayout, StringUtil.toSafeString(memoryInfo.getExtraData()));
                        // 上报分享操作
                        MemoryOpReporter.report(memoryInfo, OpType.SHARE);
                    }
                } catch (JSONException ignore) {
                }
            }
        });
        bottomMenu.setMode(3);
        bottomMenu.refreshMenus();
        bottomMenu.setSeletedState(false);
        bottomMenu.setClickable(true);
    }

    /**
     * Enables the scroll bar and gives the status bar the page color with zero blur radius. It
     * then binds blurScrollHelper to the spring layout, the scroll view, the status bar and the
     * scroll-bar object. Background colors are posted so they apply once the bars are attached.
     */
    private void initScrollBar() {
        springLayout = findViewById(R.id.nested_layout);
        scrollView = findViewById(R.id.nested_scroll_view);
        scrollView.setScrollBarEnabled(true);

        g_2 scrollBarLayoutHelper = new g_2(scrollView);
        blurStatusBar = findViewById(R.id.blur_status_layout);
        blurStatusBar.post(() -> {
            blurStatusBar.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
            BlurUtils.setBlurRadius(blurStatusBar, 0.0f);
        });

        mBlurNavigationBar = findViewById(R.id.blur_navigation_bar);
        f_2 scrollBarRuler = scrollBarLayoutHelper
                .d(0, 0, 0, 0).a();
        scrollView.post(() -> scrollBarRuler.i0(false));

        blurStatusBar.post(()
                -> blurStatusBar.setBackgroundColorResId(R.color.page_bg_color));

        mBlurNavigationBar.post(()
                -> mBlurNavigationBar.setBackgroundColorResId(R.color.page_bg_color));

        blurScrollHelper.bind(springLayout, scrollView,
                blurStatusBar, null, scrollBarRuler,
                1, 0);

        // The navigation bar starts fully blurred. updateBlurAlpha() drops it to 0 when the card
        // ends above the bar.
        mBlurNavigationBar.setBlurAlpha(1.0f);
    }

    /**
     * The toolbar runs in edit mode, and its left Cancel button simply finishes the activity.
     */
    private void initToolbar() {
        VToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setEditMode(true);
        toolbar.setCenterTitleText(getString(R.string.save_and_share));
        toolbar.setLeftButtonText(getString(R.string.cancel));
        toolbar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * MemoryCardHolder takes a list, so the single bean is wrapped in a one-item list.
     * memoryContainer must already be found, which is why onCreate looks it up before
     * readIntent().
     */
    private void bindMemoryInfo(MemoryInfoBean memoryInfo) {
        this.memoryInfo = memoryInfo;
        List<MemoryInfoBean> list = new ArrayList<>();
        list.add(memoryInfo);
        MemoryCardHolder memoryCardView = new MemoryCardHolder(this, list, memoryContainer);
        memoryCard = memoryCardView.getCardView();
        memoryCard.setContentDescription(memoryCardView.getContentDescriptionText());
    }

    /**
     * Picks widths and margins in three tiers: narrow window, then large screen, then the
     * multi-window mode. Because contentParams and menuParams are the live view params, anything a
     * branch does not set keeps its earlier value. For example, the large-screen branch sets a
     * 320dp width but leaves any 20dp margins from an earlier narrow-window pass in place. Every
     * path ends by applying both params, either through a return inside the switch or through the
     * two calls at the end.
     */
    private void updateLayoutParams() {
        if (MultiWindowUtils.isNarrowWindow(this)) {
            contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentParams.setMargins(DensityUtils.dp2px(20f), 0, DensityUtils.dp2px(20f), 0);
            menuParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            menuParams.setMargins(DensityUtils.dp2px(20f), 0, DensityUtils.dp2px(20f), DensityUtils.dp2px(20f));
        } else {
            if (ScreenUtils2.isLargeScreen(this)) {
                contentParams.width = DensityUtils.dp2px(320f);
                menuParams.width = DensityUtils.dp2px(320f);
            } else {
                int mode = MultiWindowUtils.getWindowMode(this);
                switch (mode) {
                    // Mode 8 falls through to 128, and both get the same full-width layout as a
                    // narrow window.
                    case 8:
                        // fall through
                    case 128:
                        contentParams.width = ViewGroup.LayoutParams.
                                MATCH_PARENT;
                        contentParams.setMargins(DensityUtils
                                .dp2px(20f), 0, DensityUtils.dp2px(20f), 0);
                        menuParams.width = ViewGroup.LayoutParams.
                                MATCH_PARENT;
                        menuParams.setMargins(DensityUtils.dp2px(20f), 0,
                                DensityUtils.dp2px(20f),
                                DensityUtils.dp2px(20f));
                        break;

                    // A fixed 320dp width with 20dp side margins on the content; the menu's
                    // margins are left as they were.
                    case 1:
                    case 2:
                        contentParams.width = DensityUtils.dp2px(320f);
                        menuParams.width = DensityUtils.dp2px(320f);
                        contentParams.
                                setMargins(DensityUtils.dp2px(20f), 0, DensityUtils.dp2px(20f),
                                        0);
                        break;
                    // Same values as modes 1 and 2, but the params are applied here and the method
                    // returns.
                    case 32:
                        contentParams.width = DensityUtils.dp2px(320f);
                        menuParams.width = DensityUtils.dp2px(320f);
                        contentParams.
                                setMargins(DensityUtils.dp2px(20f), 0, DensityUtils.dp2px(20f),
                                        0);
                        bottomMenu.setLayoutParams(menuParams);
                        contentLayout.setLayoutParams(contentParams);
                        return;

                    // The content uses 20dp side margins and the menu 38dp, so the menu sits
                    // narrower than the content.
                    case 4:
                    case 64:
                        contentParams.width = ViewGroup.LayoutParams.
                                MATCH_PARENT;
                        contentParams.setMargins(DensityUtils
                                .dp2px(20f), 0, DensityUtils.dp2px(20f), 0);
                        menuParams.width = ViewGroup.LayoutParams.
                                MATCH_PARENT;
                        menuParams.setMargins(DensityUtils.dp2px(38f), 0,
                                DensityUtils.dp2px(38f),
                                DensityUtils.dp2px(20f));
                        break;
                    case 240:
                        // fall through
                    case 15:
                    case 16:
                        contentParams.width = DensityUtils.dp2px(320f);
                        menuParams.width = DensityUtils.dp2px(320f);
                        contentParams.
                                setMargins(DensityUtils.dp2px(20f), 0, DensityUtils.dp2px(20f),
                                        0);
                        bottomMenu.setLayoutParams(menuParams);
                        contentLayout.setLayoutParams(contentParams);
                        return;

                    // Any other mode changes nothing and just reapplies the current params.
                    default:
                        bottomMenu.setLayoutParams(menuParams);
                        contentLayout.setLayoutParams(contentParams);
                        return;
                }
            }
        }
        this.bottomMenu.setLayoutParams(menuParams);
        this.contentLayout.setLayoutParams(contentParams);
    }


    /**
     * Each scroll callback, whatever its arguments, only recomputes the navigation-bar blur.
     * onResume registers this listener and onPause removes it.
     */
    private final ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScrollChange(View scrollView, int scrollX,
                      int scrollY, int oldScrollX, int oldScrollY) {
            updateBlurAlpha();
        }

        @Override
        public void onScrollStart() {
            updateBlurAlpha();
        }

        @Override
        public void onScrollOffset(float nestedOverScrollY) {
            updateBlurAlpha();
        }

        @Override
        public void onScrollStop() {
            updateBlurAlpha();
        }

        @Override
        public void onScrollReset() {
            updateBlurAlpha();
        }
    };

    /**
     * After 50 ms, the top padding is set to half the space the card leaves in the window, but
     * never less than the toolbar padding dimension. For example, a 2400px window with a 1600px
     * card gives 400px, which is used if the dimension is below it. The bottom padding is the
     * navigation bar height plus the share bottom padding.
     */
    private void updateNestedScrollPadding() {
        if (scrollView == null) {
            return;
        }
        scrollView.postDelayed(() -> {
            if (memoryCard == null) return;

            int toolbarHeight = ResourceUtils.getDimensionPixelSize(R.dimen.scroller_padding_top);
            int baseToggleHeight = getWindow().getDecorView().getHeight() - memoryCard.getHeight();
            int paddingTop = Math.max(toolbarHeight, baseToggleHeight / 2);
            int shaderPaddingBottom = ResourceUtils.getDimensionPixelSize(R.dimen.share_padding_bottom);
            int paddingBottom = shaderPaddingBottom;
            if (mBlurNavigationBar != null) {
                paddingBottom = mBlurNavigationBar.getHeight()
                        + shaderPaddingBottom;
            }
            if (scrollView != null) {
                scrollView.setPadding(0, paddingTop, 0, paddingBottom);
            }
        }, 50);
    }

    /**
     * Does nothing when context or info is null. The extra keys must match those read in
     * readIntent().
     */
    public static void start(Context context, MemoryInfoBean info, String source) {
        if (context == null || info == null) {
            return;
        }
        Intent intent = new Intent(context, ShareMemoryPreviewActivity.class);
        intent.putExtra("memory_info_bean", info);
        intent.putExtra("src", source);
        context.startActivity(intent);
    }


    /**
     * Reads the navigation bar's top and the card's top on screen into one shared array. Blur is
     * off when the card ends above the bar and on otherwise. For example, with the bar top at 2300
     * and the card at 500 with height 1600, the card bottom is 2100 < 2300, so the alpha is 0.
     */
    private void updateBlurAlpha() {
        if (mBlurNavigationBar != null && scrollView != null) {
            int[] location = new int[2];
            mBlurNavigationBar.getLocationOnScreen(location);
            int navBarTop = location[1];
            if (memoryCard != null) {
                memoryCard.getLocationOnScreen(location);
                if(location[1] + memoryCard.getHeight() < navBarTop) {
                    mBlurNavigationBar.setBlurAlpha(0.0f);
                } else {
                    mBlurNavigationBar.setBlurAlpha(1.0f);
                }
            }
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    /**
     * Posted with zero delay, so resizing and watermark sizing run after the current message
     * rather than inside the callback.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ThreadUtils.postUiDelayed(() -> {
            updateLayoutParams();
            adjustWatermarkTextSize();
        }, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Full-screen display is requested before super.onCreate.
        this.setFullScreenDisplay();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_memory_activity);
        initToolbar();
        // Order matters here: memoryContainer before readIntent(), contentLayout before
        // adjustWatermarkTextSize(), and initBottomMenu() before bottomMenu's params are read
        // below.
        memoryContainer = findViewById(R.id.memory_container);
        contentLayout = findViewById(R.id.ll_content);
        watermarkText = findViewById(R.id.tv_watermark);
        watermarkText.setText(ResourceUtils.getString(R.string.app_name) + "•" + ResourceUtils.getString(R.string.generated_ai));
        FontUtils.setFontWeight(watermarkText, 500);

        adjustWatermarkTextSize();
        readIntent();
        initBottomMenu();
        initScrollBar();

        contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        menuParams = (RelativeLayout.LayoutParams) bottomMenu.getLayoutParams();
        updateLayoutParams();
        // Each insets dispatch adds a one-shot global layout listener, which updates the padding
        // once the navigation bar has been laid out and then removes itself. The insets are
        // returned unchanged.
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            @NonNull
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                mBlurNavigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        updateNestedScrollPadding();
                        mBlurNavigationBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                mBlurNavigationBar.refreshNavLayout(false);
                return insets;
            }
        });
        // 提前清空分享图片目录
        ThreadUtils.executePool(()->ImageSaveUtils.deleteDirectory(saveDir));
        updateBlurAlpha();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageSaveUtils.clear();
        ShareImageHelper.release();
        blurScrollHelper.release();
    }

    /**
     * Stops scroll-driven blur updates while the screen is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        springLayout.removeListener(scrollListener);
    }

    /**
     * Reapplies bar colors and navigation layout, recomputes the padding, and registers the scroll
     * listener. Blur alpha is posted so it is measured after layout, and the drag-share image is
     * rebuilt because onStop deleted it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshStatusBarIconColor();
        refreshNavBarIconColor();
        blurStatusBar.post(()
                -> blurStatusBar.setBackgroundColorResId(R.color.page_background_color));

        mBlurNavigationBar.post(()
                -> mBlurNavigationBar.setBackgroundColorResId(R.color.page_background_color));
        mBlurNavigationBar.refreshNavLayout(false);
        updateNestedScrollPadding();
        springLayout.addListener(scrollListener);
        springLayout.post(() -> {

            updateBlurAlpha();
        });

        scheduleDragShare();
    }

    /**
     * Deletes the share folder, including the drag-share image, each time the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ThreadUtils.executePool(() -> ImageSaveUtils.deleteDirectory(saveDir));
    }

    /**
     * The navigation bar height feeds the bottom scroll padding, so the padding is recomputed
     * after it changes.
     */
    @Override
    public void refreshNavBarHeight() {
        super.refreshNavBarHeight();
        updateNestedScrollPadding();

    }
}
