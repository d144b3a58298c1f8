/*
 * Shows one attached image in a zoomable view, with a bottom info panel and action buttons, and
 * loads it from a content URI or a private file path taken from the fragment arguments. initData
 * reads the arguments and then startLoadImage, which checks on an IO thread which source exists
 * and switches to the UI thread to load it with Glide: animated images as drawables, others as
 * bitmaps that also get a capped maximum zoom. Taps and flings toggle the bottom panel, and every
 * matrix change recomputes the shown image height and asks the ImageStateListener whether the blur
 * strip should be blurred. Any load failure sets loadFailed, which turns the failure UI on and
 * stops onResume from re-checking whether the file still exists. Once an idle task has run, the
 * image view also acts as a drag source that carries the image URI.
 */
package com.vivo.favorite.common.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VBlurUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.ImageLoadUtils;
import com.vivo.favorite.common.utils.MediaOpenUtils;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.VdZoomImageView;

import app.AppContext;

import drag.DragHelper;

import java.io.File;

import statistics.StatisticsReporter;
import transform.ImageTransform;

public class AttachImageFragment extends BaseContentDetailFragment {
    private static final String TAG = "AttachImageFragment";

    /**
     * Blurred strip whose top margin comes from the listener's getLayoutHeight in
     * notifyImageHeightChange; its blur alpha is switched together with bottomLayout's.
     */
    private VBlurLinearLayout blurLayout;
    /**
     * Memory budget for getImageViewScale, compared against width × height × scale × 4, that is,
     * four bytes per pixel.
     */
    private long sizeLimit = ImageLoadUtils.MAX_BITMAP_SIZE;

    /**
     * True while the bottom panel is shown; only hideImageView and showImageView flip it, and only
     * when they actually change the panel.
     */
    private boolean tipsVisible = true;
    /**
     * Only read in initWidgets, so it has to be set before the view is created to have any effect.
     */
    private boolean hideOnStart = false;
    private ObjectAnimator alphaAnimator;

    private String imageUriPath;
    private String imagePrivatePath;
    private Uri imageUri;
    /**
     * Written on background threads and read on the UI thread; together with isPrivateExist it
     * decides isOriginExist and which buttons are shown.
     */
    private boolean isUriExist = false;
    private boolean isPrivateExist = false;
    private ImageStateListener stateListener;
    private VdZoomImageView zoomImageView;
    private AppCompatImageView thumbImage;
    /**
     * Cached view size; a zero from a view not yet laid out is read again on the next call.
     */
    private int imageViewWidth;
    private int imageViewHeight;
    /**
     * Base height for scaledHeight, taken from the decoded image, or from the view height if no
     * image height has been recorded when the matrix changes.
     */
    private int imageHeight;
    private int scaledHeight;
    /**
     * Set once the drag helper is installed, so the clip is built at most once and long clicks
     * stop cancelling the idle task.
     */
    private boolean dragStarted;
    private boolean loadFailed = false;
    /**
     * The first onResume comes right after initData has already checked the files, so that resume
     * is skipped.
     */
    private boolean resumedOnce = false;

    /**
     * Does nothing useful unless at least one path is non-empty. The URI path is tried first and
     * the private path is the fallback; dragStarted stays false if neither resolves to a Uri.
     */
    private void clipLongImage() {
        if (!dragStarted && (!TextUtils.isEmpty(imageUriPath) || !TextUtils.isEmpty(imagePrivatePath))) {
            postIdleTask(() -> {
                LogUtils.logInfo(TAG, "mImgUriPath:" + imageUriPath + ", mImgPrivatePath=" + imagePrivatePath);
                Uri url = FileUtils.getUriForPath(AppContext.getContext(), imageUriPath);
                // A content URI whose target is gone falls back to the private copy, so a drag
                // still carries an image.
                if (!FileUtils.isUriExists(AppContext.getContext(), url)) {
                    url = FileUtils.getUriForPath(AppContext.getContext(), imagePrivatePath);
                }
                LogUtils.logInfo(TAG, "clipLongDataImage:" + url);
                if (url != null) {
                    // Permission is granted before the Uri leaves the app inside the ClipData, so
                    // a drop target can read it.
                    ShareUtils.grantUriPermission(AppContext.getContext(), url);
                    ClipData.Item item = new ClipData.Item(url);
                    String[] mines = {"image/*", "text/plain"};
                    ClipData clipData = new ClipData("image", mines, item);
                    DragHelper helper = new DragHelper(zoomImageView);
                    helper.setShadowEnabled(false);
                    zoomImageView.setTag("image_drag");
                    helper.setClipData(clipData);
                    dragStarted = true;
                }
            });
        } else {
            LogUtils.logInfo(TAG, "clipLongDataImage image path is empty");
        }
    }

