/*
 * Wraps the AMap MapView so that one map is created in initMap, styled from two asset files, and
 * watched through a map-level touch listener. That listener passes each touch to any listener set
 * through setOnTouchListener. It also keeps a double-tap flag, read and written through
 * isDoubleClick and setDoubleClick. Only after setIsGestruresEnabled(true) does it switch all map
 * gestures off during one-finger moves and back on at down, up and multi-finger events. When that
 * flag is false, it asks the parent not to intercept one-finger downs and moves; multi-finger
 * moves and second-finger downs do this either way. initMap must run first, because the setters
 * that reach the map return early while it is null.
 */
package com.vivo.favorite.memory.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import statistics.StatisticsReporter;

public class BaseMapView extends MapView {
	/**
	 * Receives every map touch event from the listener installed in initMap, because the
	 * setOnTouchListener override stores it here instead of giving it to the view.
	 */
	private OnTouchListener userTouchListener;
	protected AMap map;
	/**
	 * When false, setMoveForbidGesturesEnabled does nothing, and the one-finger down and move
	 * cases stop the parent from intercepting.
	 */
	private boolean gesturesEnabled = false;

	/**
	 * Raw coordinates of the last one-finger down; set to -1 by any multi-finger event, which
	 * makes the next one-finger up return early.
	 */
	private  float lastTouchY = 0;
	private  float lastTouchX = 0;

	/**
	 * Time in milliseconds of the previous one-finger down, compared with the next down to detect
	 * a double tap within 300 ms.
	 */
	private long lastTapTime = 0L;
	protected MemoryInfoBean memoryInfoBean;
	/**
	 * Set on a second down within 300 ms and cleared on up, multi-finger moves and pointer
	 * changes; while it is set, one-finger moves leave the map gestures on.
	 */
	private boolean doubleClick;

	protected Context context;

	public BaseMapView(Context context) {
		super(context);
		this.context = context;
	}

