/*
 * Tags saved favorites with matching local labels and fills in their details from a parsed web
 * page. syncLabel pushes a favorite into an Rx pipeline that runs on a dedicated handler thread.
 * The pipeline loads all local labels, joins the ones matching the favorite's recommended labels
 * into a colon-separated string, saves it and posts a save event, then for some types queues a
 * ParseTask. That task's success callback returns to updateFavoriteWithWebParse, which also serves
 * syncAppInsideFavoriteData; it merges title, image and summary, recomputes the MD5 and posts a
 * RawFavorite event.
 */
package app.favorite.notification;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;
import com.vivo.favorite.event.AppInsideUpdateEvent;
import com.vivo.favorite.event.DataSaveEvent;
import com.vivo.favorite.event.RawFavorite;
import com.vivo.favorite.http.bean.WebParse;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.rx.RxBus;

import request.HeavyWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.FavoriteSwitchPrefsUtil;
import app.util.FavoriteLog;
import app.util.HttpUtils;
import app.util.Md5Utils;

import app.favorite.data.FavoriteEntityMapper;
import favorite.label.FavoriteLabelProcessor;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import rx.subjects.PublishSubject;

public class SyncLabelManager {

    static final String TAG = "NotificationSyncLabelManager";
    /**
     * Bound to the looper of sync_label_thread. The pipeline observes on it, so label lookups and
     * database writes for queued favorites run one at a time, off the caller's thread.
     */
    private Handler handler;

    /**
     * Carries one favorite through the pipeline stages; labels and label are filled in by later
     * stages and may stay null.
     */
    private static class SyncLabelTask {
        Favorite favorite;
        List<Label> labels;
        String label;

        @Override
        public String toString() {
            return "SyncLabelTask{" +
                    "favorite=" + favorite +
                    ", labels=" + labels +
                    ", label='" + label + '\'' +
                    '}';
        }
    }

    @SuppressLint("StaticFieldLeak")
    private static volatile SyncLabelManager instance;

    /**
     * Volatile because the error handler swaps in a new subject on the sync thread while syncLabel
     * reads it from callers' threads.
     */
    private volatile PublishSubject<Favorite> syncSubject;