    /**
     * Keys match the two factory methods; newInstance sets no file_path, so imagePrivatePath is
     * null then. The session, memory and guid values go into the base fields that onGoClick
     * reports.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            imagePrivatePath = arguments.getString("file_path");
            imageUriPath = arguments.getString("file_uri_path");
            address = arguments.getString("address");
            startTime = arguments.getLong("file_dataTime");
            viewType = arguments.getInt("page_type");
            extraName = arguments.getString("aie_session_id");
            fileName = arguments.getString("aie_memory_id");
            filePath = arguments.getString("memory_guid");
            LogUtils.logInfo(TAG, "mIsOriginExist: " + isOriginExist + ", mImgPrivatePath: " + imagePrivatePath + "  mImgUriPath:" + imageUriPath);
        }
    }

    /**
     * Hides the image and the go button and leaves only delete. The margins are applied in posted
     * tasks so that bottomLayout's measured height is current, which keeps the tip area between
     * the status-bar offset and the panel.
     */
    private void showLoadFailed() {
        LogUtils.logInfo(TAG, "imageLoadFail");
        goButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        zoomImageView.setVisibility(View.GONE);
        // Type 2 uses its own tip layout and delete text; every other type reuses tipView.
        if (viewType == 2) {
            deleteButton.setText(ResourceUtils.getString(R.string.delete_from_graph_data));
            View layout = fdgDeleteTipLayout;
            if (layout == null) {
                return;
            }
            layout.setVisibility(View.VISIBLE);
            layout.post(() -> {
                ViewUtils.INSTANCE.setMarginTopAndBottom(fdgDeleteTipLayout, ScreenUtils2.getStatusBarHeight() + DensityUtils.dp2px(132.0f), bottomLayout.getMeasuredHeight());
            });
        } else {
            deleteButton.setText(ResourceUtils.getString(R.string.delete_current_attach));
            View tips = tipView;
            if (tips == null) {
                return;
            }
            tips.setVisibility(View.VISIBLE);
            setTipsLayoutTopAndBottom();
        }
    }

    /**
     * Makes the same choice as startLoadImage but only updates the flags and does not load. Only
     * strings starting with "content:" are probed as URIs; anything else, including null, goes
     * straight to the private path. It runs on a pool thread from onResume.
     */
    private void checkImageExist() {
        LogUtils.logInfo(TAG, "judgeImageExist");
        if (!TextUtils.isEmpty(imageUriPath) && imageUriPath.startsWith("content:")) {
            imageUri = Uri.parse(imageUriPath);
            isUriExist = FileUtils.isUriExists(activity, imageUri);
            if (!isUriExist) {
                // The private copy replaces imageUri, so onGoClick opens the copy once the URI is
                // gone.
                imageUri = MediaOpenUtils.toUri(imagePrivatePath);
                isPrivateExist = FileUtils.isFileExists(imagePrivatePath);
            }
        } else {
            imageUri = MediaOpenUtils.toUri(imagePrivatePath);
            isPrivateExist = FileUtils.isFileExists(imagePrivatePath);
        }
    }

    /**
     * 加载图片
     */
    private void startLoadImage() {
        // The existence checks touch the file system or the content resolver, so they run off the
        // UI thread, and every branch returns to the UI thread and ends with showImageUI.
        ThreadUtils.executeIO2(() -> {
            LogUtils.logInfo(TAG, "loadImage");
            if (!TextUtils.isEmpty(imageUriPath) && imageUriPath.startsWith("content:")) {
                imageUri = Uri.parse(imageUriPath);
                isUriExist = FileUtils.isUriExists(AppContext.getContext(), imageUri);
                // A live content URI is loaded directly; the private file is only checked when the
                // URI is gone.
                if (isUriExist) {
                   ThreadUtils.runOnUi(() -> {
                        loadUriImage();
                        showImageUI();
                    });
                } else {
                    isPrivateExist = FileUtils.isFileExists(imagePrivatePath);
                    ThreadUtils.runOnUi(() -> {
                        // When the private file is missing nothing is loaded here; showImageUI
                        // then runs the no-source path.
                        if (isPrivateExist) {
                            loadPrivateImage();
                        }
                        showImageUI();
                    });
                }
            } else {
                isPrivateExist = FileUtils.isFileExists(imagePrivatePath);
                ThreadUtils.runOnUi(() -> {
                    if (isPrivateExist) {
                        loadPrivateImage();
                    }
                    showImageUI();
                });
            }
        });
    }

