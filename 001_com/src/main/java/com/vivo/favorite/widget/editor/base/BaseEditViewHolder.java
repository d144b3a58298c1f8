/*
 * A list item holder that, when the list enters or leaves edit mode, either slides its right-hand
 * content sideways to make room for a left-hand selection view or, for the shield type, dims the
 * whole item and blocks touches on its children. The constructor finds both children by view tag
 * and derives the right child's base width from the screen and fold state, and isFullScreen reruns
 * that calculation. adjustLocationByEditState jumps straight to the final state, while
 * openEditWithAnim and closeEditWithAnim animate it over 300 ms. The animated calls can also post
 * an adapter refresh 100 ms after the animation ends. The shield flag decides which path every one
 * of these calls takes.
 */
package com.vivo.favorite.widget.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.sdk.SdkApplication;
import com.vivo.favorite.widget.editor.EditSelectedItem;
import com.vivo.favorite.widget.editor.EditSelectedView;

import favorite.edit.EditController;

import request.HeavyWorker;

import java.util.Arrays;

import app.util.BezierUtils;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.PlatformUtils;
import app.util.FeatureUtils;
import app.util.FavoriteLog;

public class BaseEditViewHolder extends BaseViewHolder implements EditController {

    /**
     * Pixel width the right child gets outside edit mode, and the base from which each edit-mode
     * width is derived by subtracting CHECK_SIZE.
     */
    private int mOriginWidth;
    /**
     * The right child's own LayoutParams, fetched in calculateWidth and changed in place by every
     * width update. It is then passed back through setLayoutParams so that the new width takes
     * effect.
     */
    private ViewGroup.LayoutParams mRightViewParams;
    /**
     * Set only by adjustLocationByEditState; the animated paths leave it unchanged. calculateWidth
     * reads it so that a recompute during editing keeps the gap for the selection view.
     */
    private boolean isEditMode = false;
    /**
     * When true, edit mode dims the whole item instead of moving children, and itemView is cast to
     * EditSelectedItem.
     */
    private boolean mIsShieldEditViewType;
    /**
     * Shared easing curve for every animation here, built from two cubic Bezier control points.
     */
    public static PathInterpolator EDIT_INTERPOLATOR = new PathInterpolator(BezierUtils.createPath(new PointF(0.3f, 0.977f), new PointF(0.32f, 1f)));
    public static final int DURATION_TRANSLATION = 300;
    public static final int DURATION_ALPHA = 300;
    /**
     * Delay in milliseconds between the end of an animation and the adapter refresh requested by
     * isSelect.
     */
    private static final int MSG_ADAPTER_REFRESH_DELAY = 100;

    /**
     * The selection view on the start side. Only its alpha changes: 0 when not editing, 1 when
     * editing.
     */
    private final View mLeftItem;
    /**
     * The content view whose translationX and width change together when edit mode opens or
     * closes.
     */
    private final View mRightItem;

    private static final String TAG = "BaseEditViewHolder";

    /**
     * itemView must contain a child tagged "tag_right", because calculateWidth reads its layout
     * params at once. The first width always uses the non-full-screen case.
     */
    public BaseEditViewHolder(@NonNull View itemView) {
        super(itemView);
        mLeftItem = itemView.findViewWithTag("tag_left");
        mRightItem = itemView.findViewWithTag("tag_right");

        calculateWidth(false);
    }

