package database;

import android.content.ComponentName;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.collect.catcher.bean.html.ConfigResultBean;
import com.vivo.favorite.collect.catcher.html.process.HtmlCollectTaskInfo;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.bean.CollectCatchInfo;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;

import app.AppContext;

/**
 * Writes collected pages and other saved items into the saved-item store. A page task becomes one
 * saved item (its classification is the task's priority); the task keeps the item's id, and the
 * item joins the request's result list.
 */
public final class CollectDbManager {

    private static final CollectDbManager INSTANCE = new CollectDbManager();

    private CollectDbManager() {
    }

    public static CollectDbManager getInstance() {
        return INSTANCE;
    }

    /** Saves the item as it is (inserted, or replaced when its id is stored already). */
    public void saveBean(CollectInfoBean bean) {
        if (bean == null) return;
        CollectDataManager.get().saveCollect(bean);
    }

    /** Stores the task as a new saved item. */
    public void insertTask(HtmlCollectTaskInfo task) {
        if (task == null) return;
        CollectInfoBean bean = task.getDbId() == null
                ? CollectInfoBean.create(task.getPriority())
                : CollectInfoBean.create(task.getDbId(), task.getPriority());
        fill(bean, task);
        store(bean, task);
    }

    /** Writes the task's current values into its stored item; a task never stored is inserted. */
    public void updateTask(HtmlCollectTaskInfo task) {
        if (task == null) return;
        CollectInfoBean bean = task.getDbId() == null ? null
                : CollectDataManager.get().getCollectById(true, task.getDbId());
        if (bean == null) {
            insertTask(task);
            return;
        }
        fill(bean, task);
        bean.setUpdateTime(System.currentTimeMillis());
        store(bean, task);
    }

    /** Updates the stored item of the task, or stores a new one. */
    public void saveTask(HtmlCollectTaskInfo task) {
        if (task == null) return;
        if (task.getDbId() != null) {
            updateTask(task);
        } else {
            insertTask(task);
        }
    }

    private void store(CollectInfoBean bean, HtmlCollectTaskInfo task) {
        CollectDataManager.get().saveCollect(bean);
        task.setDbId(bean.getDbId());
        CollectCatchInfo catchInfo = task.getCatchInfo();
        if (catchInfo != null && !catchInfo.getInfoBeanList().contains(bean)) {
            catchInfo.getInfoBeanList().add(bean);
        }
    }

    private void fill(CollectInfoBean bean, HtmlCollectTaskInfo task) {
        ConfigResultBean result = task.getConfigResult();
        String title = task.getTruncatedTitle();
        if (!TextUtils.isEmpty(title)) {
            bean.setTitle(title);
        }
        if (!TextUtils.isEmpty(task.getUrl())) {
            bean.setUrl(task.getUrl());
            bean.setOriginUrl(task.getUrl());
        }
        if (!TextUtils.isEmpty(result.getDeeplink())) {
            bean.setDeeplink(result.getDeeplink());
        }
        if (!TextUtils.isEmpty(result.getImage())) {
            bean.setGrabImageUrl(result.getImage());
        }
        if (!TextUtils.isEmpty(result.getArtist())) {
            bean.setMusicArtist(result.getArtist());
        }
        ComponentName component = task.getComponentName();
        if (!TextUtils.isEmpty(component.getPackageName())) {
            bean.setPackageName(component.getPackageName());
            bean.setPackageLabel(PackageUtils.getAppLabel(AppContext.get(), component.getPackageName()));
            bean.setActivityName(component.getClassName());
        }
        CollectCatchInfo catchInfo = task.getCatchInfo();
        if (catchInfo != null) {
            bean.setActionType(catchInfo.getActionType());
            if (!TextUtils.isEmpty(catchInfo.getRequestId())) {
                bean.setRequestId(catchInfo.getRequestId());
            }
        }
        bean.setCacheRetryCount(task.getRetryCount());
        bean.setAnalyzable(task.getReadable() ? 1 : 0);
    }
}