    /**
     * 以bitmap方式加载图片
     */
    private void loadFileImage() {
        // Loads as a bitmap through BitmapTarget so the max zoom can be computed from the real
        // pixel size.
        if (!AppIconUtils.isActivityValid(activity)) {
            return;
        }

        File file = new File(imagePrivatePath);
        RequestBuilder<Bitmap> glideWrapper = Glide.with(this).asBitmap().load(file).transform(new ImageTransform());
        // The cache key includes the file's modification time: if the file is rewritten under the
        // same path, lastModified changes and Glide misses the old cached result instead of
        // showing stale pixels.
        RequestBuilder<Bitmap> newWrapper = glideWrapper.signature(new ObjectKey(file.lastModified()));
        newWrapper.diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new BitmapTarget(zoomImageView));
    }

    /**
     * Animated files take the drawable path so Glide can play them; static ones get the zoom cap
     * from BitmapTarget.
     */
    private void loadPrivateImage() {
        if (DeviceUtils2.isAnimatedImagePath(imagePrivatePath)) {
            loadImageWithGlide(imagePrivatePath);
        } else {
            loadFileImage();
        }
    }

    /**
     * Same split as loadPrivateImage, but loads from the URI string with no modification-time
     * signature.
     */
    private void loadUriImage() {
        if (DeviceUtils2.isAnimatedImageUri(imageUri)) {
            loadImageWithGlide(imageUriPath);
        } else {
            if (!AppIconUtils.isActivityValid(activity)) {
                return;
            }
            RequestBuilder<Bitmap> glideWrapper = Glide.with(this).asBitmap().load(imageUriPath).transform(new ImageTransform());
            RequestBuilder<Bitmap> newWrapper = glideWrapper.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            newWrapper.into(new BitmapTarget(zoomImageView));
        }
    }

    /**
     * Builds a fragment that has only a URI source and no memory fields, so onGoClick's report
     * gets null ids.
     */
    public static AttachImageFragment newInstance(String image, String address, long time, int type) {
        AttachImageFragment f = new AttachImageFragment();
        Bundle args = new Bundle();
        args.putString("file_uri_path", image);
        args.putString("address", address);
        args.putLong("file_dataTime", time);
        args.putInt("page_type", type);
        f.setArguments(args);
        return f;
    }

    public static AttachImageFragment newInstanceWithMemory(String image, String path, String address, long time, int type, String session, String memoryId, String guid) {
        AttachImageFragment f = new AttachImageFragment();
        Bundle args = new Bundle();
        args.putString("file_uri_path", image);
        args.putString("file_path", path);
        args.putString("address", address);
        args.putLong("file_dataTime", time);
        args.putInt("page_type", type);
        args.putString("aie_session_id", session);
        args.putString("aie_memory_id", memoryId);
        args.putString("memory_guid", guid);
        f.setArguments(args);
        return f;
    }

    /**
     * Posted so it applies after pending layout; it turns the panel opaque and zeroes both blur
     * alphas.
     */
    private void removeBlurEffect() {
        bottomLayout.post(() -> {
            bottomLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
            BlurUtils.applyBlurAlpha(bottomLayout, 0.0f);
            BlurUtils.applyBlurAlpha(blurLayout, 0.0f);
        });
    }

    /**
     * When blur is available the background goes transparent so the blur shows through; otherwise
     * it falls back to the opaque page colour.
     */
    private void setBlurView() {
        bottomLayout.post(() -> {
            if (BlurUtils.isBlurEnabled()) {
                bottomLayout.setBackgroundColor(Color.TRANSPARENT);
                BlurUtils.applyBlurAlpha(bottomLayout, 1.0f);
                BlurUtils.applyBlurAlpha(blurLayout, 1.0f);
            } else {
                bottomLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
            }
        });
    }

    /**
     * After the base class sets the buttons, the case where only the private copy exists hides
     * both go and delete and overrides that choice.
     */
    private void setImageViewVisible() {
        LogUtils.logInfo(TAG, "setImageViewVisiable mUriExist：" + isUriExist + "  mPrivateExist:" + isPrivateExist);
        isOriginExist = isUriExist || isPrivateExist;
        updateButtonsVisibility();
        if (!isUriExist && isPrivateExist) {
            goButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        setTipsLayoutTopAndBottom();
    }

    /**
     * Does nothing when there is no panel or the tips are hidden.
     */
    private void setTipsLayoutTopAndBottom() {
        if (bottomLayout == null) {
            return;
        }

        View tips = tipView;
        if (tips == null || tips.getVisibility() == View.GONE) {
            return;
        }
        tips.setClickable(true);
        // The top margin is the smaller of the status bar plus a fixed offset (84dp for type 1,
        // 132dp otherwise) and the image's top, so tips never start below the image. For example,
        // a status bar of 80px plus 84dp at 3x gives 332px; if the image top is 200px, 200 is
        // used. The bottom margin equals the panel height.
        bottomLayout.post(() -> {
            if (viewType == 1) {
                int top = Math.min(ScreenUtils2.getStatusBarHeight() + DensityUtils.dp2px(84.0f), zoomImageView.getTop());
                ViewUtils.INSTANCE.setMarginTop(tipView, top);
            } else {
                int top = Math.min(ScreenUtils2.getStatusBarHeight() + DensityUtils.dp2px(132.0f), zoomImageView.getTop());
                ViewUtils.INSTANCE.setMarginTop(tipView, top);
            }
            ViewUtils.INSTANCE.setMarginBottom(tipView, bottomLayout.getMeasuredHeight());
        });
    }


    /**
     * With neither source present, zoom and clicks are disabled but a URI load is still attempted;
     * if it fails, the load callbacks show the failure UI.
     */
    private void showImageUI() {
        LogUtils.logInfo(TAG, "showImageUI");
        if (!isUriExist && !isPrivateExist) {
            zoomImageView.setForbidScale(true);
            zoomImageView.setClickable(false);
            zoomImageView.setFocusable(false);
            loadUriImage();
        }
        setImageViewVisible();
    }

    /**
     * Returns early if the panel is already invisible, so repeated calls do not toggle tipsVisible
     * twice. The animator is kept in a field so onDestroyView can cancel it.
     */
    public void hideImageView(boolean showAnim) {
        if (bottomLayout == null) {
            return;
        }
        if (bottomLayout.getVisibility() == View.INVISIBLE) {
            return;
        }
        blurLayout.setVisibility(View.GONE);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        if (showAnim) {
            alphaAnimator = ObjectAnimator.ofFloat(bottomLayout, "alpha", 1f, 0f);
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Visibility changes only after the fade, so the panel stays touchable until
                    // the animation ends.
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
            });
            alphaAnimator.setDuration(300);
            alphaAnimator.start();
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
            bottomLayout.setAlpha(0.0f);
        }
        tipsVisible = !tipsVisible;
    }

    /**
     * 获取图片View缩放规则
     */
    public float getImageViewScale(int bWidth, int bHeight, VdZoomImageView imageView) {
        if (imageViewWidth == 0 || imageViewHeight == 0) {
            imageViewWidth = imageView.getWidth();
            imageViewHeight = imageView.getHeight();
        }
        float scale = Math.min((float) imageViewWidth / bWidth, (float) imageViewHeight / bHeight) * 2;
        //性能优化，限制图片渲染的分辨率
        float size = sizeLimit / (bWidth * bHeight * scale * 4.f);
        LogUtils.logInfo(TAG, "getImageViewScale --------- bWidth:" + bWidth
                + "  bHeight:" + bHeight + "   imgWidth:" + imageViewWidth + "   imgHeight:"
                + imageViewHeight + "  scale:" + scale + "   size:" + size);
        // Only shrinks the scale and never raises it, so small images keep the doubled fit factor.
        if (size < 1.0f) {
            scale = scale * size;
        }
        return scale;
    }


    @Override
    protected View getAnchorView() {
        return zoomImageView;
    }

    /**
     * The base handling runs first. The resolved imageUri is preferred and the raw URI string is
     * only the fallback; the statistics event is sent only for type 1.
     */
    @Override
    public void onGoClick() {
        super.onGoClick();
        if (!isOriginExist) {
            LogUtils.logInfo(TAG, "openFileWithSystemApp  mIsOriginExist is false");
            return;
        }
        Uri uri = imageUri;
        if (uri != null) {
            MediaOpenUtils.openFile(activity, uri, "image/*");
        } else {
            MediaOpenUtils.openPathWithSystemApp(activity, imageUriPath, "image/*");
        }
        if (viewType == 1) {
            StatisticsReporter.reportEvent("memento_attachments", "detail", 101, extraName, fileName, filePath);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attach_image;
    }

    /**
     * 显示上层布局
     *
     * @param showAnim 是否有动画
     */
    public void showImageView(boolean showAnim) {
        if (bottomLayout == null) {
            return;
        }
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        rootView.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
        bottomLayout.setVisibility(View.VISIBLE);
        blurLayout.setVisibility(View.VISIBLE);
        float alpha = !isLargeScreen ? 0.95F : 1.0F;
        if (showAnim) {
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bottomLayout, "alpha", 0f, alpha);
            alphaAnim.setDuration(300);
            alphaAnim.start();
        } else {
            bottomLayout.setAlpha(1.0f);
        }
        tipsVisible = !tipsVisible;
    }

    public void setHighRefreshRate() {
        VBlurUtils.setMaterialFPS(bottomLayout, 240);
    }

    public void resetZoom() {
        if (zoomImageView == null) {
            return;
        }
        zoomImageView.resetScale();
    }

    public void setStateListener(ImageStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setHideOnStart(boolean hide) {
        this.hideOnStart = hide;
    }

    /**
     * The work is posted so bottomLayout's measured height is current; the listener is checked
     * again inside because it can be set to null before the task runs.
     */
    public void notifyImageHeightChange() {
        if (stateListener != null) {
            bottomLayout.post(() -> {
                if (stateListener != null) {
                    // The listener decides from scaledHeight and the panel height whether to blur;
                    // if not, the panel becomes opaque.
                    if (stateListener.isHeightChanged(scaledHeight, bottomLayout.getMeasuredHeight())) {
                        int height = stateListener.getLayoutHeight();
                        ViewUtils.INSTANCE.setMarginTop(blurLayout, height);
                        setBlurView();
                    } else {
                        removeBlurEffect();
                    }
                }
            });
        }
    }

    /**
     * Arguments must be read before loading and drag setup, since both use the paths they fill in.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        readArguments();
        setTimeAndAddress();
        startLoadImage();
        clipLongImage();

        zoomImageView.setOnFlingListener(new VdZoomImageView.OnFlingListener() {
            @Override
            public void onFlingOut() {
                // A fling out hides the panel only if it is shown, then tells the host.
                if (tipsVisible) {
                    hideImageView(true);
                }
                if (stateListener != null) {
                    stateListener.onFlingEnd();
                }
            }

            @Override
            public void onFlingBack() {
            }
        });
        // values[4] is the vertical scale of Android's 3×3 matrix. For example, imageHeight 2000
        // at scale 0.5 gives scaledHeight 1000.
        zoomImageView.setOnMatrixChangeListener(matrix -> {
            float[] values = new float[9];
            matrix.getValues(values);
            float scale = values[4];
            if (imageHeight == 0) {
                imageHeight = zoomImageView.getHeight();
            }
            scaledHeight = (int) (imageHeight * scale);
            notifyImageHeightChange();
        });
        zoomImageView.setPersistent(true);
        // A tap toggles the panel and then notifies the host.
        zoomImageView.setOnClickListener(view -> {
            if (tipsVisible) {
                hideImageView(true);
            } else {
                showImageView(true);
            }
            if (stateListener != null) {
                stateListener.onImageClick();
            }
        });

        // A long click before the drag is ready cancels the pending idle task; returning true
        // consumes the click.
        zoomImageView.setOnLongClickListener((View v) -> {
            if (!dragStarted) {
                cancelIdleTask();
            }
            return true;
        });
        initButtons();
        goButton.setText(activity.getResources().getString(R.string.go_to_picture));
        setRemark(activity.getResources().getString(R.string.go_to_picture_zh));
        updateSmallWindowLayout();
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Casts assume the layout declares these exact widget types.
        blurLayout = (VBlurLinearLayout) rootView.findViewById(R.id.blur_view);
        zoomImageView = (VdZoomImageView) rootView.findViewById(R.id.pre_image);
        tipView = rootView.findViewById(R.id.tips_layout);
        footerView = rootView.findViewById(R.id.title_txt);
        thumbImage = rootView.findViewById(R.id.thumb_image);
        timeTextView = (TextView) rootView.findViewById(R.id.txt_time);

        ViewUtils.INSTANCE.setPaddingTop(rootView, ScreenUtils2.getStatusBarHeight());
        // Uses GONE rather than INVISIBLE, so showImageView's early return on VISIBLE still lets
        // the first show through.
        if (hideOnStart) {
            bottomLayout.setVisibility(View.GONE);
        }
        // Blur starts fully transparent through removeBlurEffect; setBlurView turns it on later
        // when the listener reports a height change.
        bottomLayout.setMaterial(2);
        bottomLayout.setBlurEnabled(true);
        blurLayout.setMaterial(2);
        blurLayout.setBlurEnabled(true);
        removeBlurEffect();
        // 背景模糊未开启时，添加半透明达到背景模糊效果
        if (!BlurUtils.isBlurEnabled()) {
            bottomLayout.setAlpha(0.95f);
        }
        footerView.setOnClickListener(v -> {
            // 无障碍部分，发送悬停进入事件
            footerView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        });
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    /**
     * The image top and panel height can change with configuration, so the tip margins are
     * recomputed.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setTipsLayoutTopAndBottom();
    }

    /**
     * Listeners are removed before cancel, because cancel still calls onAnimationEnd, which would
     * otherwise set visibility on a panel being torn down. Clearing the drawable drops the view's
     * reference to the loaded image.
     */
    @Override
    public void onDestroyView() {
        zoomImageView.setOnFlingListener(null);
        zoomImageView.setOnMatrixChangeListener(null);
        if (alphaAnimator != null) {
            alphaAnimator.removeAllListeners();
            alphaAnimator.cancel();
        }
        if (zoomImageView != null) {
            zoomImageView.setImageDrawable(null);
        }
        super.onDestroyView();
    }

    /**
     * Later resumes re-check the sources on a pool thread so the buttons reflect files removed
     * while away; after a failed load the failure UI is left as is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loadFailed) {
            return;
        }
        if (!resumedOnce) {//首次进入不再监听文件存在变化
            resumedOnce = true;
            return;
        }

        ThreadUtils.executePool(() -> {
            checkImageExist();
            ThreadUtils.runOnUi(() -> setImageViewVisible());

        });
    }

    /**
     * Host callbacks: isHeightChanged chooses between blur and an opaque panel, and
     * getLayoutHeight supplies the blur strip's top margin.
     */
    public interface ImageStateListener {

        void onFlingEnd();

        void onImageClick();

        boolean isHeightChanged(int scaledHeight, int measuredHeight);

        int getLayoutHeight();
    }

    /**
     * Receives static bitmaps. Each callback returns without touching views once the activity is
     * no longer valid, and a null bitmap is treated as a failure.
     */
    private class BitmapTarget extends SimpleTarget<Bitmap> {
        private VdZoomImageView imageView;

        BitmapTarget(VdZoomImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            if (!AppIconUtils.isActivityValid(activity)) {
                return;
            }
            showLoadFailed();
            loadFailed = true;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            if (!AppIconUtils.isActivityValid(activity)) {
                return;
            }
            if (resource == null) {
                showLoadFailed();
                loadFailed = true;
                return;
            }
            imageView.setImageBitmap(resource);
            // Records the bitmap's own height, not the view's, as the base for scaledHeight.
            imageHeight = resource.getHeight();
            float scale = getImageViewScale(resource.getWidth(), resource.getHeight(), imageView);
            imageView.setImageCustomMaxScale(scale);
            LogUtils.logInfo(TAG, "onResourceReady --------- scale:" + scale + "   display:" + imageView.getWidth() + "x" + imageView.getHeight());
        }
    }

    /**
     * Loads a drawable straight into the view so animated formats play; DATA caches the source
     * bytes. Both callbacks return false so Glide still sets the drawable itself, and no zoom cap
     * is computed on this path.
     */
    private void loadImageWithGlide(String imageUrl) {
        if (!AppIconUtils.isActivityValid(activity)) {
            return;
        }

        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @androidx.annotation.NonNull Target<Drawable> target, boolean isFirstResource) {
                if (!AppIconUtils.isActivityValid(activity)) {
                    return false;
                }

                showLoadFailed();
                loadFailed = true;
                return false;
            }

            @Override
            public boolean onResourceReady(@androidx.annotation.NonNull Drawable resource, @androidx.annotation.NonNull Object model, Target<Drawable> target, @androidx.annotation.NonNull DataSource dataSource, boolean isFirstResource) {
                if (!AppIconUtils.isActivityValid(activity)) {
                    return false;
                }

                if (resource == null) {
                    showLoadFailed();
                    loadFailed = true;
                    return false;
                }
                imageHeight = resource.getIntrinsicHeight();
                return false;
            }
        };

        RequestBuilder<Drawable> wrapper = Glide.with(this).load(imageUrl).listener(requestListener);
        wrapper.diskCacheStrategy(DiskCacheStrategy.DATA).into(zoomImageView);
    }
}