    private SyncLabelManager() {
        HandlerThread handlerThread = new HandlerThread("sync_label_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        setupSyncTaskEmitter();
    }

    public static SyncLabelManager getInstance() {
        if (instance == null) {
            synchronized (SyncLabelManager.class) {
                if (instance == null) {
                    instance = new SyncLabelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called from the constructor, and again after an error ends the pipeline, so syncSubject is
     * never null after construction. Stages run in order: attach local labels, match them, save
     * and notify, then maybe parse.
     */
    private void setupSyncTaskEmitter() {
        syncSubject = PublishSubject.create();
        // onBackpressureBuffer queues favorites without limit when the handler thread falls
        // behind, so observeOn's bounded buffer never fails with a MissingBackpressureException.
        syncSubject
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.from(handler.getLooper()))
                .map(new Func1<Favorite, SyncLabelTask>() {
                    @Override
                    public SyncLabelTask call(Favorite favorite) {
                        SyncLabelTask syncTask = new SyncLabelTask();
                        syncTask.favorite = favorite;
                        return syncTask;
                    }
                })
                .filter(new Func1<SyncLabelTask, Boolean>() {
                    @Override
                    public Boolean call(SyncLabelTask task) {
                        return true;
                    }
                })
                .map(new Func1<SyncLabelTask, SyncLabelTask>() {
                    @Override
                    public SyncLabelTask call(SyncLabelTask task) {
                        // Reads every label from storage for each favorite, so a label added
                        // between two syncs is seen by the second.
                        task.labels = DataApplication.getInstance().getFavorite().getAllLabels();
                        FavoriteLog.debug(TAG, "setupSyncTaskEmitter, labels is " + task.labels);
                        return task;
                    }
                })
                .filter(new Func1<SyncLabelTask, Boolean>() {
                    @Override
                    public Boolean call(SyncLabelTask syncTask) {
                        // A favorite is dropped here when no local labels exist, so it gets no
                        // save and no DataSaveEvent.
                        return syncTask.labels != null && !syncTask.labels.isEmpty();
                    }
                })
                .map(new Func1<SyncLabelTask, SyncLabelTask>() {
                    @Override
                    public SyncLabelTask call(SyncLabelTask task) {
                        String label = buildLabelString(task.favorite, task.labels);
                        task.label = label;
                        FavoriteLog.debug(TAG, "setupSyncTaskEmitter, label is " + task.label);
                        return task;
                    }
                })
                .map(new Func1<SyncLabelTask, SyncLabelTask>() {
                    @Override
                    public SyncLabelTask call(SyncLabelTask task) {
                        // Runs even when label is null; saveLabelAndNotify then skips the database
                        // write but still posts the event.
                        saveLabelAndNotify(task.favorite, task.label);
                        return task;
                    }
                })
                .filter(new Func1<SyncLabelTask, Boolean>() {
                    @Override
                    public Boolean call(SyncLabelTask task) {
                        Favorite favorite = task.favorite;
                        // Only favorites whose type is one of these four codes may be parsed. The
                        // filter always passes the task on and calls checkNeedParse only for its
                        // side effect.
                        if (favorite.getType() == 7
                                || favorite.getType() == 3
                                || favorite.getType() == 5
                                || favorite.getType() == 11) {
                            checkNeedParse(favorite, task.labels);
                        }
                        return true;
                    }
                })
                .subscribe(new Action1<SyncLabelTask>() {
                    @Override
                    public void call(SyncLabelTask syncTask) {
                        // 处理成功的数据
                        FavoriteLog.debug(TAG, "setupSyncTaskEmitter, sync successfully! syncTask is " + syncTask);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 处理错误
                        FavoriteLog.debug(TAG, "setupSyncTaskEmitter, throwable is " + throwable);
                        // An error ends this subscription and leaves the subject with no
                        // subscriber. Rebuilding gives syncLabel a fresh subject and pipeline, so
                        // later favorites are still processed.
                        setupSyncTaskEmitter();
                    }
                });
    }

    /**
     * Matches the favorite's recommended labels, in their order, against the non-empty local label
     * texts and joins each hit with colons. For example, recommended [news, tech] with local
     * labels news, sport and tech gives "news:tech". A value listed twice, or matched by two local
     * labels, appears twice. Returns null when there are no recommended labels or no hits.
     */
    private String buildLabelString(Favorite favorite, List<Label> labels) {
        ArrayList<String> existingLabels = new ArrayList<>();

        List<String> favoriteLabels = favorite.getRecommendLabel();
        if (favoriteLabels == null) {
            return null;
        }
        for (String favoriteLabelValue : favoriteLabels) {
            for (Label labelEntity : labels) {
                String localLabelValue = labelEntity.getLabel();
                if (!TextUtils.isEmpty(localLabelValue) && localLabelValue.equals(favoriteLabelValue)) {
                    existingLabels.add(localLabelValue);
                }
            }
        }
        if (existingLabels.size() > 0) {
            StringBuilder labelsToUpdate = new StringBuilder();
            labelsToUpdate.append(existingLabels.get(0));
            for (int i = 1; i < existingLabels.size(); i++) {
                labelsToUpdate.append(":");
                labelsToUpdate.append(existingLabels.get(i));
            }
            return labelsToUpdate.toString();
        }

        return null;
    }

    /**
     * Writes the label only when it is non-empty, but always maps the favorite and posts a
     * DataSaveEvent with code 2 under the ui tag, whether or not anything was saved.
     */
    private void saveLabelAndNotify(Favorite favorite, String label) {
        if (!TextUtils.isEmpty(label)) {
            FavoriteLog.debug(TAG, "sync label success! label=" + label);
            favorite.setLabel(label);
            DataApplication.getInstance().getFavorite().updateFavorite(favorite);
        }
        // 通知收藏打标成功
        FavoriteEntity entity = FavoriteEntityMapper.toFavoriteEntity(favorite);
        RxBus.getInstance().post(new DataSaveEvent(2, entity), "com.vivo.favorite:ui");
    }

    /**
     * Runs on the caller's thread rather than the sync thread. It labels and saves the favorite
     * when local labels exist, then merges the event's web parse without queuing a ParseTask. A
     * null event or favorite returns at once.
     */
    public void syncAppInsideFavoriteData(AppInsideUpdateEvent event) {
        if (event == null) {
            return;
        }
        if (event.favorite == null) {
            return;
        }
        List<Label> initLabels = DataApplication.getInstance().getFavorite().getAllLabels();
        if (initLabels != null && !initLabels.isEmpty()) {
            String label = buildLabelString(event.favorite, initLabels);
            saveLabelAndNotify(event.favorite, label);
        }
        // Called even with null or empty labels: a null list skips label attachment, and an empty
        // one finds no match.
        updateFavoriteWithWebParse(event.favorite, initLabels, event.webParse);
        FavoriteLog.debug(TAG, "[syncAppInsideFavoriteData] success!");
    }

    /**
     * Same matching and colon joining as buildLabelString, but it only sets the result on the
     * favorite in memory. When nothing matches, the old label is left untouched.
     */
    private void attachLabelsToFavorite(Favorite favorite, List<Label> labels) {
        ArrayList<String> existingLabels = new ArrayList<>();

        List<String> favoriteLabels = favorite.getRecommendLabel();
        if (favoriteLabels == null) {
            return;
        }
        for (String favoriteLabelValue : favoriteLabels) {
            for (Label labelEntity : labels) {
                String localLabelValue = labelEntity.getLabel();
                if (!TextUtils.isEmpty(localLabelValue) && localLabelValue.equals(favoriteLabelValue)) {
                    existingLabels.add(localLabelValue);
                }
            }
        }

        if (existingLabels.size() == 0) {
            return;
        }

        StringBuilder labelsToUpdate = new StringBuilder();
        labelsToUpdate.append(existingLabels.get(0));
        for (int i = 1; i < existingLabels.size(); i++) {
            labelsToUpdate.append(":");
            labelsToUpdate.append(existingLabels.get(i));
        }
        FavoriteLog.debug(TAG, "call: [buildFavoriteLabels]: labelString:" + labelsToUpdate);
        favorite.setLabel(labelsToUpdate.toString());
    }

    /**
     * Queues a parse only when the favorite switch is authorised and the favorite reports it needs
     * parsing; the request then runs on HeavyWorker, not on the sync thread.
     */
    private void checkNeedParse(Favorite favorite, List<Label> labels) {
        if (FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
            if (favorite.isNeedParse()) {
                FavoriteLog.debug(TAG, "call: [checkIsNeedParse] !");
                HeavyWorker.getInstance().postToWorker(new ParseTask(this, favorite, labels));
            }
        } else {
            FavoriteLog.warn(TAG, "[checkIsNeedParse] favorite not authorize");
        }
    }

    public void syncLabel(Favorite favorite) {
        FavoriteLog.debug(TAG, "syncLabel, favorite is " + favorite);
        if (syncSubject != null) {
            syncSubject.onNext(favorite);
        }
    }

    /**
     * Merges parsed page data into the favorite in memory and announces it with a RawFavorite
     * event of code 4; it writes nothing to the database itself. With a null webParse, only the
     * analyzable flag is set and no event is posted.
     */
    public void updateFavoriteWithWebParse(Favorite favorite, List<Label> labels, WebParse webParse) {
        // 将数据标记为可重新分析
        favorite.setAnalyzable(1);
        if (webParse != null) {
            FavoriteLog.debug(TAG, "[updateFavoriteWithWebParse]: " + webParse);
            String title = favorite.getTitle();
            // An empty title takes the parsed title if that is non-empty. A title that is itself
            // an HTTP URL is replaced only by a non-empty parsed title that is not a URL. Any
            // other title is kept.
            if (TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(webParse.getTitle())) {
                    favorite.setTitle(webParse.getTitle());
                }
            } else {
                if (HttpUtils.isHttpUrl(title)) {
                    if (!TextUtils.isEmpty(webParse.getTitle()) && !HttpUtils.isHttpUrl(webParse.getTitle())) {
                        favorite.setTitle(webParse.getTitle());
                    } else {
                        favorite.setTitle(title);
                    }
                } else {
                    favorite.setTitle(title);
                }
            }

            // Image and summary are filled only when missing, so values the favorite already had
            // win over the parse.
            if (TextUtils.isEmpty(favorite.getImageUri())) {
                favorite.setImageUri(webParse.getRecommondImage());
            }
            if (TextUtils.isEmpty(favorite.getSummary())) {
                favorite.setSummary(webParse.getContent());
            }

            FavoriteLabelProcessor processor = new FavoriteLabelProcessor();
            processor.process(favorite, webParse);

            // Truncation comes after the label processor and before hashing, so the MD5 is
            // computed over the kept summary; a 350-character summary becomes its first 200.
            if (favorite.getSummary() != null && favorite.getSummary().length() > 200) {
                favorite.setSummary(favorite.getSummary().substring(0, 200));
            }
            favorite.setMd5(Md5Utils.md5(favorite.getTitle() + favorite.getSummary()));

            if (labels != null) {
                attachLabelsToFavorite(favorite, labels);
            }

            // 通知收藏数据更新完成
            RxBus.getInstance().post(new RawFavorite(4, favorite, favorite.getPackageName()));
        }
    }
}
