/*
 * Callbacks for the privacy dialog's positive start, negative start and checkbox toggles.
 */
package privacy.dialog;

public interface PrivacyActionListener {
	/**
	 * 点击了正按钮（启动时）
	 */
	void onPositiveStart();

	/**
	 * 点击了复选框
	 */
	void onCheckChanged(String msg, boolean isChecked);

	/**
	 * 点击了负按钮（启动时）
	 */
	void onNegativeStart();
}
