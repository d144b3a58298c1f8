/*
 * Builds a privacy-consent dialog that wraps an inner dialog from a themed builder. show and
 * dismiss act on that inner dialog, not on this object. The constructor stores the settings and
 * runs initDialog. initDialog picks a content layout: variant a, or variant b hosting a
 * caller-supplied operation view. It then adds checkboxes, builds the inner dialog and routes
 * buttons, show, key, dismiss and cancel events to the PrivacyDialogCallback. isRom14 controls
 * both the layout and the builder class. Builder gathers settings and passes them to the
 * constructor.
 */
package privacy.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.dialog.a_2;
import com.torviria.widget.dialog.d_2;
import com.torviria.widget.dialog.e_2;
import com.torviria.widget.privacycompliance.VPrivacyComplianceView;
import com.vivo.privacycompliance.R;

import java.util.ArrayList;

import widget.DialogBuilder;
import widget.ThemedAlertDialog;
import widget.ThemedWidgetFactory;

public class PrivacyComplianceDialog extends Dialog {

	private Context context;
	private int theme;
	/**
	 * Either an Integer resource id or a Drawable. Any other type is ignored.
	 */
	private Object icon;
	private CharSequence title;
	private CharSequence message;
	private View operationView;
	private ArrayList<String> checkboxTexts;
	private CharSequence positiveText;
	private CharSequence negativeText;
	/**
	 * Applied to the positive button in show, after the buttons exist.
	 */
	private int color;

	private LinearLayout contentLayout;
	private TextView privacyState;
	private LinearLayout operationArea;
	private LinearLayout checkboxArea;
	private ScrollView scrollView;
	private ImageView appIcon;

	/**
	 * The dialog actually displayed. It is created once, in initDialog.
	 */
	private Dialog dialog;
	/**
	 * Every handler reads this field when its event fires, so a later setListener still receives
	 * events.
	 */
	private PrivacyDialogCallback listener;

	/**
	 * Compared against the merged ROM version. Example: 13.0 selects the rom14 layout and builder,
	 * 12.5 does not, unless forceRom14 is set.
	 */
	private final float minRomVersion = 13;
	/**
	 * Position of the checkbox to pre-check. Builder's default of -1 checks none.
	 */
	private int checkedIndex;
	private boolean forceRom14;

