/*
 * Gives a CoordinatorLayout child a horizontal swipe that ends in a spring animation.
 * onInterceptTouchEvent watches for a press inside the child and claims the gesture once
 * horizontal movement passes the touch slop. onTouchEvent then moves the child through
 * translationX, with growing resistance on leftward drags, and feeds a VelocityTracker. On
 * release, flingView runs a SpringAnimation that either carries the child off to the right and
 * reports onDismiss, or springs it back to zero. isViewTouched, isDragging, lastX and the tracker
 * are shared by the two touch methods, and onLayoutChild must cache screenWidth before any fling.
 * A ViewDragHelper callback and an accessibility dismiss action also report through the same
 * listener.
 */
package com.google.android.material.behavior;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.customview.widget.ViewDragHelper;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.torviria.core.utils.VDeviceUtils;

/**
 * 本类的作用：滑动消失时的弹簧效果
 */
public class VSwipeDismissBehaviorInternal<V extends View> extends CoordinatorLayout.Behavior<V> {

	/**
	 * Last fling animation, kept so that a new press on the child can cancel it before a fresh
	 * drag starts.
	 */
	private SpringAnimation springAnimation;
	/**
	 * Cached by onLayoutChild from the device screen width; flingView uses it to place the
	 * off-screen end of a right swipe.
	 */
	private int screenWidth;
	private float touchSlop;
	/**
	 * Last pointer position seen by onTouchEvent; each move applies only the change since then, so
	 * the view follows the finger step by step.
	 */
	private float lastX, lastY;
	/**
	 * Pointer position at ACTION_DOWN; both slop tests measure total movement from here.
	 */
	private float initialX, initialY;
	private float scrollOffset = 0f;
	/**
	 * Last state passed to setDragState, used to skip repeated notifications.
	 */
	private int dragState = ViewDragHelper.STATE_IDLE;
	private boolean isDragging; //标记是否在滑动
	private boolean isViewTouched; //标记是否触摸到view
	/**
	 * True only while onViewCaptured asks the parent to stop intercepting, so
	 * onInterceptTouchEvent returns false for any event that re-enters during that call.
	 */
	private boolean ignoreEvents;
	ViewDragHelper viewDragHelper; //保留
	private VelocityTracker velocityTracker;
	/**
	 * Upper bound for computeCurrentVelocity, read from ViewConfiguration on each press.
	 */
	private int maxFlingVelocity;

	/**
	 * Callback interface used to notify the application that the user has dismissed the given view.
	 */
	public interface OnDismissListener {
		/**
		 * Called when the drag state of swipeDismissBehavior changed.
		 */
		void onDragStateChanged(int state);

		void onDismiss(View view);
	}

	OnDismissListener listener;
	/**
	 * Read by the drag callback and the accessibility action: 0 and 1 each allow one side only,
	 * mirrored in RTL, and any other value allows both sides.
	 */
	int swipeDirection = 2; //保留
	float dismissDistanceRatio = 0.5f; //保留
	float startAlphaSwipeDistance = 0f; //保留
	float endAlphaSwipeDistance = 0.5f; //保留

	// ViewDragHelper 的拖拽回调（保留）
	private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
		private int originalCapturedViewLeft;
		private int activePointerId = -1;

		// A nonzero fling velocity decides by its sign alone: positive in LTR (negative in RTL)
		// for direction 0 or 2, the opposite for 1, and false for any other value. With zero
		// velocity the child must have moved at least dismissDistanceRatio of its width, for
		// example 200 px for a 400 px child at 0.5.
		private boolean shouldDismiss(@NonNull View child, float xvel) {
			if (xvel != 0f) {
				boolean isRtl = ViewCompat.getLayoutDirection(child) == ViewCompat.LAYOUT_DIRECTION_RTL;
				if (swipeDirection == 2) {
					return isRtl ? xvel < 0f : xvel > 0f;
				}
				if (swipeDirection == 0) {
					return isRtl ? xvel < 0f : xvel > 0f;
				}
				return swipeDirection == 1 && (isRtl ? xvel > 0f : xvel < 0f);
			}
			int distance = child.getLeft() - originalCapturedViewLeft;
			int thresholdDistance = Math.round(child.getWidth() * dismissDistanceRatio);
			return Math.abs(distance) >= thresholdDistance;
		}

