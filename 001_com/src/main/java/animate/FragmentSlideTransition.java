/*
 * Slides fragment views in and out of a scene as an Android Visibility transition, and while the
 * animator runs it moves and fades a FragmentMaskView that sits beside the scene root.
 * setSlideEdge picks one SlideMotion strategy, which gives the off-scene X and Y translation. The
 * capture methods record each view's screen position, and onAppear and onDisappear read it to
 * build the slide animator through DensityUtils. createAnimator then applies the configured
 * duration and interpolator and, depending on the AnimateConfig type, attaches an update listener
 * that drives the mask. In MODE_SECOND, disappearing views stay visible during the slide, and
 * VisibilityRestorer applies their final visibility and releases suppressed layout afterwards.
 */
package animate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.text.TextUtils;
import android.transition.SidePropagation;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.libresponsive.R;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.rxui.view.splitview.impl.FragmentMaskView;
import ui.control.StateListener;
import util.system.LogUtils;

/**
 * Fragment 滑动转场，动画过程中同步更新 fragment 遮罩视图的透明度和位置。
 *
 * @see 配置说明 {@link AnimateConfig}
 */
public class FragmentSlideTransition extends Visibility {

    private final String TAG = "FragmentSlide";

    /**
     * Slide从视图边界之外进入视图以及退回到视图边界之外的方向。
     *
     * @param slideEdge 视图的边缘，以及视图滑动进入和退出场景的方向。
     */
    public FragmentSlideTransition(int slideEdge, AnimateConfig slideConfig, int duration) {
        // setSlideEdge runs first, so motion and the side propagation are set before any capture;
        // it throws IllegalArgumentException for any edge outside the six supported Gravity
        // values.
        setSlideEdge(slideEdge);
        this.slideConfig = slideConfig;
        this.duration = duration;
        // slideConfig must be non-null here because getRange is called on it; its range replaces
        // the full-screen default, so 0.5 slides views across only half the scene's width or
        // height.
        distanceFraction = slideConfig.getRange();
    }

    /**
     * Shared by every instance: onAppear passes the decelerating curve and onDisappear the
     * accelerating one, though createAnimator can replace either with the configured interpolator.
     */
    private static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private static final TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * Key under which captureValues stores the int[2] screen location; onAppear and onDisappear
     * read it back and cast it to int[].
     */
    private static final String PROPNAME_SCREEN_POSITION = "android:slide:screenPosition";
    /**
     * Strategy for the off-scene position; the constructor always replaces this default through
     * setSlideEdge.
     */
    private SlideMotion motion = slideDown;
    private int slideEdge = Gravity.BOTTOM;

    private float distanceFraction = 1.0f; // 默认为全屏
    private AnimateConfig slideConfig;
    /**
     * Animator duration in milliseconds; zero or a negative value keeps the animator's own
     * duration.
     */
    private int duration;

    /**
     * Each SlideMotion's getStartPosition returns the off-scene translationX and getEndPosition
     * the off-scene translationY; the horizontal and vertical bases keep the other axis at the
     * view's current translation.
     */
    private static final SlideMotion slideLeft = new HorizontalSlideBase() {
        @Override
        public float getStartPosition(ViewGroup sceneRoot, View view, float distanceFraction) {
            // Example: with translationX 0, a 1080 px wide scene root and fraction 1.0, the
            // off-scene X is -1080, fully past the left edge.
            return view.getTranslationX() - (distanceFraction * sceneRoot.getWidth());
        }
    };

    private static final SlideMotion slideRight = new HorizontalSlideBase() {
        @Override
        public float getStartPosition(ViewGroup sceneRoot, View view, float distanceFraction) {
            return view.getTranslationX() + (distanceFraction * sceneRoot.getWidth());
        }
    };

    private static final SlideMotion slideStartEdge = new HorizontalSlideBase() {
        @Override
        public float getStartPosition(final ViewGroup sceneRoot, View view, float distanceFraction) {
            // START follows layout direction: in right-to-left layouts the start edge is on the
            // right, so the offset is added instead of subtracted.
            final boolean isRtl = sceneRoot.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            return isRtl ? view.getTranslationX() + (distanceFraction * sceneRoot.getWidth())
                    : view.getTranslationX() - (distanceFraction * sceneRoot.getWidth());
        }
    };

