package manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.vivo.favorite.fdg.utils.FdgConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import store.CallActions;

import com.vivo.favorite.R;

import app.AppContext;

/**
 * Keeps the progress notification (id 65520) of the label graph's manual processing, which
 * ManualProcessService runs in the foreground, and the state of building the graph again: not
 * offered (NONE), offered (NOT_START, once a graph exists or its data changed), running (START),
 * paused (PAUSE) and done (FINISH, when the rebuilt graph has loaded). Listeners hear every state
 * change.
 */
public class FdgDownloadManager {
    private static final String CHANNEL_ID = "fdg_manual_process";
    private static final int NOTIFICATION_ID = 65520;

    private static volatile FdgDownloadManager instance;

    /** Hears the state of building the graph again. */
    public interface GraphCallback {
        void onStatusChanged(FdgConstants.CreateGraphAgainStatus status, String processText);
    }

    private final List<GraphCallback> graphCallbacks = new CopyOnWriteArrayList<>();
    private FdgConstants.CreateGraphAgainStatus createGraphAgainStatus = FdgConstants.CreateGraphAgainStatus.NONE;
    private boolean createGraphAgain;

    private FdgDownloadManager() {
    }

    public static FdgDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FdgDownloadManager.class) {
                if (instance == null) {
                    instance = new FdgDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Posts (or updates) the processing notification with the given progress in percent and
     * returns it, so the service can also go foreground with it.
     */
    public Notification showProcessNotification(boolean pause, float process) {
        Context context = AppContext.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = context.getString(R.string.fdg_name);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
        int progress = Math.max(0, Math.min(100, Math.round(process)));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(name)
                .setContentText(context.getString(pause ? R.string.fdg_manual_label_pause_process
                        : R.string.fdg_manual_label_in_processing))
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .setOngoing(!pause)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
        return notification;
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void addGraphListener(GraphCallback callback) {
        if (callback != null && !graphCallbacks.contains(callback)) {
            graphCallbacks.add(callback);
        }
    }

    public void removeGraphListener(GraphCallback callback) {
        graphCallbacks.remove(callback);
    }

    public FdgConstants.CreateGraphAgainStatus getCreateGraphAgainStatus() {
        return createGraphAgainStatus;
    }

    public FdgConstants.CreateGraphAgainStatus getStatus() {
        return createGraphAgainStatus;
    }

    /** Records the state the page shows (the listeners are not told again). */
    public void setCreateGraphAgainStatus(FdgConstants.CreateGraphAgainStatus status) {
        createGraphAgainStatus = status == null ? FdgConstants.CreateGraphAgainStatus.NONE : status;
    }

    /** Moves to a new state and tells the listeners. */
    private void changeStatus(FdgConstants.CreateGraphAgainStatus status) {
        setCreateGraphAgainStatus(status);
        refreshGraphState();
    }

    public boolean isCreateGraphAgain() {
        return createGraphAgain;
    }

    public void setCreateGraphAgain(boolean createGraphAgain) {
        this.createGraphAgain = createGraphAgain;
    }

    /** No graph has been loaded on this device yet. */
    public boolean isFirstLoad() {
        return CallActions.getInstance().getBoolean("graph_first_load_key", true);
    }

    /** Tells the listeners the current state again. */
    public void refreshGraphState() {
        for (GraphCallback callback : graphCallbacks) {
            callback.onStatusChanged(createGraphAgainStatus, "");
        }
    }

    public void refreshDownloadState() {
        refreshGraphState();
    }

    /** A graph is shown: building it again can be offered. */
    public void onGraphNotEmpty() {
        if (createGraphAgainStatus == FdgConstants.CreateGraphAgainStatus.NONE) {
            changeStatus(FdgConstants.CreateGraphAgainStatus.NOT_START);
        }
    }

    /** The tagged data changed since the graph was built: offer building it again. */
    public void onGraphChanged() {
        if (createGraphAgainStatus != FdgConstants.CreateGraphAgainStatus.START
                && createGraphAgainStatus != FdgConstants.CreateGraphAgainStatus.PAUSE) {
            changeStatus(FdgConstants.CreateGraphAgainStatus.NOT_START);
        }
    }

    /** Starts building the graph again. */
    public void startDownload() {
        createGraphAgain = true;
        changeStatus(FdgConstants.CreateGraphAgainStatus.START);
    }

    /** The model the build needs has been downloaded: a pending build goes on. */
    public void onDownloadFinished() {
        if (createGraphAgain && createGraphAgainStatus != FdgConstants.CreateGraphAgainStatus.START) {
            changeStatus(FdgConstants.CreateGraphAgainStatus.START);
        } else {
            refreshGraphState();
        }
    }

    /** Goes on with a paused build; fromUser says the user asked for it. */
    public void resumeCreateGraph(boolean fromUser) {
        if (createGraphAgainStatus == FdgConstants.CreateGraphAgainStatus.PAUSE || fromUser) {
            createGraphAgain = true;
            changeStatus(FdgConstants.CreateGraphAgainStatus.START);
        }
    }

    /** Stops a running build for now (it can be resumed). */
    public void pauseCreateGraph() {
        if (createGraphAgainStatus == FdgConstants.CreateGraphAgainStatus.START) {
            changeStatus(FdgConstants.CreateGraphAgainStatus.PAUSE);
        }
    }

    /** The graph is loaded again from scratch: nothing is being rebuilt any more. */
    public void reload() {
        createGraphAgain = false;
        changeStatus(FdgConstants.CreateGraphAgainStatus.NONE);
    }

    /** The page finished loading a graph; a running build is then done. */
    public void notifyGraphLoaded(String from) {
        if (createGraphAgain && createGraphAgainStatus == FdgConstants.CreateGraphAgainStatus.START) {
            createGraphAgain = false;
            changeStatus(FdgConstants.CreateGraphAgainStatus.FINISH);
        } else {
            onGraphNotEmpty();
        }
    }

    /** The banner of building the graph again was tapped: start, pause or go on. */
    public void handleBannerClick() {
        switch (createGraphAgainStatus) {
            case NOT_START:
                startDownload();
                break;
            case START:
                changeStatus(FdgConstants.CreateGraphAgainStatus.PAUSE);
                break;
            case PAUSE:
                resumeCreateGraph(true);
                break;
            default:
                break;
        }
    }

    /** Asks whether to go on building the graph; onConfirm runs when the user agrees. */
    public void showContinueDialog(Activity activity, DialogInterface.OnClickListener onConfirm) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.generate_graph_again_progress_pause_detail_tip)
                .setPositiveButton(R.string.confirm, onConfirm)
                .setNegativeButton(R.string.cancel_text, null)
                .show();
    }
}
