/*
 * Abstract base for dialog builders. The constructor picks a themed context; each content setter
 * (checkbox, description, loading, custom message, message 1 and 2, progress, transport text)
 * creates one shared ScrollView on first use, appends an inflated row to its inner LinearLayout,
 * ORs a bit into mFlags and passes the ScrollView to the subclass through setCustomView.
 * Subclasses supply titles, buttons, lists and create(), and can call adjustDialogWindow on the
 * built Dialog, which reads mFlags to set window animation and gravity and left-align rows.
 * Message and description views register one shared listener that realigns checkboxes between
 * centred and start gravity. A nested adapter draws two-line list items, and getThemeStyle maps
 * negative theme codes to styles.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.content.DialogInterface.OnShowListener;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;
import com.torviria.resmap.attr.ViewAttrConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import helper.CalendarUtils;
import helper.CheckBoxHelper;

/**
 * Holds the view references and flag bits shared by every content setter, so a subclass's create()
 * can see which rows were added and reach their views through the getters.
 */
public abstract class BaseDialogBuilder {

	private final static String TAG = "VDialog/BaseDialogBuilder";
	/**
	 * The context as passed in, before any theme wrapping; addProgressLayout reads style checks
	 * from it.
	 */
	protected Context mBaseContext;
	/**
	 * Themed context that getContext returns; all inflation and styled-attribute lookups in this
	 * class go through it.
	 */
	protected Context mThemeContext;
	/**
	 * Bitmask of the BUILDER_FLAG_* values; setters only OR bits in and no method here clears one,
	 * so calling a setter leaves its bit set for the builder's life.
	 */
	protected int mFlags = 0;
	protected int mExtraFlags = 0;
	protected ScrollView mScrollView = null;
	protected LinearLayout mContentLayout = null;
	/**
	 * Shared by the loading row and the progress row; whichever was added last replaces the
	 * earlier reference.
	 */
	protected EditControlHost mProgressHelper = null;
	/**
	 * Reused by two rows: addLoadingView points it at the loading caption and addProgressLayout at
	 * the count text, so the last of those calls decides what getNumView returns.
	 */
	protected VCustomTextView mNumView = null;//计数
	protected VCustomTextView mProgressMainText = null;//进度条主要文本
	protected VCustomTextView mPercentView = null;//百分比
	protected LinearLayout mProgressInfoLayout = null;//进度条信息布局
	private RelativeLayout mProgressLayout = null;
	private ViewGroup mProgressTextLayout = null;
	protected TextView mTransportMessageView = null;
	protected VCustomTextView mCustomMessageView = null;
	protected VDialogContentMessageTextView mMessage1View = null;
	protected VDialogContentMessageTextView mMessage2View = null;
	protected VCustomTextView mDescriptionView = null;
	protected TextView mTitleView = null;
	protected ImageView mIconView = null;
	/**
	 * Newest checkbox only; getCheckBoxView and adjustDialogWindow use this one, while mCheckBoxes
	 * keeps every checkbox added.
	 */
	protected CheckBoxHelper mCheckBoxHelper = null;
	protected List<CheckBoxHelper> mCheckBoxes = new ArrayList<CheckBoxHelper>();
	/**
	 * Checkbox views used as keys here are skipped when the text-change listener realigns
	 * checkboxes; nothing in this class adds entries.
	 */
	protected Map<View, Integer> mExcludedViews = new HashMap<View, Integer>();
	protected OnShowListener mOnShowListener = null;
	protected ButtonsHelper mButtonsHelper = null;
	protected int mDialogType;
	/**
	 * Last multi-line state reported by each text view; entries are never removed, so a view that
	 * once reported keeps voting.
	 */
	private HashMap<View, Boolean> mMultiLineState = new HashMap<View, Boolean>();
	/**
	 * Every text view that has reported through mTextChangeListener; its size counts how many
	 * distinct views have reported.
	 */
	private HashMap<View, VCustomTextView> mGravityViews = new HashMap<View, VCustomTextView>();

	/**
	 * A theme of zero or below is read as a code for getThemeStyle, any positive value as a style
	 * resource id.
	 */
	public BaseDialogBuilder(Context context, int theme) {
		mBaseContext = context;
		// Must be set before getThemeStyle runs on the next lines, because that method reads
		// mThemeContext for its style checks.
		mThemeContext = context;
		if (theme <= 0) {
			mThemeContext = new ContextThemeWrapper(context, getThemeStyle(theme));
		} else {
			mThemeContext = new ContextThemeWrapper(context, theme);
		}
		// The wrapped context is replaced by the one ResMapManager returns for this device type,
		// and every later getContext call returns that one.
		mThemeContext = ResMapManager.byDeviceType(mThemeContext).fitConfig(true);
	}

	/**
	 * 获取默认主题
	 *
	 * @param context
	 * @return
	 */
	public static int getDefaultThemeStyle(Context context) {
		// Checks run in order, so the classic style wins whatever the context says, then Vos, then
		// Fos15, and the plain Fos alert is the fallback.
		int defaultTheme = 0;
		if (CalendarUtils.isClassicStyle()) {
			defaultTheme = R.style.Vigour_VDialog_Alert;
		} else if (CalendarUtils.isVosStyle(context)) {
			defaultTheme = R.style.Vigour_VDialog_Vos_Alert;
		} else if (CalendarUtils.isFos15Style(context)) {
			defaultTheme = R.style.Vigour_VDialog_Fos_Alert_Fos15;
		} else {
			defaultTheme = R.style.Vigour_VDialog_Fos_Alert;
		}
		return defaultTheme;
	}

	/**
	 * 方法功能描述: 设置标题
	 *
	 */
	public abstract BaseDialogBuilder setTitle(
			CharSequence title);

	public abstract BaseDialogBuilder setTitleRes(int res);

	public abstract BaseDialogBuilder setSubtitle(CharSequence subtitle);

	public abstract BaseDialogBuilder setSubtitleRes(int res);

	public abstract BaseDialogBuilder setIconRes(int resId);

	public abstract BaseDialogBuilder setIcon(Drawable icon);

	/**
	 * Every content setter below ends by calling this with the same mScrollView, so the subclass
	 * receives it again after each row is added.
	 */
	public abstract BaseDialogBuilder setCustomView(View view);

