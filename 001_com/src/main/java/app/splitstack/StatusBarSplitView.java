package app.splitstack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.libresponsive.R;
import util.system.LogUtils;

/**
 * 分屏相关的 View
 */

public class StatusBarSplitView {
    private final String logTag = "StatusBarSplitView";
    /**
     * Set only in the constructor and never changed, so which branch every setter takes is fixed
     * for the object's life.
     */
    private boolean splitEnabled;
    //分屏相关 View
    private View statusBarView;
    private View splitView;
    private View splitLineView;
    /**
     * Last window X and Y of the anchor view; both start at 0. attachStatusBarView compares
     * against them and skips work when nothing changed.
     */
    private float splitViewWindowX;
    private float splitViewWindowY;
    /**
     * Anchor view size captured in updateSplitLayout; it becomes splitView's width and its height
     * before the Y offset is added.
     */
    private int splitViewWidth;
    private int splitViewHeight;
    /**
     * Assigned only when the context is an Activity with split enabled; while null, the overlay is
     * never added and no resize is ever posted.
     */
    private FrameLayout decorView;
    private Context context;

    //内容、编辑 Mask view
    private View contentEditMask;
    private View mainEditMask;
    private View mainLayoutMask;

    //非分屏时使用的 View
    public View contentView;
    public View toolbarView;
    public View bottomView;
    public View navView;


    /**
     * Both edit masks forward clicks to clickListener; with a null listener the masks still take
     * clicks but nothing is called.
     */
    public StatusBarSplitView(Context context, View contentView, View toolbarView, View bottomView, View navView, boolean splitEnabled, View.OnClickListener clickListener) {
        this.context = context;
        this.contentView = contentView;
        this.toolbarView = toolbarView;
        this.bottomView = bottomView;
        this.navView = navView;
        this.splitEnabled = splitEnabled;
        if (this.splitEnabled) {
            // Inflated without a parent so it can be added to the decor view later in
            // attachStatusBarView.
            this.statusBarView = LayoutInflater.from(context).inflate(R.layout.status_split_view, null, false);
            if (this.statusBarView != null) {
                // Keeps the overlay from taking focus away from the page beneath it.
                this.statusBarView.setFocusableInTouchMode(false);
                this.statusBarView.setFocusable(false);
                this.splitView = this.statusBarView.findViewById(R.id.statusbar_splitview);
                this.splitLineView = this.statusBarView.findViewById(R.id.statusbar_split_line);
                // The layout must contain both edit-mask ids, because listeners are set on the
                // lookup results without a null check.
                this.contentEditMask = this.statusBarView.findViewById(R.id.statusbar_content_edit_mask);
                this.contentEditMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View.OnClickListener listener = clickListener;
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });

                this.mainEditMask = this.statusBarView.findViewById(R.id.statusbar_main_edit_mask);
                this.mainEditMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View.OnClickListener listener = clickListener;
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
                this.mainLayoutMask = this.statusBarView.findViewById(R.id.statusbar_main_layout_mask);
            }

