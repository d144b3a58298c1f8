/*
 * Animates a screenshot overlay shrinking toward a point while a small icon ball fades in there
 * and the nail ball advances its own progress, then tears the overlay down. The shared instance is
 * driven in order: prepare stores the item, nail ball, screenshot and pivot and creates the flying
 * ball; show adds the ball and the background layout to the window manager; startAnimation plays
 * the animators together and ends in dismiss. prepare must come first, since the other methods use
 * the flying ball and nail ball it sets.
 */
package favorite.nail.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import app.menu.MenuItem2;

import app.imagecache.BitmapCache;
import app.nail.util.FloatWindowParams;
import app.favorite.report.CollectDataUtils;
import app.util.BezierUtils;
import app.util.DisplayUtils;
import app.util.FeatureUtils;
import app.util.LogUtils;

import com.vivo.favorite.nail.R;
import com.vivo.favorite.nail.ball.NailBall;
import com.vivo.favorite.nail.nailanim.AddMenuItemAnimImageView;
import com.vivo.favorite.nail.view.CircleImageView;

import request.HeavyWorker;

public class NailAnimManager {
    /**
     * Side length of the flying ball in pixels, derived from 13.5 dp. It is also the smallest size
     * the ball reaches while following the radius.
     */
    private static final int ICON_SIZE = DisplayUtils.dpToPx(13.5f);
    private static final Path ANIM_PATH = BezierUtils.createPath(new PointF(0.3f, 0.977f), new PointF(0.32f, 1f));
    private static NailAnimManager instance = null;
    private MenuItem2 ballData;
    private PointF pivotPoint;
    private WindowManager.LayoutParams backgroundParams;
    private WindowManager.LayoutParams ballParams;
    private AddMenuItemAnimImageView screenShotView;
    private CircleImageView flyingBall;
    private View animLayout;
    private Context context;
    private NailBall nailBall;


    /**
     * Creates one shared instance on first use. Only the first caller's context is kept; later
     * ones are ignored.
     */
    public static synchronized NailAnimManager getInstance(Context cxt) {
        if (instance == null) {
            instance = new NailAnimManager(cxt);
        }
        return instance;
    }

    /**
     * The ball's params stay fixed at ICON_SIZE square until the radius animator resizes them. The
     * layout is inflated once and reused by every run.
     */
    public NailAnimManager(Context cxt) {
        backgroundParams = FloatWindowParams.instance.createSizedOverlayParams(cxt);
        ballParams = FloatWindowParams.instance.createOverlayParams(cxt);
        ballParams.width = ICON_SIZE;
        ballParams.height = ICON_SIZE;
        context = cxt;
        animLayout = LayoutInflater.from(context).inflate(R.layout.nail_add_anim_layout, null);
        screenShotView = (AddMenuItemAnimImageView) animLayout.findViewById(R.id.screen_shot_bg);
        screenShotView.setBackgroundColor(context.getColor(R.color.transparent));
    }

    /**
     * Removing a still-attached view before adding it again lets show be repeated with the same
     * views. An IllegalArgumentException from the window manager is reported instead of thrown.
     */
    public void show(final WindowManager manager, Runnable finishAnim) {
        try {
            if (flyingBall.isAttachedToWindow()) {
                manager.removeView(flyingBall);
            }
            manager.addView(flyingBall, ballParams);

            if (animLayout.isAttachedToWindow()) {
                manager.removeView(animLayout);
            }
            manager.addView(animLayout, backgroundParams);
            screenShotView.setMOnAttachToWindowCallback(finishAnim);
        } catch (IllegalArgumentException e) {
            CollectDataUtils.reportCrash("NailAnimManager", "favorite:nail", e);
        }
    }

