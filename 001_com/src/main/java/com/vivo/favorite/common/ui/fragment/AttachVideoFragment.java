/*
 * Shows the detail page for one video attachment, which has two sources: a media URI string and a
 * second path that may be a content URI or a plain file path. initData reads the arguments and
 * then runs a pool task that checks which source still exists and reads the video length. Back on
 * the UI thread it loads a Glide thumbnail with the formatted duration drawn on it, and it sets
 * the play icon and open-button text. If the thumbnail cannot be produced, the page switches to
 * delete mode. The existence flags are shared by that check, the click handlers and onResume,
 * which rechecks them on every resume after the first.
 */
package com.vivo.favorite.common.ui.fragment;

import android.content.ClipData;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DisplayUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.TimeUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MediaOpenUtils;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.ViewUtils;

import app.AppContext;

import drag.DragHelper;

import statistics.StatisticsReporter;

public class AttachVideoFragment extends BaseContentDetailFragment {
    private static final String TAG = "AttachVideoFragment";
    /**
     * Argument key for the URI string; the other keys are written as literals in both factories
     * and in loadArguments, so a renamed key must change in all three places.
     */
    private static final String FILE_URI_PATH = "file_uri_path";

    private String mDefaultPlayerName;
    /**
     * Either a content-scheme URI or a file path; each user tests the
     * ContentResolver.SCHEME_CONTENT prefix to pick the matching check.
     */
    private String mFilePath4;
    private String mVideoUriPath;
    /**
     * Written on a pool thread in initData and read on the UI thread in onGoClick; volatile makes
     * that write visible across the two threads.
     */
    private volatile Uri mVideoUri;

    /**
     * True only when a content URI resolved to an existing entry; it picks the URI that onGoClick
     * opens, the thumbnail source and the button text.
     */
    private boolean mIsAlbumVideoExist;
    /**
     * Set after the idle task starts the drag; from then on clipLongDataImage does nothing and a
     * long press no longer calls cancelIdleTask.
     */
    private boolean mDragStarted;
    /**
     * Lets onResume skip its first call, because initData already starts the same check.
     */
    private boolean mHasResumed = false;

    private ImageView pauseImage;
    private AppCompatImageView videoImage;
    private RelativeLayout videoLayout;
    /**
     * Once set, onResume returns at once, so delete mode is not overwritten by a later button
     * refresh.
     */
    private boolean loadFailed = false;