            if (context instanceof Activity) {
                // Requires the Activity's decor view to be a FrameLayout, or the cast throws.
                this.decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
                if (this.splitEnabled) {
                    // The overlay stands in for these four views, so they are hidden; all four
                    // must be non-null on this path.
                    this.contentView.setVisibility(View.GONE);
                    this.toolbarView.setVisibility(View.GONE);
                    this.bottomView.setVisibility(View.GONE);
                    this.navView.setVisibility(View.GONE);
                }
            } else {
                // With a non-Activity context the overlay is still inflated, but decorView stays
                // null and the ordinary views keep their visibility.
                LogUtils.error(logTag, "StatusBarSplitView status error ,content not activity ! context : " + context);
            }
        }
    }


    /**
     * 更新分屏的位置、宽高
     */
    private void updateStatusBarView() {
        LogUtils.debugIfLogCtrlOpen(logTag, "updateStatusBarView " +
                "mSplitViewHeight : " + splitViewHeight +
                " , mSplitViewWidth : " + splitViewWidth +
                " , mSplitViewWindowY : " + splitViewWindowY +
                " , mSplitViewWindowX : " + splitViewWindowX +
                " ,x: " + splitView.getX() +
                " ,left: " + splitView.getLeft() +
                " ,TranslationX: " + splitView.getTranslationX()
        );
        //更新 X
        this.splitView.setTranslationX(this.splitViewWindowX);
        // Horizontal placement uses translation, while the Y offset goes into the height. Example:
        // an anchor 200 tall at window y 80 gives a height of 280, reaching down to the anchor's
        // bottom edge; the fractional part of Y is dropped.
        ViewGroup.LayoutParams splitViewLayout = this.splitView.getLayoutParams();
        //Y 偏移直接加到高度上
        if (splitViewLayout == null) {
            splitViewLayout = new ViewGroup.LayoutParams(this.splitViewWidth, this.splitViewHeight + ((int) this.splitViewWindowY));
        } else {
            splitViewLayout.height = this.splitViewHeight + ((int) this.splitViewWindowY);
            splitViewLayout.width = this.splitViewWidth;
        }
        // Setting the params again is what requests a new layout; changing fields on the existing
        // params object alone would not.
        this.splitView.setLayoutParams(splitViewLayout);
    }


    /**
     * 设置 contentEditMask 宽度，编辑区域
     */
    public void setContentEditMaskWidth(int width) {
        // Ignored when split is off, the mask is missing, or the mask has no layout params yet.
        if (isSplitEnabled() && this.contentEditMask != null) {
            ViewGroup.LayoutParams contentEditMaskLayout = this.contentEditMask.getLayoutParams();
            if (contentEditMaskLayout != null) {
                contentEditMaskLayout.width = width;
                this.contentEditMask.setLayoutParams(contentEditMaskLayout);
            }
        }
    }

    /**
     * 设置 mainEditMask 宽度，编辑区域
     */
    public void setMainEditMaskWidth(int width) {
        if (isSplitEnabled() && this.mainEditMask != null) {
            ViewGroup.LayoutParams mainEditMaskLayout = this.mainEditMask.getLayoutParams();
            if (mainEditMaskLayout != null) {
                mainEditMaskLayout.width = width;
                this.mainEditMask.setLayoutParams(mainEditMaskLayout);
            }
        }
    }


    /**
     * 更新布局
     */
    public void updateSplitLayout(View attachView, float mSplitViewWindowX, float mSplitViewWindowY) {
        // Geometry is stored at once so a later attachStatusBarView check sees the new values even
        // before the posted resize has run.
        this.splitViewHeight = attachView.getHeight();
        this.splitViewWidth = attachView.getWidth();
        this.splitViewWindowX = mSplitViewWindowX;
        this.splitViewWindowY = mSplitViewWindowY;
        if (this.decorView == null) {
            return;
        }
        // Posting defers updateStatusBarView to the decor view's UI-thread queue, which applies
        // the latest stored values when it runs.
        this.decorView.post(new Runnable() {
            @Override
            public void run() {
                updateStatusBarView();
            }
        });
    }

    public int getVisibility() {
        if (!isSplitEnabled() && this.navView != null) {
            return this.navView.getVisibility();
        }
        if (isSplitEnabled() && this.mainLayoutMask != null) {
            return this.mainLayoutMask.getVisibility();
        }
        return View.GONE;
    }


    public Rect getSplitLineRectInWindow() {
        int[] location = new int[]{0, 0};
        // Stays (-1,-1,-1,-1) when the measured view is null, which lets callers tell that nothing
        // was measured.
        Rect splitLineRect = new Rect(-1, -1, -1, -1);
        if (!isSplitEnabled()) {
            if (this.contentView != null) {
                this.contentView.getLocationInWindow(location);
                splitLineRect.left = location[0];
                splitLineRect.top = location[1];
                // Example: a view at window (300, 80) that is 2 wide and 1000 tall gives the rect
                // (300, 80, 302, 1080).
                splitLineRect.right = splitLineRect.left + this.contentView.getWidth();
                splitLineRect.bottom = location[1] + this.contentView.getHeight();
            }
        } else {
            if (this.splitLineView != null) {
                this.splitLineView.getLocationInWindow(location);
                splitLineRect.left = location[0];
                splitLineRect.top = location[1];
                splitLineRect.right = splitLineRect.left + this.splitLineView.getWidth();
                splitLineRect.bottom = location[1] + this.splitLineView.getHeight();
            }
        }
        LogUtils.debugIfLogCtrlOpen(logTag, " RXUI_ISplitLongScreenShots getSplitLineRectInWindow : " + splitLineRect);
        return splitLineRect;
    }

    public View getContentEditMask() {
        return this.contentEditMask;
    }

    public View getMainEditMask() {
        return this.mainEditMask;
    }

    public View getMainLayoutMask() {
        return this.mainLayoutMask;
    }

    public View getSplitLine() {
        return this.splitLineView;
    }

    public boolean isSplitEnabled() {
        return this.splitEnabled;
    }

    /**
     * 按 attachView 的位置更新分屏状态栏，并添加到 decorView
     */
    public void attachStatusBarView(View attachView) {
        // Does nothing with split off or no anchor, so the overlay never appears in non-split
        // mode.
        if (!this.splitEnabled || attachView == null) {
            return;
        }
        int[] location = new int[]{0, 0};
        attachView.getLocationInWindow(location);
        float attachViewWindowX = location[0];
        float attachViewWindowY = location[1];
        //只要有一个数据变化了，就需要更新
        if (attachView.getHeight() == this.splitViewHeight
                && attachView.getWidth() == this.splitViewWidth
                && attachViewWindowX == this.splitViewWindowX
                && attachViewWindowY == this.splitViewWindowY) {
            return;
        }
        // Runs before the parent check, so later calls keep resizing the overlay after it has been
        // added.
        updateSplitLayout(attachView, attachViewWindowX, attachViewWindowY);
        if (this.statusBarView == null || this.decorView == null) {
            return;
        }
        if (this.statusBarView.getParent() != null) {
            //parent 只能 add 一次
            return;
        }

        boolean isAttachToWindow = false;
        // A second guard that looks for the overlay among the decor view's direct children before
        // adding it.
        for (int i = 0; i < this.decorView.getChildCount(); i++) {
            if (this.decorView.getChildAt(i) == this.statusBarView) {
                isAttachToWindow = true;
                break;
            }
        }

        if (!isAttachToWindow) {
            //add 到 decorView 上面
            LogUtils.debugIfLogCtrlOpen(logTag, "StatusBarSplitView addView statusBarView : " + this.statusBarView);
            // Added without explicit params, so the decor FrameLayout supplies its default layout
            // params.
            this.decorView.addView(this.statusBarView);
        }
    }

    /**
     * 设置 toolbar 的透明度
     */
    public void setToolbarAlpha(float alpha) {
        if (!isSplitEnabled() && this.toolbarView != null) {
            this.toolbarView.setAlpha(alpha);
        } else if (isSplitEnabled() && this.contentEditMask != null) {
            this.contentEditMask.setAlpha(alpha);
        }
    }

    public void setContentEditMaskLeft(int left) {
        if (isSplitEnabled() && this.contentEditMask != null) {
            // View.setLeft moves the edge without a layout request; the next layout pass can reset
            // it.
            this.contentEditMask.setLeft(left);
        }
    }

    public void setToolbarVisibility(int toolbarVisibility) {
        if (!isSplitEnabled() && this.toolbarView != null) {
            this.toolbarView.setVisibility(toolbarVisibility);
        } else if (isSplitEnabled() && this.contentEditMask != null) {
            this.contentEditMask.setVisibility(toolbarVisibility);
        }
    }

    /**
     * Split-only twin of setNavAlpha's split branch; it does nothing when split is off.
     */
    public void setMainLayoutMaskAlpha(float navAlpha) {
        if (isSplitEnabled() && this.mainLayoutMask != null) {
            this.mainLayoutMask.setAlpha(navAlpha);
        }

    }

    public void setMainLayoutMaskVisibility(int navVisibility) {
        if (isSplitEnabled() && this.mainLayoutMask != null) {
            this.mainLayoutMask.setVisibility(navVisibility);
        }
    }


    public void setMainLayoutMaskX(float x) {
        if (isSplitEnabled() && this.mainLayoutMask != null) {
            this.mainLayoutMask.setX(x);
        }
    }


    public void setBottomAlpha(float bottomAlpha) {
        // In split mode, the bottom view's alpha goes to mainEditMask.
        if (!isSplitEnabled() && this.bottomView != null) {
            this.bottomView.setAlpha(bottomAlpha);
        } else if (isSplitEnabled() && this.mainEditMask != null) {
            this.mainEditMask.setAlpha(bottomAlpha);
        }
    }


    public void setMainEditMaskLeft(int left) {
        if (isSplitEnabled() && this.mainEditMask != null) {
            this.mainEditMask.setLeft(left);
        }
    }


    public void setBottomVisibility(int bottomVisibility) {
        if (!isSplitEnabled() && this.bottomView != null) {
            this.bottomView.setVisibility(bottomVisibility);
        } else if (isSplitEnabled() && this.mainEditMask != null) {
            this.mainEditMask.setVisibility(bottomVisibility);
        }
    }


    public void setNavAlpha(float navAlpha) {
        if (!isSplitEnabled() && this.navView != null) {
            this.navView.setAlpha(navAlpha);
        } else if (isSplitEnabled() && this.mainLayoutMask != null) {
            this.mainLayoutMask.setAlpha(navAlpha);
        }
    }


    /**
     * Like the other setLeft callers, the moved edge lasts only until the next layout pass.
     */
    public void setNavLeft(int left) {
        if (!isSplitEnabled() && this.navView != null) {
            this.navView.setLeft(left);
        } else if (isSplitEnabled() && this.mainLayoutMask != null) {
            this.mainLayoutMask.setLeft(left);
        }
    }


    public void setNavVisibility(int navVisibility) {
        if (!isSplitEnabled() && this.navView != null) {
            this.navView.setVisibility(navVisibility);
        } else if (isSplitEnabled() && this.mainLayoutMask != null) {
            this.mainLayoutMask.setVisibility(navVisibility);
        }
    }


    public void setNavX(float x) {
        if (!isSplitEnabled() && this.navView != null) {
            this.navView.setX(x);
        } else if (isSplitEnabled() && this.mainLayoutMask != null) {
            this.mainLayoutMask.setX(x);
        }
    }

    /**
     * In split mode this only logs the line's position; the line itself is not moved. The else
     * branch can also run with split off and no contentView, but splitLineView is then null, since
     * it is only looked up when split is enabled.
     */
    public void setSplitLineLeft(int left) {
        if (!isSplitEnabled() && this.contentView != null) {
            this.contentView.setLeft(left);
        } else if (this.splitLineView != null) {
            LogUtils.debugIfLogCtrlOpen(logTag, "setSplitLineLeft :" + left + ",getX:" + this.splitLineView.getX() + ",getLeft:" + this.splitLineView.getLeft());
        }
    }

    public void setSplitLineTranslationX(float x) {
        if (!isSplitEnabled() && this.contentView != null) {
            this.contentView.setTranslationX(x);
        } else if (this.splitLineView != null) {
            LogUtils.debugIfLogCtrlOpen(logTag, "setSplitLineTranslationX :" + x + ",getX:" + this.splitLineView.getX() + ",getLeft:" + this.splitLineView.getLeft());
            // Shifts the line horizontally relative to its laid-out left edge.
            this.splitLineView.setTranslationX(x);
        }
    }


    public void setContentVisibility(int centerVisibility) {
        if (!isSplitEnabled() && this.contentView != null) {
            this.contentView.setVisibility(centerVisibility);
        } else if (this.splitLineView != null) {
            // In split mode, content visibility is applied to the split line.
            this.splitLineView.setVisibility(centerVisibility);
        }
    }


    public void setContentX(float x) {
        if (!isSplitEnabled() && this.contentView != null) {
            this.contentView.setX(x);
        } else if (this.splitLineView != null) {
            LogUtils.debugIfLogCtrlOpen(logTag, "setSplitLineX :" + x + ",getX:" + this.splitLineView.getX() + ",getLeft:" + this.splitLineView.getLeft());
            // setX positions the line absolutely within its parent by adjusting its translation.
            this.splitLineView.setX(x);
        }
    }


}