    /**
     * Chooses mOriginWidth by device state, then applies it to the right child. Example: folded,
     * not full screen, rotation 0, first-screen width 1080 px and dpToPx(2) = 6 gives (1080 - 6) /
     * 2 = 537 px.
     */
    private void calculateWidth(boolean isFullScreen){
        SdkApplication.getInstance().getApplication().getApplicationContext();
        if (FeatureUtils.isFolded()){
            if (isFullScreen){
                // Both rotated branches call getScreenFoldFirstScreenHeight, which returns
                // widthPixels when rotated. When metrics are found, both rotated and unrotated
                // cases therefore start from the focused display's current widthPixels; only the
                // fallbacks (long side versus short side) differ.
                if (FeatureUtils.getRotation3() != Surface.ROTATION_0 && FeatureUtils.getRotation3() != Surface.ROTATION_180){
                    // Full screen while rotated: one full width less 30 dp. Example: 2000 px wide
                    // at a density where dpToPx(30) = 90 gives 1910.
                    mOriginWidth = getScreenFoldFirstScreenHeight() - DisplayUtils.dpToPx(30);
                } else {
                    mOriginWidth = getScreenFoldFirstScreenWidth();
                }
            } else {
                if (FeatureUtils.getRotation3() != Surface.ROTATION_0 && FeatureUtils.getRotation3() != Surface.ROTATION_180){
                    // Not full screen while rotated: the width less 32 dp, halved with integer
                    // division.
                    mOriginWidth = (getScreenFoldFirstScreenHeight() - DisplayUtils.dpToPx(32))/2;
                } else {
                    mOriginWidth = (getScreenFoldFirstScreenWidth() - DisplayUtils.dpToPx(2))/2;
                }
            }
        } else if (PlatformUtils.isFoldableProduct()) {
            mOriginWidth = getScreenFoldFirstScreenWidth();
        } else {
            // Any other device uses the plain application screen width.
            mOriginWidth = FeatureUtils.getScreenWidth(SdkApplication.getInstance().getApplication());
        }

        mRightViewParams = mRightItem.getLayoutParams();
        // Shield items never shrink; only the non-shield edit state subtracts CHECK_SIZE, matching
        // what adjustLocationByEditState and the animators produce.
        if (isEditMode) {
            if (mIsShieldEditViewType) {
                mRightViewParams.width = mOriginWidth;
            } else {
                mRightViewParams.width = mOriginWidth - EditSelectedItem.CHECK_SIZE;
            }
        } else {
            mRightViewParams.width = mOriginWidth;
        }
        mRightItem.setLayoutParams(mRightViewParams);
        FavoriteLog.d(TAG, "BaseEditViewHolder:originWidth =  " + mOriginWidth);
    }


