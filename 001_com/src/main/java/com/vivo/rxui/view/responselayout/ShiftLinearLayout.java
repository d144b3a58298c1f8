/*
 * Swaps a linear layout's orientation between its inflated value and the opposite one as the base
 * layout's response state turns on and off. initView records the original orientation once and
 * applies the shift at once if the response state is already on. After that, onResponseChanged
 * picks the shifted or the original value each time the state changes.
 */
package com.vivo.rxui.view.responselayout;

import util.system.LogUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vivo.rxui.view.base.BaseResponseLayout;

public class ShiftLinearLayout extends BaseResponseLayout {

	private final String tag3 = "LinearShiftLayout";
	private int originalOrientation;

	public ShiftLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShiftLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void initShiftLayout(Context context, AttributeSet attributeSet) {
		deviceInfo = getDeviceInfo2(getContext());
		updateResponseState(isResponseShown());
		// Captured before any change, so that turning the response state off restores the inflated
		// orientation.
		originalOrientation = getOrientation();
		LogUtils.debugIfForced(tag3, "init mOrientation : " + originalOrientation);
		if (getResponseState()) {
			setOrientation(getShiftOrientation());
		}
		notifyResponseState();
	}

	@Override
	public void initView(Context context, AttributeSet attributeSet) {
		super.initView(context, attributeSet);
		initShiftLayout(context, attributeSet);
	}

	@Override
	public void onResponseChanged() {
		super.onResponseChanged();
		if (getResponseState()) {
			setOrientation(getShiftOrientation());
		} else {
			setOrientation(originalOrientation);
		}
	}

	public int getShiftOrientation() {
		// Any value other than VERTICAL, including HORIZONTAL, shifts to VERTICAL.
		if (originalOrientation == LinearLayout.VERTICAL) {
			return LinearLayout.HORIZONTAL;
		} else {
			return LinearLayout.VERTICAL;
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
