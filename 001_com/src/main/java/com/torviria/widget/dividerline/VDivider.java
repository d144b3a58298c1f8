/*
 * Draws a divider line as a plain View: the background color is the line, and onMeasure sets its
 * thickness. The constructor reads the overseas flag, ROM version and UI mode first, because
 * loadDefaultValues picks the default color and thickness from them. XML attributes then override
 * those defaults, and applySystemColor paints the view. The color is repainted through the
 * callback built in applySystemColor when the UI mode changes, when the view becomes visible and
 * from each color setter. Thickness and orientation only affect measurement, so their setters just
 * request a new layout.
 */
package com.torviria.widget.dividerline;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import rulemanager.GridRuleManager;

import gridrule.GridRule;
import gridrule.GridRuleProvider;

/**
 * @description : 分割线。自适应夜间模式。
 */
public class VDivider extends View implements GridRuleProvider {
	/**
	 * Color last painted as the background, written by each color path of applySystemColor and by
	 * the color setters.
	 */
	private int currentColor;
	/**
	 * Explicit line color; 0 means unset, and then setViewDefaultColor falls back to defaultColor.
	 */
	private int dividerColor;
	/**
	 * Chosen by loadDefaultValues for the current ROM and device, and replaced by the XML
	 * dividerColor when one is given.
	 */
	private int defaultColor;
	private int lightDrawableRes;
	/**
	 * Handed unchanged to VThemeIconUtils.setSystemColorOS4 on every repaint; only setFollowColor
	 * changes it.
	 */
	private boolean followColor = true;
	/**
	 * Thickness in pixels from loadDefaultValues, or the XML dividerHeight when that attribute is
	 * present.
	 */
	private int defaultHeight;
	/**
	 * 分割线的高度。
	 */
	private int dividerHeight;
	private int defaultOrientation = LinearLayout.HORIZONTAL;
	/**
	 * 方向，0 为横向，其他为纵向。默认横向绘制。
	 */
	private int orientation;
	private final Context context;
	/**
	 * Read once in the constructor. When it is true and overSeas is false, setViewDefaultColor
	 * swaps the plain color for the lightDrawableRes drawable.
	 */
	private boolean applyGlobalTheme;

	/**
	 * Color resource id from setDividerColors; 0 means none. While it is nonzero it is resolved
	 * again on every default repaint, so the color follows the resources of the current
	 * configuration.
	 */
	private @ColorRes int dividerColorRes;
	/**
	 * Set when XML supplies dividerColor, so onConfigurationChanged can keep that color after
	 * reloading the defaults.
	 */
	private boolean hasXmlColor;

	/**
	 * @description: 普通构造方法
	 */
	public VDivider(Context context) {
		this(context, null);
	}

	/**
	 * @description: 自定义布局文件时，编辑器实例化View对象，会调用这个构造方法，然后解析自定义属性
	 */
	public VDivider(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @description: 自定义布局文件时，编辑器实例化View对象，会调用这个构造方法，然后解析自定义属性
	 */
	public VDivider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		VReflectionUtils.setNightMode(this, 0);
		// overSeas and mRomVersion must be set before loadDefaultValues runs, because it branches
		// on both.
		overSeas = VReflectionUtils.isOverSeas();
		this.context = context;
		mRomVersion = VRomVersionUtils.getMergedRomVersion(context);
		// Kept so onConfigurationChanged can tell whether the UI mode really changed.
		mUiMode = getResources().getConfiguration().uiMode;
		applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
		lightDrawableRes = VGlobalThemeUtils.getGlobalIdentifier(context,
				lightDrawableRes, applyGlobalTheme, "vigour_linear_view_divider_light", "drawable", "vivo");

		loadDefaultValues();
		// Current thickness and orientation start at the defaults; the attribute reads below
		// overwrite both the default and the current value.
		dividerHeight = defaultHeight;
		orientation = defaultOrientation;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VDivider, defStyleAttr, 0);
		int dividerColorIndex = R.styleable.VDivider_dividerColor;
		if (a.hasValue(dividerColorIndex)) {
			// An XML color replaces defaultColor rather than dividerColor, so setDividerColor and
			// setDividerColors still win over it.
			defaultColor = a.getColor(dividerColorIndex, defaultColor);
			hasXmlColor = true;
		}
		int dividerHeightIndex = R.styleable.VDivider_dividerHeight;
		if (a.hasValue(dividerHeightIndex)) {
			defaultHeight = dividerHeight = a.getDimensionPixelSize(dividerHeightIndex, defaultHeight);
		}
		int orientationIndex = R.styleable.VDivider_android_orientation;
		if (a.hasValue(orientationIndex)) {
			defaultOrientation = orientation = a.getInt(orientationIndex, defaultOrientation);
		}
		a.recycle();
		// Painting happens after the attributes are read, so the first paint already uses the XML
		// color.
		applySystemColor();