	public abstract BaseDialogBuilder setOnCancelListener(
			OnCancelListener listener);

	public abstract BaseDialogBuilder setOnDismissListener(
			OnDismissListener listener);

	/**
	 * Unlike the other setters this returns void and cannot be chained; the listener is only
	 * called through mShowListener, after onDialogShown.
	 */
	public void setOnShowListener(OnShowListener listener) {
		mOnShowListener = listener;
	}

	/**
	 * 方法功能描述: 设置key监听器
	 */
	public abstract BaseDialogBuilder setOnKeyListener(
			OnKeyListener onKeyListener);

	/**
	 * 方法功能描述: 设置可取消
	 */
	public abstract BaseDialogBuilder setCancelable(boolean cancelable);

	/**
	 * 添加带文字的复选框
	 *
	 * @param resId 文字资源id
	 * @return Builder
	 */
	public BaseDialogBuilder setCheckBoxMessageRes(int resId) {
		mFlags |= BUILDER_FLAG_CHECKBOX_VIEW;
		// Resolves the text through the themed context, then delegates, which sets the same flag
		// again.
		return setCheckBoxMessage(getContext().getText(resId));
	}

	/**
	 * Each call appends a new checkbox row rather than replacing one; mCheckBoxHelper then refers
	 * to the newest and mCheckBoxes keeps all of them.
	 */
	public BaseDialogBuilder setCheckBoxMessage(CharSequence text) {
		mFlags |= BUILDER_FLAG_CHECKBOX_VIEW;
		// Lazy creation here and in each sibling setter lets any of them be called first; later
		// calls reuse the same container.
		if (null == mScrollView) {
			initScrollView();
		}
		//添加checkbox
		TypedArray typedArray = getContext().obtainStyledAttributes(null,
				R.styleable.VDialog, 0, getDefaultThemeStyle(mThemeContext));
		View view = View.inflate(getContext(),
				typedArray.getResourceId(
						R.styleable.VDialog_vigourCheckBoxMessageLayout,
						R.layout.torviria_dialog_vigour_checkbox_message),
				null);
		int TextAppearanceResId = typedArray.getResourceId(
				R.styleable.VDialog_dialogMessageCheckboxStyle,
						(R.style.VTextAppearance_Vigour_DialogMessage_Description));

		// Older styles read the plain checkbox colour attribute; ROM 15 or Vos style reads the
		// Rom15 attribute instead, with the same colour fallback.
		int vigourCheckboxTextColorId = typedArray.getResourceId(
				(!CalendarUtils.isRom15(mThemeContext) && !CalendarUtils.isVosStyle(mThemeContext))
				? R.styleable.VDialog_dialogMessageCheckboxTextColor
				: R.styleable.VDialog_dialogMessageCheckboxTextColorRom15,
				R.color.torviria_dialog_content_description_rom13_5);

		// All values are read before recycling, because a recycled TypedArray must not be used
		// again.
		typedArray.recycle();
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.content_checkbox_layout);

		mCheckBoxHelper = CheckBoxHelper.create(getContext());

		mCheckBoxes.add(mCheckBoxHelper);
		CheckBox box = (CheckBox) mCheckBoxHelper.getView();
		// Only the dialog's own checkbox class takes a colour resource id; any other CheckBox
		// keeps the colour from its text appearance.
		if (box instanceof VDialogCustomCheckBox){
			((VDialogCustomCheckBox)box).setTextColorResId(vigourCheckboxTextColorId);
		}
		box.setTextAppearance(getContext(), (TextAppearanceResId));

		// TextView.setTextSize(float) works in scaled pixels, so on pads the text is 11sp,
		// overriding the size from the text appearance set above.
		if (VDeviceUtils.isPad()) {
			box.setTextSize(11);
		}
		box.setText(text);
		//checkbox内边距不参与适配
		BaseViewAttr checkboxViewAttr = ParserUtil.getOrCreateViewAttr(box);
		checkboxViewAttr.setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
		if (checkboxViewAttr instanceof TextViewAttr && (!CalendarUtils.isFollowSystemColor())) {
			((TextViewAttr) checkboxViewAttr).setTextColorActiveMode(ViewAttrConstant.createActiveMode(false, false, false, false, true));
		}
		box.setPaddingRelative(VPixelUtils.dp2Px(6), 0, 0, 0);

		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centred or Fos15 layouts start the checkbox centred; mTextChangeListener and
		// adjustDialogWindow may later move it to START.
		if (CalendarUtils.isCenteredLayout(mThemeContext) || CalendarUtils.isFos15Style(mThemeContext)) {
			layoutParams.gravity = Gravity.CENTER;
		} else {
			layoutParams.gravity = Gravity.START;
		}

		// The checkbox goes into the inflated row's inner layout with the params built above, so
		// later casts of its layout params to LinearLayout.LayoutParams hold.
		layout.addView(mCheckBoxHelper.getView(), layoutParams);
		mContentLayout.addView(view);

