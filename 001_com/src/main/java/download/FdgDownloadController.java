package download;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.fdg.ui.view.MultiModelGuideLayout;

import aisdk.AiSdkManager;
import aisdk.DownloadProgressListener;
import callback.DownloadHostCallback;

/**
 * The download of the multi model the label graph is built with. The status type says what the
 * guide's button does: 0 not downloaded (the button opens the model switch), 1 downloading (it
 * pauses), 2 paused and 6 failed (it resumes). The assistant does the download itself: starting
 * one opens its download page, and its progress comes back through the AI SDK's listener. The
 * host page's guide layout shows the state.
 */
public final class FdgDownloadController {
    private static final String TAG = "FdgDownloadController";
    public static final int STATUS_NONE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FINISHED = 5;
    public static final int STATUS_FAILED = 6;

    private static final FdgDownloadController INSTANCE = new FdgDownloadController();

    private DownloadHostCallback hostCallback;
    private DownloadProgressListener listener;
    private int statusType = STATUS_NONE;
    private String taskId = "";

    /** Progress and status of the running download, handed to the page's guide and listener. */
    private final DownloadProgressListener progressListener = new DownloadProgressListener() {
        @Override
        public void onProgress(double process, String id) {
            if (statusType != STATUS_DOWNLOADING) {
                return;
            }
            MultiModelGuideLayout layout = hostCallback == null ? null : hostCallback.provideMultiModelGuideLayout();
            if (layout != null) {
                layout.setButtonProcess((float) Math.min(100, process));
            }
            if (listener != null) {
                listener.onProgress(process, id);
            }
            if (process >= 100) {
                onDownloadFinished();
            }
        }

        @Override
        public void onStatusChanged(int status, String id) {
            // AI SDK statuses: 4 paused, 5 installed, 6 failed.
            if (status == 5) {
                onDownloadFinished();
            } else if (status == 4) {
                setStatusType(STATUS_PAUSED);
            } else if (status == 6) {
                setStatusType(STATUS_FAILED);
            } else if (status >= 1 && status <= 3) {
                setStatusType(STATUS_DOWNLOADING);
            }
            if (listener != null) {
                listener.onStatusChanged(status, id);
            }
        }
    };

    private FdgDownloadController() {
    }

    public static FdgDownloadController getInstance() {
        return INSTANCE;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setHostCallback(DownloadHostCallback callback) {
        hostCallback = callback;
    }

    public void setListener(DownloadProgressListener listener) {
        this.listener = listener;
    }

    /** Asks the AI SDK for the current download task and follows it. */
    public void startDownloadTask() {
        AiSdkManager.getInstance().getDownloadTaskInfo((downloadStatus, downloadedLength) -> {
            LogUtils.logInfo(TAG, "startDownloadTask status=" + downloadStatus);
            if (downloadStatus >= 1 && downloadStatus <= 3) {
                follow(downloadedLength);
                setStatusType(STATUS_DOWNLOADING);
            } else if (downloadStatus == 4) {
                setStatusType(STATUS_PAUSED);
            } else if (downloadStatus == 6) {
                setStatusType(STATUS_FAILED);
            } else if (downloadStatus == 5) {
                onDownloadFinished();
            } else {
                setStatusType(STATUS_NONE);
            }
        });
    }

    /** Opens the assistant's download page of the model and follows the download. */
    public void startLargeModelDownload() {
        Context context = hostCallback == null ? null : hostCallback.provideContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.vivo.ai.gptagent.llm.LLM_DOWNLOAD_DETAIL");
        intent.putExtra("DETAIL_ACTIVITY_MODEL_NAME", "llm_common_3b");
        intent.putExtra("DETAIL_ACTIVITY_FROM_PKG", "com.vivo.favorite");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            LogUtils.logInfo(TAG, "startLargeModelDownload: no download page");
            setStatusType(STATUS_FAILED);
            return;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        follow(taskId);
        setStatusType(STATUS_DOWNLOADING);
    }

    public void pauseDownload() {
        if (statusType == STATUS_DOWNLOADING) {
            setStatusType(STATUS_PAUSED);
        }
    }

    public void resumeDownload() {
        if (statusType == STATUS_PAUSED || statusType == STATUS_FAILED) {
            startLargeModelDownload();
        }
    }

    public void onDownloadFinished() {
        setStatusType(STATUS_FINISHED);
        if (hostCallback != null) {
            hostCallback.onRestore();
        }
    }

    /** Forgets the download state (back to not downloaded). */
    public void reset() {
        setStatusType(STATUS_NONE);
    }

    /** The page goes away: no more updates reach it. */
    public void stop() {
        hostCallback = null;
    }

    /** text with the first occurrence of highlight in the theme colour. */
    public CharSequence buildHighlightText(String text, String highlight) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(highlight)) {
            int start = text.indexOf(highlight);
            if (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), start,
                        start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private void follow(String id) {
        taskId = id == null ? "" : id;
        AiSdkManager.getInstance().registerDownloadListener(progressListener);
        AiSdkManager.getInstance().monitorDownloadProgress(taskId, progressListener);
    }

    private void setStatusType(int type) {
        statusType = type;
        MultiModelGuideLayout layout = hostCallback == null ? null : hostCallback.provideMultiModelGuideLayout();
        if (layout != null) {
            layout.setShowButtonType(type == STATUS_DOWNLOADING || type == STATUS_PAUSED
                    ? MultiModelGuideLayout.PROGRESS_TYPE
                    : type == STATUS_FAILED ? MultiModelGuideLayout.FAIL_TYPE : MultiModelGuideLayout.UPDATE_TYPE);
        }
        if (hostCallback != null) {
            hostCallback.onRefresh();
        }
    }
}
