/*
 * Shows one memory attachment as a cell inside a group view. The cell holds an inner attachment
 * container, inset by small margins, and a delete icon pinned to the top-right corner that appears
 * only when the group is in edit mode. Touches become timed gestures through a main-thread
 * handler. A 500 ms hold starts an in-app drag that reports moves to a TouchMoveListener. A hold
 * of the system long-press timeout plus an extra timeout starts a system drag-and-drop whose
 * payload depends on the attachment type. A stationary press reports a tap. attachToGroup supplies
 * the group, the delete icon and the content, and edit mode is read from the group again on every
 * measure and layout.
 */
package com.vivo.favorite.memory.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import app.AppContext;

import com.torviria.core.utils.VReflectionUtils;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.DragAndDropUtils;
import com.vivo.favorite.common.utils.ImageLoaderUtils;
import com.vivo.favorite.common.utils.ImageSaveUtils;
import com.vivo.favorite.common.utils.LongPressUtils;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.FavoriteImageView;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.attachment.DrivingInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;
import com.vivo.favorite.memory.db.bean.attachment.MapInfoBean;
import com.vivo.favorite.memory.utils.SportUtils;

import drag.DragHelper;

import java.util.List;

public class MemoryAttachmentInfoView extends ViewGroup {
    private AttachmentContainer attachmentContainer;
    private MemoryAttachmentInfoGroupView groupView;
    private FavoriteImageView deleteView;

    /**
     * Insets of the attachment container inside this cell, set to 2 dp each in initDimens.
     */
    private int containerMarginStart;
    private int containerMarginTop;
    private int containerMarginEnd;
    private int containerMarginBottom;

    /**
     * Size and corner offsets of the delete icon: 18 dp square and 7 dp from the top and end
     * edges, unless setDeleteViewSize overrides the size.
     */
    private int deleteViewMarginEnd;
    private int deleteViewMarginTop;
    private int deleteViewWidth;
    private int deleteViewHeight;

    /**
     * Raw screen coordinates of the last reference point: the down position, or the last reported
     * point while dragging.
     */
    private float lastRawX = 0, lastRawY = 0;
    private boolean isDragging = false;
    private boolean isMoved = false;
    /**
     * Threshold in raw pixels, not dp, used both to cancel the pending drag start and to decide
     * whether a release counts as a tap.
     */
    private final int moveThreshold = 10;
    private TouchMoveListener touchMoveListener;

    /**
     * Only gates whether setOnReceiveDragListener installs a drop listener, so setEdit must be
     * called before it.
     */
    private boolean isEdit = false;
    private MemoryAttachmentInfoGroupView.DragEventListener receiveDragListener;
    /**
     * Carries two delayed gesture messages: what 1 starts the in-app drag and what 2 starts the
     * system drag-and-drop.
     */
    private Handler handler = null;

    public MemoryAttachmentInfoView(Context context) {
        super(context);
        initHandler();
        initDimens();
        initView();
    }

