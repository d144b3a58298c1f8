package authorize;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.vivo.favorite.common.R;

/**
 * Shown when the user turned down the save authorization: it offers the basic mode (agree),
 * staying without it (cancel) or leaving the app (exit). The back key closes it and goes back to
 * the authorization dialog (onBack).
 */
public class BaseAuthorizeDialog {

    public interface Callback {
        void onAgree();

        void onCancel();

        void onExit();

        void onBack();
    }

    private final Context mContext;
    private final Callback mCallback;
    private Dialog mDialog;

    public BaseAuthorizeDialog(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void show() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        mDialog = new AlertDialog.Builder(mContext)
                .setIcon(R.mipmap.favorite_app_icon)
                .setTitle(R.string.base_authorize_title)
                .setMessage(R.string.base_authorize_message)
                .setPositiveButton(R.string.agree, (dialog, which) -> {
                    dialog.dismiss();
                    if (mCallback != null) {
                        mCallback.onAgree();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    if (mCallback != null) {
                        mCallback.onCancel();
                    }
                })
                .setNeutralButton(R.string.base_authorize_exit, (dialog, which) -> {
                    dialog.dismiss();
                    if (mCallback != null) {
                        mCallback.onExit();
                    }
                })
                .setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        if (mCallback != null) {
                            mCallback.onBack();
                        }
                        return true;
                    }
                    return keyCode == KeyEvent.KEYCODE_BACK;
                })
                .create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
}