    private static final SlideMotion slideEndEdge = new HorizontalSlideBase() {
        @Override
        public float getStartPosition(final ViewGroup sceneRoot, View view, float distanceFraction) {
            // Mirror of slideStartEdge: END is the right edge in left-to-right layouts and the
            // left edge in right-to-left ones.
            final boolean isRtl = sceneRoot.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            return isRtl ? view.getTranslationX() - (distanceFraction * sceneRoot.getWidth())
                    : view.getTranslationX() + (distanceFraction * sceneRoot.getWidth());
        }
    };

    private static final SlideMotion slideUp = new VerticalSlideBase() {
        @Override
        public float getEndPosition(ViewGroup sceneRoot, View view, float distanceFraction) {
            // Moves up by the fraction of the scene root's height; with height 2000 and fraction
            // 0.5, a view at translationY 0 goes to -1000.
            return view.getTranslationY() - (distanceFraction * sceneRoot.getHeight());
        }
    };

    private static final SlideMotion slideDown = new VerticalSlideBase() {
        @Override
        public float getEndPosition(ViewGroup sceneRoot, View view, float distanceFraction) {
            return view.getTranslationY() + (distanceFraction * sceneRoot.getHeight());
        }
    };

    /**
     * Change the edge that Views appear and disappear from.
     *
     * @param slideEdge The edge of the scene to use for Views appearing and disappearing. One of
     *                  {@link Gravity#LEFT}, {@link Gravity#TOP}, {@link Gravity#RIGHT},
     *                  {@link Gravity#BOTTOM}, {@link Gravity#START}, and {@link Gravity#END}.
     */
    public void setSlideEdge(int slideEdge) {
        switch (slideEdge) {
            case Gravity.LEFT:
                motion = slideLeft;
                break;
            case Gravity.TOP:
                motion = slideUp;
                break;
            case Gravity.RIGHT:
                motion = slideRight;
                break;
            case Gravity.BOTTOM:
                motion = slideDown;
                break;
            case Gravity.START:
                motion = slideStartEdge;
                break;
            case Gravity.END:
                motion = slideEndEdge;
                break;
            default:
                throw new IllegalArgumentException("Invalid slide direction");
        }
        // The same edge is given to a SidePropagation, which staggers each view's start delay by
        // its distance from that side.
        this.slideEdge = slideEdge;
        SidePropagation propagation = new SidePropagation();
        propagation.setSide(slideEdge);
        setPropagation(propagation);
    }