	protected PrivacyComplianceDialog(@NonNull Context context, int theme, Object icon, CharSequence title,
			CharSequence message, View operationView, ArrayList<String> checkboxTexts, CharSequence positiveText,
			CharSequence negativeText, int color, PrivacyDialogCallback listener, int checkedIndex, boolean forceRom14) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.icon = icon;
		this.title = title;
		this.message = message;
		this.operationView = operationView;
		this.checkboxTexts = checkboxTexts;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.color = color;
		this.listener = listener;
		this.forceRom14 = forceRom14;
		this.checkedIndex = checkedIndex;
		initDialog();
	}

	/**
	 * 配置弹窗
	 */
	private void initDialog() {
		// 检测是否为隐私协议a，若为b则设置自定义布局
		View a_content = null;
		// No operation view selects layout a. On the rom13 variant the icon goes into the layout's
		// own ImageView. On rom14 the icon is passed to the builder further down.
		if (operationView == null) {
			VLogUtils.d("vprivacycompliance_4.1.0.3", "initDialog appIcon isOverRomVersion = " + isRom14());
			if(isRom14()){
				a_content = getLayoutInflater().inflate(R.layout.torviria_dialog_a_privacycompliance_rom14, null);
			}else {
				a_content = getLayoutInflater().inflate(R.layout.torviria_dialog_a_privacycompliance_rom13, null);
			}
			privacyState = (TextView) a_content.findViewById(R.id.privacyState);
			contentLayout = (LinearLayout) a_content.findViewById(R.id.privacyStateContent);
			checkboxArea = (LinearLayout) a_content.findViewById(R.id.checkboxArea);
			scrollView = (ScrollView) a_content.findViewById(R.id.scrollerContent);
			if(!isRom14()) {
				appIcon = (ImageView) a_content.findViewById(R.id.appIcon);
				if (icon != null) {
					if (icon instanceof Integer) {
						appIcon.setImageResource((int) icon);
					} else if (icon instanceof Drawable) {
						appIcon.setImageDrawable((Drawable) icon);
					}
				}
			}
		} else {
			VLogUtils.d("vprivacycompliance_4.1.0.3", "initDialog mOperationArea");
			a_content = getLayoutInflater().inflate(R.layout.torviria_dialog_b_privacycompliance_rom14, null);
			privacyState = (TextView) a_content.findViewById(R.id.privacyState);
			contentLayout = (LinearLayout) a_content.findViewById(R.id.privacyStateContent);
			operationArea = (LinearLayout) a_content.findViewById(R.id.operationArea);
			checkboxArea = (LinearLayout) a_content.findViewById(R.id.checkboxArea);
			// The caller's view becomes a child here. Android's addView throws if that view
			// already has a parent.
			operationArea.addView(operationView);
			scrollView = (ScrollView) a_content.findViewById(R.id.scrollerContent);
		}
		// An empty message leaves privacyState's visibility as the layout set it.
		if (!TextUtils.isEmpty(message)) {
			privacyState.setText(message);
			privacyState.setVisibility(View.VISIBLE);
		}

		// 设置链接可用
		privacyState.setMovementMethod(LinkMovementMethod.getInstance());
		// Runs after checkboxArea has been found in the chosen layout, which addCheckboxes needs.
		addCheckboxes(checkedIndex);

		// 设置字重
		VTextWeightUtils.setTextWeight60(privacyState);

		// 设置弹性阻尼
		VPrivacyComplianceView.invokeStaticMethod("com.vivo.springkit.nestedScroll.SpringEffectHelper",
				"setSpringEffect", new Class[]{Context.class, ScrollView.class, boolean.class}, context,
				scrollView, true);
		VPrivacyComplianceView.invokeStaticMethod("com.vivo.springkit.nestedScroll.FlingEffectHelper",
				"setFlingEffect", new Class[]{Context.class, ScrollView.class, boolean.class}, context,
				scrollView, true);
		// Overscroll is shown only when the content is taller than the scroll view.
		scrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

		// 构造弹窗
		a_2 builder;
		// Uses the same isRom14 test as the layout choice, so the layout and the dialog style
		// always match.
		if(isRom14()) {
			builder = new e_2(context, this.theme);
		} else {
			builder = new ThemedAlertDialog(context, this.theme);
		}
		// Each button reports its start callback before its click callback. With no listener, the
		// handler does nothing.
		builder.v(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onPositiveStart();
					listener.onPositiveClick(dialog, which);
				}
			}
		}).q(negativeText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onNegativeStart();
					listener.onNegativeClick(dialog, which);
				}
			}
		}).s(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (listener != null) {
					listener.onShow();
				}
			}
		}
		);

		// The rom14 layout has no appIcon view, so the icon is handed to the builder instead.
		if (isRom14()) {
			if (icon != null) {
				if (icon instanceof Integer) {
					builder.k((int) icon);
				} else if (icon instanceof Drawable) {
					builder.l((Drawable) icon);
				}
			}
		}

		if (!TextUtils.isEmpty(title)) {
			builder.y(title);
		}

		// 创建弹窗
		dialog = builder.a();

		// Touching outside the dialog does not close it.
		dialog.setCanceledOnTouchOutside(false);
		// The content view is attached after creation: through f on d_2, or setView on a plain
		// AlertDialog.
		if (dialog instanceof d_2) {
			((d_2) dialog).f(a_content);
		} else if (dialog instanceof AlertDialog) {
			((AlertDialog) dialog).setView(a_content);
		}

		// If onKeyDown returns true, the key is consumed (for example back). With no listener,
		// false lets default handling run.
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (listener != null) {
					return listener.onKeyDown(dialog, keyCode, event);
				}
				return false;
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onCancel(dialog);
				}
			}
		});
		// Calls getAppIcon, which on rom14 searches the inner dialog's window, so it must run
		// after the dialog is created.
		if (getAppIcon() != null) {
			VReflectionUtils.setNightMode(getAppIcon(), 0);
		}
	}

	/**
	 * Evaluated on every call. True when the merged version is at least 13 or forceRom14 is set.
	 * Example: version 12 with forceRom14 false gives false.
	 */
	private boolean isRom14() {
		boolean isOverRomVersion = false;
		if (VRomVersionUtils.getMergedRomVersion(context) >= minRomVersion || forceRom14) {
			isOverRomVersion = true;
		}
		return isOverRomVersion;
	}

	/**
	 * Adds one row per text, each holding a styled checkbox. Nothing happens for a null or empty
	 * list. An out-of-range checkedIndex checks nothing. Example: index 1 with three texts checks
	 * the second.
	 */
	private void addCheckboxes(int checkedIndex) {
		if (checkboxTexts != null && checkboxTexts.size() > 0) {
			checkboxArea.setVisibility(View.VISIBLE);
			for (int i = 0; i < checkboxTexts.size(); i++) {
				final String text = checkboxTexts.get(i);
				LinearLayout checkboxLayout = new LinearLayout(context);
				LinearLayout.LayoutParams lparams_1 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lparams_1.gravity = Gravity.START;
				// Adds 8dp of spacing above every row except the first.
				if (i != 0) lparams_1.topMargin = VPixelUtils.dp2Px(8.0f);
				CheckBox checkBox = (CheckBox) ThemedWidgetFactory.getInstance(context).createCheckBox();
				checkBox.setPaddingRelative(VPixelUtils.dp2Px(6.0f), 0, 0, 0);
				checkBox.setGravity(Gravity.CENTER_VERTICAL);
				VTextWeightUtils.setTextWeight60(checkBox);
				checkBox.setTextAppearance(context, R.style.VCheckBoxTextAppearance);
				checkBox.setText(text);
				checkboxLayout.addView(checkBox);
				checkboxLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap on the row outside the box does not reach the checkbox, so the row
						// flips it by hand and then reports the new state.
						checkBox.setChecked(!checkBox.isChecked());
						if (listener != null) {
							listener.onCheckChanged(text, checkBox.isChecked());
						}
					}
				});

				// The checkbox toggles itself before onClick runs, so isChecked already holds the
				// new state.
				checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onCheckChanged(text, checkBox.isChecked());
						}
					}
				});
				// setChecked does not fire the click listeners, so the initial check produces no
				// onCheckChanged call.
				if (checkedIndex == i) {
					checkBox.setChecked(true);
				}
				checkboxArea.addView(checkboxLayout, lparams_1);
			}
		}
	}

	/**
	 * build passes every field as-is. Unset fields arrive as null, checkedIndex -1 and forceRom14
	 * false, so a dialog without a view uses layout a.
	 */
	public static class Builder extends DialogBuilder {
		private Context context;
		private int theme;
		private Object icon;
		private CharSequence title;
		private CharSequence message;
		private View view;
		private ArrayList<String> checkboxTexts;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private int color;

		private PrivacyDialogCallback listener;

		private int checkedIndex = -1;
		private boolean forceRom14 = false;

		public Builder(@NonNull Context context) {
			this(context, -2);
		}

		public Builder(@NonNull Context context, int theme) {
			super(context, theme);
			this.context = context;
			this.theme = theme;
			// Defaults the positive-button color to the theme's main color.
			this.color = VThemeIconUtils.getThemeMainColor(context);
		}

		public Builder setIcon(int iconId) {
			this.icon = iconId;
			return this;
		}

		public Builder setNegativeText(CharSequence text) {
			this.negativeText = text;
			return this;
		}

		public Builder setPositiveText(CharSequence text) {
			this.positiveText = text;
			return this;
		}

		@Override
		public PrivacyComplianceDialog build() {
			return new PrivacyComplianceDialog(context, theme, icon, title, message, view, checkboxTexts, positiveText,
					negativeText, color, listener, checkedIndex, forceRom14);
		}
	}

	/**
	 * 获取ICON
	 */
	public ImageView getAppIcon() {
		// Returns null if neither the layout nor the window has an icon view.
		if(!isRom14()) {
			return this.appIcon;
		} else {
			return dialog.getWindow().findViewById(android.R.id.icon);
		}
	}

	/**
	 * 获取详情TextView
	 */
	public TextView getPrivacyState() {
		return this.privacyState;
	}

	/**
	 * 销毁弹窗
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 设置消息监听
	 */
	public void setListener(PrivacyDialogCallback callback) {
		// Also applies to the checkbox and button handlers already created, since they read the
		// field when an event fires.
		this.listener = callback;
	}

	//----------------以下对原生Dialog进行代理调用-----------------------------

	public void setButtonColor(int color) {
		// Colors only the positive button: its stroke on d_2, or its text on AlertDialog.
		if (dialog != null) {
			if (dialog instanceof d_2) {
				((d_2) dialog).c(DialogInterface.BUTTON_POSITIVE).setStrokeColor(color);
			} else if (dialog instanceof AlertDialog) {
				((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
			}
		}
	}

	@Override
	public void show() {
		if (dialog != null) {
			// Button styling comes after show because AlertDialog creates its buttons during show,
			// and getButton returns null before that.
			dialog.show();
			// Sets the window title from a system string looked up by name. A failed lookup, such
			// as identifier 0 raising NotFoundException, is swallowed so styling continues.
			try {
				dialog.getWindow().setTitle(context.getString(
						context.getResources().getIdentifier(
								"popup_window_default_title", "string", "android")));
			} catch (Exception e) {
			}
			setButtonColor(color);
			// The positive button gets weight 70 and the negative 60 for both dialog kinds.
			if (dialog instanceof d_2) {
				VTextWeightUtils.setTextWeight70(((d_2) dialog).c(DialogInterface.BUTTON_POSITIVE).getButtonTextView());
				VTextWeightUtils.setTextWeight60(((d_2) dialog).c(DialogInterface.BUTTON_NEGATIVE).getButtonTextView());
				((d_2) dialog).c(DialogInterface.BUTTON_POSITIVE).a();
			} else if (dialog instanceof AlertDialog) {
				VTextWeightUtils.setTextWeight70(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
				VTextWeightUtils.setTextWeight60(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE));
			}
		}
	}
}
