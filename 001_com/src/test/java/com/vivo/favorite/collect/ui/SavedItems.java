package com.vivo.favorite.collect.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Collect's saved-item store and lists as the collect screen tests fill and read them, after the app's start (UiProcess). */
final class SavedItems {

    private SavedItems() {
    }

    /** A saved web page in the default group. */
    private static CollectInfoBean bean(long dbId, String title) {
        CollectInfoBean bean = new CollectInfoBean();
        bean.setDbId(dbId);
        bean.setClassification(6);
        bean.setTitle(title);
        return bean;
    }

    static void save(long dbId, String title) {
        CollectDataManager.get().saveCollect(bean(dbId, title));
    }

    /** A saved web page in the given group (null: in none). */
    static void save(long dbId, String title, String group) {
        CollectInfoBean bean = bean(dbId, title);
        bean.setAiClassificationId(group);
        CollectDataManager.get().saveCollect(bean);
    }

    /** What the list shows once its background load has come back (empty after 10 s). */
    static List<?> shown(BaseQuickAdapter<?, ?> adapter) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (adapter.getData().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return adapter.getData();
    }

    /** The titles of the saved items the list shows, sorted. */
    static List<String> shownTitles(BaseQuickAdapter<?, ?> adapter) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (Object item : shown(adapter)) {
            titles.add(((CollectInfoBean) item).getTitle());
        }
        titles.sort(null);
        return titles;
    }
}