    /**
     * Records the view's on-screen location in pixels; it runs for both start and end capture, so
     * the TransitionValues handed to onAppear and onDisappear carry the key.
     */
    private void captureValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        final int[] position = new int[2];
        view.getLocationOnScreen(position);
        transitionValues.values.put(PROPNAME_SCREEN_POSITION, position);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        // super runs first so Visibility records the visibility and parent data it later uses to
        // choose between appearing and disappearing.
        super.captureStartValues(transitionValues);
        captureValues(transitionValues);
        LogUtils.debugIfForced(TAG, "captureStartValues : view:" + transitionValues.view + ": getVisibility:" + transitionValues.view.getVisibility());
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        super.captureEndValues(transitionValues);
        captureValues(transitionValues);
        LogUtils.debugIfForced(TAG, "captureEndValues : view:" + transitionValues.view + ": getVisibility:" + transitionValues.view.getVisibility());
    }

    @Override
    public Animator createAnimator(final ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // Visibility's createAnimator routes to onAppear or onDisappear; the settings below apply
        // only when that result is an ObjectAnimator, so null or any other Animator is returned
        // unchanged.
        Animator animator = super.createAnimator(sceneRoot, startValues, endValues);
        if (animator instanceof ObjectAnimator) {
            ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            // 动画时间控制，仅在大于0时生效
            if (duration > 0) {
                objectAnimator.setDuration(duration);
            }
            if (slideConfig != null) {
                // Set after the animator is built, so the configured interpolator replaces
                // whichever curve the animator had.
                objectAnimator.setInterpolator(slideConfig.getInterpolator());
            }
            // 动画过程中同步更新遮罩视图
            if (slideConfig != null) {
                // Runs on every frame; each branch walks from the scene root to the mask and does
                // nothing when any view in that chain does not match.
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            if (slideConfig != null && sceneRoot != null && animation != null) {
                                // MODE_FIRST: the mask must already be visible; its alpha follows
                                // the fraction and it shifts left as the fragment slides.
                                if (slideConfig.getType() == AnimateConfig.MODE_FIRST) {
                                    if (sceneRoot instanceof FrameLayout) {
                                        FrameLayout sceneRootView = (FrameLayout) sceneRoot;
                                        if (sceneRootView.getParent() instanceof RelativeLayout) {
                                            RelativeLayout parentView = (RelativeLayout) sceneRootView.getParent();
                                            // The mask is looked up only when the scene root's
                                            // RelativeLayout parent carries the content_layout id.
                                            if (parentView.getId() == R.id.content_layout) {
                                                FragmentMaskView fragmentMaskView = parentView.findViewById(R.id.tag_rxui_fragment_mask_view);
                                                if (fragmentMaskView != null && fragmentMaskView.isReset() && fragmentMaskView.isMaskVisible()) {
                                                    if (animation instanceof ObjectAnimator) {
                                                        ObjectAnimator objectAnimator = (ObjectAnimator) animation;
                                                        if (objectAnimator.getTarget() instanceof View) {
                                                            View animeView = (View) objectAnimator.getTarget();
                                                            // 限定动画生效的 TransitionName 类型
                                                            if (!TextUtils.isEmpty(animeView.getTransitionName()) && animeView.getTransitionName().startsWith("RXUI_TransitionName_f")) {
                                                                // Worked example: width 1000 at fraction 0.25 gives
                                                                // offset 750, mask alpha 0.25 and mask x -250; in
                                                                // general x equals minus width times fraction.
                                                                float fragmentOffsetX = animeView.getWidth() - animeView.getWidth() * objectAnimator.getAnimatedFraction();
                                                                fragmentMaskView.setAlpha(objectAnimator.getAnimatedFraction());
                                                                fragmentMaskView.setX(fragmentOffsetX - animeView.getWidth());

                                                                // 位移结束时隐藏遮罩
                                                                if (fragmentOffsetX == 0.0f) {
                                                                    LogUtils.debugIfLogCtrlOpen(TAG, "setXFraction width : " + animeView.getWidth() + " , x : " + animeView.getX() + " gone fragmentMask , view:" +animeView);
                                                                    fragmentMaskView.setVisibility(View.GONE);
                                                                }
                                                                try {
                                                                    // An optional StateListener stored in the view's tag
                                                                    // gets onStop on a frame at fraction 0 and onStart
                                                                    // on a frame at fraction 1; frames in between call
                                                                    // neither.
                                                                    Object stopCallback = animeView.getTag(R.id.tag_rxui_view_fragment_onfocuschangecallback);
                                                                    if (stopCallback != null) {
                                                                        StateListener focusChangeCallback = (StateListener) stopCallback;
                                                                        if (animation.getAnimatedFraction() == 0.0f) {
                                                                            focusChangeCallback.onStop();
                                                                        } else {
                                                                            if (animation.getAnimatedFraction() == 1.0f) {
                                                                                focusChangeCallback.onStart();
                                                                            }
                                                                        }
                                                                    }
                                                                } catch (Throwable e) {
                                                                    // A failing cast or callback is logged here, and the
                                                                    // mask changes already made on this frame stay
                                                                    // applied.
                                                                    LogUtils.error(TAG, "createAnimator : onAnimationUpdate : " + e.getMessage());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (slideConfig.getType() == AnimateConfig.MODE_THIRD) {
                                    // MODE_THIRD: the mask fades out while following the sliding
                                    // view and is shown again if hidden, so only isReset is
                                    // required here.
                                    if (sceneRoot instanceof FrameLayout) {
                                        FrameLayout sceneRootView = (FrameLayout) sceneRoot;
                                        if (sceneRootView.getParent() instanceof RelativeLayout) {
                                            RelativeLayout parentView = (RelativeLayout) sceneRootView.getParent();
                                            if (parentView.getId() == R.id.content_layout) {
                                                FragmentMaskView fragmentMaskView = parentView.findViewById(R.id.tag_rxui_fragment_mask_view);
                                                if (fragmentMaskView != null && fragmentMaskView.isReset()) {
                                                    if (animation instanceof ObjectAnimator) {
                                                        ObjectAnimator objectAnimator = (ObjectAnimator) animation;
                                                        if (objectAnimator.getTarget() instanceof View) {
                                                            View animeView = (View) objectAnimator.getTarget();
                                                            // 限定动画生效的 TransitionName 类型
                                                            if (!TextUtils.isEmpty(animeView.getTransitionName()) && animeView.getTransitionName().startsWith("RXUI_TransitionName_f")) {
                                                                // Here the offset grows with the fraction: width
                                                                // 1000 at fraction 0.3 gives offset 300.
                                                                float fragmentOffsetX = animeView.getWidth() * objectAnimator.getAnimatedFraction();
                                                                // 接近完全移出时隐藏遮罩，否则跟随位移淡出
                                                                if (Math.abs(fragmentOffsetX - animeView.getWidth()) < 50.0f) {
                                                                    // With width 1000 the 50 px band covers offsets
                                                                    // above 950, that is fractions above 0.95; the reset
                                                                    // to alpha 0, x 0 and GONE runs only while the mask
                                                                    // still counts as visible.
                                                                    if (fragmentMaskView.isMaskVisible()) {
                                                                        LogUtils.debugIfLogCtrlOpen(TAG, "setXFraction width : " + animeView.getWidth() + " , x : " + animeView.getX() + " gone fragmentMask , view:" + animeView);
                                                                        fragmentMaskView.setAlpha(0);
                                                                        fragmentMaskView.setX(0);
                                                                        fragmentMaskView.setVisibility(View.GONE);
                                                                    }
                                                                } else {
                                                                    // When the mask is not visible, the mask is set VISIBLE
                                                                    // before alpha and x are applied. Otherwise only
                                                                    // alpha and x change.
                                                                    if (!fragmentMaskView.isMaskVisible()) {
                                                                        LogUtils.debugIfLogCtrlOpen(TAG, "setXFraction width : " + animeView.getWidth() + " , x : " + animeView.getX() + " visible fragmentMask , view:" +animeView);
                                                                        fragmentMaskView.setVisibility(View.VISIBLE);
                                                                        // At width 1000 and fraction 0.3 the mask gets alpha
                                                                        // 0.7 and x -700.
                                                                        fragmentMaskView.setAlpha(1 - animation.getAnimatedFraction());
                                                                        fragmentMaskView.setX(fragmentOffsetX - animeView.getWidth());
                                                                    } else {
                                                                        fragmentMaskView.setAlpha(1 - animation.getAnimatedFraction());
                                                                        fragmentMaskView.setX(fragmentOffsetX - animeView.getWidth());
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Any error while updating the mask is logged instead of propagating
                            // out of the frame callback.
                            LogUtils.error(TAG, "createAnimator : onAnimationUpdate : " + e.getMessage());
                        }
                    }
                });
            }

        }
        return animator;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // Without end values there is no captured position, so no animator is created.
        if (endValues == null) {
            return null;
        }
        final int[] position = (int[]) endValues.values.get(PROPNAME_SCREEN_POSITION);
        final int left = position[0];
        final int top = position[1];
        // The view slides from the off-scene translation back to its current translation, so the
        // end point is wherever it sits now.
        final float endX = view.getTranslationX();
        final float endY = view.getTranslationY();
        // Example: slideRight with translationX 0, width 1080 and fraction 1.0 starts at X 1080
        // and ends at 0, while startY stays at translationY.
        final float startX = motion.getStartPosition(sceneRoot, view, distanceFraction);
        final float startY = motion.getEndPosition(sceneRoot, view, distanceFraction);


        LogUtils.debugIfLogCtrlOpen(TAG, "onAppear : view:" + view + ": viewPosX:" + position[0] + ": position[1]:" + position[1] + ": startX:" + startX + ": endX:" + endX + slideConfig.toString() + ",sceneRoot:" + sceneRoot + ",getTransitionName: " + view.getTransitionName());
        // appear 处理下，防止首次作用顺序在上层隐藏下层透出，根据动画特效图层重新排序
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) view.getParent();
            if (sceneRoot == parentViewGroup) {
                View lastView = parentViewGroup.getChildAt(parentViewGroup.getChildCount() - 1);
                if (lastView != view) {
                    LogUtils.debugIfLogCtrlOpen(TAG, "onAppear bringToFront : lastView:" + lastView);
                    view.bringToFront();
                }
            }
        }

        // The captured left and top and this transition are passed along with the decelerating
        // curve to DensityUtils, which builds the animator.
        return DensityUtils.createSlideAnimator(view, endValues, left, top, startX, startY, endX, endY,
                decelerateInterpolator, this);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // Without start values there is no captured position to slide from.
        if (startValues == null) {
            return null;
        }
        final int[] position = (int[]) startValues.values.get(PROPNAME_SCREEN_POSITION);
        final int left = position[0];
        final int top = position[1];
        // Reverse of onAppear: from the current translation out to the off-scene one, with the
        // accelerating curve.
        final float startX = view.getTranslationX();
        final float startY = view.getTranslationY();
        final float endX = motion.getStartPosition(sceneRoot, view, distanceFraction);
        final float endY = motion.getEndPosition(sceneRoot, view, distanceFraction);

        LogUtils.debugIfLogCtrlOpen(TAG, "onDisappear : view:" + view + ": viewPosX:" + position[0] + ": position[1]:" + position[1] + ": startX:" + startX + ": endX:" + endX + slideConfig.toString());


        return DensityUtils.createSlideAnimator(view, startValues, left, top, startX, startY, endX, endY,
                accelerateInterpolator, this);
    }



    @Override
    public Animator onDisappear(ViewGroup sceneRoot, TransitionValues startValues, int startVisibility, TransitionValues endValues, int endVisibility) {
        // Respects the transition mode: when MODE_OUT is not set, disappearing views get no
        // animation.
        if ((getMode() & MODE_OUT) == 0) {
            return null;
        }

        if (startValues == null) {
            return null;
        }

        // Types other than MODE_SECOND use Visibility's default handling, which in turn calls the
        // four-argument onDisappear above.
        if (slideConfig.getType() != AnimateConfig.MODE_SECOND) {
            return super.onDisappear(sceneRoot, startValues, startVisibility, endValues, endVisibility);
        }
        View startView = startValues.view;
        Animator animator;
        if (startView != null) {
            int originalVisibility = startView.getVisibility();
            // Forcing VISIBLE lets the view be drawn while it slides out; the earlier visibility
            // is kept in case no animator is made.
            ActivityUtils.setVisibility(startView, View.VISIBLE); // 动画期间保持可见，才能移出屏幕
            animator = onDisappear(sceneRoot, startView, startValues, endValues);
            if (animator != null) {
                // The restorer receives endVisibility, so the view ends in the state the
                // transition targets; its constructor also suppresses the parent's layout right
                // away.
                VisibilityRestorer restorer = new VisibilityRestorer(startView, endVisibility, true);
                animator.addListener(restorer);
                ActivityUtils.bindAnimatorListener(animator, restorer);
                // Registered on both the animator and the transition, so the end state is applied
                // when either finishes; a second call sets the same visibility, and the suppress
                // guard makes the layout release a no-op.
                addListener(restorer);
            } else {
                // Without an animator nothing would restore the view later, so its visibility is
                // put back at once.
                ActivityUtils.setVisibility(startView, originalVisibility);
            }
        } else {
            animator = null;
        }
        return animator;
    }


    /**
     * Horizontal motions return the unchanged translationY for the vertical axis; subclasses
     * supply only the X offset.
     */
    private static abstract class HorizontalSlideBase implements SlideMotion {
        @Override
        public float getEndPosition(ViewGroup sceneRoot, View view, float distanceFraction) {
            // keep Y the same
            return view.getTranslationY();
        }
    }

    /**
     * Vertical motions return the unchanged translationX; subclasses supply only the Y offset.
     */
    private static abstract class VerticalSlideBase implements SlideMotion {
        @Override
        public float getStartPosition(ViewGroup sceneRoot, View view, float distanceFraction) {
            // keep X the same
            return view.getTranslationX();
        }
    }

    /**
     * getStartPosition gives the off-scene X and getEndPosition the off-scene Y; onAppear uses the
     * pair as its start point and onDisappear as its end point.
     */
    private interface SlideMotion {
        float getStartPosition(ViewGroup sceneRoot, View view, float distanceFraction);

        float getEndPosition(ViewGroup sceneRoot, View view, float distanceFraction);
    }

    /**
     * Utility class for managing View visibility for transitions.
     */
    private static class VisibilityRestorer extends AnimatorListenerAdapter implements Transition.TransitionListener {

        /**
         * Tracks whether this restorer currently holds the parent's layout suppressed, so
         * suppressing or releasing acts only on a real state change.
         */
        private boolean layoutSuppressed;

        private final boolean suppressLayoutEnabled;

        private final ViewGroup parentGroup;

        private final View targetView;

        /**
         * The visibility applied when the slide ends or pauses; the MODE_SECOND caller passes the
         * transition's end visibility.
         */
        private final int originalVisibility;

        /**
         * Set when the animator is cancelled; after that the visibility is left alone, but layout
         * is still released.
         */
        boolean canceled = false;

        VisibilityRestorer(View targetView, int originalVisibility, boolean suppressLayoutEnabled) {
            this.targetView = targetView;
            this.originalVisibility = originalVisibility;
            // The parent is read now, while the view is still attached to it, so later suppression
            // and invalidation reach the same group; a view without a parent leaves it null, and
            // both are skipped.
            this.parentGroup = (ViewGroup) targetView.getParent();
            this.suppressLayoutEnabled = suppressLayoutEnabled;

            suppressLayout(true);
        }

        private void restoreVisibility() {
            if (!canceled) {
                ActivityUtils.setVisibility(targetView, originalVisibility);
                if (parentGroup != null) {
                    parentGroup.invalidate();
                }
            }
            // Runs even after cancellation, so the parent's layout is released either way.
            suppressLayout(false);
        }

        private void suppressLayout(boolean suppress) {
            if (!suppressLayoutEnabled) {
                return;
            }
            if (layoutSuppressed != suppress && parentGroup != null) {
                layoutSuppressed = suppress;
                try {
                    // ViewGroup.suppressLayout is public only from API 29 (Q); on older releases
                    // nothing is suppressed, yet layoutSuppressed still changes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        parentGroup.suppressLayout(suppress);
                    }
                } catch (Throwable ignore) {

                }
            }
        }

        @Override
        public void onAnimationResume(Animator animator) {
            // Resuming shows the sliding view again, while pausing applies the final visibility
            // until the animator resumes.
            if (!canceled) {
                ActivityUtils.setVisibility(targetView, View.VISIBLE);
            }
        }

        @Override
        public void onAnimationPause(Animator animator) {
            if (!canceled) {
                ActivityUtils.setVisibility(targetView, originalVisibility);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            canceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            restoreVisibility();
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            // Restores again at transition end, which after an earlier animator end only repeats
            // the same visibility, and then removes this listener from the transition.
            restoreVisibility();
            transition.removeListener(this);
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionPause(Transition transition) {
            // Layout is released while the transition is paused and frozen again on resume;
            // visibility is left as the animator callbacks set it.
            suppressLayout(false);
        }

        @Override
        public void onTransitionResume(Transition transition) {
            suppressLayout(true);
        }
    }
}
