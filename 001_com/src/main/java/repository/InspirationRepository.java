package repository;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.JsonUtils;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.bean.CollectionInspirationInfo;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.aisdk.InspirationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The inspiration a saved item carries in its inspiration JSON: parses it into a
 * CollectionInspirationInfo, keeps the InspirationBean made from the last parse, and writes the
 * item back when the inspiration changes.
 */
public class InspirationRepository {

    private static volatile InspirationRepository instance;

    private InspirationBean inspirationBean;

    private InspirationRepository() {
    }

    public static InspirationRepository getInstance() {
        if (instance == null) {
            synchronized (InspirationRepository.class) {
                if (instance == null) {
                    instance = new InspirationRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Parses the stored JSON (null when it is empty or does not parse) and makes the bean that
     * getInspirationBean returns from it.
     */
    public synchronized CollectionInspirationInfo parseInspiration(String json) {
        CollectionInspirationInfo info = TextUtils.isEmpty(json) ? null
                : JsonUtils.fromJson(json, CollectionInspirationInfo.class);
        inspirationBean = toInspirationBean(info);
        return info;
    }

    /** The inspiration of the last parsed JSON, or null when it held none. */
    public synchronized InspirationBean getInspirationBean() {
        return inspirationBean;
    }

    /** Writes the item, with its new inspiration JSON, back to the database. */
    public void updateCollect(CollectInfoBean collectInfo) {
        if (collectInfo == null) {
            return;
        }
        CollectDataManager.get().updateCollect(collectInfo);
    }

    private static InspirationBean toInspirationBean(CollectionInspirationInfo info) {
        if (info == null) {
            return null;
        }
        InspirationBean bean = new InspirationBean();
        String contentJson = info.getContentJson();
        // The content is the AI kit's inspiration as JSON; when it is plain text it is the text.
        InspirationBean content = null;
        if (!TextUtils.isEmpty(contentJson) && contentJson.trim().startsWith("{")) {
            try {
                content = JsonUtils.fromJson(contentJson, InspirationBean.class);
            } catch (Exception e) {
                content = null;
            }
        }
        if (content != null) {
            bean.setContent(content.getContent());
            bean.setTitle(TextUtils.isEmpty(content.getTitle()) ? info.getTitle() : content.getTitle());
            bean.setLabel(TextUtils.isEmpty(content.getLabel()) ? info.getSecondLabel() : content.getLabel());
        } else {
            bean.setContent(contentJson);
            bean.setTitle(info.getTitle());
            bean.setLabel(info.getSecondLabel());
        }
        List<Long> ids = new ArrayList<>();
        ArrayList<CollectInfoBean> collections = info.getCollections();
        if (collections != null) {
            for (CollectInfoBean item : collections) {
                if (item != null && item.getDbId() != null) {
                    ids.add(item.getDbId());
                }
            }
        }
        if (ids.isEmpty() && content != null) {
            ids.addAll(content.getCollectDbIds());
        }
        bean.setCollectDbIds(ids);
        return bean;
    }
}