    public void dismiss(final WindowManager manager) {
        // The nail ball is reset and handed the prepared item before the finishing check below, so
        // this part runs even when the views stay in place.
        nailBall.setAnimProgress(0f);
        nailBall.addNailIcon(ballData);
        // Clearing the callback keeps a later attach from running the previous finishAnim. The
        // screenshot bitmap is released here.
        screenShotView.setMOnAttachToWindowCallback(null);
        screenShotView.recycleBitmap();

        // When the context is a finishing Activity, neither overlay view is removed.
        if(context != null && context instanceof Activity && ((Activity)context).isFinishing()){
            return;
        }
        try {
            //延迟100ms移除飞行的球视图
            HeavyWorker.getInstance().postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    // Attachment is checked when the delayed task runs, 100 ms later, not when it
                    // is posted.
                    if (flyingBall.isAttachedToWindow()) {
                        manager.removeView(flyingBall);
                    }
                }
            }, 100);

            if (animLayout.isAttachedToWindow()) {
                manager.removeViewImmediate(animLayout);
            }
        } catch (IllegalArgumentException e) {
            CollectDataUtils.reportCrash("NailAnimManager", "favorite:nail", e);
        }
    }

    public final void prepare(MenuItem2 data, NailBall nailBall, Bitmap bitmap, PointF point) {
        // The background overlay is resized to the full screen on every prepare rather than once
        // in the constructor.
        backgroundParams.width = FeatureUtils.getScreenWidth(context);
        backgroundParams.height = FeatureUtils.getScreenHeight(context);

        this.ballData = data;

        this.nailBall = nailBall;
        flyingBall = nailBall.createIconView(data);
        flyingBall.setAlpha(0f);

        pivotPoint = point;
        screenShotView.setImageBitmap(bitmap);
        screenShotView.setPivotPoint(point);
        screenShotView.setPivotX(point.x);
        screenShotView.setPivotY(point.y);

        // Centres the ball on the point. For example, with a 40 px icon and point (200, 300), the
        // top-left lands at (180, 280).
        ballParams.x = (int) (point.x - ICON_SIZE / 2f);
        ballParams.y = (int) (point.y - ICON_SIZE / 2f);
    }

    public void startAnimation(final WindowManager manager) {

        //截图缩小
        ValueAnimator bitmapZoom = ValueAnimator.ofFloat(1f, 0.5f);
        bitmapZoom.setInterpolator(new LinearInterpolator());
        bitmapZoom.setDuration(400L);
        bitmapZoom.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float process = (float) animation.getAnimatedValue();
                screenShotView.setScale(process);
            }
        });
        //截图半径收缩，飞行的球随半径调整位置和大小
        ValueAnimator imageBitmapAction = ValueAnimator.ofFloat(1f, 0f);
        // Runs for 600 ms along ANIM_PATH, the same length as the nail-ball progress animator; no
        // animator in the set is given a longer duration.
        imageBitmapAction.setInterpolator(new PathInterpolator(ANIM_PATH));
        imageBitmapAction.setDuration(600L);
        imageBitmapAction.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float process = (float) animation.getAnimatedValue();
                screenShotView.setRadiusProcess(process);

                // The ball follows the radius only once it is visible, that is, from about 425 ms
                // when flyDotAction starts.
                if (flyingBall.getAlpha() > 0) {
                    // The ball is sized r by r, never below ICON_SIZE, and centred on the pivot.
                    // For example, r = 120 at pivot (200, 300) gives x = ceil(140) + 1 = 141 and y
                    // = 240.
                    float r = Math.max(screenShotView.getMCurRadius(), ICON_SIZE);
                    ballParams.x = (int) Math.ceil(pivotPoint.x - r / 2f) + 1;
                    ballParams.y = (int) Math.ceil(pivotPoint.y - r / 2f);
                    ballParams.width = (int) r;
                    ballParams.height = (int) r;

                    if (flyingBall.isAttachedToWindow()) {
                        manager.updateViewLayout(flyingBall, ballParams);
                    }
                }
            }
        });
        //遮幕消失效果
        ValueAnimator backgroundAction = ValueAnimator.ofFloat(0.35f, 0f);
        backgroundAction.setInterpolator(new LinearInterpolator());
        backgroundAction.setDuration(250L);
        // The dim starts 100 ms in and fades from 0.35 to 0, finishing at 350 ms. onAnimationStart
        // sets 0.35 so that the first 100 ms are dimmed.
        backgroundAction.setStartDelay(100L);
        backgroundAction.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                backgroundParams.dimAmount = (float) animation.getAnimatedValue();
                if (animLayout.isAttachedToWindow()) {
                    manager.updateViewLayout(animLayout, backgroundParams);
                }
            }
        });
        ValueAnimator flyDotAction = ValueAnimator.ofFloat(0f, 1f);
        flyDotAction.setInterpolator(new LinearInterpolator());
        flyDotAction.setDuration(175L);
        // A 425 ms delay plus 175 ms makes the ball fully opaque at 600 ms, when the radius
        // animation ends.
        flyDotAction.setStartDelay(425L);
        flyDotAction.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float process = (float) animation.getAnimatedValue();
                flyingBall.setAlpha(process);
            }
        });

        //悬浮球动画进度
        ValueAnimator uprage = ValueAnimator.ofFloat(0f,1f);
        uprage.setInterpolator(new LinearInterpolator());
        uprage.setDuration(600L);
        uprage.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                nailBall.setAnimProgress(progress);
            }
        });

        ValueAnimator fadeIn = null;
        // When the nail ball already has a last icon, its item is looked up by the view's
        // hashCode. That item's cached marker bitmap is then faded in alongside the other
        // animators.
        CircleImageView lastIcon = nailBall.getLastNaiBall();
        if(lastIcon != null){
            MenuItem2 tmp = nailBall.getIconAt(lastIcon.hashCode());
            // Returning here happens before any animator or timeout starts, so this path calls
            // dismiss() itself.
            if(tmp == null){
                dismiss(manager);
                return;
            }
            String cacheKey = MenuItem2.getMarkerKey(tmp.nail);
            fadeIn = lastIcon.startFadeIn(BitmapCache.getInstance().getBitmap(cacheKey), 600L);
        }

        AnimatorSet actionSet = new AnimatorSet();
        if(fadeIn != null){
            actionSet.playTogether(bitmapZoom, imageBitmapAction, backgroundAction, flyDotAction, uprage, fadeIn);
        }else {
            actionSet.playTogether(bitmapZoom, imageBitmapAction, backgroundAction, flyDotAction,uprage);
        }

        final Runnable timeOut = new Runnable() {
            @Override
            public void run() {
                dismiss(manager);
            }
        };
        final Handler handler = new Handler(Looper.getMainLooper());
        // As a fallback, dismiss runs 700 ms after start even if the set never reports its end;
        // that is 100 ms after the 600 ms animators are due.
        handler.postDelayed(timeOut, 700L);

        actionSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.debug("NailAnimManager", "onAnimationStart: ");
                // Applies the starting dim immediately, because backgroundAction only begins
                // updating after its 100 ms delay.
                backgroundParams.dimAmount = 0.35f;
                manager.updateViewLayout(animLayout, backgroundParams);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.debug("NailAnimManager", "onAnimationEnd: ");
                super.onAnimationEnd(animation);
                // Cancelling the timeout means a set that ends before 700 ms is dismissed only by
                // this call.
                handler.removeCallbacks(timeOut);
                dismiss(manager);
            }
        });
        actionSet.start();
    }
}
