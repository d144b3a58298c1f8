/*
 * Lays out up to 13 attachment tiles in a collage whose shape depends on how many tiles there are,
 * and handles taps, drag-to-reorder and removal for them. setAttachments or addAttachments create
 * one MemoryAttachmentInfoView per bean and store it in indexedViews under its position.
 * computeRects then turns the tile count into one RectF per position, updateContainerTypes gives
 * each tile a code for its shape, and copyRectMap and copyFixedRectMap key those rects by view for
 * onMeasure and onLayout. Touches flow from each tile's TouchMoveListener and from onTouchEvent
 * into DragHelper, and GroupChangeListener is told of clicks, drags, additions, removals and
 * content height changes, the last computed in onDraw. Any BlurStatusBarLayout or
 * RichEditorConsoleView child is sized and placed from its own value object rather than from the
 * tile rects.
 */
package com.vivo.favorite.memory.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.widget.RichEditorConsoleView;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;

import com.vivo.favorite.memory.db.bean.AttachmentType;
import vo.BlurStatusBarVo;
import vo.RichEditorConsoleVo;

import helper.DragHelper;
import helper.EmptyBgHelper;
import helper.LayoutHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.AppContext;

/**
 * Tile positions must stay contiguous from 0, because computeRects, updateContainerTypes,
 * updateContentDescriptions and onDraw all look up views and rects by integer position.
 */
public class MemoryAttachmentInfoGroupView extends ViewGroup {
    /**
     * Tiles keyed by their position in the collage. New tiles always go in at key size(), and
     * compactIndices closes the gap after a removal, so the key also selects the tile's rect in
     * rectMap.
     */
    private final SortedMap<Integer, MemoryAttachmentInfoView> indexedViews;
    /**
     * Position-to-rect map that computeRects rebuilds from scratch. It holds the target layout for
     * the current tile count, and getRectFMap hands it out live.
     */
    private final HashMap<Integer, RectF> rectMap;
    /**
     * Rects keyed by tile view, read by onMeasure and onLayout. copyRectMap fills it with copies
     * from rectMap, and setMemoryAttachmentInfoViewRectFMap can replace it, which is why it is not
     * final.
     */
    private HashMap<MemoryAttachmentInfoView, RectF> viewRectMap;
    /**
     * Second view-keyed map filled by copyFixedRectMap with its own RectF objects, so changing a
     * rect in viewRectMap leaves this one unchanged.
     */
    private final HashMap<MemoryAttachmentInfoView, RectF> fixedViewRectMap;
    /**
     * Width of the square collage area. setFree always sets halfWidth and quarterWidth to one half
     * and one quarter of it, and every tile edge is a margin plus a sum of these three values.
     */
    private float columnWidth;
    private float halfWidth;
    private float quarterWidth;
    /**
     * Read from XML attributes in initAttributes. The left and top margins offset every tile rect,
     * while setFree subtracts the left and right margins from the screen width.
     */
    private float topMargin;
    private float leftMargin;
    private float rightMargin;
    /**
     * Tile under the current gesture. The tile's onTouchDown callback sets it and ACTION_UP or
     * ACTION_CANCEL clears it; onTouchEvent returns true only while it is set.
     */
    private MemoryAttachmentInfoView touchedView;
    /**
     * Position of the group in its window, refreshed on every global layout. It is subtracted from
     * the point a tile passes to onUp before that point reaches DragHelper.onDrop.
     */
    private final int[] locationInWindow;
    /**
     * Last height reported through onContentHeightChanged; onDraw notifies the listener only when
     * its freshly computed value differs from this one.
     */
    private float contentHeight;
    /**
     * Drives the BlurStatusBarLayout child: onMeasure and onLayout size and place it from getRect
     * only while isShow is true, and otherwise onMeasure sets it GONE.
     */
    private BlurStatusBarVo blurStatusBarVo;
    private DragHelper dragHelper;
    /**
     * Down point and previous point of the gesture in this view's coordinates. The 10 px tap and
     * drag-start thresholds are measured from the down point, and lastX/lastY give the move
     * deltas.
     */
    private float downY;
    private float downX;
    private float lastY;
    private float lastX;
    /**
     * Same role as blurStatusBarVo, applied to the RichEditorConsoleView child.
     */
    private RichEditorConsoleVo richEditorConsoleVo;
    /**
     * Set once a tile's onDragStart fires in this gesture. While it is true, a release is handled
     * as a drop in edit mode and never as a click. It is reset on ACTION_DOWN and at the end of
     * ACTION_UP/CANCEL.
     */
    private boolean dragging;
    private GroupChangeListener onChangeListener;
    private EmptyBgHelper emptyBgHelper;
    private DragEventListener onReceiveDragListener;
    private final int maxCount = 10;
    /**
     * Beans shown by the tiles. After setAttachments this is the caller's list, or a subList view
     * of it, so addAll and remove here also change that list.
     */
    private List<AttachmentInfoBean> attachments;
    /**
     * Starts true. Each tile copies it when created, but the group's touch handling and the tile
     * callbacks read this field on every event.
     */
    private boolean edit;
    private LayoutHelper layoutHelper;
    /**
     * Keeps locationInWindow current after each layout pass. It is registered in initAttributes
     * and again in onAttachedToWindow, and removed in onDetachedFromWindow.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            MemoryAttachmentInfoGroupView.this.getLocationInWindow(MemoryAttachmentInfoGroupView.this.locationInWindow);
        }
    };

    /**
     * All three constructors run the same field setup in the same order. The collections and value
     * objects exist before initAttributes, which calls setFree and registers the layout listener.
     * initHelpers comes after it, so the margins and widths are already set when the helpers are
     * built.
     */
    public MemoryAttachmentInfoGroupView(Context context) {
        super(context);
        // The comparator gives plain ascending integer order, so iterating the key set walks the
        // tiles from position 0 upward.
        this.indexedViews = new TreeMap<Integer, MemoryAttachmentInfoView>(new Comparator<Integer>() {
            @Override
            public int compare(Integer first, Integer second) {
                return first.compareTo(second);
            }
        });
        this.rectMap = new HashMap();
        this.viewRectMap = new HashMap();
        this.fixedViewRectMap = new HashMap();
        this.columnWidth = 0.0F;
        this.halfWidth = 0.0F;
        this.quarterWidth = 0.0F;
        this.topMargin = 0.0F;
        this.leftMargin = 0.0F;
        this.rightMargin = 0.0F;
        this.attachments = new ArrayList();
        this.locationInWindow = new int[2];
        this.blurStatusBarVo = new BlurStatusBarVo();
        this.richEditorConsoleVo = new RichEditorConsoleVo();
        this.dragging = false;
        this.edit = true;
        // obtainStyledAttributes accepts a null AttributeSet, which leaves all three margins at
        // their 0 defaults.
        this.initAttributes(context, (AttributeSet) null);
        this.initHelpers(context, (AttributeSet) null);
    }