    /**
     * Missing keys read back as null, so with this factory loadArguments leaves extraName,
     * fileName and filePath null.
     */
    public static AttachVideoFragment newInstance(String uriPath, String dragImagePath, String address, long dataTime, int viewType) {
        AttachVideoFragment fragment = new AttachVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FILE_URI_PATH, uriPath);
        bundle.putString("file_path", dragImagePath);
        bundle.putString("address", address);
        bundle.putLong("file_dataTime", dataTime);
        bundle.putInt("page_type", viewType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the three memory ids, which loadArguments puts into extraName, fileName and filePath,
     * the values that onGoClick reports for page type 1.
     */
    public static AttachVideoFragment newInstanceWithMemory(String uriPath, String dragImagePath, String address, long dataTime, int viewType,String aieSessionId,String aieMemoryId, String memoryGuid) {
        AttachVideoFragment fragment = new AttachVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FILE_URI_PATH, uriPath);
        bundle.putString("file_path", dragImagePath);
        bundle.putString("address", address);
        bundle.putLong("file_dataTime", dataTime);
        bundle.putInt("page_type", viewType);
        bundle.putString("aie_session_id", aieSessionId);
        bundle.putString("aie_memory_id", aieMemoryId);
        bundle.putString("memory_guid",memoryGuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getAnchorView() {
        return videoImage;
    }

    @Override
    public void onGoClick() {
        super.onGoClick();
        if (!isOriginExist) {
            LogUtils.logInfo(TAG, "openFileWithSystemApp  isOriginExist is false");
            return;
        }

        // mVideoUri is assigned in the background task in initData before the existence check
        // runs, so it is already set once isOriginExist is true.
        if (mIsAlbumVideoExist) {
            MediaOpenUtils.openFile(activity, Uri.parse(TextUtils.isEmpty(mVideoUriPath) ? mFilePath4 : mVideoUriPath), "video/*");
        } else if (mVideoUri != null) {
            MediaOpenUtils.openFile(activity, mVideoUri, "video/*");
        }
        if (viewType == 1) {
            StatisticsReporter.reportEvent("memento_attachments",
                    "detail",
                    201,
                    extraName,
                    fileName,
                    filePath);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attach_video;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadArguments();
        if (viewType == 2) {
            ViewUtils.INSTANCE.setHeight(videoLayout, DensityUtils.dp2px(78));
        } else {
            ViewUtils.INSTANCE.setHeight(videoLayout, DensityUtils.dp2px(30));
        }
        initButtons();
        setRemark(activity.getResources().getString(R.string.go_to_video_zh));
        setTimeAndAddress();
        clipLongDataImage();
        // File-system work stays off the UI thread. The thumbnail loads only after judgeVideoExist
        // has set mIsAlbumVideoExist, because that flag picks the source Glide loads.
        ThreadUtils.executePool(() -> {
            mVideoUri = MediaOpenUtils.toUri(mFilePath4);
            judgeVideoExist();
            final long duration = getVideoDuration();
            ThreadUtils.runOnUi(() -> {
                loadThumbnail(duration);
                updateButtonsVisibility();
                // With no source found, the play icon hides; the open hint is set only when
                // something can be opened.
                if (!isOriginExist) {
                    pauseImage.setVisibility(View.GONE);
                } else {
                    goButton.setText(getOpenHint());
                }
            });
        });
        // isOriginExist holds the argument value until the pool check replaces it, so a tap before
        // that check ends is decided by the argument.
        pauseImage.setOnClickListener(v -> {
            if (!isOriginExist) {
                LogUtils.logInfo(TAG, "setOnClickListener  isOriginExist is false");
                return;
            }
            onGoClick();
        });
        videoImage.setOnClickListener(v -> {
            if (!isOriginExist) {
                LogUtils.logInfo(TAG, "setOnClickListener  isOriginExist is false");
                return;
            }
            onGoClick();
        });
        // Returning true consumes the long press in both cases.
        videoImage.setOnLongClickListener(v -> {
            if (!mDragStarted) {
                cancelIdleTask();
            }
            return true;
        });
    }

    @Override
    protected void initParams() {

    }


    @Override
    protected void initWidgets() {
        super.initWidgets();
        videoImage = rootView.findViewById(R.id.video_img);
        videoLayout = rootView.findViewById(R.id.video_layout);
        timeTextView = rootView.findViewById(R.id.txt_time);
        tipView = rootView.findViewById(R.id.tips_layout);
        footerView = rootView.findViewById(R.id.title_txt);
        pauseImage = rootView.findViewById(R.id.pause_img);
        DeviceUtils2.setViewVisibility(pauseImage, View.VISIBLE);
        ViewUtils.INSTANCE.setWidth(videoImage, ScreenUtils2.getScreenWidth());
        ViewUtils.INSTANCE.setHeight(tipView, ScreenUtils2.getScreenWidth());
        // 绑定页签点击事件，强制设置talkback焦点
        footerView.setOnClickListener(v -> footerView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER));

    }


    /**
     * Bundle defaults give false, null or 0 for missing keys. Neither factory here writes
     * "isOriginExist", so with their bundles it starts false.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isOriginExist = bundle.getBoolean("isOriginExist");
            mVideoUriPath = bundle.getString(FILE_URI_PATH);
            mFilePath4 = bundle.getString("file_path");
            address = bundle.getString("address");
            startTime = bundle.getLong("file_dataTime");
            viewType = bundle.getInt("page_type");
            extraName=bundle.getString("aie_session_id");
            fileName=bundle.getString("aie_memory_id");
            filePath=bundle.getString("memory_guid");
            LogUtils.logInfo(TAG, "isOriginExist: " + isOriginExist + ", mVideoPath: " +
                    mFilePath4 + ",mVideoUriPath==" + mVideoUriPath);
        }
    }

    /**
     * The URI string takes priority. Otherwise mFilePath4 is read as a URI or a file path
     * according to its scheme; with both strings empty it returns 0. Example: empty URI string and
     * "/sdcard/v.mp4" use the path overload.
     */
    private long getVideoDuration() {
        long duration = 0;
        if (!TextUtils.isEmpty(mVideoUriPath)) {
            duration = MediaOpenUtils.getDuration(Uri.parse(mVideoUriPath));
        } else if (!TextUtils.isEmpty(mFilePath4)) {
            if (mFilePath4.startsWith(ContentResolver.SCHEME_CONTENT)) {
                duration = MediaOpenUtils.getDuration(Uri.parse(mFilePath4));
            } else {
                duration = MediaOpenUtils.getDuration(mFilePath4);
            }
        }
        return duration;
    }


    /**
     * Runs only before the drag has started and only when at least one source string is non-empty.
     * The idle task tries the URI string first and falls back to mFilePath4 when that URI does not
     * exist, so a stale media entry still yields a draggable file URI.
     */
    private void clipLongDataImage() {
        if (!mDragStarted && (!TextUtils.isEmpty(mVideoUriPath) || !TextUtils.isEmpty(mFilePath4))) {
            postIdleTask(() -> {
                Uri uri = FileUtils.getFileUri(AppContext.getContext(), mVideoUriPath);
                if (!FileUtils.isUriExists(AppContext.getContext(), uri)) {
                    uri = FileUtils.getFileUri(AppContext.getContext(), mFilePath4);
                }
                LogUtils.logInfo(TAG, "clipLongDataImage:" + uri);
                if (uri != null) {
                    // Permission is granted before the ClipData is built, so the receiver of the
                    // drag can read the URI.
                    ShareUtils.grantUriPermission(activity, uri);
                    ClipData.Item item = new ClipData.Item(uri);
                    String[] mimeType = new String[]{"video/*", "text/plain"};
                    ClipData data = new ClipData("video", mimeType, item);
                    DragHelper dragHelper = new DragHelper(videoImage);
                    dragHelper.setDragEnabled(false);
                    videoImage.setTag("image_drag");
                    dragHelper.startDrag(data);
                    mDragStarted = true;
                }
            });
        } else {
            LogUtils.logInfo(TAG, "clipLongDataImage videoPath path is empty");
        }
    }

    /**
     * Hides the image, play icon and go button and shows the delete button with text chosen by
     * page type; a null tip layout returns early, but only after the button text is set.
     */
    private void showDeleteMode() {
        goButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        pauseImage.setVisibility(View.GONE);
        videoImage.setVisibility(View.GONE);
        if (viewType == 2) {
            deleteButton.setText(ResourceUtils.getString(R.string.delete_from_graph_data));
            if (fdgDeleteTipLayout == null) return;
            fdgDeleteTipLayout.setVisibility(View.VISIBLE);
            // Posted because bottomLayout has a measured height only after layout; the tip width
            // is the screen width plus 132dp.
            fdgDeleteTipLayout.post(() -> {
                ViewUtils.INSTANCE.setSize(fdgDeleteTipLayout, ScreenUtils2.getScreenWidth() + DensityUtils.dp2px(132), bottomLayout.getMeasuredHeight());
            });
        } else {
            deleteButton.setText(ResourceUtils.getString(R.string.delete_current_attach));
            if (tipView == null) return;
            tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks only mFilePath4 and returns false when it is empty; judgeVideoExist uses it as the
     * fallback when the URI string does not resolve.
     */
    private boolean isOriginFileExist() {
        boolean isExist = false;
        if (!TextUtils.isEmpty(mFilePath4)) {
            if (mFilePath4.startsWith(ContentResolver.SCHEME_CONTENT)) {
                isExist = FileUtils.isUriExists(activity, Uri.parse(mFilePath4));
            } else {
                isExist = FileUtils.isFileExists(mFilePath4);
            }
        }
        return isExist;
    }


    /**
     * Example: URI string set but deleted, and "/sdcard/v.mp4" present gives mIsAlbumVideoExist
     * false and isOriginExist true. A plain-file mFilePath4 without a URI string leaves
     * mIsAlbumVideoExist unchanged. With both strings empty, both flags keep their values.
     */
    private void judgeVideoExist() {
        if (!TextUtils.isEmpty(mVideoUriPath)) {
            mIsAlbumVideoExist = FileUtils.isUriExists(activity, Uri.parse(mVideoUriPath));
            isOriginExist = mIsAlbumVideoExist;
            if (!isOriginExist) {
                isOriginExist = isOriginFileExist();
            }
        } else if (!TextUtils.isEmpty(mFilePath4)) {
            if (mFilePath4.startsWith(ContentResolver.SCHEME_CONTENT)) {
                mIsAlbumVideoExist = FileUtils.isUriExists(activity, Uri.parse(mFilePath4));
                isOriginExist = mIsAlbumVideoExist;
            } else {
                isOriginExist = FileUtils.isFileExists(mFilePath4);
            }
        }
        // Used by getOpenHint when no album entry exists.
        mDefaultPlayerName = MediaOpenUtils.getDefaultPlayerName(activity, mFilePath4);
        LogUtils.logInfo(TAG, "judgeVideoExist isOriginExist="
                + isOriginExist + ", mIsAlbumVideoExist=" + mIsAlbumVideoExist + ", mDefaultPlayerName=" + mDefaultPlayerName);
    }


    /**
     * Returns before Glide.with is called when the activity is null or finishing.
     */
    private void loadThumbnail(final long duration) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The URI string is used only when the album entry exists and the string is set; otherwise
        // mFilePath4 is loaded. Disk caching is off, so each call decodes again.
        RequestBuilder<Bitmap> g = Glide.with(activity).asBitmap().load(mIsAlbumVideoExist && !TextUtils.isEmpty(mVideoUriPath) ? mVideoUriPath : mFilePath4);
        g.diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Marks the failure so onResume stops rechecking and keeps delete mode.
                showDeleteMode();
                loadFailed = true;
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (bitmap == null) {
                    showDeleteMode();
                    loadFailed = true;
                    return;
                } else {
                    // Scaling and drawing run on a pool thread; only setImageBitmap is posted to
                    // the view.
                    ThreadUtils.executePool(() -> {
                        float bitmapWidth;
                        float bitmapHeight;
                        float width = bitmap.getWidth();
                        float height = bitmap.getHeight();
                        LogUtils.logInfo(TAG, "onResourceReady  width:" + width + "  height:" + height);
                        if (width <= 0 || height <= 0) {
                            ThreadUtils.runOnUi(() -> showDeleteMode());
                            loadFailed = true;
                            return;
                        }
                        // Wide or square frames fill the measured width and tall frames fill the
                        // measured height, keeping the aspect ratio. Example: 1920x1080 with a
                        // measured width of 1080 gives 1080x607.5, cast to 1080x607.
                        if (width >= height) {
                            bitmapHeight = height * (videoImage.getMeasuredWidth() / width);
                            bitmapWidth = videoImage.getMeasuredWidth();
                        } else {
                            bitmapWidth = width * (videoImage.getMeasuredHeight() / height);
                            bitmapHeight = videoImage.getMeasuredHeight();
                        }
                        LogUtils.logInfo(TAG, "onResourceReady  1  width:" + bitmapWidth + "  height:" + bitmapHeight);
                        // A view that has not been measured gives 0, and the page falls to delete
                        // mode.
                        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                            ThreadUtils.runOnUi(() -> showDeleteMode());
                            loadFailed = true;
                            return;
                        }
                        Bitmap mutableBitmap = Bitmap.createScaledBitmap(bitmap, (int) bitmapWidth, (int) bitmapHeight, true);
                        Canvas canvas = new Canvas(mutableBitmap);
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setTextSize(DisplayUtils.dp2px(activity, 16));
                        String time = TimeUtils.formatTime(duration);
                        // White 16dp text is drawn right-aligned 20dp from the right edge with its
                        // baseline 20dp above the bottom. Example: width 1080, text 100px and 20dp
                        // = 60px give x = 920.
                        canvas.drawText(time, bitmapWidth - paint.measureText(time) - DisplayUtils.dp2px(activity, 20),
                                bitmapHeight - DisplayUtils.dp2px(activity, 20), paint);
                        videoImage.post(() -> {
                            videoImage.setImageBitmap(mutableBitmap);
                        });
                    });
                }
            }
        });
    }


    private String getOpenHint() {
        // An album entry gets the picture hint; otherwise the default player's name is used when
        // known, else the generic video hint.
        String goText = mIsAlbumVideoExist
                ? ResourceUtils.getString(R.string.go_to_picture)
                : !TextUtils.isEmpty(mDefaultPlayerName)
                ? AppContext.getContext().getString(R.string.go_to_default_app, mDefaultPlayerName)
                : ResourceUtils.getString(R.string.go_to_video);
        return goText;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadFailed) {
            return;
        }
        if (!mHasResumed) {
            mHasResumed = true;
            return;
        }
        ThreadUtils.executePool(() -> {
            judgeVideoExist();
            ThreadUtils.runOnUi(() -> {
                updateButtonsVisibility();
                if (!isOriginExist) {
                    pauseImage.setVisibility(View.GONE);
                } else {
                    goButton.setText(getOpenHint());
                }
            });
        });
    }
}