		return setCustomView(mScrollView);
	}

	public BaseDialogBuilder setDescriptionRes(int resId) {
		mFlags |= BUILDER_FLAG_DESCRIPTION_VIEW;
		return setDescription(getContext().getText(resId));
	}

	/**
	 * Each call adds another description row and repoints mDescriptionView at the newest one.
	 */
	public BaseDialogBuilder setDescription(CharSequence text) {
		mFlags |= BUILDER_FLAG_DESCRIPTION_VIEW;
		if (null == mScrollView) {
			initScrollView();
		}
		//添加描述
		TypedArray typedArray = getContext().obtainStyledAttributes(null,
				R.styleable.VDialog, 0, getDefaultThemeStyle(mThemeContext));
		View view = View.inflate(getContext(),
				typedArray.getResourceId(
						R.styleable.VDialog_vigourDescriptionMessageLayout,
						R.layout.torviria_dialog_vigour_description_message),
				null);
		typedArray.recycle();
		mDescriptionView = (VCustomTextView) view
				.findViewById(R.id.content_description);
		mDescriptionView.setText(text);
		// Registers the shared listener, so line-count changes in this view can switch checkbox
		// and description alignment.
		mDescriptionView.setOnTextViewChangeListener(mTextChangeListener);
		// With system colour support the text takes neutral tone 70 by day and 50 by night.
		if (CalendarUtils.supportsSystemColor()) {
			mDescriptionView.setSystemDayColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
			mDescriptionView.setSystemNightColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
		}
		mContentLayout.addView(view);
		return setCustomView(mScrollView);
	}

	/**
	 * 方法功能描述: 返回描述文字部分
	 */
	public TextView getDescriptionView() {
		return mDescriptionView;
	}

	/**
	 * 添加loading加载的进度条
	 *
	 * @param text 说明文字
	 * @return
	 */
	public BaseDialogBuilder setLoadingMessage(String text) {
		// Loading rows use an indeterminate progress with style id 0, so addLoadingView keeps the
		// helper's default look.
		mFlags |= BUILDER_FLAG_CONTENT_LOADING_VIEW;
		return setLoadingMessageWithProgress(text, 0, true);
	}

	/**
	 * 设置loding信息和进度条参数配置
	 *
	 * @param text              提示语
	 * @param styleId           progressBar的style的id
	 * @param isIndeterminate   是否为不确定进度
	 * @return
	 */
	public BaseDialogBuilder setLoadingMessageWithProgress(String text,
			int styleId, boolean isIndeterminate) {
		mFlags |= BUILDER_FLAG_CONTENT_LOADING_VIEW;
		return addLoadingView(text, styleId, isIndeterminate, 0, 0);
	}

	/**
	 * Precedence: a non-zero styleId wins, and drawableId with tintId is applied only when both
	 * are non-zero and styleId is zero; the shown callers pass zero for both.
	 */
	private BaseDialogBuilder addLoadingView(String text, int styleId,
			boolean isIndeterminate, int drawableId, int tintId) {
		mFlags |= BUILDER_FLAG_CONTENT_LOADING_VIEW;
		if (null == mScrollView) {
			initScrollView();
		}

		TypedArray typedArray = getContext().obtainStyledAttributes(null,
				R.styleable.VDialog, 0, getDefaultThemeStyle(mThemeContext));
		View view = View.inflate(getContext(),
				typedArray.getResourceId(
						R.styleable.VDialog_vigourLoadingLayout,
						R.layout.torviria_dialog_vigour_loading_layout),
				null);
		typedArray.recycle();
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.content_loading_layout_progressbar);
		mProgressHelper = com.torviria.widget.dialog.EditControlHost.create(getContext(),
				0);
		if (styleId != 0) {
			mProgressHelper.setStyle(getContext(), styleId);
		} else if (drawableId != 0 && tintId != 0) {
			mProgressHelper.setProgressDrawable(drawableId, tintId);
		}
		// Set after the style or drawable so the indeterminate mode applies to the configured
		// progress view.
		mProgressHelper.setIndeterminate(isIndeterminate);
		mNumView = (VCustomTextView) view
				.findViewById(R.id.content_loading_layout_desc);
		// Weight 500 is applied only with system colour support and Vos style; other cases keep
		// the weight from the layout.
		if (CalendarUtils.supportsSystemColor() && CalendarUtils.isVosStyle(getContext())) {
			VTextWeightUtils.setTextWeightCustom(mNumView, 500);
		}
		mNumView.setText(text);
		if (CalendarUtils.supportsSystemColor()) {
			mNumView.setSystemDayColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
			mNumView.setSystemNightColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
		}

		// The progress view goes into the row's own container and the row into the shared content
		// layout, below any rows added earlier.
		layout.addView(mProgressHelper.getView());
		mContentLayout.addView(view);
		return setCustomView(mScrollView);
	}

	/**
	 * Sets the public BUILDER_FLAG_CUSTOM_VIEW bit; the row uses the third message layout
	 * attribute.
	 */
	public BaseDialogBuilder setCustomMessage(CharSequence text) {
		mFlags |= BUILDER_FLAG_CUSTOM_VIEW;
		if (null == mScrollView) {
			initScrollView();
		}
		//添加主信息
		TypedArray typedArray = getContext().obtainStyledAttributes(null,
				R.styleable.VDialog, 0, getDefaultThemeStyle(mThemeContext));
		View view = View.inflate(getContext(),
				typedArray.getResourceId(
						R.styleable.VDialog_vigourMessageLayout3,
						R.layout.torviria_dialog_vigour_message_custom), null);
		typedArray.recycle();
		mCustomMessageView = (VCustomTextView) view
				.findViewById(R.id.message_custom);
		mCustomMessageView.setText(text);
		// Registers the shared listener like the message and description rows.
		mCustomMessageView.setOnTextViewChangeListener(mTextChangeListener);
		mContentLayout.addView(view);
		return setCustomView(mScrollView);
	}

	public BaseDialogBuilder setMessage1Res(int resId) {
		mFlags |= BUILDER_FLAG_MSG1_VIEW;
		return setMessage1(getContext().getText(resId));
	}

	/**
	 * Each call adds a new first-message row; mMessage1View refers to the newest.
	 */
	public BaseDialogBuilder setMessage1(CharSequence text) {
		mFlags |= BUILDER_FLAG_MSG1_VIEW;
		if (null == mScrollView) {
			initScrollView();
		}
		//添加主信息
		TypedArray typedArray = getContext().obtainStyledAttributes(null,
				R.styleable.VDialog, 0, getDefaultThemeStyle(mThemeContext));
		View view = View.inflate(getContext(),
				typedArray.getResourceId(
						R.styleable.VDialog_vigourMessageLayout1,
						R.layout.torviria_dialog_vigour_message_first), null);
		typedArray.recycle();
		mMessage1View = (VDialogContentMessageTextView) view
				.findViewById(R.id.message1);
		mMessage1View.setText(text);
		mMessage1View.setOnTextViewChangeListener(mTextChangeListener);
		mContentLayout.addView(view);
		return setCustomView(mScrollView);
	}

	/**
	 * No resource-id variant exists for this one; each call adds a second-message row and repoints
	 * mMessage2View.
	 */
	public BaseDialogBuilder setMessage2(CharSequence text) {
		mFlags |= BUILDER_FLAG_MSG2_VIEW;
		if (null == mScrollView) {
			initScrollView();
		}
		//添加第二条信息
		TypedArray typedArray = getContext().obtainStyledAttributes(null,
				R.styleable.VDialog, 0, getDefaultThemeStyle(mThemeContext));
		View view = View.inflate(getContext(),
				typedArray.getResourceId(
						R.styleable.VDialog_vigourMessageLayout2,
						R.layout.torviria_dialog_vigour_message_second), null);
		typedArray.recycle();
		mMessage2View = (VDialogContentMessageTextView) view
				.findViewById(R.id.message2);
		mMessage2View.setText(text);
		mMessage2View.setOnTextViewChangeListener(mTextChangeListener);
		mContentLayout.addView(view);
		return setCustomView(mScrollView);
	}

	public VDialogContentMessageTextView getMessage1View() {
		return mMessage1View;
	}

	/**
	 * 方法功能描述: 返回百分比文本
	 */
	public TextView getPercentView() {
		return mPercentView;
	}

	/**
	 * 方法功能描述: 返回计数文本
	 */
	public TextView getNumView() {
		return mNumView;
	}

	public VDialogContentMessageTextView getMessage2View() {
		return mMessage2View;
	}

	/**
	 * 方法功能描述: 添加进度条
	 */
	public BaseDialogBuilder addProgressLayout() {
		// Unlike the other setters, the style here is picked from mBaseContext: Fos15 alert when
		// that check passes, else the classic alert style, not getDefaultThemeStyle.
		mFlags |= BUILDER_FLAG_CONTENT_PROGRESS_VIEW;
		if (null == mScrollView) {
			initScrollView();
		}
		//添加进度条
		TypedArray typedArray = getContext()
				.obtainStyledAttributes(null, R.styleable.VDialog, 0,
						CalendarUtils.isFos15Style(mBaseContext) ? R.style.Vigour_VDialog_Fos_Alert_Fos15 : R.style.Vigour_VDialog_Alert);
		View view = View.inflate(getContext(), typedArray
				.getResourceId(R.styleable.VDialog_vigourProgressLayout,
				R.layout.torviria_dialog_vigour_progress_layout), null);
		typedArray.recycle();

		ViewGroup layout = (LinearLayout) view
				.findViewById(R.id.content_progress_layout_progressbar);
		mProgressHelper = EditControlHost.create(getContext(),
				2);
		// The progress is initialised before its view is added, filling the container in both
		// directions.
		mProgressHelper.initProgress();

		layout.addView(mProgressHelper.getView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// The progress follows the system colour only when CalendarUtils reports that it should.
		mProgressHelper.setFollowSystemColor(CalendarUtils.isFollowSystemColor());

		mProgressLayout = (RelativeLayout) view
				.findViewById(R.id.content_progress_layout);
		mProgressTextLayout = (ViewGroup) view
				.findViewById(R.id.content_progress_layout_text);
		mProgressMainText = (VCustomTextView) view
				.findViewById(R.id.content_progress_layout_main_text);
		mProgressInfoLayout = (LinearLayout) view
				.findViewById(R.id.content_progress_info_layout);
		// The main text view is optional in the layout, so its listener and initial hiding are
		// guarded; the listener also needs mProgressInfoLayout from the same layout.
		if (mProgressMainText != null) {
			// Layout is treated as right-to-left if either the scroll view or the resource
			// configuration says so. With the main text visible, left-to-right gives main text
			// START and info END, while right-to-left gives main text END and info START; with it
			// hidden the info layout alone goes START (END in right-to-left).
			mProgressMainText.setOnVisibilityChangeListener(new VCustomTextView.OnVisibilityChangeListener() {
				@Override
				public void onVisibilityChange(boolean isVisible) {
					if (isVisible) {
						if (mScrollView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ||
								getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
							mProgressMainText.setGravity(Gravity.END);
							mProgressInfoLayout.setGravity(Gravity.START);
						} else {
							mProgressMainText.setGravity(Gravity.START);
							mProgressInfoLayout.setGravity(Gravity.END);
						}
					} else {
						if (mScrollView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ||
							getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
							mProgressInfoLayout.setGravity(Gravity.END);
						} else {
							mProgressInfoLayout.setGravity(Gravity.START);
						}
					}
				}
			});
			// Starts hidden; only the count and percent show until a caller makes the main text
			// visible.
			mProgressMainText.setVisibility(View.GONE);
		}
		mNumView = (VCustomTextView) view
				.findViewById(R.id.content_progress_layout_num);
		mPercentView = (VCustomTextView) view
				.findViewById(R.id.content_progress_layout_percent);

		// With system colour support the count and percent use weight 500, otherwise the helper's
		// 65 weight.
		if (CalendarUtils.supportsSystemColor()) {
			VTextWeightUtils.setTextWeightCustom(mNumView, 500);
			VTextWeightUtils.setTextWeightCustom(mPercentView, 500);
		} else {
			VTextWeightUtils.setTextWeight65(mNumView);
			VTextWeightUtils.setTextWeight65(mPercentView);
		}

		// Vos style uses the stronger tones 10 by day and 90 by night for count and percent and
		// leaves the main text alone; other styles use 70 and 50 for all three.
		if (CalendarUtils.supportsSystemColor()) {
			if (CalendarUtils.isVosStyle(mThemeContext)) {
				mNumView.setSystemDayColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10));
				mNumView.setSystemNightColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90));
				mPercentView.setSystemDayColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10));
				mPercentView.setSystemNightColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90));
			} else {
				mNumView.setSystemDayColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
				mNumView.setSystemNightColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
				mPercentView.setSystemDayColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
				mPercentView.setSystemNightColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
				if (mProgressMainText != null) {
					mProgressMainText.setSystemDayColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
					mProgressMainText.setSystemNightColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
				}
			}
		}

		// Screen readers get one description built from the visible count and percent texts,
		// joined with no separator; for example a visible count "3/10" with the percent hidden
		// reads "3/10".
		mProgressTextLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
			@Override
			public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
				super.onInitializeAccessibilityNodeInfo(host, info);
				String description = "";
				if (mNumView.getVisibility() == View.VISIBLE) {
					description += mNumView.getText().toString();
				}
				if (mPercentView.getVisibility() == View.VISIBLE) {
					description += mPercentView.getText().toString();
				}
				info.setContentDescription(description);
			}
		});

		mContentLayout.addView(view);
		return setCustomView(mScrollView);
	}

	/**
	 * 方法功能描述: 返回进度条
	 */
	public View getProgressView() {
		// Precondition: a loading or progress row must have been added first, since
		// mProgressHelper is null until then.
		return mProgressHelper.getView();
	}

	public TextView getTransportMessageView() {
		return mTransportMessageView;
	}

	/**
	 * No change listener is registered here, so transport text does not affect checkbox alignment.
	 */
	public BaseDialogBuilder setTransportMessage(CharSequence text) {
		mFlags |= BUILDER_FLAG_TRANSPORT_MESSAGE_VIEW;
		if (null == mScrollView) {
			initScrollView();
		}
		//添加传输信息
		TypedArray typedArray = getContext().obtainStyledAttributes(null,
				R.styleable.VDialog, 0, getDefaultThemeStyle(mThemeContext));
		View view = View.inflate(getContext(),
				typedArray.getResourceId(
						R.styleable.VDialog_vigourTransportMessageLayout,
						R.layout.torviria_dialog_vigour_transport_message),
				null);
		typedArray.recycle();
		mTransportMessageView = (TextView) view
				.findViewById(R.id.transport_message);
		mTransportMessageView.setText(text);
		mContentLayout.addView(view);
		return setCustomView(mScrollView);
	}

	/**
	 * 方法功能描述: checkbox的view
	 */
	public View getCheckBoxView() {
		// Precondition: at least one checkbox row must exist; returns the newest one's view.
		return mCheckBoxHelper.getView();
	}

	/**
	 * 方法功能描述: 设置信息
	 */
	public abstract BaseDialogBuilder setMessage(CharSequence text);

	public abstract BaseDialogBuilder setMessageRes(int resId);

	public abstract BaseDialogBuilder setItems(CharSequence[] items, OnClickListener listener);

	public abstract BaseDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener);

	public abstract BaseDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, OnMultiChoiceClickListener listener);

	/**
	 * 方法功能描述: 设置取消按钮
	 *
	 */
	public abstract BaseDialogBuilder setNegativeButton(CharSequence negativeButtonText, final OnClickListener listener);

	/**
	 * 方法功能描述: 设置取消按钮
	 *
	 */
	public abstract BaseDialogBuilder setNegativeButtonRes(int textId, final OnClickListener listener);

	/**
	 * 方法功能描述: 设置确定按钮
	 *
	 */
	public abstract BaseDialogBuilder setPositiveButton(CharSequence text, OnClickListener listener);

	/**
	 * 方法功能描述: 设置确定按钮
	 *
	 */
	public abstract BaseDialogBuilder setPositiveButtonRes(int textId, OnClickListener listener);

	/**
	 * 方法功能描述: 设置中间按钮
	 *
	 */
	public abstract BaseDialogBuilder setNeutralButton(CharSequence neutralButtonText, OnClickListener listener);

	/**
	 * 方法功能描述: 设置中间按钮
	 *
	 */
	public abstract BaseDialogBuilder setNeutralButtonRes(int textId, OnClickListener listener);

	/**
	 * Builds the Dialog; subclasses decide when to call adjustDialogWindow and install
	 * mShowListener.
	 */
	public abstract Dialog create();
	/**
	 * 方法功能描述: 调整dialog样式
	 */

	public void adjustDialogWindow(Dialog dialog) {
		// Centres the window and uses the centre animation only for a loading row without the
		// large flag, in classic style, on a merged ROM version of at least 13.0 and below 14.0;
		// for example 13.5 qualifies and 14.0 does not.
		if (((mFlags & BUILDER_FLAG_CONTENT_LOADING_VIEW) == BUILDER_FLAG_CONTENT_LOADING_VIEW)
				&& !isLargeFlagSet()
				&& CalendarUtils.isClassicStyle()
				&& (VRomVersionUtils.getMergedRomVersion(getContext()) < 14.0f)
				&& (VRomVersionUtils.getMergedRomVersion(getContext()) >= 13.0f)) {
			dialog.getWindow().setWindowAnimations(
					R.style.VAnimation_Dialog_Center);
			dialog.getWindow().setGravity(Gravity.CENTER);
		}
		// If the progress, loading or transport bit, or one further bit tested by its raw value,
		// is set, the newest checkbox and the description are moved to START, overriding centring.
		if (((mFlags & 0x400) == 0x400)
				|| ((mFlags & BUILDER_FLAG_TRANSPORT_MESSAGE_VIEW) == BUILDER_FLAG_TRANSPORT_MESSAGE_VIEW)
				|| ((mFlags & BUILDER_FLAG_CONTENT_PROGRESS_VIEW) == BUILDER_FLAG_CONTENT_PROGRESS_VIEW)
				|| ((mFlags & BUILDER_FLAG_CONTENT_LOADING_VIEW) == BUILDER_FLAG_CONTENT_LOADING_VIEW)) {
			// Only the newest checkbox is moved here, unlike mTextChangeListener, which walks
			// every entry in mCheckBoxes.
			if (mCheckBoxHelper != null && mCheckBoxHelper.getView() != null) {
				LayoutParams layoutParams = (LayoutParams) mCheckBoxHelper
						.getView().getLayoutParams();
				layoutParams.gravity = Gravity.START;
				mCheckBoxHelper.getView().setLayoutParams(layoutParams);
			}
			if (null != mDescriptionView) {
				LayoutParams layoutParams = (LayoutParams) mDescriptionView
						.getLayoutParams();
				layoutParams.gravity = Gravity.START;
				mDescriptionView.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * 方法功能描述: 返回主题包装的context
	 */
	public Context getContext() {
		return mThemeContext;
	}

	/**
	 * 方法功能描述: dialog显示后的回调，用来追加操作
	 */
	public void onDialogShown(Dialog dialog) {

	}

	/**
	 * Fires only if a subclass installs it on the dialog; it runs onDialogShown first, then the
	 * listener from setOnShowListener if one was set.
	 */
	protected DialogInterface.OnShowListener mShowListener = new OnShowListener() {
		@Override
		public void onShow(DialogInterface dialog) {
			onDialogShown((Dialog) dialog);
			if (null != mOnShowListener) {
				mOnShowListener.onShow(dialog);
			}
		}
	};

	/**
	 * Acts only in centred or Fos15 layouts. It stores the reporting view's multi-line state, then
	 * looks at every view seen so far: if any is multi-line or more than one view has reported,
	 * all reported views and all non-excluded checkboxes and the description go to START;
	 * otherwise checkboxes go to CENTER. Example: one single-line message gives CENTER; once a
	 * description also reports, the count reaches 2 and everything stays START from then on.
	 */
	private final VCustomTextView.OnTextViewChangeListener mTextChangeListener = new VCustomTextView.OnTextViewChangeListener() {
		@Override
		public void onViewChange(int status, VCustomTextView textView,
				boolean multiLineState) {
			VLogUtils.d(TAG, "onViewChange isMultiLine" + multiLineState);
			if (CalendarUtils.isCenteredLayout(mThemeContext)
					|| CalendarUtils.isFos15Style(mThemeContext)) {
				boolean isMutiLine = false;
				mMultiLineState.put(textView, multiLineState);
				mGravityViews.put(textView, textView);
				Iterator keysValue = mMultiLineState.keySet().iterator();
				while (keysValue.hasNext()) {
					View key = (View) keysValue.next();
					// Every key was put together with a Boolean value, so unboxing here does not
					// meet a missing entry.
					if (mMultiLineState.get(key)) {
						isMutiLine = true;
					}
				}
				if (isMutiLine || mGravityViews.size() > 1) {
					Iterator iterator = mGravityViews.keySet().iterator();
					while (iterator.hasNext()) {
						View key = (View) iterator.next();
						mGravityViews.get(key).setGravityInternal(Gravity.START);
					}
				}
				// Because && binds tighter than ||, this reads as (content layout present and some
				// view multi-line) or more than one view reported.
				if (mContentLayout != null && isMutiLine || mGravityViews.size() > 1) {
					for (CheckBoxHelper checkHelper : mCheckBoxes) {
						if (checkHelper != null && checkHelper.getView() != null && !mExcludedViews.containsKey(checkHelper.getView())) {
							LayoutParams layoutParams = (LayoutParams) checkHelper
									.getView().getLayoutParams();
							layoutParams.gravity = Gravity.START;
							checkHelper.getView().setLayoutParams(layoutParams);
						}
					}
					if (null != mDescriptionView) {
						LayoutParams layoutParams = (LayoutParams) mDescriptionView
								.getLayoutParams();
						layoutParams.gravity = Gravity.START;
						mDescriptionView.setLayoutParams(layoutParams);
					}
				} else if (mContentLayout != null) {
					for (CheckBoxHelper checkHelper : mCheckBoxes) {
						if (checkHelper != null && checkHelper.getView() != null && !mExcludedViews.containsKey(checkHelper.getView())) {
							LayoutParams layoutParams = (LayoutParams) checkHelper
									.getView().getLayoutParams();
							layoutParams.gravity = Gravity.CENTER;
							checkHelper.getView().setLayoutParams(layoutParams);
						}
					}
				}
			}
		}

		@Override
		public void onStatusChange(int i, boolean flag) {
		}

	};

	/**
	 * Bit values: loading 8192, custom 256, checkbox 2048, description 32, transport 512, message
	 * 1 64, message 2 128, progress 4096, large 1048576.
	 */
	protected static final int BUILDER_FLAG_CONTENT_LOADING_VIEW = 1 << 13;//用于判断是否设置了加载框
	public static final int BUILDER_FLAG_CUSTOM_VIEW = 1 << 8;//用于判断是否设置了自定义信息
	protected static final int BUILDER_FLAG_CHECKBOX_VIEW = 1 << 11;//用于判断是否设置了checkbox
	protected static final int BUILDER_FLAG_DESCRIPTION_VIEW = 1 << 5;//用于判断是否设置了描述
	protected static final int BUILDER_FLAG_TRANSPORT_MESSAGE_VIEW = 1 << 9;//用于判断是否设置了传输信息
	protected static final int BUILDER_FLAG_MSG1_VIEW = 1 << 6;//用于判断是否设置了第一条信息
	protected static final int BUILDER_FLAG_MSG2_VIEW = 1 << 7;//用于判断是否设置了第二条信息
	protected static final int BUILDER_FLAG_CONTENT_PROGRESS_VIEW = 1 << 12;//用于判断是否设置了进度对话框
	public static final int BUILDER_FLAG_LARGE = 1 << 20;//用于判断是否设置了flag:large

	/**
	 * No setter in this class sets the large bit; it is set only where subclasses OR it into
	 * mFlags.
	 */
	public boolean isLargeFlagSet() {
		return ((mFlags & BUILDER_FLAG_LARGE) == BUILDER_FLAG_LARGE);
	}

	public boolean hasDividerFlag() {
		// For non-negative mFlags the remainder keeps bits 0 to 18 and must exceed 32768, so it is
		// true when any bit 16 to 18 is set or bit 15 is set with any lower bit; for example
		// mFlags of 4096 alone gives false.
		return (mFlags % 524288 > 32768);
	}

	public boolean hasAnyFlag() {
		// For non-negative mFlags this checks only bits 0 to 3; every flag named in this class is
		// bit 5 or higher, so for example description alone (32) gives 32 % 16 = 0 and false.
		return (mFlags % 16 > 0);
	}

	/**
	 * 方法功能描述: list的风格
	 */
	public static final int MY_THEME_LIST_MARK = -5;//基础主题列表选择
	public static final int MY_THEME_LIST_MARK_DEL = -6;//删除效果列表选择
	public static final int MY_THEME_LIST_MARK_DOUBLE = -8;//带副标题列表选择

	/**
	 * 获取默认的主题id
	 *
	 * @param themeType 主题id
	 * @return int
	 */
	public int getThemeStyle(int themeType) {
		// Every case chooses among four style families in the same order as the default lookup:
		// classic, Vos, Fos15, then plain Fos. Codes not listed, including 0 and -1, fall to the
		// default style; for example -11 picks a list-mark style and -9 a progress-dialog style.
		int themeId;
		switch (themeType) {
		case MY_THEME_MARK_DEL:
			// When none of the first three styles applies, the mark cases and -7 and -30 fall back
			// to the plain Fos alert rather than a mark style.
			themeId = (CalendarUtils.isClassicStyle() ? R.style.Vigour_VDialog_Alert_Mark_Del : CalendarUtils.isVosStyle(mThemeContext) ? R.style.Vigour_VDialog_Vos_Alert_Mark_Del : CalendarUtils.isFos15Style(mThemeContext) ? R.style.Vigour_VDialog_Fos_Alert_Fos15_Mark_Del : R.style.Vigour_VDialog_Fos_Alert);
			break;
		case MY_THEME_MARK:
			themeId = (CalendarUtils.isClassicStyle() ? R.style.Vigour_VDialog_Alert_Mark : CalendarUtils.isVosStyle(mThemeContext) ? R.style.Vigour_VDialog_Vos_Alert_Mark : CalendarUtils.isFos15Style(mThemeContext) ? R.style.Vigour_VDialog_Fos_Alert_Fos15_Mark : R.style.Vigour_VDialog_Fos_Alert);
			break;
		case MY_THEME_LIST_MARK:
		case -10:
		case -11:
		case -12:
		case -13:
			themeId = (CalendarUtils.isClassicStyle() ? R.style.Vigour_VDialog_Alert_List_Mark : CalendarUtils.isVosStyle(mThemeContext) ? R.style.Vigour_VDialog_Vos_Alert_List_Mark : CalendarUtils.isFos15Style(mThemeContext) ? R.style.Vigour_VDialog_Fos_Alert_Fos15_List_Mark : R.style.Vigour_VDialog_Fos_Alert_List);
			break;
		case MY_THEME_LIST_MARK_DEL:
			themeId = (CalendarUtils.isClassicStyle() ? R.style.Vigour_VDialog_Alert_List_Mark_Del : CalendarUtils.isVosStyle(mThemeContext) ? R.style.Vigour_VDialog_Vos_Alert_List_Mark_Del : CalendarUtils.isFos15Style(mThemeContext) ? R.style.Vigour_VDialog_Fos_Alert_Fos15_List_Mark_Del : R.style.Vigour_VDialog_Fos_Alert_List);
			break;
		case MY_THEME_LIST_MARK_DOUBLE:
			themeId = (CalendarUtils.isClassicStyle() ? R.style.Vigour_VDialog_Alert_List_Mark_Double : CalendarUtils.isVosStyle(mThemeContext) ? R.style.Vigour_VDialog_Vos_Alert_List_Mark_Double : CalendarUtils.isFos15Style(mThemeContext) ? R.style.Vigour_VDialog_Fos_Alert_Fos15_List_Mark_Double : R.style.Vigour_VDialog_Fos_Alert_List);
			break;
		case -7:
			//带副标题
			themeId = (CalendarUtils.isClassicStyle() ? R.style.Vigour_VDialog_Alert_Mark_Double : CalendarUtils.isVosStyle(mThemeContext) ? R.style.Vigour_VDialog_Vos_Alert_Mark_Double : CalendarUtils.isFos15Style(mThemeContext) ? R.style.Vigour_VDialog_Fos_Alert_Fos15_Mark_Double : R.style.Vigour_VDialog_Fos_Alert);
			break;
		case -4:
		case -15:
		case -16:
		case -17:
		case -18:
			//列表风格
			themeId = (CalendarUtils.isClassicStyle() ? R.style.Vigour_VDialog_Alert_List : CalendarUtils.isVosStyle(mThemeContext) ? R.style.Vigour_VDialog_Vos_Alert_List : CalendarUtils.isFos15Style(mThemeContext) ? R.style.Vigour_VDialog_Fos_Alert_Fos15_List : R.style.Vigour_VDialog_Fos_Alert_List);
			break;
		// In classic style this code returns the same Mark_Del style as MY_THEME_MARK_DEL.
		case -30:
			//删除对话框
			themeId = CalendarUtils.isClassicStyle() ? R.style.Vigour_VDialog_Alert_Mark_Del : CalendarUtils.isVosStyle(mThemeContext) ? R.style.Vigour_VDialog_Vos_Alert_Del : CalendarUtils.isFos15Style(mThemeContext) ? R.style.Vigour_VDialog_Fos_Alert_Fos15_Del : R.style.Vigour_VDialog_Fos_Alert;
			break;
		case -9:
			//进度对话框风格
			themeId = (CalendarUtils.isClassicStyle() ? R.style.Vigour_VDialog_Alert_ProgressDialog : CalendarUtils.isVosStyle(mThemeContext) ? R.style.Vigour_VDialog_Vos_Alert_ProgressDialog : CalendarUtils.isFos15Style(mThemeContext) ? R.style.Vigour_VDialog_Fos_Alert_Fos15_ProgressDialog : R.style.Vigour_VDialog_Fos_Alert_ProgressDialog);
			break;
		default:
			themeId = getDefaultThemeStyle(mThemeContext);
			break;
		}
		return themeId;
	}

	public final static int MY_THEME_MARK = -2;
	public final static int MY_THEME_MARK_DEL = -3;

	/**
	 * 方法功能描述: 带主副文本的列表适配器
	 */
	public static class CheckedSubItemAdapter extends BaseAdapter {
		private final List<CharSequence[]> mData;
		private final LayoutInflater mLayoutInflater;
		private int layoutId;
		private Context mContext;
		private boolean clickable = true;
		private boolean isSystemDialog;

		public CheckedSubItemAdapter(Context context, List<CharSequence[]> data) {
			this(context, data, false);
		}

		/**
		 * The item layout is resolved once here, so later theme changes do not affect it.
		 */
		public CheckedSubItemAdapter(Context context, List<CharSequence[]> data, boolean isSystemDialog) {
			mContext = context;
			mData = data;
			this.isSystemDialog = isSystemDialog;
			mLayoutInflater = LayoutInflater.from(context);

			resolveContentPaddingRes();
		}

		/**
		 * When clickable is false rows get no click background and report no click action to
		 * accessibility services.
		 */
		public CheckedSubItemAdapter(Context context, List<CharSequence[]> data, boolean isSystemDialog, boolean clickable) {
			this(context, data, isSystemDialog);
			this.clickable = clickable;
		}

		/**
		 * Same ordered lookup as getDefaultThemeStyle, run against the adapter's own context.
		 */
		private int getDefaultThemeId() {
			int defaultTheme = 0;
			if (CalendarUtils.isClassicStyle()) {
				defaultTheme = R.style.Vigour_VDialog_Alert;
			} else if (CalendarUtils.isVosStyle(mContext)) {
				defaultTheme = R.style.Vigour_VDialog_Vos_Alert;
			} else if (CalendarUtils.isFos15Style(mContext)) {
				defaultTheme = R.style.Vigour_VDialog_Fos_Alert_Fos15;
			} else {
				defaultTheme = R.style.Vigour_VDialog_Fos_Alert;
			}
			return defaultTheme;
		}

		/**
		 * The theme attribute chooses the item layout, but ROM 15 or Vos style always uses the
		 * rom15_0 layout; any exception is only logged.
		 */
		private void resolveContentPaddingRes() {
			try {
				TypedArray typedArray = mContext.obtainStyledAttributes(null,
						R.styleable.VDialog, 0, getDefaultThemeId());
				layoutId = typedArray.getResourceId(
						R.styleable.VDialog_multiListItemLayout,
						R.layout.torviria_dialog_list_item_multiline_rom13_5);
				if (CalendarUtils.isRom15(mContext) || CalendarUtils.isVosStyle(mContext)) {
					layoutId = R.layout.torviria_dialog_list_item_multiline_rom15_0;
				}
				typedArray.recycle();
			} catch (Exception e) {
				VLogUtils.e(e.toString());
			}
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids equal positions, which is why hasStableIds can return true while the list is
			// unchanged.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated with no parent and their child lookups cached in a ViewHolder
			// tag; recycled rows reuse that tag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(layoutId, null);
				holder = new ViewHolder();
				holder.mRootView = convertView;
				holder.mMainContentView = convertView.findViewById(R.id.list_main_content);
				holder.mMainItemView = (TextView) convertView
						.findViewById(R.id.list_main_item);
				VTextWeightUtils.setTextWeight60( holder.mMainItemView);
				holder.mSubItemView = (TextView) convertView
						.findViewById(R.id.list_sub_item);
				VTextWeightUtils.setTextWeight60( holder.mSubItemView);
				holder.mDividerView = convertView.findViewById(R.id.divider);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CharSequence[] item = mData.get(position);
			if (clickable) {
				// From merged ROM version 15.0 the click drawable takes an explicit selector
				// colour; below that it uses its default.
				if (VRomVersionUtils.getMergedRomVersion(mContext) >= 15.0f) {
					holder.mRootView.setBackground(new com.torviria.widget.vclickdrawable.VClickDrawable(mContext,
							mContext.getResources().getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0)));
				} else {
					holder.mRootView.setBackground(new com.torviria.widget.vclickdrawable.VClickDrawable(mContext));
				}
			} else {
				holder.mRootView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
					@Override
					public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
						super.onInitializeAccessibilityNodeInfo(host, info);
						info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
					}
				});
			}

			holder.mMainItemView
					.setText(item[0]);
			holder.mSubItemView
					.setText(item[1]);
			// The sub line hides only for null; an empty sequence keeps it visible at zero text
			// height.
			holder.mSubItemView.setVisibility(item[1] == null ? View.GONE : View.VISIBLE);

			if (CalendarUtils.supportsSystemColor()) {
				if (holder.mMainItemView instanceof VCustomTextView) {
					((VCustomTextView) holder.mMainItemView).setSystemDayColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10));
					((VCustomTextView) holder.mMainItemView).setSystemNightColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90));
				}
				if (holder.mSubItemView instanceof VCustomTextView) {
					((VCustomTextView) holder.mSubItemView).setSystemDayColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
					((VCustomTextView) holder.mSubItemView).setSystemNightColor(new VCustomTextView.SystemColor(VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
				}
			}
			// System dialogs never show dividers. Vos or ROM 15 hides only the last row's divider,
			// so with three items rows 0 and 1 show one and row 2 does not; other styles show it
			// on every row.
			if (isSystemDialog) {
				holder.mDividerView.setVisibility(View.GONE);
			} else {
				if (CalendarUtils.isVosStyle(mContext) || CalendarUtils.isRom15(mContext)) {
					if (position == mData.size() - 1) {
						holder.mDividerView.setVisibility(View.GONE);
					} else {
						holder.mDividerView.setVisibility(View.VISIBLE);
					}
				} else {
					holder.mDividerView.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		/**
		 * Caches the child views of one inflated row so getView avoids repeated lookups.
		 */
		static class ViewHolder {
			View mRootView;
			View mMainContentView;
			TextView mMainItemView;
			TextView mSubItemView;
			View mDividerView;
		}
	}

	/**
	 * 初始化dialog内的scrollview及其内容布局
	 */
	private void initScrollView() {
		TypedArray a = getContext().obtainStyledAttributes(null,
				R.styleable.VDialog, 0, getDefaultThemeStyle(mThemeContext));
		View mView = View.inflate(getContext(),
				a.getResourceId(R.styleable.VDialog_vigourContentLayout,
						R.layout.torviria_dialog_vigour_view_rom13_5),
				null);
		// Divider height comes from the theme attribute, falling back to the library dimension
		// when the attribute is unset.
		int dialogVigourItemDividerHeight = (int) a.getDimension(
				R.styleable.VDialog_dialogVigourItemDividerHeight,
				getContext().getResources().getDimension(
						R.dimen.torviria_dialog_vigour_item_divider_height));
		a.recycle();
		// Pads ignore the theme attribute and use the library dimension as a pixel size; for
		// example a 12.7px attribute becomes 12 through the int cast on other devices.
		int dimen = VDeviceUtils.isPad() ? VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_dialog_vigour_item_divider_height) : dialogVigourItemDividerHeight;
		mScrollView = (ScrollView) mView;
		mContentLayout = (LinearLayout) mView.findViewById(R.id.scroll_ll);
		// Dividers are drawn only between rows, not above the first or below the last.
		mContentLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		GradientDrawable gradientDrawable = new GradientDrawable();
		// The divider drawable is 1px wide and dimen pixels tall, so each gap between stacked rows
		// is dimen pixels high.
		gradientDrawable.setSize(1, dimen);
		mContentLayout.setDividerDrawable(gradientDrawable);
	}
}
