/*
 * Adjusts the column count of GridView children and of vertical RecyclerView grid children as the
 * base layout's response state changes. onFinishInflate registers each direct GridView or
 * RecyclerView child in repeatViews with a starting count, and onLayout applies counts only when
 * the width differs from the last layout. There are two modes: when num_columns and
 * response_num_columns are both positive and differ, every view gets one of those two fixed
 * values; otherwise each view keeps its own base count, doubled while the response state is on. A
 * failure on one view is caught and logged, so the other views still update.
 */
package com.vivo.rxui.view.responselayout;

import util.system.LogUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vivo.libresponsive.R;
import com.vivo.rxui.view.base.BaseResponseLayout;

import java.util.HashMap;
import java.util.Map;

public class RepeatGridLayout extends BaseResponseLayout {
	private final String tag2 = "RepeatListLayout";
	private int numColumns;
	private int responseNumColumns;
	/**
	 * Maps each registered child to its base column count; 0 marks a RecyclerView whose count is
	 * not known yet and is filled in by applyRepeatColumns.
	 */
	private HashMap<View, Integer> repeatViews = new HashMap<>();
	/**
	 * Starts at 0, so the first layout with a nonzero width always runs a column update.
	 */
	private int lastWidth;

	public RepeatGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RepeatGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Returns 0 when the attribute mode is off; its only caller, updateLayoutColumns, runs only
	 * when the mode is on.
	 */
	private int getCurNumColumns() {
		if (isRepeatEnabled()) {
			if (getResponseState()) {
				return responseNumColumns;
			} else {
				return numColumns;
			}
		} else {
			return 0;
		}
	}

	private void addRepeatView(View view, int numColumns) {
		// The first registration keeps any value, including 0; later calls overwrite only with a
		// positive count, so a known count is never reset to 0.
		if (view == null)
			return;
		if (!repeatViews.containsKey(view)) {
			LogUtils.debugIfForced(tag2, "addRepeatView init :" + numColumns + " , view : " + view);
			repeatViews.put(view, numColumns);
		} else {
			LogUtils.debugIfForced(tag2, "addRepeatView change from :" + repeatViews.get(view) + " , to : " + numColumns);
			if (numColumns > 0) {
				repeatViews.put(view, numColumns);
			}
		}
	}

