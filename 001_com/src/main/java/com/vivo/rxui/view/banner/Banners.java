/*
 * A FrameLayout banner built around a ViewPager2 with a row of indicator dots, choosing a layout
 * type for small or large screens. init inflates the layout, swaps the pager's layout manager
 * through ScrollSpeedManger, then posts a runnable that reads the first item's measured size and
 * the BannerAttrs of a BannerTypeStrategy. initBannerAttrs copies each given attribute over the
 * defaults, rebuilds the dots and starts auto-play. Auto-play is one AutoLoopRunnable reposted
 * every autoLoopDelay ms, paused by touch or by loss of window focus. onDisplayChanged repeats the
 * type choice when the device reports a new screen state.
 */
package com.vivo.rxui.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.x_2;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.c_2;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.DisplayChangeListener;

import adapter.BannerAdapter;
import adapter.BannerLayoutStrategy;

import java.lang.ref.WeakReference;

import log.Logger;
import strategy.BannerAttrs;
import strategy.BannerStrategyFactory;
import strategy.BannerTypeStrategy;

public class Banners<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends FrameLayout
        implements DisplayChangeListener {
    /**
     * 布局类型
     */
    private int bannerType = 0;
    /**
     * -1 means unset; initBannerAttrs replaces itemNum only when BannerAttrs supplies a value
     * other than -1.
     */
    private float itemNum = -1;
    private float itemRatio = -1;
    /**
     * 小圆点的间距
     */
    private int dotsSpacing = 0;
    /**
     * 真实的位置
     */
    private int realPosition = -1;
    private ViewPager2 viewPager;
    /**
     * 用于存放指示器圆点的容器
     */
    private LinearLayout dotsContainer;
    /**
     * 是否循环播放，默认为 false
     */
    private boolean loop = false;
    /**
     *  是否自动轮播，默认为 false
     */
    private boolean autoLoop = false;
    /**
     *  轮播间隔时间
     */
    private long autoLoopDelay = 3000;
    /**
     * Returned to the scroller override in ScrollSpeedManger, so every smooth page move uses this
     * value whatever the distance.
     */
    private int scrollTime = 500;
    /**
     * 起始位置
     */
    private int startPosition = 0;

    private int pendingPosition = 0;

    private c_2 pageCallbacks;

    private x_2  snapHelper;

    private LinearLayout.LayoutParams dotsLayoutParams;

    /**
     * -1 falls back to R.drawable.banner_focus_dot when dots are drawn; normalDotRes follows the
     * same rule with banner_normal_dot.
     */
    private int focusDotRes = -1;

    private int normalDotRes = -1;

    /**
     * Number of dots addViewPagerDots last built; the page callback repaints only indices below
     * it.
     */
    private int dotCount = 0;
    /**
     * 是否显示轮播图指示器
     */
    private boolean dotsVisible = false;

    private RecyclerView recyclerView;
    /**
     * One instance per banner, so removeCallbacks in stop() can find and cancel the pending post.
     */
    private AutoLoopRunnable autoLoopRunnable;
    /**
     * Set to 1 after attributes are applied and to 0 after a display change, then passed to
     * updateAdapter.
     */
    private int initState;

    /**
     * Banner高度
     */
    private int bannerHeight = -1;
    /**
     * Banner宽度
     */
    private int bannerWidth = -1;
    /**
     * Banner容器宽度
     */
    private int containerWidth = -1;

    /**
     * -1 means no forced type, so initDefaultType falls back to the BannerAttrs type or the
     * current one.
     */
    private int smallType = -1, bigType = -1;

    private boolean layoutPending = false;

    // what == 0 跳到起始位置，what == 1 跳到待定位置
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so these page moves happen on the UI thread whichever thread
        // sends the message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setCurrentItem(startPosition, false);
                    break;
                case 1:
                    setCurrentItem(pendingPosition, false);
                    break;
            }
        }
    };


    private Context context;
    private BannerTypeStrategy typeStrategy;
    private BannerLayoutStrategy defaultTypeStrategy;
    private DeviceInfo deviceInfo;
    private BannerAttrs bannerAttrs;
    private Runnable initRunnable;
    private Banners<T, BA>.PageChangeListener pageChangeListener;

    public Banners(Context context) {
        this(context, null);
    }

    public Banners(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banners(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the layout is inflated before findViewById, and ScrollSpeedManger.install
     * needs viewPager already set because it reads getViewPager2(). recyclerView is the pager's
     * first child, used later for padding and for the first item's size.
     */
    private void init(Context context) {
        this.context = context;
        autoLoopRunnable = new AutoLoopRunnable(this);
        pageCallbacks = new c_2();
        this.deviceInfo = getDeviceInfo(getContext());
        pageChangeListener = new PageChangeListener();

        //设置默认属性
        LayoutInflater.from(context).inflate(R.layout.banners_view, this, true);


        viewPager = (ViewPager2) findViewById(R.id.banners_content);
        dotsContainer = (LinearLayout) this.findViewById(R.id.banners_dots_container);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.j(pageChangeListener);
        ScrollSpeedManger.install(this);
        if (this.recyclerView == null) {
            this.recyclerView = (RecyclerView) getViewPager2().getChildAt(0);
            if (this.recyclerView != null) {
                snapHelper = new x_2();
                snapHelper.attachToRecyclerView(this.recyclerView);
                // With clip-to-padding off, items draw into the padding set by setItemPaddingLeft
                // and setItemPaddingRight, so neighbouring pages can show at the edges.
                recyclerView.setClipToPadding(false);
            }
        }

        initRxuiAttrs(this);
    }

    /**
     * Defers measurement and attribute loading with post, because child sizes are only known after
     * layout; removeCallbacks first keeps at most one pending copy.
     */
    private void initRxuiAttrs(final View view) {
        if (initRunnable == null) {
            initRunnable = new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        View childView = recyclerView.getChildAt(0);
                        if (childView != null) {
                            // -1 means not yet set, so a size already resolved keeps priority over
                            // the measured one, while containerWidth is overwritten on every run.
                            bannerHeight = bannerHeight == -1 ? childView.getHeight() : bannerHeight;
                            bannerWidth = bannerWidth == -1 ? childView.getWidth() : bannerWidth;
                            containerWidth = viewPager.getWidth();
                            Logger.debug("Banners", "initRxuiAttr viewholder height=" + bannerHeight + ",width=" + bannerWidth + ",mBannerContainerWidth=" + containerWidth);
                        }
                    }
                    // The strategy is chosen from this view; when none comes back the attributes
                    // stay at their defaults and auto-play is not started here.
                    typeStrategy = BannerStrategyFactory.getStrategy(view);
                    if (typeStrategy != null) {
                        bannerAttrs = typeStrategy.getTypeInfo().getBannerAttrs();
                        initBannerAttrs();
                        Logger.debug("Banners", "initRxuiAttr mDefaultBannerTypeStrategy=" + defaultTypeStrategy);
                    }

                }
            };
        }
        removeCallbacks(initRunnable);
        post(initRunnable);
    }

    /**
     * Keeps realPosition and the dots in step with the pager; with loop on, the adapter position
     * is reduced modulo getRealCount() to an index among the real items, so position 7 with 5 real
     * items gives 2.
     */
    class PageChangeListener extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            realPosition = isLoop() ? position % getRealCount() : position;
        }

        @Override
        public void a(int normalizedPosition) {
            realPosition = isLoop() ? normalizedPosition % getRealCount() : normalizedPosition;
            // Dots are repainted only from this override; onPageScrolled updates realPosition
            // alone.
            click();
        }

        @Override
        public void d(int state) {
        }

        /**
         * 改变指示器状态
         *
         */
        private void click() {
            // Only the dot at realPosition gets the focus drawable; with realPosition at -1 every
            // dot shows the normal drawable.
            for (int i = 0; i < dotCount; i++) {
                if (dotsContainer != null && dotsContainer.getChildAt(i) != null) {
                    if (realPosition == i) {
                        dotsContainer.getChildAt(i).setBackgroundResource(focusDotRes == -1 ? R.drawable.banner_focus_dot : focusDotRes);
                    } else {
                        dotsContainer.getChildAt(i).setBackgroundResource(normalDotRes == -1 ? R.drawable.banner_normal_dot : normalDotRes);
                    }
                }
            }
        }

    }

    /**
     * Each attribute has a sentinel (-1, 0 or false) meaning not given, in which case the current
     * field keeps its value. Because the boolean tests also keep the current value when the
     * attribute is false, BannerAttrs can switch dots or auto-play on but never off: dotsVisible
     * true stays true when isDotsVisible() returns false.
     */
    private void initBannerAttrs() {
        if (bannerAttrs == null) {
            Logger.warn("Banners", "initBannerAttrs mBannerAttrs is null");
            return;
        }
        Logger.info("Banners", "initBannerAttrs start,mBannerAttrs=" + bannerAttrs.toString());
        this.itemNum = bannerAttrs.getItemNum() != -1 ? bannerAttrs.getItemNum() : this.itemNum;
        try {
            if (bannerAttrs.getBannerWidthRes() != -1) {
                bannerWidth = context.getResources().getDimensionPixelSize(bannerAttrs.getBannerWidthRes());
            }

            if (bannerAttrs.getBannerHeightRes() != -1) {
                bannerHeight = context.getResources().getDimensionPixelSize(bannerAttrs.getBannerHeightRes());
            }
        } catch (Exception e) {
            Logger.error("Banners", "initBannerAttrs BannerHeightAndHeight error:", e);
        }

        //通过设置类型得到布局
        bannerType = initDefaultType();
        Logger.debug("Banners", "initBannerAttrs type=" + bannerType);

        this.dotsVisible = bannerAttrs.isDotsVisible() != false ? bannerAttrs.isDotsVisible() : this.dotsVisible;
        this.focusDotRes = bannerAttrs.getFocusDotRes() != -1 ? bannerAttrs.getFocusDotRes() : this.focusDotRes;
        this.normalDotRes = bannerAttrs.getNormalDotRes() != -1 ? bannerAttrs.getNormalDotRes() : this.normalDotRes;
        this.dotsSpacing = bannerAttrs.getDotsSpacing() != 0 ? bannerAttrs.getDotsSpacing() : this.dotsSpacing;

        try {
            // If either dot size resource is given, width, height and margin are all looked up,
            // and the one margin is used for both sides; any lookup failure is caught and logged,
            // leaving the earlier dot params.
            if (bannerAttrs.getDotWidthRes() != -1 || bannerAttrs.getDotHeightRes() != -1) {
                int dotWidth = context.getResources().getDimensionPixelSize(bannerAttrs.getDotWidthRes());
                int dotHeight = context.getResources().getDimensionPixelSize(bannerAttrs.getDotHeightRes());
                int marginLeft = context.getResources().getDimensionPixelSize(bannerAttrs.getDotMarginRes());
                int marginRight = context.getResources().getDimensionPixelSize(bannerAttrs.getDotMarginRes());
                setDotsParams(dotWidth, dotHeight, marginLeft, marginRight, -1, -1);
            }
        } catch (Exception e) {
            Logger.error("Banners", "initBannerAttrs setDotsParams error:", e);
        }


        //初始化BANNER的属性信息
        this.autoLoop = bannerAttrs.isAutoLoop() != false ? bannerAttrs.isAutoLoop() : this.autoLoop;
        this.autoLoopDelay = bannerAttrs.getAutoLoopDelay() != -1 ? bannerAttrs.getAutoLoopDelay() : this.autoLoopDelay;

        //设置轮播指示器状态
        this.setDotsVisible(dotsVisible);


        //开启轮播
        this.start();

        initState = 1;
        updateAdapter(initState);
    }

    /**
     * Phone and foldable devices, and display statuses 64, 256 and 4, count as small screens; all
     * others as large. In either branch an explicit smallType or bigType wins, then a BannerAttrs
     * type other than -1, then the current bannerType: on a phone with smallType -1 and attribute
     * type 2 the result is 2.
     */
    private int initDefaultType() {
        Logger.info("Banners", "initDefaultType mCurrentDeviceInfo=" + deviceInfo);
        int tmpType = bannerType;
        // 手机、折叠屏及这几种显示状态使用小屏类型，其余使用大屏类型
        if (TextUtils.equals(deviceInfo.getDeviceType(), "phone") || TextUtils.equals(deviceInfo.getDeviceType(), "foldable")
                || deviceInfo.getDisplayStatus() == 64 || deviceInfo.getDisplayStatus() == 256
                || deviceInfo.getDisplayStatus() == 4) {
            if (bannerAttrs != null) {
                tmpType = getSmallType() == -1 ? (bannerAttrs.getBannerType() == -1 ? tmpType : bannerAttrs.getBannerType()) : getSmallType();
            } else {
                tmpType = getSmallType() == -1 ? tmpType : getSmallType();
            }
        } else {
            if (bannerAttrs != null) {
                tmpType = getBigType() == -1 ? (bannerAttrs.getBannerType() == -1 ? tmpType : bannerAttrs.getBannerType()) : getBigType();
            } else {
                tmpType = getBigType() == -1 ? tmpType : getBigType();
            }

        }
        return tmpType;
    }

    private void updateAdapter(int sate) {
        getAdapter();
    }

    /**
     * 下指示器的容器
     */
    public Banners addViewPagerDots(int totalCount) {
        // Replaces every dot with totalCount new ones, -1 counting as zero, and makes the
        // container visible even if dots were hidden. Params from setDotsParams reach only dots
        // created here, so they must be set first.
        Logger.debug("Banners", "addViewPagerDots count=" + totalCount + ",realPosition=" + realPosition);
        dotsContainer.removeAllViews();
        dotsContainer.setVisibility(VISIBLE);
        this.dotCount = totalCount == -1 ? 0 : totalCount;
        for (int i = 0; i < dotCount; i++) {
            ImageView imageView = new ImageView(dotsContainer.getContext());
            if (dotsLayoutParams != null)
                imageView.setLayoutParams(dotsLayoutParams);
            int dotRes = (i == realPosition) ? (focusDotRes == -1 ? R.drawable.banner_focus_dot : focusDotRes)
                    : (normalDotRes == -1 ? R.drawable.banner_normal_dot : normalDotRes);
            imageView.setBackgroundResource(dotRes);
            dotsContainer.addView(imageView);
        }
        return this;
    }

    /**
     * 是否是循环轮播模式
     */
    public boolean isLoop() {
        return loop;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public BannerAdapter getAdapter() {
        return null;
    }

    public Banners setCurrentItemSmooth(int item) {
        setCurrentItem(item, true);
        return this;
    }

    /**
     * 跳转到指定页面
     *
     */
    public Banners setCurrentItem(final int item, boolean smoothScroll) {
        // Every page move, including auto-play and the handler messages, goes through here.
        Logger.info("Banners", "setCurrentItem:" + item);
        getViewPager2().m(item, smoothScroll);
        return this;
    }

    /**
     * 设置indicator dot 的params
     *
     * 需要在setDotsVisiable之前使用
     *
     */
    public Banners setDotsParams(int width, int height, int leftmargion, int rightmargion, int topmargin, int bottommargin) {
        // A width or height of -1 becomes WRAP_CONTENT; a margin of -1 leaves that side at the
        // LayoutParams default of 0.
        width = width == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
        height = height == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        dotsLayoutParams = new LinearLayout.LayoutParams(width, height);
        if (leftmargion != -1) {
            dotsLayoutParams.leftMargin = leftmargion;
        }
        if (rightmargion != -1) {
            dotsLayoutParams.rightMargin = rightmargion;
        }
        if (topmargin != -1) {
            dotsLayoutParams.topMargin = topmargin;
        }
        if (bottommargin != -1) {
            dotsLayoutParams.bottomMargin = bottommargin;
        }
        return this;
    }

    public Banners setDotsVisible(boolean isShow) {
        Logger.info("Banners", "setDotsVisible isShow=" + isShow);
        this.dotsVisible = isShow;
        // Hiding keeps the existing dot views; showing rebuilds dotCount dots through
        // addViewPagerDots.
        dotsContainer.setVisibility(isShow ? VISIBLE : GONE);
        if (this.dotsVisible) {
            addViewPagerDots(dotCount);
        }
        return this;
    }

    public Banners start() {
        Logger.info("Banners", "start mIsAutoLoop=" + autoLoop);
        if (autoLoop) { // 如果设置了轮询,就加入轮询
            // Removing any pending post first means repeated start() calls never queue two loops.
            stop();
            postDelayed(autoLoopRunnable, autoLoopDelay);
        }
        return this;
    }

    public Banners stop() {
        Logger.info("Banners", "stop mIsAutoLoop=" + autoLoop);
        // With autoLoop off nothing is removed; a post still queued then sees autoLoop false in
        // AutoLoopRunnable.run and ends without reposting.
        if (autoLoop) {
            removeCallbacks(autoLoopRunnable);
        }
        return this;
    }

    /**
     * 折叠屏和平板tablet折叠界面变化时调用
     *
     *
     */
    @Override
    public void onDisplayChanged(DeviceInfo deviceInfo) {
        // The event is ignored only when screen mode, display status and device type all match the
        // stored DeviceInfo; any difference recomputes the type.
        if (this.deviceInfo != null && deviceInfo != null && this.deviceInfo.getScreenMode() == deviceInfo.getScreenMode()
                && this.deviceInfo.getDisplayStatus() == deviceInfo.getDisplayStatus()
                && this.deviceInfo.getDeviceType() == deviceInfo.getDeviceType()) {
            Logger.warn("Banners", "onDisplayChanged is not changed!");
            return;
        }
        this.deviceInfo = deviceInfo;
        this.bannerType = initDefaultType();
        Logger.debug("Banners", "onDisplayChanged initDefaultType type = " + this.bannerType);
        initState = 0;
        updateAdapter(initState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pauses auto-play while a finger is down and restarts the full delay on release or
        // cancel; the event is still passed on so the pager handles the swipe.
        if (autoLoop) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    stop();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE: {
                    start();
                    break;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public int getBigType() {
        return bigType;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public int getCurrentItem() {
        return getViewPager2().getCurrentItem();
    }

    public int getItemCount() {
        getAdapter();
        return 0;
    }

    public float getItemNum() {
        return itemNum;
    }

    public int getRealCount() {
        getAdapter();
        return 0;
    }

    public int getScrollTime() {
        return scrollTime;
    }

    public int getSmallType() {
        return smallType;
    }

    public ViewPager2 getViewPager2() {
        return viewPager;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logger.debug("Banners", "onWindowFocusChanged hasWindowFocus=" + hasWindowFocus);
        // Auto-play runs only while the window has focus.
        if (hasWindowFocus) {
            start();
        } else {
            stop();
        }
    }

    /**
     * 设置itemleft的间距
     *
     */
    public void setItemPaddingLeft(int left) {
        Logger.debug("Banners", "setItemPaddingLeft left=" + left + ",mRecyclerView=" + recyclerView);
        if (recyclerView != null) {
            // -1 keeps the current left padding; the other three sides are preserved.
            recyclerView.setPadding(left == -1 ? recyclerView.getPaddingLeft() : left, recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        }
    }

    /**
     * 设置itemright的间距
     *
     */
    public void setItemPaddingRight(int right) {
        Logger.debug("Banners", "setItemPaddingRight right=" + right + ",mRecyclerView=" + recyclerView);
        if (recyclerView != null) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    right == -1 ? recyclerView.getPaddingRight() : right, recyclerView.getPaddingBottom());
        }
    }

    /**
     * 设置缓存Item的个数
     */
    public void setOffscreenPageLimit(int limit) {
        // ViewPager2 accepts -1, its default, or values of 1 or more and throws otherwise, so 0 or
        // any negative other than -1 is raised to 1.
        if (limit < 1 && limit != -1) {
            Logger.info("Banners", "setOffscreenPageLimit error :" + limit);
            limit = 1;
        }
        viewPager.setOffscreenPageLimit(limit);
    }

    /**
     * 自动轮播任务
     *
     */
    static class AutoLoopRunnable implements Runnable {
        /**
         * A weak reference, so a queued runnable does not keep a discarded banner alive; run()
         * returns once the banner has been collected.
         */
        private final WeakReference<Banners> bannerRef;

        AutoLoopRunnable(Banners banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            Banners banner = bannerRef.get();
            if (banner == null) {
                return;
            }
            if (!banner.autoLoop) {
                return;
            }
            int totalCount = banner.getItemCount();
            if (totalCount == 0) {
                return;
            }
            // Advances one page and wraps, so current 4 of 5 items gives 0. A count of zero
            // returns before this and also ends the repost chain.
            int next = (banner.getCurrentItem() + 1) % totalCount;
            banner.setCurrentItemSmooth(next);
            // Reposting itself is what keeps the loop going; each cycle waits autoLoopDelay after
            // the previous move began.
            banner.postDelayed(banner.autoLoopRunnable, banner.autoLoopDelay);
        }
    }


}
