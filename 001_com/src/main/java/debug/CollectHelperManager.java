package debug;

import android.app.AlertDialog;
import android.content.Context;

import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.catcher.CollectManager;
import com.vivo.favorite.collect.data.CollectDataManager;

import app.util.SystemPropertiesUtils;

/**
 * The saved-item list's helper for testers: a window with the store's state (how many items are
 * saved and the id of the newest one). It is offered in the list's more menu only on a device
 * whose property persist.sys.favorite.collect_helper is 1; the property is read when the manager
 * is first asked for.
 */
public class CollectHelperManager {
    public static boolean enabled;
    private static CollectHelperManager instance;
    private AlertDialog dialog;

    private CollectHelperManager() {
        enabled = "1".equals(SystemPropertiesUtils.getSystemPropertyOrDefault("persist.sys.favorite.collect_helper", "0"));
    }

    public static synchronized CollectHelperManager getInstance() {
        if (instance == null) {
            instance = new CollectHelperManager();
        }
        return instance;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** Reads the store on a pool thread and shows what it holds. */
    public void show(Context context) {
        ThreadUtils.executePool(() -> {
            int count = CollectDataManager.get().getAllCollectList().size();
            long newestId = CollectManager.get().getNewestHightCollectDbId();
            ThreadUtils.runOnUi(() -> {
                dismiss();
                dialog = new AlertDialog.Builder(context)
                        .setTitle("collect helper")
                        .setMessage("saved items: " + count + "\nnewest id: " + newestId)
                        .create();
                dialog.show();
            });
        });
    }
}
