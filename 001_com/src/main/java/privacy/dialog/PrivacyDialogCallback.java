/*
 * Receives every event the privacy dialog forwards: button starts and clicks, checkbox toggles,
 * key presses, show, cancel and dismiss. Every method has an empty default, so implementers
 * override only what they need. onKeyDown's default false lets the key go on to normal dialog
 * handling.
 */
package privacy.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface PrivacyDialogCallback {

	/**
	 * 点击了正按钮（启动时）
	 */
	default void onPositiveStart() {

	}

	/**
	 * 点击了复选框
	 */
	default void onCheckChanged(String msg, boolean isChecked) {

	}

	/**
	 * 点击了负按钮（启动时）
	 */
	default void onNegativeStart() {

	}

	/**
	 * 点击了负按钮（监听点击动作）
	 */
	default void onNegativeClick(DialogInterface dialog, int which) {

	}

	/**
	 * 按键按下
	 * @param dialog
	 */
	default boolean onKeyDown(DialogInterface dialog,  int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 点击了正按钮（监听点击动作）
	 */
	default void onPositiveClick(DialogInterface dialog, int which) {

	}

	/**
	 * 显示对话框
	 */
	default void onShow() {

	}

	/**
	 * 取消对话框时
	 * @param dialog
	 */
	default void onCancel(DialogInterface dialog) {

	}

	/**
	 * 销毁对话框时
	 */
	default void onDismiss() {

	}
}
