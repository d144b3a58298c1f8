package com.vivo.favorite.persondata.skill.manager;

import com.google.gson.reflect.TypeToken;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.skill.bean.PhotoDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import gptkit.GPTKitUtils;

/**
 * The album photos the assistant found credentials in (asked of it with startQuery): the import
 * offers them first, and the person list offers the import while there are any. The query's
 * callback hears whether the photos show someone (a face group), so their holder can be told.
 */
public final class PhotoManager {
    private static final String TAG = "PhotoManager";
    private static volatile PhotoManager instance;

    /** Told when a query ends: whether its photos show someone. */
    public interface QueryCallback {
        void onQueryResult(boolean isHasRole);
    }

    private final List<PhotoDataBean> photos = new CopyOnWriteArrayList<>();
    private volatile QueryCallback queryCallback;
    private volatile boolean querying;

    private PhotoManager() {
    }

    public static PhotoManager getInstance() {
        if (instance == null) {
            synchronized (PhotoManager.class) {
                if (instance == null) {
                    instance = new PhotoManager();
                }
            }
        }
        return instance;
    }

    public void setQueryCallback(QueryCallback callback) {
        this.queryCallback = callback;
    }

    /** Asks the assistant for the photos again; a query already running is not repeated. */
    public void startQuery() {
        if (querying) {
            return;
        }
        querying = true;
        GPTKitUtils.getInstance().queryCredentialPhotos(new GPTKitUtils.ResultCallback() {
            @Override
            public void onFail(String s) {
                LogUtils.logInfo(TAG, "query failed: " + s);
                querying = false;
                notifyResult(false);
            }

            @Override
            public void onSuccess(String json) {
                List<PhotoDataBean> list = null;
                if (StringUtil.isNotEmpty(json)) {
                    try {
                        list = JsonUtils2.fromJson(json, new TypeToken<List<PhotoDataBean>>() {
                        }.getType());
                    } catch (RuntimeException e) {
                        LogUtils.logInfo(TAG, "query answer unreadable: " + e);
                    }
                }
                photos.clear();
                if (list != null) {
                    for (PhotoDataBean photo : list) {
                        if (photo != null && StringUtil.isNotEmpty(photo.getFile_path())) {
                            photos.add(photo);
                        }
                    }
                }
                querying = false;
                notifyResult(hasRole());
            }
        });
    }

    private void notifyResult(boolean isHasRole) {
        QueryCallback callback = queryCallback;
        if (callback != null) {
            callback.onQueryResult(isHasRole);
        }
    }

    private boolean hasRole() {
        for (PhotoDataBean photo : photos) {
            if (StringUtil.isNotEmpty(photo.getFaceGroup())) {
                return true;
            }
        }
        return false;
    }

    /** The last query found credential photos. */
    public boolean hasPhotoCredentialData() {
        return !photos.isEmpty();
    }

    /** The photos of the last query. */
    public List<PhotoDataBean> getPhotoList() {
        return new ArrayList<>(photos);
    }

    /** The album ids of the photos, as numbers (the system picker preselects them). */
    public ArrayList<Integer> getPhotoIds(List<PhotoDataBean> list) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (String id : getMediaIds(list)) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                LogUtils.logInfo(TAG, "media id is no number: " + id);
            }
        }
        return ids;
    }

    /** The album ids of the photos (the album picker preselects them). */
    public ArrayList<String> getMediaIds(List<PhotoDataBean> list) {
        ArrayList<String> ids = new ArrayList<>();
        if (list != null) {
            for (PhotoDataBean photo : list) {
                if (photo != null && StringUtil.isNotEmpty(photo.getMedia_id())) {
                    ids.add(photo.getMedia_id());
                }
            }
        }
        return ids;
    }
}