    /**
     * Inflation constructor: the three margins come from the MemoryAttachmentInfoGroupView
     * styleable in attrs.
     */
    public MemoryAttachmentInfoGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.indexedViews = new TreeMap<Integer, MemoryAttachmentInfoView>(new Comparator<Integer>() {
            @Override
            public int compare(Integer first, Integer second) {
                return first.compareTo(second);
            }
        });
        this.rectMap = new HashMap();
        this.viewRectMap = new HashMap();
        this.fixedViewRectMap = new HashMap();
        this.columnWidth = 0.0F;
        this.halfWidth = 0.0F;
        this.quarterWidth = 0.0F;
        this.topMargin = 0.0F;
        this.leftMargin = 0.0F;
        this.rightMargin = 0.0F;
        this.attachments = new ArrayList();
        this.locationInWindow = new int[2];
        this.blurStatusBarVo = new BlurStatusBarVo();
        this.richEditorConsoleVo = new RichEditorConsoleVo();
        this.dragging = false;
        this.edit = true;
        this.initAttributes(context, attrs);
        this.initHelpers(context, attrs);
    }

    /**
     * defStyleAttr reaches only the superclass; initAttributes reads the margins from attrs alone,
     * with no default style.
     */
    public MemoryAttachmentInfoGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.indexedViews = new TreeMap<Integer, MemoryAttachmentInfoView>(new Comparator<Integer>() {
            @Override
            public int compare(Integer first, Integer second) {
                return first.compareTo(second);
            }
        });
        this.rectMap = new HashMap();
        this.viewRectMap = new HashMap();
        this.fixedViewRectMap = new HashMap();
        this.columnWidth = 0.0F;
        this.halfWidth = 0.0F;
        this.quarterWidth = 0.0F;
        this.topMargin = 0.0F;
        this.leftMargin = 0.0F;
        this.rightMargin = 0.0F;
        this.attachments = new ArrayList();
        this.locationInWindow = new int[2];
        this.blurStatusBarVo = new BlurStatusBarVo();
        this.richEditorConsoleVo = new RichEditorConsoleVo();
        this.dragging = false;
        this.edit = true;
        this.initAttributes(context, attrs);
        this.initHelpers(context, attrs);
    }

    /**
     * Returns the live map, not a copy. Edits by callers are seen by onDraw, onMeasure and the
     * next copyRectMap until computeRects rebuilds the map.
     */
    public HashMap<Integer, RectF> getRectFMap() {
        return this.rectMap;
    }

    public float getColumnWidth() {
        return this.columnWidth;
    }

    public float getHalfWidth() {
        return this.halfWidth;
    }

    public float getQuarterWidth() {
        return this.quarterWidth;
    }

    /**
     * Returns the live position map itself, so any caller that changes it must keep its keys
     * contiguous from 0.
     */
    public SortedMap<Integer, MemoryAttachmentInfoView> getTreeMap() {
        return this.indexedViews;
    }

    /**
     * Value last computed in onDraw, so it lags behind until a draw pass has run after a change.
     */
    public float getContentHeight() {
        return this.contentHeight;
    }

    // Computes the tile rectangle of every index for the current number of attachments.
    private void computeRects(HashMap<Integer, RectF> rects) {
        // Clearing first matters because smaller layouts write fewer keys, and onDraw treats
        // rectMap.size() - 1 as the last position. With zero tiles no branch matches and the map
        // stays empty.
        rects.clear();
        // A lone tile spans the full column width. It is a quarter of the width tall for the
        // listed types and half the width tall otherwise. With columnWidth 400, leftMargin 16 and
        // topMargin 8, a listed type gets (16, 8, 416, 108) and any other type gets (16, 8, 416,
        // 208).
        if (this.indexedViews.size() == 1) {
            // This type list must match the one in updateContainerTypes, which picks the container
            // code for the same single tile.
            AttachmentInfoBean info = this.indexedViews.get(0).getAttachmentContainer().getAttachmentInfo();
            if (info != null && (info.getType() == AttachmentType.BIRTHDAY || info.getType() == AttachmentType.ANNIVERSARY || info.getType() == AttachmentType.WALKING || info.getType() == AttachmentType.SPORTS || info.getType() == AttachmentType.MOVIE_WATCHING || info.getType() == AttachmentType.CULTURAL_ACTIVITIES || info.getType() == AttachmentType.CALL || info.getType() == AttachmentType.APP_USAGE_DURATION || info.getType() == AttachmentType.SPORTS_SUMMARY || info.getType() == AttachmentType.TRAVEL_SUMMARY || info.getType() == AttachmentType.TRIP_SUMMARY || info.getType() == AttachmentType.ACHIEVEMENT_SPORT || info.getType() == AttachmentType.ACHIEVEMENT_GAME || info.getType() == AttachmentType.MOVIE_VIEWING_SUMMARY)) {
                rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.quarterWidth));
            } else {
                rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.halfWidth));
            }
        } else if (this.indexedViews.size() == 2) {
            // Two tiles: two half-width squares side by side across the top half.
            rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(1, new RectF(this.leftMargin + this.halfWidth, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.halfWidth));
        } else if (this.indexedViews.size() == 3) {
            // From three tiles on, position 0 is always the half-width square at the top left.
            // With columnWidth 400, leftMargin 16 and topMargin 8: position 0 is (16, 8, 216,
            // 208), position 1 is (216, 8, 416, 108) and position 2 is (216, 108, 416, 208).
            rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(1, new RectF(this.leftMargin + this.halfWidth, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.quarterWidth));
            rects.put(2, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.columnWidth, this.topMargin + this.halfWidth));
        } else if (this.indexedViews.size() == 4) {
            // Four tiles: the top-right half holds a half-wide, quarter-tall strip above two
            // quarter squares.
            rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(1, new RectF(this.leftMargin + this.halfWidth, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.quarterWidth));
            rects.put(2, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth));
            rects.put(3, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.halfWidth, this.topMargin + this.quarterWidth * 2.0F));
        } else if (this.indexedViews.size() == 5) {
            // Five tiles: the top-right half holds four quarter squares in a 2 by 2 grid, ordered
            // left to right, then top to bottom. Positions 1 to 4 keep these rects for every
            // larger count; only the bottom half changes from here on.
            rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(1, new RectF(this.leftMargin + this.halfWidth, this.topMargin, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth));
            rects.put(2, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.quarterWidth));
            rects.put(3, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth));
            rects.put(4, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.halfWidth, this.topMargin + this.halfWidth));
        } else if (this.indexedViews.size() == 6) {
            // From six tiles on, the collage is a square columnWidth tall. Here the whole bottom
            // half is a single full-width tile.
            rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(1, new RectF(this.leftMargin + this.halfWidth, this.topMargin, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth));
            rects.put(2, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.quarterWidth));
            rects.put(3, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth));
            rects.put(4, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(5, new RectF(this.leftMargin, this.topMargin + this.halfWidth, this.leftMargin + this.columnWidth, this.topMargin + this.columnWidth));
        } else if (this.indexedViews.size() == 7) {
            // Seven tiles: the bottom half splits into two half-width squares.
            rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(1, new RectF(this.leftMargin + this.halfWidth, this.topMargin, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth));
            rects.put(2, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.quarterWidth));
            rects.put(3, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth));
            rects.put(4, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(5, new RectF(this.leftMargin, this.topMargin + this.halfWidth, this.leftMargin + this.halfWidth, this.topMargin + this.columnWidth));
            rects.put(6, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth, this.leftMargin + this.columnWidth, this.topMargin + this.columnWidth));
        } else if (this.indexedViews.size() == 8) {
            // Eight tiles: the bottom-left square splits into two half-wide, quarter-tall strips,
            // and the bottom-right stays a square.
            rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(1, new RectF(this.leftMargin + this.halfWidth, this.topMargin, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth));
            rects.put(2, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.quarterWidth));
            rects.put(3, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth));
            rects.put(4, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(5, new RectF(this.leftMargin, this.topMargin + this.halfWidth, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(6, new RectF(this.leftMargin, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.halfWidth, this.topMargin + this.columnWidth));
            rects.put(7, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth, this.leftMargin + this.columnWidth, this.topMargin + this.columnWidth));
        } else if (this.indexedViews.size() == 9) {
            // Nine tiles: the lower bottom-left strip splits further into two quarter squares.
            rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(1, new RectF(this.leftMargin + this.halfWidth, this.topMargin, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth));
            rects.put(2, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.quarterWidth));
            rects.put(3, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth));
            rects.put(4, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(5, new RectF(this.leftMargin, this.topMargin + this.halfWidth, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(6, new RectF(this.leftMargin, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.quarterWidth, this.topMargin + this.columnWidth));
            rects.put(7, new RectF(this.leftMargin + this.quarterWidth, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.halfWidth, this.topMargin + this.columnWidth));
            rects.put(8, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth, this.leftMargin + this.columnWidth, this.topMargin + this.columnWidth));
        } else if (this.indexedViews.size() == 10) {
            // Ten tiles: the whole bottom-left square becomes four quarter squares.
            rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(1, new RectF(this.leftMargin + this.halfWidth, this.topMargin, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth));
            rects.put(2, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.quarterWidth));
            rects.put(3, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth));
            rects.put(4, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(5, new RectF(this.leftMargin, this.topMargin + this.halfWidth, this.leftMargin + this.quarterWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(6, new RectF(this.leftMargin + this.quarterWidth, this.topMargin + this.halfWidth, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(7, new RectF(this.leftMargin, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.quarterWidth, this.topMargin + this.columnWidth));
            rects.put(8, new RectF(this.leftMargin + this.quarterWidth, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.halfWidth, this.topMargin + this.columnWidth));
            rects.put(9, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth, this.leftMargin + this.columnWidth, this.topMargin + this.columnWidth));
        } else if (this.indexedViews.size() == 11) {
            // Eleven tiles: the bottom-right square splits into two half-wide, quarter-tall
            // strips.
            rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(1, new RectF(this.leftMargin + this.halfWidth, this.topMargin, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth));
            rects.put(2, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.quarterWidth));
            rects.put(3, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth));
            rects.put(4, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(5, new RectF(this.leftMargin, this.topMargin + this.halfWidth, this.leftMargin + this.quarterWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(6, new RectF(this.leftMargin + this.quarterWidth, this.topMargin + this.halfWidth, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(7, new RectF(this.leftMargin, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.quarterWidth, this.topMargin + this.columnWidth));
            rects.put(8, new RectF(this.leftMargin + this.quarterWidth, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.halfWidth, this.topMargin + this.columnWidth));
            rects.put(9, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth, this.leftMargin + this.columnWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(10, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.columnWidth, this.topMargin + this.columnWidth));
        } else if (this.indexedViews.size() == 12) {
            // Twelve tiles: the upper bottom-right strip splits into two quarter squares.
            rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(1, new RectF(this.leftMargin + this.halfWidth, this.topMargin, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth));
            rects.put(2, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.quarterWidth));
            rects.put(3, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth));
            rects.put(4, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(5, new RectF(this.leftMargin, this.topMargin + this.halfWidth, this.leftMargin + this.quarterWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(6, new RectF(this.leftMargin + this.quarterWidth, this.topMargin + this.halfWidth, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(7, new RectF(this.leftMargin, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.quarterWidth, this.topMargin + this.columnWidth));
            rects.put(8, new RectF(this.leftMargin + this.quarterWidth, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.halfWidth, this.topMargin + this.columnWidth));
            rects.put(9, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(10, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth, this.leftMargin + this.columnWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(11, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.columnWidth, this.topMargin + this.columnWidth));
        } else if (this.indexedViews.size() >= 13) {
            // Thirteen or more tiles: one half square plus twelve quarter squares, so only
            // positions 0 to 12 get a rect. setAttachments and addAttachments cap the tile count
            // at 13, so this is the largest layout they produce.
            rects.put(0, new RectF(this.leftMargin, this.topMargin, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(1, new RectF(this.leftMargin + this.halfWidth, this.topMargin, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth));
            rects.put(2, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin, this.leftMargin + this.columnWidth, this.topMargin + this.quarterWidth));
            rects.put(3, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth));
            rects.put(4, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.quarterWidth, this.leftMargin + this.halfWidth + this.halfWidth, this.topMargin + this.halfWidth));
            rects.put(5, new RectF(this.leftMargin, this.topMargin + this.halfWidth, this.leftMargin + this.quarterWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(6, new RectF(this.leftMargin + this.quarterWidth, this.topMargin + this.halfWidth, this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(7, new RectF(this.leftMargin, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.quarterWidth, this.topMargin + this.columnWidth));
            rects.put(8, new RectF(this.leftMargin + this.quarterWidth, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.halfWidth, this.topMargin + this.columnWidth));
            rects.put(9, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(10, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth, this.leftMargin + this.columnWidth, this.topMargin + this.halfWidth + this.quarterWidth));
            rects.put(11, new RectF(this.leftMargin + this.halfWidth, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.columnWidth));
            rects.put(12, new RectF(this.leftMargin + this.halfWidth + this.quarterWidth, this.topMargin + this.halfWidth + this.quarterWidth, this.leftMargin + this.columnWidth, this.topMargin + this.columnWidth));
        }

    }

    // Shifts the keys after a removed entry down so they run from 0 without gaps again.
    private void compactIndices() {
        // Counts the keys that run without a gap from 0. For keys {0, 1, 2, 3} after removing 1,
        // the map is {0, 2, 3} and this loop stops with index 1.
        int index = 0;
        Iterator iterator = this.indexedViews.keySet().iterator();

        while (iterator.hasNext() && index == (Integer) iterator.next()) {
            ++index;
        }

        // Reaching size() without a gap means the last entry was removed, or the map is empty, so
        // nothing needs to move.
        if (index == this.indexedViews.size()) {
            return;
        }

        // Each put shifts the next tile down one key. The first put adds a key, which raises
        // size() back to its value before the removal, so the loop runs one step further and
        // stores get(size), which is null, under the old last key. For {0, 2, 3} this gives put(1,
        // view2), put(2, view3) and put(3, null).
        while (index < this.indexedViews.size()) {
            this.indexedViews.put(index, this.indexedViews.get(index + 1));
            ++index;
        }

        // Drops the entry whose key equals size() - 1, which is the stale last key left by the
        // shift. In the example key 3 goes, leaving {0, 1, 2} holding the views formerly at 0, 2
        // and 3.
        iterator = this.indexedViews.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if ((Integer) entry.getKey() == this.indexedViews.size() - 1) {
                iterator.remove();
            }
        }

        // Positions have changed, so each tile's spoken position is refreshed.
        this.updateContentDescriptions();
    }

    /**
     * All three helpers receive this group; onDetachedFromWindow releases each of them.
     */
    private void initHelpers(Context context, AttributeSet attrs) {
        this.dragHelper = new DragHelper(this.getContext(), this);
        this.layoutHelper = new LayoutHelper(this);
        this.emptyBgHelper = new EmptyBgHelper(this, context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // A ViewGroup skips onDraw by default. Turning that off lets onDraw run, and onDraw is
        // where the content height is reported and the empty background is drawn.
        this.setWillNotDraw(false);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MemoryAttachmentInfoGroupView);
        this.topMargin = array.getDimension(R.styleable.MemoryAttachmentInfoGroupView_topMargin, 0.0F);
        this.leftMargin = array.getDimension(R.styleable.MemoryAttachmentInfoGroupView_leftMargin, 0.0F);
        this.rightMargin = array.getDimension(R.styleable.MemoryAttachmentInfoGroupView_rightMargin, 0.0F);
        // The TypedArray is recycled right after the three reads, as the platform requires.
        array.recycle();
        // Computes columnWidth, halfWidth and quarterWidth now that the margins are known, since
        // setFree subtracts leftMargin and rightMargin from the screen width.
        this.setFree(false);
        // First registration of the layout listener. onAttachedToWindow removes and re-adds it, so
        // it stays registered only once.
        this.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        this.invalidate();
    }

    /**
     * Gives each tile a numeric container code by position for the current count. In every case
     * the code matches the tile's shape in computeRects: 1 for full-width half-tall, 2 for
     * full-width quarter-tall, 3 for half-width squares, 4 for half-wide quarter-tall strips and 5
     * for quarter squares. The two methods must change together.
     */
    private void updateContainerTypes() {
        if (this.indexedViews.size() == 1) {
            // Uses the same type list as computeRects, so a lone tile's code follows the height it
            // gets there.
            AttachmentInfoBean info = this.indexedViews.get(0).getAttachmentContainer().getAttachmentInfo();
            if (info != null && (info.getType() == AttachmentType.BIRTHDAY || info.getType() == AttachmentType.ANNIVERSARY || info.getType() == AttachmentType.WALKING || info.getType() == AttachmentType.SPORTS || info.getType() == AttachmentType.MOVIE_WATCHING || info.getType() == AttachmentType.CULTURAL_ACTIVITIES || info.getType() == AttachmentType.CALL || info.getType() == AttachmentType.APP_USAGE_DURATION || info.getType() == AttachmentType.SPORTS_SUMMARY || info.getType() == AttachmentType.TRAVEL_SUMMARY || info.getType() == AttachmentType.TRIP_SUMMARY || info.getType() == AttachmentType.ACHIEVEMENT_SPORT || info.getType() == AttachmentType.ACHIEVEMENT_GAME || info.getType() == AttachmentType.MOVIE_VIEWING_SUMMARY)) {
                this.indexedViews.get(0).setContainerType(2);
            } else {
                this.indexedViews.get(0).setContainerType(1);
            }
        } else if (this.indexedViews.size() == 2) {
            this.indexedViews.get(0).setContainerType(3);
            this.indexedViews.get(1).setContainerType(3);
        } else if (this.indexedViews.size() == 3) {
            this.indexedViews.get(0).setContainerType(3);
            this.indexedViews.get(1).setContainerType(4);
            this.indexedViews.get(2).setContainerType(4);
        } else if (this.indexedViews.size() == 4) {
            this.indexedViews.get(0).setContainerType(3);
            this.indexedViews.get(1).setContainerType(4);
            this.indexedViews.get(2).setContainerType(5);
            this.indexedViews.get(3).setContainerType(5);
        } else if (this.indexedViews.size() == 5) {
            this.indexedViews.get(0).setContainerType(3);
            this.indexedViews.get(1).setContainerType(5);
            this.indexedViews.get(2).setContainerType(5);
            this.indexedViews.get(3).setContainerType(5);
            this.indexedViews.get(4).setContainerType(5);
        } else if (this.indexedViews.size() == 6) {
            this.indexedViews.get(0).setContainerType(3);
            this.indexedViews.get(1).setContainerType(5);
            this.indexedViews.get(2).setContainerType(5);
            this.indexedViews.get(3).setContainerType(5);
            this.indexedViews.get(4).setContainerType(5);
            this.indexedViews.get(5).setContainerType(1);
        } else if (this.indexedViews.size() == 7) {
            this.indexedViews.get(0).setContainerType(3);
            this.indexedViews.get(1).setContainerType(5);
            this.indexedViews.get(2).setContainerType(5);
            this.indexedViews.get(3).setContainerType(5);
            this.indexedViews.get(4).setContainerType(5);
            this.indexedViews.get(5).setContainerType(3);
            this.indexedViews.get(6).setContainerType(3);
        } else if (this.indexedViews.size() == 8) {
            this.indexedViews.get(0).setContainerType(3);
            this.indexedViews.get(1).setContainerType(5);
            this.indexedViews.get(2).setContainerType(5);
            this.indexedViews.get(3).setContainerType(5);
            this.indexedViews.get(4).setContainerType(5);
            this.indexedViews.get(5).setContainerType(4);
            this.indexedViews.get(6).setContainerType(4);
            this.indexedViews.get(7).setContainerType(3);
        } else if (this.indexedViews.size() == 9) {
            this.indexedViews.get(0).setContainerType(3);
            this.indexedViews.get(1).setContainerType(5);
            this.indexedViews.get(2).setContainerType(5);
            this.indexedViews.get(3).setContainerType(5);
            this.indexedViews.get(4).setContainerType(5);
            this.indexedViews.get(5).setContainerType(4);
            this.indexedViews.get(6).setContainerType(5);
            this.indexedViews.get(7).setContainerType(5);
            this.indexedViews.get(8).setContainerType(3);
        } else if (this.indexedViews.size() == 10) {
            this.indexedViews.get(0).setContainerType(3);
            this.indexedViews.get(1).setContainerType(5);
            this.indexedViews.get(2).setContainerType(5);
            this.indexedViews.get(3).setContainerType(5);
            this.indexedViews.get(4).setContainerType(5);
            this.indexedViews.get(5).setContainerType(5);
            this.indexedViews.get(6).setContainerType(5);
            this.indexedViews.get(7).setContainerType(5);
            this.indexedViews.get(8).setContainerType(5);
            this.indexedViews.get(9).setContainerType(3);
        } else if (this.indexedViews.size() == 11) {
            this.indexedViews.get(0).setContainerType(3);
            this.indexedViews.get(1).setContainerType(5);
            this.indexedViews.get(2).setContainerType(5);
            this.indexedViews.get(3).setContainerType(5);
            this.indexedViews.get(4).setContainerType(5);
            this.indexedViews.get(5).setContainerType(5);
            this.indexedViews.get(6).setContainerType(5);
            this.indexedViews.get(7).setContainerType(5);
            this.indexedViews.get(8).setContainerType(5);
            this.indexedViews.get(9).setContainerType(4);
            this.indexedViews.get(10).setContainerType(4);
        } else if (this.indexedViews.size() == 12) {
            this.indexedViews.get(0).setContainerType(3);
            this.indexedViews.get(1).setContainerType(5);
            this.indexedViews.get(2).setContainerType(5);
            this.indexedViews.get(3).setContainerType(5);
            this.indexedViews.get(4).setContainerType(5);
            this.indexedViews.get(5).setContainerType(5);
            this.indexedViews.get(6).setContainerType(5);
            this.indexedViews.get(7).setContainerType(5);
            this.indexedViews.get(8).setContainerType(5);
            this.indexedViews.get(9).setContainerType(5);
            this.indexedViews.get(10).setContainerType(5);
            this.indexedViews.get(11).setContainerType(4);
        } else if (this.indexedViews.size() >= 13) {
            this.indexedViews.get(0).setContainerType(3);
            this.indexedViews.get(1).setContainerType(5);
            this.indexedViews.get(2).setContainerType(5);
            this.indexedViews.get(3).setContainerType(5);
            this.indexedViews.get(4).setContainerType(5);
            this.indexedViews.get(5).setContainerType(5);
            this.indexedViews.get(6).setContainerType(5);
            this.indexedViews.get(7).setContainerType(5);
            this.indexedViews.get(8).setContainerType(5);
            this.indexedViews.get(9).setContainerType(5);
            this.indexedViews.get(10).setContainerType(5);
            this.indexedViews.get(11).setContainerType(5);
            this.indexedViews.get(12).setContainerType(5);
        }

    }

    /**
     * Pairs each position's tile with a new RectF copied from rectMap, so later changes to a
     * view-keyed rect do not alter rectMap. It must run after computeRects, which supplies a rect
     * for every position up to 13.
     */
    private void copyRectMap(HashMap<MemoryAttachmentInfoView, RectF> target) {
        target.clear();
        Iterator iterator = this.indexedViews.keySet().iterator();

        while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            target.put(this.indexedViews.get(key), new RectF((RectF) this.rectMap.get(key)));
        }

    }

    public BlurStatusBarVo getBlurStatusBarVo() {
        return this.blurStatusBarVo;
    }

    public EmptyBgHelper getEmptyBgHelper() {
        return this.emptyBgHelper;
    }

    /**
     * Returns the live map read by onMeasure and onLayout, so changing a rect in it moves that
     * tile at the next layout pass.
     */
    public HashMap<MemoryAttachmentInfoView, RectF> getMemoryAttachmentInfoViewRectFMap() {
        return this.viewRectMap;
    }

    /**
     * Returns the live map filled by copyFixedRectMap. Within this class it is refreshed only by
     * setAttachments and addAttachments.
     */
    public HashMap<MemoryAttachmentInfoView, RectF> getMemoryAttachmentInfoViewRectFixedMap() {
        return this.fixedViewRectMap;
    }

    public GroupChangeListener getOnChangeListener() {
        return this.onChangeListener;
    }

    public RichEditorConsoleVo getRichEditorConsoleVo() {
        return this.richEditorConsoleVo;
    }

    /**
     * Replaces all tiles with one per bean, at most 13. A null list returns at once and leaves the
     * current tiles untouched.
     */
    public void setAttachments(List<AttachmentInfoBean> list) {
        if (list == null) {
            return;
        } else {
            // subList returns a view backed by the caller's list, not a copy.
            if (list.size() > 13) {
                list = list.subList(0, 13);
            }
            this.attachments = list;
            // Only tile views are removed here; overlay children are not in indexedViews and stay
            // attached. With an empty list every tile goes, and rectMap keeps its previous rects
            // because it is rebuilt only inside the per-bean loop.
            Iterator keyIterator = this.indexedViews.keySet().iterator();

            while (keyIterator.hasNext()) {
                Integer key = (Integer) keyIterator.next();
                this.removeView(this.indexedViews.get(key));
            }
            this.indexedViews.clear();
            Iterator beanIterator = list.iterator();
            while (beanIterator.hasNext()) {
                AttachmentInfoBean bean = (AttachmentInfoBean) beanIterator.next();
                // Each tile gets the current edit flag and drag listener when it is created; later
                // calls to setEdit or setOnReceiveDragListener do not reach tiles that already
                // exist.
                MemoryAttachmentInfoView attachmentView = new MemoryAttachmentInfoView(this.getContext());
                attachmentView.setEdit(edit);
                attachmentView.setOnReceiveDragListener(this.onReceiveDragListener);
                attachmentView.attachToGroup(this, bean);
                // The callbacks feed the group's gesture state: onTouchDown records the tile that
                // onTouchEvent then works with for the rest of the gesture.
                attachmentView.setTouchMoveListener(new MemoryAttachmentInfoView.TouchMoveListener() {
                    @Override
                    public void onTouchDown(MemoryAttachmentInfoView view) {
                        MemoryAttachmentInfoGroupView.this.touchedView = view;
                    }

                    @Override
                    public void onMove(float x, float y, float dx, float dy) {
                    }

                    @Override
                    public void onTap(MemoryAttachmentInfoView view) {
                        // Reports the tile's current key, found by identity, so the index stays
                        // correct after tiles have been renumbered.
                        if (MemoryAttachmentInfoGroupView.this.onChangeListener != null) {
                            Iterator iterator = MemoryAttachmentInfoGroupView.this.indexedViews.keySet().iterator();

                            while (iterator.hasNext()) {
                                Integer key = (Integer) iterator.next();
                                if (MemoryAttachmentInfoGroupView.this.indexedViews.get(key) == view) {
                                    MemoryAttachmentInfoGroupView.this.onChangeListener.onItemClicked(key);
                                    break;
                                }
                            }

                        }
                    }

                    @Override
                    public void onDelete(MemoryAttachmentInfoView view) {
                        MemoryAttachmentInfoGroupView.this.removeAttachment(view);
                    }

                    @Override
                    public void onDragStart(MemoryAttachmentInfoView view) {
                        // In edit mode a drag starts only if a tile is touched and the pointer is
                        // still within 10 px of the down point on both axes, judged from the
                        // lastX/lastY that onTouchEvent stores. DragHelper is skipped while
                        // LayoutHelper animates or a drag is already running, but dragging is
                        // still set. Outside edit mode only the flag is set, which stops the
                        // release from counting as a click.
                        if (edit) {
                            if (MemoryAttachmentInfoGroupView.this.touchedView != null && Math.abs(MemoryAttachmentInfoGroupView.this.lastX - MemoryAttachmentInfoGroupView.this.downX) < 10.0F && Math.abs(MemoryAttachmentInfoGroupView.this.lastY - MemoryAttachmentInfoGroupView.this.downY) < 10.0F) {
                                if (MemoryAttachmentInfoGroupView.this.onChangeListener != null) {
                                    MemoryAttachmentInfoGroupView.this.onChangeListener.onDragStarted();
                                }

                                MemoryAttachmentInfoGroupView.this.dragging = true;
                                if (!MemoryAttachmentInfoGroupView.this.layoutHelper.isAnimating() && !MemoryAttachmentInfoGroupView.this.dragHelper.isDragging()) {
                                    MemoryAttachmentInfoGroupView.this.dragHelper.setDragDrop(true);
                                    MemoryAttachmentInfoGroupView.this.dragHelper.startDrag(view);
                                }
                            }
                        } else {
                            MemoryAttachmentInfoGroupView.this.dragging = true;
                        }

                    }

                    @Override
                    public void onUp(float x, float y) {
                        if (MemoryAttachmentInfoGroupView.this.onChangeListener != null) {
                            MemoryAttachmentInfoGroupView.this.onChangeListener.onDragEnded();
                        }

                        // onDragEnded goes out first, with no check of whether a drag had started.
                        // The drop point is the given point minus the group's window position.
                        MemoryAttachmentInfoGroupView.this.dragHelper.onDrop(attachmentView, x - (float) MemoryAttachmentInfoGroupView.this.locationInWindow[0], y - (float) MemoryAttachmentInfoGroupView.this.locationInWindow[1]);
                    }
                });
                // Appending at key size() keeps the keys contiguous. Rects are recomputed after
                // each append, so only the last pass, made with the full count, decides the
                // layout.
                this.indexedViews.put(this.indexedViews.size(), attachmentView);
                this.computeRects(this.rectMap);
            }
        }

        // Container codes and both view-keyed maps are filled before any addView, so the first
        // measure and layout pass already finds a rect for every tile.
        this.updateContainerTypes();
        this.copyRectMap(this.viewRectMap);
        this.copyFixedRectMap(this.fixedViewRectMap);
        Iterator addIterator = this.indexedViews.keySet().iterator();

        while (addIterator.hasNext()) {
            Integer key = (Integer) addIterator.next();
            this.addView(this.indexedViews.get(key));
        }
        // Content descriptions use the final positions, so they are set last.
        this.updateContentDescriptions();
    }

    /**
     * Appends tiles after the existing ones without recreating them. onItemsAdded is called once,
     * and only when at least one bean was added.
     */
    public void addAttachments(List<AttachmentInfoBean> list) {

        // Returns once 13 tiles exist. The child-count test subtracts 2, so it trips only at 15 or
        // more children. Below these limits, new entries are added on top of the existing tiles
        // until the total reaches 13.
        if (this.indexedViews.size() > 12 || this.getChildCount() - 2 > 12) {
            return;
        }

        if (list == null) {
            return;
        }

        if (list.isEmpty()) {
            return;
        }

        // Trims the list to the free slots: with 10 tiles and 5 new beans, subList(0, 3) keeps the
        // first three.
        if (list.size() > 13 - this.indexedViews.size()) {
            list = list.subList(0, 13 - this.indexedViews.size());
        }
        // The kept beans are also appended to attachments, which may be the list that was passed
        // to setAttachments.
        this.attachments.addAll(list);
        Iterator beanIterator = list.iterator();
        while (beanIterator.hasNext()) {
            AttachmentInfoBean bean = (AttachmentInfoBean) beanIterator.next();
            MemoryAttachmentInfoView attachmentView = new MemoryAttachmentInfoView(this.getContext());
            attachmentView.setEdit(edit);
            attachmentView.setOnReceiveDragListener(this.onReceiveDragListener);
            attachmentView.attachToGroup(this, bean);
            attachmentView.setTouchMoveListener(new MemoryAttachmentInfoView.TouchMoveListener() {
                @Override
                public void onTouchDown(MemoryAttachmentInfoView view) {
                    MemoryAttachmentInfoGroupView.this.touchedView = view;
                }

                @Override
                public void onMove(float x, float y, float dx, float dy) {
                }

                @Override
                public void onTap(MemoryAttachmentInfoView view) {
                    if (MemoryAttachmentInfoGroupView.this.onChangeListener != null) {
                        Iterator iterator = MemoryAttachmentInfoGroupView.this.indexedViews.keySet().iterator();

                        while (iterator.hasNext()) {
                            Integer key = (Integer) iterator.next();
                            if (MemoryAttachmentInfoGroupView.this.indexedViews.get(key) == view) {
                                MemoryAttachmentInfoGroupView.this.onChangeListener.onItemClicked(key);
                                break;
                            }
                        }

                    }
                }

                @Override
                public void onDelete(MemoryAttachmentInfoView view) {
                    MemoryAttachmentInfoGroupView.this.removeAttachment(view);
                }

                @Override
                public void onDragStart(MemoryAttachmentInfoView view) {
                    if (edit) {
                        if (MemoryAttachmentInfoGroupView.this.touchedView != null && Math.abs(MemoryAttachmentInfoGroupView.this.lastX - MemoryAttachmentInfoGroupView.this.downX) < 10.0F && Math.abs(MemoryAttachmentInfoGroupView.this.lastY - MemoryAttachmentInfoGroupView.this.downY) < 10.0F) {
                            if (MemoryAttachmentInfoGroupView.this.onChangeListener != null) {
                                MemoryAttachmentInfoGroupView.this.onChangeListener.onDragStarted();
                            }

                            MemoryAttachmentInfoGroupView.this.dragging = true;
                            if (!MemoryAttachmentInfoGroupView.this.layoutHelper.isAnimating() && !MemoryAttachmentInfoGroupView.this.dragHelper.isDragging()) {
                                MemoryAttachmentInfoGroupView.this.dragHelper.setDragDrop(true);
                                MemoryAttachmentInfoGroupView.this.dragHelper.startDrag(view);
                            }
                        }
                    } else {
                        MemoryAttachmentInfoGroupView.this.dragging = true;
                    }

                }

                @Override
                public void onUp(float x, float y) {
                    if (MemoryAttachmentInfoGroupView.this.onChangeListener != null) {
                        MemoryAttachmentInfoGroupView.this.onChangeListener.onDragEnded();
                    }

                    MemoryAttachmentInfoGroupView.this.dragHelper.onDrop(attachmentView, x - (float) MemoryAttachmentInfoGroupView.this.locationInWindow[0], y - (float) MemoryAttachmentInfoGroupView.this.locationInWindow[1]);
                }
            });
            this.indexedViews.put(this.indexedViews.size(), attachmentView);
            // The new tile's 1-based position equals the size after the put. Earlier tiles keep
            // their descriptions, because appending does not change their positions.
            attachmentView.setContentDescription(AppContext.getContext().getResources().getQuantityString(R.plurals.talk_back_attachment, this.indexedViews.size(), new Object[]{this.indexedViews.size(), bean.getContentDescription()}));
            // Rects, codes and both view-keyed maps are rebuilt for each new tile before addView,
            // so every tile, old ones included, moves to the layout for the new count.
            this.computeRects(this.rectMap);
            this.updateContainerTypes();
            this.copyRectMap(this.viewRectMap);
            this.copyFixedRectMap(this.fixedViewRectMap);
            this.addView(attachmentView);
        }
        if (onChangeListener != null) {
            onChangeListener.onItemsAdded();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        // Attaching styles the overlay children each time.
        super.onAttachedToWindow();
        // Removing before adding keeps the listener registered once, since initAttributes already
        // registered it and a detach removes it.
        this.getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
        this.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);

        for (int index = 0; index < this.getChildCount(); ++index) {
            View child = this.getChildAt(index);
            if (child instanceof BlurStatusBarLayout) {
                // 48 and 16 are Configuration.UI_MODE_NIGHT_MASK and UI_MODE_NIGHT_NO, so the bar
                // is white when night mode is off and black in every other case.
                if ((this.getContext().getResources().getConfiguration().uiMode & 48) == 16) {
                    ((BlurStatusBarLayout) child).setBackgroundColorResId(R.color.white);
                } else {
                    ((BlurStatusBarLayout) child).setBackgroundColorResId(R.color.black);
                }
                ((BlurStatusBarLayout) child).setBlurAlpha(1.0F);
                ((BlurStatusBarLayout) child).setBlurStatus(true);
                // Within this class the toolbar title is set only here, from blurStatusBarVo at
                // attach time, so replacing the value object later does not change the shown title
                // until the next attach.
                final VToolbar toolbar = (VToolbar) child.findViewById(R.id.vtoolbar_temp);
                toolbar.setCenterTitleText(blurStatusBarVo.getTitle());
                toolbar.C0(true, false);
                toolbar.setLeftButtonText(this.getContext().getResources().getText(R.string.cancel));
                toolbar.setRightButtonText(this.getContext().getResources().getText(R.string.finish));
                // A Z of 5 draws the overlay above any sibling with a lower Z.
                child.setZ(5.0F);
            } else if (child instanceof RichEditorConsoleView) {
                child.setZ(5.0F);
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching unregisters the layout listener and releases each helper, null-checking each
        // one first.
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
        if (this.dragHelper != null) {
            this.dragHelper.release();
        }
        if (this.layoutHelper != null) {
            this.layoutHelper.release();
        }
        if (this.emptyBgHelper != null) {
            this.emptyBgHelper.release();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Computes the height the content needs and reports it through onContentHeightChanged, but
        // only when it differs from contentHeight.
        float height;
        if (this.indexedViews.isEmpty()) {
            // Empty group: the empty background's height plus 4 dp, minus the LayoutHelper height.
            height = this.emptyBgHelper.getEmptyHeight() + DensityUtils.dp2px(getContext(), 4.0F) - this.layoutHelper.getHeight();
        } else if (this.indexedViews.size() < 6) {
            // Fewer than 6 tiles use only the top band, so the height is tile 0's height plus the
            // LayoutHelper height. With columnWidth 400, three tiles give 200 plus that height,
            // and a lone listed-type tile gives 100 plus it.
            RectF firstRect = (RectF) this.rectMap.get(0);
            if (firstRect == null) {
                return;
            }
            height = firstRect.bottom - firstRect.top + this.layoutHelper.getHeight();
        } else {
            // From 6 tiles on, the last rect's bottom minus the first rect's top spans the whole
            // square, which is columnWidth (400 in the example). rectMap.size() - 1 is the last
            // position because computeRects clears the map before filling it.
            RectF firstRect = (RectF) this.rectMap.get(0);
            RectF lastRect = (RectF) this.rectMap.get(this.rectMap.size() - 1);
            if (firstRect == null || lastRect == null) {
                return;
            }
            height = lastRect.bottom - firstRect.top;
        }
        if (this.contentHeight != height) {
            this.contentHeight = height;
            if (this.onChangeListener != null) {
                this.onChangeListener.onContentHeightChanged(height);
            }
        }
        // The empty background is drawn only when there are no tiles.
        if (this.indexedViews.isEmpty()) {
            this.emptyBgHelper.draw(canvas);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed from precomputed rects, not from their measured sizes.
        for (int index = 0; index < this.getChildCount(); ++index) {
            View child = this.getChildAt(index);
            if (child instanceof BlurStatusBarLayout) {
                // A hidden overlay is skipped here; onMeasure has already set it GONE.
                if (this.blurStatusBarVo.isShow()) {
                    child.layout((int) this.blurStatusBarVo.getRect().left, (int) this.blurStatusBarVo.getRect().top, (int) this.blurStatusBarVo.getRect().right, (int) this.blurStatusBarVo.getRect().bottom);
                }
            } else if (child instanceof RichEditorConsoleView) {
                if (this.richEditorConsoleVo.isShow()) {
                    child.layout((int) this.richEditorConsoleVo.getRect().left, (int) this.richEditorConsoleVo.getRect().top, (int) this.richEditorConsoleVo.getRect().right, (int) this.richEditorConsoleVo.getRect().bottom);
                }
            } else {
                // Tiles are found in viewRectMap by view identity, and a child without an entry
                // keeps its previous position. The float edges are truncated to int, so 216.7
                // becomes 216.
                RectF rect = (RectF) this.viewRectMap.get(child);
                if (rect != null) {
                    child.layout((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sizes the group itself from the incoming specs; the loop below only
        // measures the children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no children the method returns before the LayoutHelper old height is updated.
        if (this.getChildCount() == 0) {
            return;
        } else {
            for (int index = 0; index < this.getChildCount(); ++index) {
                View child = this.getChildAt(index);
                if (child instanceof BlurStatusBarLayout) {
                    if (this.blurStatusBarVo.isShow()) {
                        child.setVisibility(View.VISIBLE);
                        ((VToolbar) child.findViewById(R.id.vtoolbar_temp)).setTitleDividerVisibility(this.blurStatusBarVo.isShowTitleDivider());
                        // Overlays are measured exactly to their value-object rects and made
                        // VISIBLE only while isShow is true; the toolbar divider follows
                        // isShowTitleDivider on each measure.
                        child.measure(MeasureSpec.makeMeasureSpec((int) this.blurStatusBarVo.getRect().width(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) this.blurStatusBarVo.getRect().height(), MeasureSpec.EXACTLY));
                    } else {
                        child.setVisibility(View.GONE);
                    }
                } else if (child instanceof RichEditorConsoleView) {
                    if (this.richEditorConsoleVo.isShow()) {
                        child.setVisibility(View.VISIBLE);
                        child.measure(MeasureSpec.makeMeasureSpec((int) this.richEditorConsoleVo.getRect().width(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) this.richEditorConsoleVo.getRect().height(), MeasureSpec.EXACTLY));
                    } else {
                        child.setVisibility(View.GONE);
                    }
                } else {
                    RectF rect = (RectF) this.viewRectMap.get(child);
                    if (rect != null) {
                        // Each tile is measured exactly to its rect's truncated width and height;
                        // a child without a rect is not measured here.
                        child.measure(MeasureSpec.makeMeasureSpec((int) rect.width(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) rect.height(), MeasureSpec.EXACTLY));
                    }
                }
            }
        }

        // Passes tile 0's current height to LayoutHelper on every measure that gets past the early
        // return.
        RectF firstRect = (RectF) this.rectMap.get(0);
        if (firstRect != null) {
            this.layoutHelper.setOldHeight(firstRect.height());
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getX and getY are relative to this view, so every point below is in group coordinates.
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the drag flag and records the down point that all 10 px
                // tests use.
                this.dragging = false;
                this.downX = x;
                this.downY = y;
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // If no tile is touched or the touched tile has not moved, the release point snaps
                // back to the down point. Small jitter then still counts as a tap, and a drop
                // lands where the finger went down.
                if (this.touchedView == null || !this.touchedView.isMoved()) {
                    x = this.downX;
                    y = this.downY;
                }

                // A release ends a drag here only in edit mode, with onDragEnded called before the
                // drop.
                if (this.edit) {
                    if (this.dragging) {
                        if (this.onChangeListener != null) {
                            this.onChangeListener.onDragEnded();
                        }
                        this.dragHelper.onDrop(this.touchedView, x, y);
                    }
                }

                // A click needs no drag and a release within 10 px of the down point on both axes.
                // After the snap above, the test can fail only when a touched tile has moved. The
                // touched tile's key is found by identity.
                if (!this.dragging) {
                    if (Math.abs(x - this.downX) < 10.0F && Math.abs(y - this.downY) < 10.0F && this.onChangeListener != null) {
                        Iterator iterator = this.indexedViews.keySet().iterator();

                        while (iterator.hasNext()) {
                            Integer key = (Integer) iterator.next();
                            if (this.indexedViews.get(key) == this.touchedView) {
                                this.onChangeListener.onItemClicked(key);
                                break;
                            }
                        }
                    }
                }

                // Clears the tile's pending messages and moved flag so the next gesture starts
                // fresh.
                if (this.touchedView != null) {
                    this.touchedView.cancelPendingMessages();
                    this.touchedView.setMoved(false);
                    this.touchedView = null;
                }

                this.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchedView != null) {
                    // Moved becomes true while the pointer is 10 px or more from the down point on
                    // either axis, and false again if the pointer returns inside.
                    this.touchedView.setMoved(!(Math.abs(x - this.downX) < 10.0F) || !(Math.abs(y - this.downY) < 10.0F));
                }

                if (this.edit) {
                    if (this.dragging) {
                        // Passes the position and the delta since the previous event; lastX/lastY
                        // still hold that previous event here because they are updated after the
                        // switch.
                        this.dragHelper.onDragMove(x, y, x - this.lastX, y - this.lastY);
                    }
                }
                break;
        }

        // Saved after every action, DOWN included, so the first move delta is measured from the
        // down point and onDragStart sees the latest position.
        this.lastX = x;
        this.lastY = y;
        // Returns true only while a tile is being touched. Under Android dispatch rules, returning
        // false for ACTION_DOWN means this view gets no later events of that gesture.
        return this.touchedView == null ? false : true;
    }

    /**
     * Removes by position without the busy check. An unknown index gives a null view, which
     * detachAttachment ignores.
     */
    public void removeAttachmentAt(int index) {
        MemoryAttachmentInfoView view = this.indexedViews.get(index);
        this.detachAttachment(view, false);
    }

    /**
     * Removes a tile unless LayoutHelper is animating or DragHelper is dragging; in that case the
     * call does nothing.
     */
    public void removeAttachment(MemoryAttachmentInfoView view) {
        this.detachAttachment(view, true);
    }

    public void detachAttachment(MemoryAttachmentInfoView view, boolean checkBusy) {
        // Runs only on the main thread; calls from any other thread return silently.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        if (view == null) {
            return;
        }
        if (checkBusy && (this.layoutHelper.isAnimating() || this.dragHelper.isDragging())) {
            return;
        }
        if (this.attachments != null) {
            // List.remove(Object) drops the first bean equal to the tile's info.
            this.attachments.remove(view.getAttachmentContainer().getAttachmentInfo());
        }
        // The entry is matched by identity and removed, which leaves a gap in the keys.
        Iterator iterator = this.indexedViews.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getValue() == view) {
                iterator.remove();
                break;
            }
        }

        // Keys must be contiguous again before computeRects and updateContainerTypes index by
        // position. Only rectMap is rebuilt here: viewRectMap and fixedViewRectMap still hold the
        // old rects when animateRemoval is called, and this method does not call removeView
        // itself.
        this.compactIndices();
        this.computeRects(this.rectMap);
        this.updateContainerTypes();
        this.layoutHelper.animateRemoval(view);
        if (this.onChangeListener != null) {
            this.onChangeListener.onItemRemoved();
        }
    }

    /**
     * Linear search by identity. A view that is not in the group yields 0, the same value as the
     * first tile.
     */
    public int indexOfView(MemoryAttachmentInfoView view) {
        Iterator iterator = this.indexedViews.entrySet().iterator();

        Map.Entry entry;
        do {
            if (!iterator.hasNext()) {
                return 0;
            }
            entry = (Map.Entry) iterator.next();
        } while (entry.getValue() != view);

        return (Integer) entry.getKey();
    }

    /**
     * Replaces the value object read by onMeasure and onLayout. No layout is requested here, so
     * the change shows on the next pass.
     */
    public void setBlurStatusBarVo(BlurStatusBarVo vo) {
        this.blurStatusBarVo = vo;
    }

    /**
     * Takes effect at once for onTouchEvent and the tile callbacks, which read the field on each
     * event; existing tiles keep the flag passed to their own setEdit.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    // The argument is not used; the widths depend only on the device and window state.
    public void setFree(boolean free) {
        // On foldable devices, multi-window mode and the unfolded state use the full screen width
        // minus both margins.
        if (DeviceUtils3.isFoldable()) {
            if (MultiWindowUtils.isInMultiWindowMode(getContext())) {
                columnWidth = ScreenUtils2.getScreenWidth(getContext()) - leftMargin - rightMargin;
            } else if (MultiWindowUtils.isUnfolded(getContext())) {
                // In the unfolded responsive case only the listed device-info codes assign a
                // width. Any other code leaves columnWidth at its previous value, which is 0 on
                // the first call from the constructor.
                if (MultiWindowUtils.isResponsiveMode(getContext())) {
                    com.vivo.responsivecore.c_2 deviceInfo = MultiWindowUtils.getDeviceInfo(getContext());
                    if (deviceInfo.a() == 8 || deviceInfo.a() == 4 || deviceInfo.a() == 2 || deviceInfo.a() == 64 || deviceInfo.a() == 32) {
                        columnWidth = ScreenUtils2.getScreenWidth(getContext()) - leftMargin - rightMargin;
                    } else if (deviceInfo.a() == 128) {
                        columnWidth = ScreenUtils2.getScreenWidth(getContext()) - leftMargin - rightMargin;
                    }
                } else {
                    columnWidth = ScreenUtils2.getScreenWidth(getContext()) - leftMargin - rightMargin;
                }
            } else if (MultiWindowUtils.isResponsiveMode(getContext())) {
                // Folded, responsive and not a large screen: half the portrait screen width in
                // both orientations, minus both margins. A portrait width of 1080 with margins of
                // 24 each gives 1080 / 2 - 48 = 492.
                if (!ScreenUtils2.isLargeScreen(this.getContext())) {
                    if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        columnWidth = ScreenUtils2.getPortraitScreenWidth() / 2.0F - leftMargin - rightMargin;
                    } else {
                        columnWidth = ScreenUtils2.getPortraitScreenWidth() / 2.0F - leftMargin - rightMargin;
                    }
                } else {
                    // On a large screen every branch here gives the full screen width minus both
                    // margins.
                    com.vivo.responsivecore.c_2 deviceInfo = MultiWindowUtils.getDeviceInfo(this.getContext());
                    if (deviceInfo.a() == 64 || deviceInfo.a() == 4) {
                        columnWidth = ScreenUtils2.getScreenWidth(getContext()) - leftMargin - rightMargin;
                    } else if (deviceInfo.a() == 8 || deviceInfo.a() == 128) {
                        columnWidth = ScreenUtils2.getScreenWidth(getContext()) - leftMargin - rightMargin;
                    } else {
                        columnWidth = ScreenUtils2.getScreenWidth(getContext()) - leftMargin - rightMargin;
                    }
                }
            } else if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Folded and not responsive: half the portrait or landscape screen width, chosen
                // by the current orientation, minus both margins.
                columnWidth = ScreenUtils2.getPortraitScreenWidth() / 2.0F - leftMargin - rightMargin;
            } else {
                columnWidth = ScreenUtils2.getLandscapeScreenWidth() / 2.0F - leftMargin - rightMargin;
            }
        } else {
            // Other devices get the full screen width minus both margins, except in responsive
            // mode, where codes outside both lists leave columnWidth unchanged.
            if (MultiWindowUtils.isInMultiWindowMode(getContext())) {
                columnWidth = ScreenUtils2.getScreenWidth(getContext()) - leftMargin - rightMargin;
            } else if (MultiWindowUtils.isResponsiveMode(getContext())) {
                com.vivo.responsivecore.c_2 deviceInfo = MultiWindowUtils.getDeviceInfo(getContext());
                if (deviceInfo.a() != 8 && deviceInfo.a() != 4 && deviceInfo.a() != 2 && deviceInfo.a() != 128) {
                    if (deviceInfo.a() == 64 || deviceInfo.a() == 32) {
                        columnWidth = ScreenUtils2.getScreenWidth(this.getContext()) - leftMargin - rightMargin;
                    }
                } else {
                    columnWidth = ScreenUtils2.getScreenWidth(getContext()) - leftMargin - rightMargin;
                }
            } else {
                columnWidth = ScreenUtils2.getScreenWidth(this.getContext()) - leftMargin - rightMargin;
            }
        }

        // halfWidth and quarterWidth are always derived here: with columnWidth 492 they are 246
        // and 123. rectMap is not rebuilt, so the new widths apply at the next computeRects.
        halfWidth = columnWidth / 2.0F;
        quarterWidth = columnWidth / 4.0F;
        invalidate();
    }

    /**
     * Swaps in another view-keyed map for onMeasure and onLayout; later copyRectMap calls from
     * setAttachments and addAttachments write into it.
     */
    public void setMemoryAttachmentInfoViewRectFMap(HashMap<MemoryAttachmentInfoView, RectF> map) {
        this.viewRectMap = map;
    }

    /**
     * Passed to each tile when it is created; this group never calls it itself.
     */
    public interface DragEventListener {
        void onDragEvent(DragEvent event);
    }

    /**
     * onItemClicked receives the tile's position, onContentHeightChanged the height computed in
     * onDraw, onItemRemoved follows each detach, and onItemsAdded fires once per addAttachments
     * call that added tiles.
     */
    public interface GroupChangeListener {
        void onItemRemoved();

        void onItemsAdded();

        void onReset();

        void onItemClicked(int index);

        void onDragStarted();

        void onDragEnded();

        void onContentHeightChanged(float height);
    }


    /**
     * Every call site null-checks the listener, so passing null turns all callbacks off.
     */
    public void setOnChangeListener(GroupChangeListener listener) {
        this.onChangeListener = listener;
    }

    /**
     * Only tiles created after this call receive the listener.
     */
    public void setOnReceiveDragListener(DragEventListener listener) {

        this.onReceiveDragListener = listener;
    }

    public void setRichEditorConsoleVo(RichEditorConsoleVo vo) {
        this.richEditorConsoleVo = vo;
    }

    public boolean isEdit() {
        return edit;
    }

    /**
     * Each tile's 1-based position serves as both the plural quantity and the first format
     * argument, followed by the bean's own description. Positions with no tile or no container are
     * skipped.
     */
    public void updateContentDescriptions() {
        if (indexedViews.isEmpty())
            return;
        int size = indexedViews.size();
        for (int i = 0; i < size; i++) {
            MemoryAttachmentInfoView attachmentInfoView = indexedViews.get(i);
            if (attachmentInfoView == null || attachmentInfoView.getAttachmentContainer() == null)
                continue;
            attachmentInfoView.setContentDescription(AppContext.getContext().getResources().getQuantityString(R.plurals.talk_back_attachment, (i + 1), new Object[]{(i + 1), attachmentInfoView.getAttachmentContainer().getAttachmentInfo().getContentDescription()}));
        }
    }

    /**
     * Copies viewRectMap into the target with a new RectF per view, so the two maps share no rect
     * objects. It runs after copyRectMap so that it picks up the current rects.
     */
    public void copyFixedRectMap(HashMap<MemoryAttachmentInfoView, RectF> target) {
        target.clear();
        Iterator iterator = viewRectMap.keySet().iterator();

        while (iterator.hasNext()) {
            MemoryAttachmentInfoView view = (MemoryAttachmentInfoView) iterator.next();
            target.put(view, new RectF(viewRectMap.get(view)));
        }
    }
}