		// Keeps left within one child width of the capture position, on the allowed side or sides.
		// For direction 2 a leftward drag skips the clamp and is damped instead: an offset of -100
		// on a 400 px child gives damping 1 - 0.25 * 0.5 = 0.875, so the view sits 87 px to the
		// left.
		@Override
		public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
			boolean isRtl = ViewCompat.getLayoutDirection(child) == ViewCompat.LAYOUT_DIRECTION_RTL;
			int min;
			int max;
			if (swipeDirection == 0) {
				if (isRtl) {
					min = originalCapturedViewLeft - child.getWidth();
					max = originalCapturedViewLeft;
				} else {
					min = originalCapturedViewLeft;
					max = originalCapturedViewLeft + child.getWidth();
				}
			} else if (swipeDirection != 1) {
				min = originalCapturedViewLeft - child.getWidth();
				max = originalCapturedViewLeft + child.getWidth();
			} else if (!isRtl) {
				min = originalCapturedViewLeft - child.getWidth();
				max = originalCapturedViewLeft;
			} else {
				min = originalCapturedViewLeft;
				max = originalCapturedViewLeft + child.getWidth();
			}
			int clamped = Math.min(Math.max(min, left), max);
			// 任意方向时，向左拖动带阻尼
			if (swipeDirection == 2 && left < originalCapturedViewLeft) {
				float offset = left - originalCapturedViewLeft;
				float damping = 1.0f - Math.abs(offset / child.getWidth()) * 0.5f;
				return originalCapturedViewLeft + (int) (offset * damping);
			}
			return clamped;
		}

		// Returns the current top so that the drag stays horizontal only.
		@Override
		public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
			return child.getTop();
		}

		@Override
		public int getViewHorizontalDragRange(@NonNull View child) {
			return child.getWidth();
		}

		// Records the start position that clamping and the dismiss distance are measured from.
		@Override
		public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
			this.activePointerId = activePointerId;
			originalCapturedViewLeft = capturedChild.getLeft();
			ViewParent parent = capturedChild.getParent();
			if (parent != null) {
				ignoreEvents = true;
				parent.requestDisallowInterceptTouchEvent(true);
				ignoreEvents = false;
			}
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (listener != null) {
				listener.onDragStateChanged(state);
			}
		}

		@Override
		public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
		}

		// Settles either one child width toward larger left, whatever the swipe side, or back to
		// the start. If settling needs more frames, SettleRunnable reports the dismiss at the end;
		// otherwise the dismiss is reported at once.
		@Override
		public void onViewReleased(@NonNull View child, float xvel, float yvel) {
			activePointerId = -1;
			int childWidth = child.getWidth();
			int targetLeft;
			boolean dismiss;
			if (shouldDismiss(child, xvel)) {
				targetLeft = originalCapturedViewLeft + childWidth;
				dismiss = true;
			} else {
				targetLeft = originalCapturedViewLeft;
				dismiss = false;
			}
			if (viewDragHelper.settleCapturedViewAt(targetLeft, child.getTop())) {
				ViewCompat.postOnAnimation(child, new SettleRunnable(child, dismiss));
			} else if (dismiss) {
				if (listener != null) {
					listener.onDismiss(child);
				}
			}
		}

		// Accepts a pointer only when none is active or it is the same one, so a second finger
		// cannot take over the drag.
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return (activePointerId == -1 || activePointerId == pointerId) && canSwipeDismiss(child);
		}
	};

	/**
	 * Returns true only after a press that landed inside the child has moved more than touchSlop
	 * horizontally, and more horizontally than vertically. From then on CoordinatorLayout routes
	 * events to onTouchEvent. A tap or a mostly vertical move is not intercepted here.
	 */
	@Override
	public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
		boolean dispatchEventToHelper = isViewTouched;

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				dispatchEventToHelper = parent.isPointInChildBounds(child,
						(int) event.getX(),
						(int) event.getY());
				isViewTouched = dispatchEventToHelper;
				// The tracker is reused across gestures. onTouchEvent recycles it after a drag, so
				// a new one is obtained on the next press.
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				} else {
					velocityTracker.clear();
				}

				if (isViewTouched) {
					initialX = event.getX();
					initialY = event.getY();
					lastX = initialX;
					lastY = initialY;
					isDragging = false;  //重置为false
					// Slop and fling limit are read on each press because their scaled values
					// depend on the context's display density.
					touchSlop = ViewConfiguration.get(parent.getContext())
							.getScaledTouchSlop();
					maxFlingVelocity = ViewConfiguration.get(parent.getContext()).getScaledMaximumFlingVelocity();
					setDragState(ViewDragHelper.STATE_IDLE);
					// Cancelling a running spring lets the finger catch the view mid-flight; the
					// cancelled end callback resets the drag state but does not dismiss.
					if (springAnimation!=null)
						springAnimation.cancel();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isViewTouched && !isDragging) {

					float dx = Math.abs(event.getX() - initialX);
					float dy = Math.abs(event.getY() - initialY);

					// 如果移动距离超过 touchSlop 且 dx 占主导，认为是拖拽
					if (dx > touchSlop && dx > dy) {
						isDragging = true;  // 设置为拖了
						return true;  // 拦截事件
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 重置拖拽状态
				isViewTouched = false;
				isDragging = false;
				break;
			default:
				break;
		}

		return dispatchEventToHelper && !ignoreEvents && isDragging;
	}

	/**
	 * Moves the child by translationX rather than by layout position. A move must first pass the
	 * same slop test used for interception, and until then the event is consumed without moving
	 * the view. Rightward moves apply 1:1; leftward moves are scaled by getDragResistance. Past a
	 * third of the parent width only 30% of the remaining overshoot applies: with a 900 px parent,
	 * a target of -310 becomes -300 - 10 * 0.3 = -303.
	 */
	@Override
	public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
		if (!isViewTouched) return false;
		if (velocityTracker != null) {
			velocityTracker.addMovement(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// 触摸按下事件
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isDragging) {
					float slopDx = Math.abs(event.getX() - initialX);
					float slopDy = Math.abs(event.getY() - initialY);
					if (slopDx > touchSlop && slopDx > slopDy) {
						isDragging = true;
					} else {
						return true;
					}
				}
				// 水平滑动处理（带阻尼）
				float currentX = event.getX();
				float diffX = currentX - lastX;
				float currentTranslation = child.getTranslationX();
				float newTranslation = currentTranslation + diffX;
				if (diffX < 0) {
					float dragFriction = getDragResistance(parent, currentTranslation);
					float newTranslationInner = currentTranslation + diffX * dragFriction;
					if (newTranslationInner < -parent.getWidth() / 3f) {
						newTranslation = -parent.getWidth() / 3f - (float) ((-parent.getWidth() / 3f - newTranslationInner) * 0.3);
					} else {
						newTranslation = newTranslationInner;
					}
				}
				child.setTranslationX(newTranslation);

				// lastX is updated only after a real move, so any motion inside the slop is
				// applied in full on the first drag frame.
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release without a drag leaves the view and the tracker untouched.
				if (isDragging) {
					// 计算滑动速度
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					// Velocity is in pixels per second (units of 1000 ms), capped at the system
					// maximum fling velocity.
					float xVelocity = velocityTracker.getXVelocity();
					// 执行回弹动画
					flingView(xVelocity, child);
					isDragging = false;
					isViewTouched = false;
					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
				}
				break;
		}
		return true;
	}

	/**
	 * Determines if the given child can be swiped and dismissed.
	 */
	public boolean canSwipeDismiss(@NonNull View view) {
		return true;
	}

	/**
	 * Sets the end alpha swipe distance fraction, clamped to [0, 1].
	 *
	 * @param fraction The fraction of the view width.
	 * @see #setStartAlphaSwipeDistance(float)
	 */
	public void setEndAlphaSwipeDistance(float fraction) {
		endAlphaSwipeDistance = clamp(0, fraction, 1);
	}

	/**
	 * Sets the listener to be notified of drag state changes and dismissal.
	 */
	public void setListener(@Nullable OnDismissListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the start alpha swipe distance fraction, clamped to [0, 1].
	 *
	 * @see #setEndAlphaSwipeDistance(float)
	 */
	public void setStartAlphaSwipeDistance(float fraction) {
		startAlphaSwipeDistance = clamp(0, fraction, 1);
	}

	/**
	 * Sets the swipe direction for this behavior.
	 */
	public void setSwipeDirection(int direction) {
		swipeDirection = direction;
	}

	/**
	 * Raises an AUTO accessibility importance to YES and registers the dismiss action only in that
	 * case, so a child whose importance was set explicitly gets no action. screenWidth is
	 * refreshed on every layout.
	 */
	@Override
	public boolean onLayoutChild(
			@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
		boolean handled = super.onLayoutChild(parent, child, layoutDirection);
		if (ViewCompat.getImportantForAccessibility(child) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
			ViewCompat.setImportantForAccessibility(child, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
			updateAccessibilityAction(child);
		}
		screenWidth = VDeviceUtils.getScreenWidth(child.getContext());
		return handled;
	}

	//拖动时的阻尼系数
	private float getDragResistance(CoordinatorLayout parent, float currentX) {
		float distance = Math.abs(currentX);
		float screenFraction = Math.min(distance / (parent.getWidth() / 3f), 1f);
		float resistance = (float) Math.pow(screenFraction, 0.6f);
		return Math.max(0.1f, 1 - resistance);
	}

	static float clamp(float min, float value, float max) {
		return Math.min(Math.max(min, value), max);
	}

	/**
	 * Notifies the listener only on a real change, so the IDLE reset on each press does not repeat
	 * callbacks.
	 */
	private void setDragState(int state) {
		if (dragState == state) {
			return;
		}
		dragState = state;
		if (listener != null) {
			listener.onDragStateChanged(state);
		}
	}

	/**
	 * Removes any earlier dismiss action before adding it again, so repeated layouts keep a single
	 * entry.
	 */
	private void updateAccessibilityAction(View child) {
		ViewCompat.removeAccessibilityAction(child, AccessibilityNodeInfoCompat.ACTION_DISMISS);
		if (canSwipeDismiss(child)) {
			ViewCompat.replaceAccessibilityAction(
					child,
					AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_DISMISS,
					null,
					new AccessibilityViewCommand() {
						@Override
						public boolean perform(@NonNull View view, @Nullable AccessibilityViewCommand.CommandArguments commandArguments) {
							boolean dismissed = canSwipeDismiss(view);
							if (dismissed) {
								boolean isRtl =
										ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
								// The view moves one width toward its allowed side: left for
								// direction 0 in RTL or direction 1 in LTR, right otherwise. It is
								// then hidden with alpha 0 before the listener is told of the
								// dismiss.
								int direction =
										(swipeDirection == 0 && isRtl)
												|| (swipeDirection == 1 && !isRtl)
												? -view.getWidth()
												: view.getWidth();
								ViewCompat.offsetLeftAndRight(view, direction);
								view.setAlpha(0f);
								if (listener != null) {  // 触发消失回调
									listener.onDismiss(view);
								}
							}
							return dismissed;
						}
					});
		}
	}

	/**
	 * Drives ViewDragHelper settling one animation frame at a time, reposting itself until
	 * settling ends, then reports the dismiss if one was chosen.
	 */
	private class SettleRunnable implements Runnable {
		private final View view;
		private final boolean shouldDismiss;

		SettleRunnable(View view, boolean shouldDismiss) {
			this.view = view;
			this.shouldDismiss = shouldDismiss;
		}

		@Override
		public void run() {
			if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
				ViewCompat.postOnAnimation(view, this);
			} else if (shouldDismiss && listener != null) {
				listener.onDismiss(view);
			}
		}
	}

	/**
	 * Picks the spring by where the view sits on release, not by velocity: any positive
	 * translation flies off to the right, and anything else returns to 0. The final position
	 * viewWidth + (screenWidth - viewWidth) equals screenWidth, for example 1080 px for a 1000 px
	 * view on a 1080 px screen.
	 */
	private void flingView(float velocityX, final V view) {
		setDragState(ViewDragHelper.STATE_SETTLING);

		// 限制最大速度
		float clampedVelocity = Math.signum(velocityX) * Math.min(18000f, Math.abs(velocityX));
		float viewTranslationX = view.getTranslationX();
		float viewWidth = view.getWidth();
		float endTranslation = screenWidth - viewWidth;
		springAnimation = new SpringAnimation(view, DynamicAnimation.TRANSLATION_X);
		SpringForce springSettings = new SpringForce();
		if (viewTranslationX > 0) {  // 向右拖动时滑出屏幕
			springSettings.setStiffness(300f);
			springSettings.setDampingRatio(0.95f);
			springSettings.setFinalPosition(viewWidth+endTranslation);
			springAnimation.setStartValue(viewTranslationX);
			springAnimation.setStartVelocity(clampedVelocity);  // 设置初始速度
			springAnimation.setSpring(springSettings);
		} else {
			// The return spring starts from the view's current translation with no initial
			// velocity.
			springSettings.setFinalPosition(0);
			springSettings.setDampingRatio(0.90f);
			springAnimation.setSpring(springSettings);
		}

		// Both paths end in IDLE. Only an uncancelled run that ends exactly at the off-screen
		// position dismisses the view and then resets its translation to 0, so it is back in place
		// if shown again.
		springAnimation.addEndListener((dynamicAnimator, canceled, value, velocity) -> {
			setDragState(ViewDragHelper.STATE_IDLE);
			// 到达终点说明已滑出屏幕，通知消失
			if (!canceled && value == viewWidth+endTranslation) {
				if (listener != null) {
					listener.onDismiss(view);
				}
				view.setTranslationX(0);  // 重置位置
			}
		});
		springAnimation.start();
	}

}