		VLogUtils.d(TAG, "6.0.0.2" + "mIsVOS=" + overSeas + " mRomVersion=" + mRomVersion);
		TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.2");
		applyGridAttributes(attrs, defStyleAttr, 0);
	}

	/**
	 * Color and height are assigned in every branch. At home, ROM 15 and later use one resource
	 * set and older ROMs the other, and fold is checked before pad, so a device reporting both
	 * gets the fold height. Overseas, the VOS checks run newest first and the first match wins.
	 */
	private void loadDefaultValues() {
		if (!overSeas) {
			if (mRomVersion >= 15) {
				defaultColor = context.getResources().getColor(R.color.torviria_divider_default_rom15_0);
				defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_rom15_0);
				if (VDeviceUtils.isFold()) {
					defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_fold_rom15_0);
				} else if (VDeviceUtils.isPad()) {
					defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_pad_rom15_0);
				}
			} else {
				defaultColor = context.getResources().getColor(R.color.torviria_divider_default_rom13_0);
				defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_rom13_0);
				if (VDeviceUtils.isFold()) {
					defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_fold_rom13_0);
				} else if (VDeviceUtils.isPad()) {
					defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_pad_rom13_0);
				}
			}
		} else if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
			defaultColor = context.getResources().getColor(R.color.torviria_divider_default_rom15_0);
			defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos7_0);
		} else if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
			defaultColor = context.getResources().getColor(R.color.torviria_divider_default_vos6_0);
			defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos6_0);
		} else {
			defaultColor = context.getResources().getColor(R.color.torviria_divider_default_vos5_0);
			defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos5_0);
		}
	}

	private void applySystemColor() {
		// The helper chooses which callback runs. Four of the six end in setViewDefaultColor; the
		// two dynamic ones paint a translucent neutral palette tone.
		VThemeIconUtils.setSystemColorOS4(context, followColor, new VThemeIconUtils.ISystemColorRom14() {
			@Override
			public void setSystemColorRom13AndLess(float androidVersion) {
				setViewDefaultColor();
			}

			@Override
			public void setSystemColorByDayModeRom14(int[] mThemeRes) {
				setViewDefaultColor();
			}

			@Override
			public void setSystemColorNightModeRom14(int[] mThemeRes) {
				setViewDefaultColor();
			}

			@Override
			public void setViewDefaultColor() {
				// Resolving the resource here, not only in setDividerColors, picks up its value
				// for the current configuration on each repaint.
				if (dividerColorRes != 0) {
					dividerColor = context.getResources().getColor(dividerColorRes);
				}
				// Example: with no setter called, dividerColor is 0 and defaultColor is painted.
				// Passing 0 to setDividerColor falls back the same way.
				currentColor = dividerColor != 0 ? dividerColor : defaultColor;
				setBackgroundColor(currentColor);
				if (!overSeas && applyGlobalTheme) {
					// This drawable replaces the color background set just above, so in this case
					// currentColor no longer describes what is shown.
					setBackground(VResUtils.getDrawable(context, lightDrawableRes));
				}
			}

			@Override
			public void setMyDynamicColor() {
				// Light variant: neutral tone at index 10, with alpha (int)(255 * 0.15f) = 38.
				currentColor = VResUtils.setAlphaComponent(VThemeIconUtils.getMyDynamicColorByType(
						context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10), (int) (255 * 0.15f));
				setBackgroundColor(currentColor);
			}

			@Override
			public void setMyDynamicColorNightMode() {
				// Night variant: neutral tone at index 90, with alpha (int)(255 * 0.2f) = 51.
				currentColor = VResUtils.setAlphaComponent(VThemeIconUtils.getMyDynamicColorByType(
						getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90), (int) (255 * 0.2f));
				setBackgroundColor(currentColor);
			}
		});
	}

	/**
	 * @description : 获取网格属性帮助类
	 */
	@Override
	public GridRule getGridRule() {
		// Looks up the rule stored for this view by applyGridAttributes.
		return GridRuleManager.getInstance().findGridRule(getView());
	}

	/**
	 * @description : 获取当前对象
	 */
	public View getView() {
		return this;
	}

	/**
	 * @description : 应用网格属性，在构造方法最后调用该函数
	 */
	public void applyGridAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		GridRuleManager.getInstance().registerGridRule(getView(), attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a real uiMode change, such as day to night, reloads the defaults; other
		// configuration changes leave the color alone.
		if (mUiMode != newConfig.uiMode) {
			mUiMode = newConfig.uiMode;
			// loadDefaultValues overwrites defaultColor, so the XML color is saved here and put
			// back. It also resets defaultHeight, but dividerHeight is not touched, so the drawn
			// thickness stays the same.
			int xmlColor = defaultColor;
			loadDefaultValues();
			if (hasXmlColor) {
				defaultColor = xmlColor;
			}
			applySystemColor();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec mode is not consulted: the length is the size the spec carries, and the
		// thickness is always dividerHeight. HORIZONTAL is 0; any other value is drawn vertically,
		// with dividerHeight used as the width.
		if (orientation == LinearLayout.HORIZONTAL) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), dividerHeight);
		} else {
			setMeasuredDimension(dividerHeight, MeasureSpec.getSize(heightMeasureSpec));
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// This also fires when an ancestor becomes visible, so the color is refreshed whenever the
		// line comes back on screen.
		if (visibility == View.VISIBLE) {
			applySystemColor();
		}
	}

	/**
	 * @description: 设置颜色 <code>Color.xxx</code> 如果不设置，样式为 <code>{@link #defaultColor}</code>
	 */
	@Deprecated
	public void setDividerColor(@ColorInt int dividerColor) {
		// While a color resource set by setDividerColors is still stored, the default repaint
		// resolves it again and it replaces this color.
		if (this.dividerColor != dividerColor) {
			this.dividerColor = dividerColor;
			currentColor = this.dividerColor;
			applySystemColor();
		}
	}

	/**
	 * @description: 根据颜色资源id设置颜色
	 */
	public void setDividerColors(@ColorRes int... dividerColorRes) {
		// Only the first id is used and any extra ids are ignored; a call with no ids does
		// nothing.
		if(dividerColorRes.length<1){
			return;
		}
		if (this.dividerColorRes != dividerColorRes[0]) {
			this.dividerColorRes = dividerColorRes[0];
			dividerColor = context.getResources().getColor(dividerColorRes[0]);
			currentColor=dividerColor;
			applySystemColor();
		}
	}

	/**
	 * @description: 设置控件高度
	 */
	public void setDividerHeight(int dividerHeight) {
		// Value is in pixels and only onMeasure reads it, so a layout pass is requested rather
		// than a redraw.
		if (this.dividerHeight != dividerHeight) {
			this.dividerHeight = dividerHeight;
			requestLayout();
		}
	}

	/**
	 * @description: 设置分割线是否跟随系统颜色，默认跟随。
	 */
	public void setFollowColor(boolean followColor) {
		// There is no change check, so every call repaints.
		this.followColor = followColor;
		applySystemColor();
	}

	/**
	 * @description: 设置分隔线方向
	 */
	public void setOrientation(int orientation) {
		if (this.orientation != orientation) {
			this.orientation = orientation;
			requestLayout();
		}
	}

	private float mRomVersion;
	private int mUiMode;
	/**
	 * Field initializers run before the constructor body, so this false is in place before the
	 * constructor assigns the real flag.
	 */
	private boolean overSeas = false;
	private final static String TAG = "VDivider";
}