    public MemoryAttachmentInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
        initDimens();
        initView();
    }

    public MemoryAttachmentInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
        initDimens();
        initView();
    }

    /**
     * Picks the system drag payload by attachment type. Images and videos share dragImage, both
     * map kinds send the first location's name as text, driving info sends its formatted duration,
     * and any other type falls back to a snapshot image of this view.
     */
    private void performDeepLongPress() {
        AttachmentInfoBean infoBean = getAttachmentContainer().getAttachmentInfo();
        LogUtils.logInfo("MemoryAttachmentInfoView", "attachmentInfo.getType()=" + infoBean.getType());
        if (infoBean.getType() == AttachmentType.IMAGE) {
            dragImage(infoBean);
        } else if (infoBean.getType() == AttachmentType.VIDEO) {
            dragImage(infoBean);
        } else if (infoBean.getType() == AttachmentType.MAP_SINGLE_LOC || infoBean.getType() == AttachmentType.MAP_MULTIPLE_LOC) {
            dragMap(infoBean);
        } else if (infoBean.getType() == AttachmentType.MAP_DRIVING) {
            dragDrivingInfo(infoBean);
        } else {
            dragOther();
        }
    }

    /**
     * Converts the fixed dp sizes to pixels once at construction, so a later density change is not
     * picked up.
     */
    private void initDimens() {
        containerMarginTop = com.vivo.favorite.base.utils.DensityUtils.dip2px(getContext(), 2.0f);
        containerMarginBottom = com.vivo.favorite.base.utils.DensityUtils.dip2px(getContext(), 2.0f);
        containerMarginEnd = com.vivo.favorite.base.utils.DensityUtils.dip2px(getContext(), 2.0f);
        containerMarginStart = com.vivo.favorite.base.utils.DensityUtils.dip2px(getContext(), 2.0f);

        deleteViewWidth = com.vivo.favorite.base.utils.DensityUtils.dip2px(getContext(), 18.0f);
        deleteViewHeight = com.vivo.favorite.base.utils.DensityUtils.dip2px(getContext(), 18.0f);

        deleteViewMarginTop = com.vivo.favorite.base.utils.DensityUtils.dip2px(getContext(), 7.0f);
        deleteViewMarginEnd = com.vivo.favorite.base.utils.DensityUtils.dip2px(getContext(), 7.0f);
    }

    /**
     * Bound to the main looper, so gesture messages run on the UI thread even if they were posted
     * from elsewhere.
     */
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Fires 500 ms after ACTION_DOWN unless a move over the threshold or a release
                // removed it. It stops ancestors from intercepting later touches so the drag keeps
                // receiving moves. It is only queued after onTouchEvent has checked that the
                // listener is not null.
                if (msg.what == 1) {
                    LogUtils.logInfo("MemoryAttachmentInfoView", "move msg . isMoved =" + isMoved);
                    requestDisallowInterceptTouchEvent(true);
                    touchMoveListener.onDragStart(MemoryAttachmentInfoView.this);
                    isDragging = true;
                } else if (msg.what == 2) {
                    LogUtils.logInfo("MemoryAttachmentInfoView", "deepLongPressOperation . isMoved =" + isMoved);
                    if (!isMoved) {
                        performDeepLongPress();
                    }
                }
            }
        };
    }

    private void initView() {
        // ViewGroups skip their own drawing by default, and clearing the flag lets this view draw.
        setWillNotDraw(false);
        VReflectionUtils.setNightMode(this, 0);

        deleteView = new FavoriteImageView(getContext());
        // A high elevation places the icon above the container when the two overlap.
        deleteView.setZ(1000);
        deleteView.setBackgroundResource(R.drawable.ic_memory_attachment_info_delete);
        // Clicks are debounced through FastClickUtils, and a click without a listener does
        // nothing.
        deleteView.setOnClickListener(v -> {
            if (FastClickUtils.isFastClickDefault()) {
                return;
            }
            if (touchMoveListener != null) {
                touchMoveListener.onDelete(this);
            }
        });
        deleteView.setContentDescription(ResourceUtils.getString(R.string.delete));
        VReflectionUtils.setNightMode(deleteView, 0);
        deleteView.setBackgroundResource(R.drawable.ic_memory_attachment_info_delete2);
        // The container is built on the wrapped application context rather than this view's
        // context.
        attachmentContainer = new AttachmentContainer(ImageLoaderUtils.wrapContext(AppContext.getContext()));
        final int radius = CornerRadiusUtils.getRadius(DensityUtils.dp2px(8.0F));
        final int defaultStrokeWidth = com.vivo.favorite.base.utils.DensityUtils.dip2px(AppContext.getContext(), 0.66f);
        attachmentContainer.init(radius, defaultStrokeWidth);
        VReflectionUtils.setNightMode(attachmentContainer, 0);
        attachmentContainer.setMeasure(false);
        addView(attachmentContainer);
    }
 
    //拖拽行车信息
    private void dragDrivingInfo(AttachmentInfoBean infoBean) {
        // Does nothing unless the stored info resolves to a DrivingInfoBean.
        IAttachment iAttachment = infoBean.getInfoObject(DrivingInfoBean.class);
        if (iAttachment instanceof DrivingInfoBean) {
            DrivingInfoBean locationInfoBean = (DrivingInfoBean) iAttachment;
            int padding = getResources().getDimensionPixelSize(R.dimen.tv_size_16);
            // The dragged text is the trip length, endTime minus startTime, formatted by
            // SportUtils.
            DragAndDropUtils.dragText(this, SportUtils.formatDuration(locationInfoBean.getEndTime() - locationInfoBean.getStartTime()), padding);
        }
    }

    //拖拽图片和视频
    private void dragImage(AttachmentInfoBean infoBean) {
        // Tries the container's URI string first and falls back to its private path only when the
        // first URI does not resolve to an existing item.
        String imgUriPath = getAttachmentContainer().getUri();
        String imgPrivatePath = getAttachmentContainer().getPath();
        LogUtils.logInfo("MemoryAttachmentInfoView", "mImgUriPath:" + imgUriPath + ", mImgPrivatePath=" + imgPrivatePath);
        Uri imgUri = FileUtils.getUri(AppContext.getContext(), imgUriPath);
        boolean isExist = FileUtils.isUriExist(AppContext.getContext(), imgUri);
        if (!isExist) {
            imgUri = FileUtils.getUri(AppContext.getContext(), imgPrivatePath);
        }
        LogUtils.logInfo("MemoryAttachmentInfoView", "clipLongDataImage:" + imgUri);
        // Aborts silently when neither source yields a URI.
        if (imgUri == null) {
            return;
        }
        // Read permission is granted before the drag so the drop target can open the URI.
        ShareUtils.grantUriPermission(AppContext.getContext(), imgUri);
        ClipData clipData = null;
        ClipData.Item imgItem = new ClipData.Item(imgUri);
        // Only IMAGE and VIDEO produce clip data, and each type advertises its own media MIME type
        // plus text/plain.
        if (infoBean.getType() == AttachmentType.IMAGE) {
            clipData = new ClipData("image", new String[]{"image/*", "text/plain"}, imgItem);
        } else if (infoBean.getType() == AttachmentType.VIDEO) {
            clipData = new ClipData("video", new String[]{"video/*", "text/plain"}, imgItem);
        }
        if (clipData == null) {
            return;
        }
        PersistableBundle persistableBundle = new PersistableBundle();
        // Tags the clip description with a PackageName extra so a drop target can identify where
        // the drag came from.
        persistableBundle.putString("PackageName", "com.vivo.favorite");
        clipData.getDescription().setExtras(persistableBundle);
        DragHelper dragHelper = null;
        if (infoBean.getType() == AttachmentType.IMAGE) {
            dragHelper = new DragHelper(this, imgUri);
        } else if (infoBean.getType() == AttachmentType.VIDEO) {
            // A video drag uses the container's img_video child for its shadow. Without that child
            // the drag is abandoned.
            RoundedCornerImageView imgVideoView = getAttachmentContainer().findViewById(R.id.img_video);
            if (imgVideoView == null) {
                LogUtils.logVerbose("MemoryAttachmentInfoView", "imgVideoView is null");
                return;
            }
            dragHelper = new DragHelper(this, imgVideoView, imgUri);
        }
        dragHelper.setAnimationEnabled(false);
        dragHelper.setClipData(clipData);
        // GLOBAL lets the drag leave this app, OPAQUE marks the drag as opaque, and
        // GLOBAL_URI_READ gives the receiver read access to the URI in the clip.
        startDragAndDrop(clipData,
                dragHelper.getDragShadowBuilder(),
                null,
                View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_OPAQUE | View.DRAG_FLAG_GLOBAL_URI_READ);
    }

    private void dragOther() {
        LogUtils.logInfo("MemoryAttachmentInfoView", "loadOther");
        // Renders this cell at its current width and height. A zero-size view or a failed render
        // stops the drag.
        Bitmap drawBitmap = ViewUtils.INSTANCE.createBitmapFromView(this, getWidth(), getHeight(), -1, Bitmap.Config.ARGB_8888);
        if (drawBitmap == null) {
            LogUtils.logInfo("MemoryAttachmentInfoView", "Failed to create bitmap from view");
            return;
        }
        // The snapshot is saved as an image and shared by URI, so every other attachment type is
        // dropped as an image.
        Uri uri = ImageSaveUtils.saveBitmap(getContext(), drawBitmap, "drag_share");
        ShareUtils.grantUriPermission(getContext(), uri);
        ClipData.Item imgItem = new ClipData.Item(uri);
        ClipData clipData = new ClipData("image", new String[]{"image/*", "text/plain"}, imgItem);
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putString("PackageName", "com.vivo.favorite");
        clipData.getDescription().setExtras(persistableBundle);
        DragHelper dragHelper = new DragHelper(this, uri);
        dragHelper.setAnimationEnabled(false);
        dragHelper.setClipData(clipData);
        startDragAndDrop(clipData,
                dragHelper.getDragShadowBuilder(),
                null,
                View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_OPAQUE | View.DRAG_FLAG_GLOBAL_URI_READ);
    }

    private void dragMap(AttachmentInfoBean infoBean) {
        // Drags only the first location's aoiName. A missing, non-map or empty location list
        // starts no drag.
        IAttachment iAttachment = infoBean.getInfoObject(MapInfoBean.class);
        if (iAttachment instanceof MapInfoBean) {
            MapInfoBean mapInfoBean = (MapInfoBean) iAttachment;
            List<MapInfoBean.Location> list = mapInfoBean.getLocList();
            if (list == null || list.isEmpty()) {
                return;
            }
            String aoiName = list.get(0).aoiName;
            int padding = getResources().getDimensionPixelSize(R.dimen.tv_size_16);
            DragAndDropUtils.dragText(this, aoiName, padding);
        }
    }


    public AttachmentContainer getAttachmentContainer() {
        return attachmentContainer;
    }

    public boolean isMoved() {
        return isMoved;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The delete icon is positioned only in edit mode, matching onMeasure and attachToGroup,
        // which only add and measure it then.
        if (groupView != null && groupView.isEdit()) {
            deleteView.layout(getMeasuredWidth() - deleteViewMarginEnd - deleteViewWidth,
                    deleteViewMarginTop,
                    getMeasuredWidth() - deleteViewMarginEnd,
                    deleteViewMarginTop + deleteViewHeight);
        }
        // Worked example: with a 300 px wide cell and 6 px margins, the container spans x from 6
        // to 294.
        attachmentContainer.layout(containerMarginStart, containerMarginTop,
                getMeasuredWidth() - containerMarginStart,
                getMeasuredHeight() - containerMarginBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Forces the container to the exact parent size minus the margins on each axis. For
        // example, a 300 x 200 spec with 6 px margins gives 288 x 188.
        attachmentContainer.measure(
                MeasureSpec.makeMeasureSpec(parentWidth - containerMarginEnd - containerMarginStart, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(parentHeight - containerMarginTop - containerMarginBottom, MeasureSpec.EXACTLY));

        if (groupView != null && groupView.isEdit()) {
            deleteView.measure(MeasureSpec.makeMeasureSpec(deleteViewWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(deleteViewHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener no gesture tracking happens and the touch is not consumed.
        if (touchMoveListener == null) {
            return false;
        }
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                setMoved(false);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessageDelayed(msg, 500);
                long downTime = event.getDownTime();
                // The deep long press is timed from the gesture's down time, not from when this
                // code runs, so it ignores event delivery delay.
                long longPressTime = downTime + ViewConfiguration.getLongPressTimeout() + LongPressUtils.getExtraTimeout(getContext());
                Message message = Message.obtain();
                message.what = 2;
                // Any earlier pending deep long press is dropped so only one is queued.
                handler.removeMessages(2);
                handler.sendMessageAtTime(message, longPressTime);
                touchMoveListener.onTouchDown(this);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move strictly beyond 10 px on either axis cancels the pending drag start. The
                // deep long press stays queued, and only isMoved can suppress it.
                if (!isDragging) {
                    float moveDistanceX = Math.abs(event.getRawX() - lastRawX);
                    float moveDistanceY = Math.abs(event.getRawY() - lastRawY);
                    if (moveDistanceX > moveThreshold || moveDistanceY > moveThreshold) {
                        handler.removeMessages(1);
                    }
                }

                // Deltas are measured from the previous reported point, then the reference is
                // updated, so onMove receives incremental steps rather than the total offset.
                if (isDragging) {
                    touchMoveListener.onMove(event.getRawX(), event.getRawY(), event.getRawX() - lastRawX, event.getRawY() - lastRawY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or cancel removes both pending gestures, so a hold ended before either
                // timeout starts nothing.
                this.cancelPendingMessages();

                if (isDragging) {
                    touchMoveListener.onUp(event.getRawX(), event.getRawY());
                }

                // Counts as a tap only when no drag started and the finger stayed strictly within
                // 10 px of the down point. For example, a down at (100, 200) and an up at (105,
                // 207) is a tap, while a move of exactly 10 px is neither a cancelling move nor a
                // tap.
                if (!isDragging && Math.abs(event.getRawX() - lastRawX) < moveThreshold &&
                        Math.abs(event.getRawY() - lastRawY) < moveThreshold) {
                    touchMoveListener.onTap(this);
                }
                // Every branch still returns false below.
                isDragging = false;
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * Public so owners can drop both pending gestures, for example when the cell leaves the screen
     * mid-touch.
     */
    public void cancelPendingMessages() {
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    /**
     * Edit mode is read from the group once here to decide whether the delete icon is added as a
     * child, so switching the group into edit mode later does not add it.
     */
    public void attachToGroup(MemoryAttachmentInfoGroupView groupView, AttachmentInfoBean attachmentInfoBean) {
        this.groupView = groupView;
        if (groupView != null && groupView.isEdit()) {
            addView(deleteView);
        }
        // Each cell size is the group width minus containerMarginTop and containerMarginStart. For
        // example, a 300 px column with 6 px margins gives 288.
        attachmentContainer.setCellSize((int) groupView.getColumnWidth() - containerMarginTop - containerMarginStart,
                (int) groupView.getHalfWidth() - containerMarginTop - containerMarginStart,
                (int) groupView.getQuarterWidth() - containerMarginTop - containerMarginStart);
        attachmentContainer.setAttachmentInfo(attachmentInfoBean);
    }

    /**
     * Takes effect on the next measure and layout, because no layout is requested here.
     */
    public void setDeleteViewSize(int size) {
        deleteViewWidth = deleteViewHeight = size;
    }

    public void setContainerType(int type) {
        if (attachmentContainer != null) {
            attachmentContainer.setContainerType(type);
        }
    }

    /**
     * Drives fade and scale of the whole cell together. A progress of 0 makes it invisible and
     * shrunk to nothing, and 1 restores it to full size.
     */
    public void setDeleteViewAnimator(float progress) {
        setAlpha(progress);
        setScaleX(progress);
        setScaleY(progress);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setMoved(boolean moved) {
        isMoved = moved;
    }

    /**
     * The listener field is always replaced, but a drag listener is only installed if edit mode
     * was set first. An already installed drag listener reads the field at event time, so it uses
     * the newest listener.
     */
    public void setOnReceiveDragListener(MemoryAttachmentInfoGroupView.DragEventListener dragEventListener) {
        this.receiveDragListener = dragEventListener;
        if (!isEdit) {
            return;
        }
        setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    LogUtils.logInfo("MemoryAttachmentInfoView", " ACTION_DROP");
                    if (receiveDragListener != null) {
                        receiveDragListener.onDragEvent(event);
                    }
                }
                // Returning true for every action, including the drag start, keeps this view
                // receiving events through to the drop. Only the drop is forwarded.
                return true;
            }
        });
    }

    public void setTouchMoveListener(TouchMoveListener touchMoveListener) {
        this.touchMoveListener = touchMoveListener;
    }

    /**
     * Callbacks used by the owning group: onTouchDown on each press, onDragStart after the hold,
     * onMove and onUp during and at the end of a drag, onTap for a short stationary press, and
     * onDelete from the delete icon.
     */
    interface TouchMoveListener {
        void onTouchDown(MemoryAttachmentInfoView view);

        void onMove(float x, float y, float deltaX, float deltaY);

        void onTap(MemoryAttachmentInfoView view);

        void onDelete(MemoryAttachmentInfoView view);

        void onDragStart(MemoryAttachmentInfoView view);

        void onUp(float x, float y);
    }
}