	private void initAttributes(Context context, AttributeSet attributeSet) {
		LogUtils.debugIfForced(tag2, "init");
		deviceInfo = getDeviceInfo2(getContext());
		updateResponseState(isResponseShown());
		LogUtils.debugIfForced(tag2, "init mOrientation : " + getOrientation());
		TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ResponseAttr, 0, 0);
		// Both attributes default to 0 when absent, which turns the attribute mode off.
		numColumns = a.getInt(R.styleable.ResponseAttr_num_columns, 0);
		responseNumColumns = a.getInt(R.styleable.ResponseAttr_response_num_columns, 0);
		a.recycle();
	}

	private boolean isRepeatEnabled() {
		// For example, num_columns 2 and response_num_columns 4 enable it; equal values, or either
		// one at 0, leave per-view doubling in applyRepeatColumns in charge.
		if (numColumns > 0 && responseNumColumns > 0 && numColumns != responseNumColumns) {
			return true;
		} else {
			return false;
		}
	}

	private void updateLayoutColumns() {
		if (repeatViews.size() > 0) {
			for (Map.Entry<View, Integer> entry : repeatViews.entrySet()) {
				// Every view gets the same count here, for example 4 in the response state with
				// attributes 2 and 4, and 2 outside it.
				int num = getCurNumColumns();
				LogUtils.debugIfForced(tag2, "updateRepeatListLayout num :" + num + " , view : " + entry.getKey());
				try {
					if (entry.getKey() instanceof GridView) {
						GridView view = (GridView) (entry.getKey());
						if (view.getNumColumns() != num) {
							LogUtils.debugIfForced(tag2, "updateGridView curNumColumns :" + num);
							view.setNumColumns(num);
							view.requestLayout();
						}
					} else if (entry.getKey() instanceof RecyclerView) {
						RecyclerView view = (RecyclerView) (entry.getKey());
						RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
						if (layoutManager instanceof GridLayoutManager) {
							// Only vertical grids are changed; horizontal managers keep their span
							// count.
							if (((GridLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL) {
								if (((GridLayoutManager) layoutManager).getSpanCount() != num) {
									((GridLayoutManager) layoutManager).setSpanCount(num);
									view.requestLayout();
								}
							}
						} else if (layoutManager instanceof StaggeredGridLayoutManager) {
							if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL) {
								if (((StaggeredGridLayoutManager) layoutManager).getSpanCount() != num) {
									((StaggeredGridLayoutManager) layoutManager).setSpanCount(num);
									view.requestLayout();
								}
							}
						} else {
							// Other layout managers are only logged and left unchanged.
							LogUtils.error(tag2, "updateRecyclerViewLayoutManager not support :");
						}
					}
				} catch (Throwable e) {
					LogUtils.error(tag2, "init e : " + e);
				}
			}
		}
	}

	private void applyRepeatColumns() {
		if (repeatViews.size() > 0) {
			// Collects counts read from the views themselves, so they can be stored as base counts
			// once the loop ends.
			HashMap<View, Integer> tmp = new HashMap<>();
			for (Map.Entry<View, Integer> entry : repeatViews.entrySet()) {
				int num = entry.getValue();
				LogUtils.debugIfForced(tag2, "updateRepeatListLayout num :" + num + " , view : " + entry.getKey());
				try {
					if (entry.getKey() instanceof GridView) {
						GridView view = (GridView) (entry.getKey());
						// An unknown count (below 1) is read from the GridView before any
						// doubling, so the saved base is the undoubled value.
						if (num < 1) {
							int newNum = view.getNumColumns();
							LogUtils.debugIfForced(tag2, "updateRepeatListLayout GridView newNum :" + newNum);
							if (newNum > 0) {
								tmp.put(view, newNum);
								num = newNum;
							}
						}
						if (num > 0) {
							if (getResponseState()) {
								// For example, a base of 3 becomes 6 while the response state is
								// on and goes back to 3 when it is off.
								num = num * 2;
							}
							if (view.getNumColumns() != num) {
								LogUtils.debugIfForced(tag2, "updateGridView curNumColumns :" + num);
								view.setNumColumns(num);
								view.requestLayout();
							}
						}
					} else if (entry.getKey() instanceof RecyclerView) {
						RecyclerView view = (RecyclerView) (entry.getKey());
						RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
						if (num < 1) {
							int newNum = 0;
							if (layoutManager instanceof GridLayoutManager) {
								newNum = ((GridLayoutManager) layoutManager).getSpanCount();
							} else if (layoutManager instanceof StaggeredGridLayoutManager) {
								newNum = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
							}
							LogUtils.debugIfForced(tag2, "updateRepeatListLayout RecyclerView newNum :" + newNum);
							if (newNum > 0) {
								tmp.put(view, newNum);
								num = newNum;
							}
						}
						// A RecyclerView whose manager gives no positive span count is skipped
						// entirely.
						if (num < 1) {
							continue;
						}
						if (getResponseState()) {
							num = num * 2;
						}
						if (layoutManager instanceof GridLayoutManager) {
							if (((GridLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL) {
								if (((GridLayoutManager) layoutManager).getSpanCount() != num) {
									((GridLayoutManager) layoutManager).setSpanCount(num);
									view.requestLayout();
								}
							}
						} else if (layoutManager instanceof StaggeredGridLayoutManager) {
							if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL) {
								if (((StaggeredGridLayoutManager) layoutManager).getSpanCount() != num) {
									((StaggeredGridLayoutManager) layoutManager).setSpanCount(num);
									view.requestLayout();
								}
							}
						} else {
							LogUtils.error(tag2, "updateRecyclerViewLayoutManager not support :");
						}
					}
				} catch (Throwable e) {
					LogUtils.error(tag2, "init e : " + e);
				}
			}
			// Writing back through addRepeatView after the loop means later layouts start from the
			// stored base instead of reading the current count, which may already be doubled.
			if (tmp.size() > 0) {
				for (Map.Entry<View, Integer> entry : tmp.entrySet()) {
					int num = entry.getValue();
					LogUtils.debugIfForced(tag2, "updateRepeatListLayout save num :" + num + " , view : " + entry.getKey());
					if (num > 0) {
						addRepeatView(entry.getKey(), num);
					}
				}
				tmp.clear();
			}
		}
	}

	@Override
	public void initView(Context context, AttributeSet attributeSet) {
		super.initView(context, attributeSet);
		initAttributes(context, attributeSet);
	}

	@Override
	public void onResponseChanged() {
		super.onResponseChanged();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (this.getChildCount() > 0) {
			for (int i = 0; i < this.getChildCount(); i++) {
				View itemView = this.getChildAt(i);
				try {
					if (itemView instanceof GridView) {
						// GridViews are registered with their inflated column count and
						// RecyclerViews with 0, which applyRepeatColumns later replaces with the
						// layout manager's span count.
						addRepeatView(itemView, ((GridView) itemView).getNumColumns());
					} else if (itemView instanceof RecyclerView) {
						LogUtils.debugIfForced(tag2, "onFinishInflate RecyclerView :" + itemView);
						addRepeatView(itemView, 0);
					}
				} catch (Throwable e) {
					LogUtils.error(tag2, "init e : " + e);
				}
			}
		}
		notifyResponseState();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Layouts that keep the same width, such as height-only changes, skip the column update.
		if (lastWidth != getWidth()) {
			lastWidth = getWidth();
			if (isRepeatEnabled()) {
				updateLayoutColumns();
			} else {
				applyRepeatColumns();
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