    // 257 leaves edit mode, 258 enters edit mode
    public void adjustLocationByEditState(int mode) {
        // Snaps to the end state with no animation. Any mode other than 257 or 258 changes
        // nothing, including isEditMode.
        switch (mode) {
            case 257:
                isEditMode = false;
                if (mIsShieldEditViewType){
                    // Restores full opacity and re-enables child touches. This requires itemView
                    // to be an EditSelectedItem whenever the shield flag is set.
                    itemView.setAlpha(1);
                    ((EditSelectedItem) itemView).setChildViewsCanTouch(true);
                } else {
                    mLeftItem.setAlpha(0);
                    // Undoes the edit offset exactly: zero translation and the full base width.
                    mRightItem.setTranslationX(0);
                    mRightViewParams.width = mOriginWidth;
                    mRightItem.setLayoutParams(mRightViewParams);
                }
                break;
            case 258:
                isEditMode = true;
                if (mIsShieldEditViewType) {
                    itemView.setAlpha(0.5f);
                    ((EditSelectedItem) itemView).setChildViewsCanTouch(false);
                } else {
                    mLeftItem.setAlpha(1);
                    // In right-to-left layouts the selection view sits on the right, so the
                    // content moves left by the same amount.
                    if (CommonUtils.isRtlLayout()) {
                        mRightItem.setTranslationX(-EditSelectedItem.CHECK_SIZE);
                    } else {
                        mRightItem.setTranslationX(EditSelectedItem.CHECK_SIZE);
                    }
                    // Translation and width change by the same CHECK_SIZE, so the content's far
                    // edge stays where it was while its near edge moves aside.
                    mRightViewParams.width = mOriginWidth - EditSelectedItem.CHECK_SIZE;
                    mRightItem.setLayoutParams(mRightViewParams);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks the shield or slide animation. isSelect only controls the delayed adapter refresh
     * after the animation ends.
     */
    @Override
     public void openEditWithAnim(BaseEditAdapter adapterInner,boolean isSelect) {
        if (mIsShieldEditViewType) {
            openShieldViewWithAnimator(adapterInner,isSelect);
        } else {
            openEditViewWithAnimator(adapterInner,isSelect);
        }
    }

    @Override
    public void closeEditWithAnim(BaseEditAdapter adapterInner,boolean isSelect) {
        if (mIsShieldEditViewType) {
            closeShieldViewWithAnimator(adapterInner,isSelect);
        } else {
            closeEditViewWithAnimator(adapterInner,isSelect);
        }
    }

    /**
     * Runs the slide and the fade together with equal duration and easing, so the selection view
     * appears as the content moves aside.
     */
    private void openEditViewWithAnimator(BaseEditAdapter adapter,boolean isSelect) {
        /** adjust RTL layout. */
        boolean isRtl = CommonUtils.isRtlLayout();

        // 右侧内容覆盖块平移动画
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(0, 1);
        translateAnimator.setInterpolator(EDIT_INTERPOLATOR);
        translateAnimator.setDuration(DURATION_TRANSLATION);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The fraction is truncated to whole pixels on each frame. If CHECK_SIZE were 120,
                // a value of 0.5 would give a 60 px shift and a width of mOriginWidth - 60.
                int checkSpace = (int) (EditSelectedItem.CHECK_SIZE * value);
                if (isRtl) {
                    mRightItem.setTranslationX(-checkSpace);
                } else {
                    mRightItem.setTranslationX(checkSpace);
                }
                // The shared params object is changed and applied again on each frame, which
                // triggers a layout on every animation tick.
                mRightViewParams.width = mOriginWidth  - checkSpace;
                mRightItem.setLayoutParams(mRightViewParams);
            }
        });

        // 复选框渐现
        ValueAnimator checkAnimator = ValueAnimator.ofFloat(0, 1);
        checkAnimator.setInterpolator(EDIT_INTERPOLATOR);
        checkAnimator.setDuration(DURATION_ALPHA);
        checkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mLeftItem.setAlpha(value);
            }
        });

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, checkAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The set is built for one use, so its listeners are removed once it finishes.
                animatorSet.removeAllListeners();
                if (isSelect) {
                    // The refresh goes through HeavyWorker onto the main thread after
                    // MSG_ADAPTER_REFRESH_DELAY and rebinds every item, not just this one.
                    HeavyWorker.getInstance().postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, MSG_ADAPTER_REFRESH_DELAY);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Mirror of openEditViewWithAnimator, running from 1 to 0, so the content ends at translation
     * 0 with width mOriginWidth and the selection view fully transparent.
     */
    private void closeEditViewWithAnimator(BaseEditAdapter adapter,boolean isSelect) {

        /** adjust RTL layout. */
        boolean isRtl = CommonUtils.isRtlLayout();

        // 右侧内容覆盖块平移动画
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(1, 0);
        translateAnimator.setInterpolator(EDIT_INTERPOLATOR);
        translateAnimator.setDuration(DURATION_TRANSLATION);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Same truncation as when opening. At value 0 the shift is 0 and the width returns
                // to exactly mOriginWidth.
                int checkSpace = (int) (EditSelectedItem.CHECK_SIZE * value);
                if (isRtl) {
                    mRightItem.setTranslationX(-checkSpace);
                } else {
                    mRightItem.setTranslationX(checkSpace);
                }
                mRightViewParams.width = mOriginWidth  - checkSpace;
                mRightItem.setLayoutParams(mRightViewParams);
            }
        });

        // 复选框渐隐
        ValueAnimator checkAnimator = ValueAnimator.ofFloat(1, 0);
        checkAnimator.setInterpolator(EDIT_INTERPOLATOR);
        checkAnimator.setDuration(DURATION_ALPHA);
        checkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mLeftItem.setAlpha(value);
            }
        });

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, checkAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.removeAllListeners();
                if (isSelect) {
                    HeavyWorker.getInstance().postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, MSG_ADAPTER_REFRESH_DELAY);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Fades the whole item from full to half opacity over the translation duration. Children stay
     * touchable during the fade and are blocked only when it ends.
     */
    private void openShieldViewWithAnimator(BaseEditAdapter adapter,boolean isSelect) {

        ValueAnimator itemAlphaAnimator = ValueAnimator.ofFloat(1, 0.5f);
        itemAlphaAnimator.setInterpolator(EDIT_INTERPOLATOR);
        itemAlphaAnimator.setDuration(DURATION_TRANSLATION);
        itemAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                itemView.setAlpha(value);
            }
        });

        final AnimatorSet animatorSet = new AnimatorSet();
        // A set with one animator, used so that the end listener can remove itself and request the
        // refresh the same way as the slide path.
        animatorSet.playTogether(itemAlphaAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.removeAllListeners();
                ((EditSelectedItem) itemView).setChildViewsCanTouch(false);

                if (isSelect) {
                    HeavyWorker.getInstance().postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, MSG_ADAPTER_REFRESH_DELAY);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Reverse of the shield opening: the item goes back from half to full opacity, and touches
     * return only after the fade completes.
     */
    private void closeShieldViewWithAnimator(BaseEditAdapter adapter,boolean isSelect) {

        ValueAnimator itemAlphaAnimator = ValueAnimator.ofFloat(0.5f, 1);
        itemAlphaAnimator.setInterpolator(EDIT_INTERPOLATOR);
        itemAlphaAnimator.setDuration(DURATION_TRANSLATION);
        itemAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                itemView.setAlpha(value);
            }
        });

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(itemAlphaAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.removeAllListeners();
                ((EditSelectedItem) itemView).setChildViewsCanTouch(true);

                if (isSelect) {
                    HeavyWorker.getInstance().postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, MSG_ADAPTER_REFRESH_DELAY);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Returns the real metrics of the focused display only when more than one display is reported.
     * With one display, none, or no matching id it returns null, and callers then use the
     * cover-size fallbacks.
     */
    private DisplayMetrics getDisplayMetrics() {
        DisplayManager mDisplayManager = (DisplayManager) SdkApplication.getInstance().getApplication().getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays;
        if (DeviceUtils2.isAllDisplaysQuerySupported()) {
            // When supported, this display category string makes the query include disabled
            // displays as well.
            displays = mDisplayManager.getDisplays("android.hardware.display.category.ALL_INCLUDING_DISABLED");
        } else {
            displays = mDisplayManager.getDisplays();
        }

        FavoriteLog.d(TAG, "FoldableProduct displays = " + Arrays.toString(displays));
        DisplayMetrics metrics = null;

        int displayId = FeatureUtils.getFocusedDisplayId(SdkApplication.getInstance().getApplication());
        if (displays != null && displays.length > 1) {
            for (Display display : displays) {
                // Null entries are skipped. The first display whose id matches the focused id
                // wins.
                if (display != null && display.getDisplayId() == displayId) {
                    metrics = new DisplayMetrics();
                    display.getRealMetrics(metrics);
                    break;
                }
            }
        }
        return metrics;
    }

    /**
     * In rotation 0 or 180 this returns heightPixels, otherwise widthPixels, so with metrics
     * present it gives the current vertical extent when unrotated and the current horizontal
     * extent when rotated.
     */
    private int getScreenFoldFirstScreenHeight(){
        DisplayMetrics metrics3 = getDisplayMetrics();
        if (metrics3 != null) {
            FavoriteLog.d(TAG,"getScreenFoldFirstScreenHeight: metrics3.widthPixels = " + metrics3.widthPixels + ", metrics3.widthPixels = " + metrics3.widthPixels);
            if (FeatureUtils.getRotation3() == Surface.ROTATION_0 || FeatureUtils.getRotation3() == Surface.ROTATION_180) {
                return metrics3.heightPixels;
            } else {
                return metrics3.widthPixels;
            }
        } else {
            // With no metrics, it returns the cover's long side regardless of rotation.
            return FeatureUtils.getCoverLongSide();
        }
    }

    /**
     * Counterpart of the height helper: widthPixels in rotation 0 or 180, otherwise heightPixels,
     * and the cover's short side when metrics are null.
     */
    private int getScreenFoldFirstScreenWidth(){
        DisplayMetrics metrics3 = getDisplayMetrics();
        if (metrics3 != null) {
            FavoriteLog.d(TAG,"getScreenFoldFirstScreenWidth: metrics3.widthPixels = " + metrics3.widthPixels + ", metrics3.widthPixels = " + metrics3.widthPixels);
            if (FeatureUtils.getRotation3() == Surface.ROTATION_0 || FeatureUtils.getRotation3() == Surface.ROTATION_180) {
                return metrics3.widthPixels;
            } else {
                return metrics3.heightPixels;
            }
        } else {
            return FeatureUtils.getCoverShortSide();
        }
    }

    /**
     * Both the snap and the animated paths read this flag. Setting it does not re-layout the item
     * by itself.
     */
    public void setShieldEditViewType(boolean shieldEditViewType) {
        mIsShieldEditViewType = shieldEditViewType;
    }


    /**
     * Returns null when the tagged left child is not an EditSelectedView.
     */
    public EditSelectedView getEditSelectedView() {
        if (mLeftItem instanceof EditSelectedView) {
            return (EditSelectedView) mLeftItem;
        }
        return null;
    }

    /**
     * Recomputes and reapplies the right child's width for the given full-screen state, using the
     * current isEditMode value.
     */
    public void isFullScreen(boolean isFullScreen){
        calculateWidth(isFullScreen);
    }
}
