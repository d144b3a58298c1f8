package favorite.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.favorite.ui.R;

import app.favorite.provider.VivoConstants;
import app.util.LogUtils;
import widget.DialogBuilder;

/**
 * Tells the user that the screen-recognition app is missing, with the given message. The positive
 * button opens the app's page in the app store; the negative button only closes the dialog.
 */
public class VTouchInstallDialog {
    private static final String TAG = "VTouchInstallDialog";

    private final Context context;
    private final String message;

    public VTouchInstallDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public void showDialog() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        DialogBuilder builder = new DialogBuilder(context, -2);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.vtouch_install_download, (dialog, which) -> {
            dialog.dismiss();
            openStorePage();
        });
        builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + VivoConstants.AppPackages.vivoVtouchPackage));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.error(TAG, "no app store: " + e.getMessage());
        }
    }
}
