/*
 * Shows the memory details fragment and detects taps and long presses on every touch the window
 * dispatches, before passing the event on normally. A down starts a 600 ms timer, and moving more
 * than 20 px on either axis cancels it. If the timer fires, a long press is reported. An up with
 * neither a long press nor a move reports a click. Both reports use the down coordinates and go to
 * the fragment's updateLabelTouch. The handler and the two flags are shared state, reset by
 * cancelLongPress after every up, every cancel and on destroy.
 */
package com.vivo.favorite.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.memory.fragment.DetailsMemoryInfoFragment;

public class DetailsMemoryInfoActivity
extends BaseActivity {

	private DetailsMemoryInfoFragment fragment;
	/**
	 * With no looper argument the handler binds to the creating thread's looper, which is the main
	 * thread here.
	 */
	private Handler handler = new Handler();
	/**
	 * Set once the timer fires for the current press; it stops the following up from also
	 * reporting a click.
	 */
	private boolean longPressed;
	private boolean touchMoved;
	private float downX;
	private float downY;

	private void onLongPressTimeout() {
		if (!this.touchMoved) {
			this.longPressed = true;
			notifyFragmentLongPress(this.downX, this.downY);
		}
	}

	private void cancelLongPress() {
		// A null token removes every pending callback on this handler, and the long-press timer is
		// the only thing posted to it.
		this.handler.removeCallbacksAndMessages(null);
		this.longPressed = false;
		this.touchMoved = false;
	}

	private void onTouchDown(MotionEvent ev) {
		// Raw coordinates are screen-relative, not relative to any view.
		this.downX = ev.getRawX();
		this.downY = ev.getRawY();
		this.longPressed = false;
		this.touchMoved = false;
		
		// 设置长按时长为 600 ms
		this.handler.postDelayed(() -> onLongPressTimeout(),
				600L);
	}

	private void onTouchMove(MotionEvent ev) {
		if (!this.longPressed && !this.touchMoved) {
			// Example: with a down at (100,100), a move to (115,125) gives offsetY 25 > 20 and
			// cancels. A move to (115,118) keeps the press alive.
			float offsetX = Math.abs(ev.getRawX() - this.downX);
			float offsetY = Math.abs(ev.getRawY() - this.downY);
			if (offsetX > 20.0F || offsetY > 20.0F) {
				// cancelLongPress clears touchMoved, so the flag is set after the call; swapping
				// the two lines would lose it.
				cancelLongPress();
				this.touchMoved = true;
			}
		}
	}

	private void onTouchUp(MotionEvent ev) {
		// An up after a long press or a drag reports nothing.
		if (!this.longPressed && !this.touchMoved) {
			notifyFragmentClick(this.downX, this.downY);
		}
	}

	private void notifyFragmentLongPress(float x, float y) {
		if (this.fragment == null) {
			return;
		}
		// true marks a long press; notifyFragmentClick passes false for a click.
		this.fragment.updateLabelTouch(x, y, true);
	}

	private void notifyFragmentClick(float x, float y) {
		if (this.fragment == null) {
			return;
		}
		this.fragment.updateLabelTouch(x, y, false);
	}

	public static void start(Context context, String guid) {
		Intent intent = new Intent(context, DetailsMemoryInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("memory_guid", guid);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Unmasked actions: pointer events carry index bits and match none of these.
		int action = ev.getAction();
		if (action != MotionEvent.ACTION_DOWN) {
			if (action != MotionEvent.ACTION_UP) {
				if (action != MotionEvent.ACTION_MOVE) {
					if (action == MotionEvent.ACTION_CANCEL) {
						cancelLongPress();
					}
				} else {
					onTouchMove(ev);
				}
			} else {
				onTouchUp(ev);
				// onTouchUp must run before the reset, because cancelLongPress clears the flags it
				// checks.
				cancelLongPress();
			}
		} else {
			onTouchDown(ev);
		}
		// The event always continues to normal dispatch, so this detection never consumes touches.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean isImmersive() {
		return false;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));

		setFullScreenDisplay();
		
		setContentView(R.layout.activity_attach_detail_fragment);
		// The fragment is created only on first launch; after recreation the restored one is
		// looked up so touches are still reported.
		if (savedInstanceState == null) {
			this.fragment = new DetailsMemoryInfoFragment();
			Bundle extras = getIntent().getExtras();
			this.fragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_linear, this.fragment).commit();
		} else {
			// The restored fragment is found by its container id. If none is there the field stays
			// null, and touches are silently ignored.
			this.fragment = (DetailsMemoryInfoFragment) getSupportFragmentManager()
					.findFragmentById(R.id.content_linear);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		if (supportFragmentManager != null) {
			DetailsMemoryInfoFragment fragment = this.fragment;
			if (fragment != null) {
				supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
			}
		}
		// Removes a pending timer so it cannot fire after the page is gone.
		cancelLongPress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshStatusBarIconColor();
		if (ViewUtils.hasNavigationBar(this)) {
			refreshNavBarIconColor();
		}
	}
}