	public BaseMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BaseMapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs,defStyleAttr);
		this.context = context;
	}

	/**
	 * Only changes the map's gestures when gesturesEnabled is true; otherwise the map keeps
	 * whatever gesture state it had.
	 */
	private void setMoveForbidGesturesEnabled(boolean isEnabled){
		if(gesturesEnabled){
			setAllGesturesEnabled(isEnabled);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public AMap getAMap() {
		return map;
	}

	/**
	 * Runs the view's onCreate before reading getMap, then turns off the zoom buttons and rotate
	 * gestures, applies the asset style and installs the touch listener that drives the gesture
	 * flags.
	 */
	public void initMap(Bundle savedInstanceState) {
		onCreate(savedInstanceState);
		map = getMap();
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setRotateGesturesEnabled(false);
		applyCustomMapStyle();
		map.setOnMapTouchListener(new AMap.OnMapTouchListener() {
			//区分用户手势
			@Override
			public void onTouch(MotionEvent event) {
				// Masking with ACTION_MASK strips the pointer index, so ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP match their constants for any finger.
				int action = event.getAction() & MotionEvent.ACTION_MASK;
				if (userTouchListener != null) {
					userTouchListener.onTouch(BaseMapView.this, event);
				}
				// Any event with two or more pointers turns gestures back on and marks the touch
				// start as invalid, so the following one-finger up skips its delta step.
				if (event.getPointerCount() > 1) {
					setMoveForbidGesturesEnabled(true);
					lastTouchY = -1;
					lastTouchX = -1;
					switch (action) {
						case MotionEvent.ACTION_DOWN:
							// 双指按下
							break;
						case MotionEvent.ACTION_MOVE:
							// 双指移动
							doubleClick = false;//双指缩放的结果就是双击时间被重置了
							// Keeps a scrolling parent from taking over a pinch once both fingers
							// move.
							getParent().requestDisallowInterceptTouchEvent(true);
							break;

						case MotionEvent.ACTION_UP:
							// 双指抬起
							break;

						case MotionEvent.ACTION_POINTER_UP:
							doubleClick = false;
							break;
						case MotionEvent.ACTION_POINTER_DOWN:
							// 第二只手指按下
							doubleClick = false;
							getParent().requestDisallowInterceptTouchEvent(true);
							break;
					}

				} else if (event.getPointerCount() == 1) {
					switch (action) {
						case MotionEvent.ACTION_DOWN:
							//单指按下对应着地图的touch down
							long clickTime = System.currentTimeMillis();
							// Example: downs at 1000 ms and 1250 ms differ by 250, which is under
							// 300, so the second down counts as a double tap and is reported; a
							// gap of 300 or more does not.
							if (clickTime - lastTapTime < 300) {
								MemoryInfoBean memoryInfoBean = BaseMapView.this.memoryInfoBean;
								if (memoryInfoBean != null) {
									StatisticsReporter.reportEvent("memento_map", "zoom_in_tap", memoryInfoBean.getAieSessionId(),
											memoryInfoBean.getAieMemoryId() + "", memoryInfoBean.getGuid());
								}
								doubleClick = true;
							}
							lastTapTime = clickTime;
							lastTouchY = event.getRawY();
							lastTouchX = event.getRawX();

							// Gestures are turned on at the start of each touch; the move case may
							// turn them off again.
							setMoveForbidGesturesEnabled(true);
							//如果不可以来回放手势滑动则通知父View不要拦截滑动事件
							if (!gesturesEnabled) {
								getParent().requestDisallowInterceptTouchEvent(true);
							}
							break;
						case MotionEvent.ACTION_MOVE:
							//单指移动
							if (!doubleClick) {//双拉缩放时单指可能会移动，并不是手势要拉动地图
								setMoveForbidGesturesEnabled(false);
							}

							//如果不可以来回放手势滑动则通知父View不要拦截滑动事件
							if (!gesturesEnabled) {
								getParent().requestDisallowInterceptTouchEvent(true);
							}
							break;
						case MotionEvent.ACTION_UP:
							// Up ends any double tap and turns gestures back on; the -1 check
							// below returns when the touch involved more than one finger.
							doubleClick = false;
							//单指抬起
							setMoveForbidGesturesEnabled(true);
							if (lastTouchY == -1 || lastTouchX == -1) {
								return;
							}
							float deltaY = Math.abs(lastTouchY - event.getRawY());
							float deltaX = Math.abs(lastTouchX - event.getRawX());
							break;
					}
				}
			}
		});
	}

	public boolean isDoubleClick() {
		return doubleClick;
	}

	public void destroyMap() {
		onDestroy();
		setOnFlingListener(null);
	}

	/**
	 * Reads both style files from assets on the calling thread; any exception or OutOfMemoryError
	 * is logged and the map keeps its default style.
	 */
	protected void applyCustomMapStyle() {
		try {
			// 创建样式选项对象
			CustomMapStyleOptions styleOptions = new CustomMapStyleOptions()
					.setEnable(true)
					.setStyleData(FileUtils.readAssetFile(context, "style.data"))
					.setStyleExtraData(FileUtils.readAssetFile(context, "style_extra.data"));

			// 应用样式
			map.setCustomMapStyle(styleOptions);
		} catch (Exception | OutOfMemoryError e) {
			// 统一异常处理
			LogUtils.logVerbose("BaseMapView", "setCustomMapStyle:" + e);
		}
	}

	public void setAllGesturesEnabled(boolean isEnabled) {
		if (map == null || map.getUiSettings() == null) return;
		map.getUiSettings().setAllGesturesEnabled(isEnabled);
	}

	public void setDoubleClick(boolean doubleClick) {
		this.doubleClick = doubleClick;
	}

	/**
	 * Only hiding is handled: a -40 dp bottom margin is set for the logo, and passing false
	 * changes nothing.
	 */
	public void setHideLogo(boolean isHide) {
		if (map == null) {
			return;
		}
		if (isHide) {
			map.getUiSettings().setLogoBottomMargin(DensityUtils.dp2px(getContext(), -40));
		}
	}

	public void setIsGestruresEnabled(boolean gestruresEnabled) {
		gesturesEnabled = gestruresEnabled;
	}

	public void setMemoryInfoBean(MemoryInfoBean memoryInfoBean) {
		this.memoryInfoBean = memoryInfoBean;
	}

	public void setOnFlingListener(OnFlingListener onFlingListener) {
	}

	public void setOnMapLoadedListener(AMap.OnMapLoadedListener onMapLoadedListener) {
		if (map != null) {
			map.setOnMapLoadedListener(onMapLoadedListener);
		}
	}

	/**
	 * The listener is not registered with the view; it is called from the map touch listener
	 * installed in initMap, so it receives nothing before initMap runs.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		this.userTouchListener = listener;
		
	}

	public void setShowMyLocationButton(boolean result) {
		if ( map == null || map.getUiSettings() == null) return;
		map.getUiSettings().setMyLocationButtonEnabled(result);

	}


	public interface OnFlingListener {
	}


}
