package tags;

import android.text.TextUtils;

import com.vivo.favorite.common.db.greendao.GreenDaoOpenHelper;
import com.vivo.favorite.common.db.greendao.gen.ContentTagRelBeanDao;
import com.vivo.favorite.common.db.greendao.gen.DaoMaster;
import com.vivo.favorite.common.db.tag.TagBean;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import bean.ContentTagRelBean;
import dao.DaoSession2;
import listener.ChangeListener;

/**
 * Tags of saved items, read from the tag relation table. A relation row ties a tag's id and name
 * (and its level-2 id and name) to the saved item whose id is in favId. Listeners hear of tag
 * changes: type 1 when the tags as a whole changed, type 2 when one relation was removed (the data
 * is that relation).
 */
public class TagManager {

    public static final int TYPE_TAGS_CHANGED = 1;
    public static final int TYPE_RELATION_REMOVED = 2;

    private static volatile TagManager sInstance;

    private final List<ChangeListener<TagChangeEvent>> listeners = new CopyOnWriteArrayList<>();

    public static class TagChangeEvent {
        private final int type;
        private final Object data;

        public TagChangeEvent(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public Object getData() {
            return data;
        }
    }

    private TagManager() {
    }

    public static TagManager getInstance() {
        if (sInstance == null) {
            synchronized (TagManager.class) {
                if (sInstance == null) {
                    sInstance = new TagManager();
                }
            }
        }
        return sInstance;
    }

    public void addListener(ChangeListener<TagChangeEvent> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChangeListener<TagChangeEvent> listener) {
        listeners.remove(listener);
    }

    public void notifyChange(int type, Object data) {
        TagChangeEvent event = new TagChangeEvent(type, data);
        for (ChangeListener<TagChangeEvent> listener : listeners) {
            listener.onChange(event);
        }
    }

    public ContentTagRelBeanDao getContentTagRelDao() {
        DaoSession2 session = GreenDaoOpenHelper.get().getDaoSession(DaoMaster.class);
        return session.getContentTagRelBeanDao();
    }

    /**
     * All the conditions joined with AND; a single condition is returned as it is.
     */
    public static <T> WhereCondition combineAnd(QueryBuilder<T> qb, WhereCondition first, WhereCondition... more) {
        if (more == null || more.length == 0) {
            return first;
        }
        if (more.length == 1) {
            return qb.and(first, more[0]);
        }
        WhereCondition[] rest = new WhereCondition[more.length - 1];
        System.arraycopy(more, 1, rest, 0, rest.length);
        return qb.and(first, more[0], rest);
    }

    private List<ContentTagRelBean> loadVisibleRelations() {
        QueryBuilder<ContentTagRelBean> qb = getContentTagRelDao().queryBuilder();
        return qb.where(ContentTagRelBeanDao.Properties.favId.isNotNull(),
                ContentTagRelBeanDao.Properties.hide.eq(false)).list();
    }

    private static TagBean newTag(long id, String name) {
        return new TagBean(String.valueOf(id), name);
    }

    private static long parseId(String favId) {
        try {
            return Long.parseLong(favId);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    private Map<Long, Set<TagBean>> groupByFavorite(boolean levelTwo) {
        Map<Long, Set<TagBean>> result = new HashMap<>();
        for (ContentTagRelBean rel : loadVisibleRelations()) {
            long id = parseId(rel.getFavId());
            if (id == -1L) {
                continue;
            }
            Set<TagBean> set = result.get(id);
            if (set == null) {
                set = new LinkedHashSet<>();
                result.put(id, set);
            }
            String name = levelTwo ? rel.getNameLevel2() : rel.getName();
            if (!TextUtils.isEmpty(name) && !containsName(set, name)) {
                set.add(newTag(levelTwo ? rel.getIdLevel2() : rel.getTagId(), name));
            }
        }
        return result;
    }

    private static boolean containsName(Set<TagBean> set, String name) {
        for (TagBean bean : set) {
            if (TextUtils.equals(bean.getName(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The tags of every saved item, keyed by the item's id.
     */
    public Map<Long, Set<TagBean>> getAllTags() {
        return groupByFavorite(false);
    }

    /**
     * The level-2 tags of every saved item, keyed by the item's id; an item with only
     * level-1 tags maps to an empty set.
     */
    public Map<Long, Set<TagBean>> getAllL2Tags() {
        Map<Long, Set<TagBean>> result = groupByFavorite(true);
        for (Long id : groupByFavorite(false).keySet()) {
            if (!result.containsKey(id)) {
                result.put(id, new LinkedHashSet<>());
            }
        }
        return result;
    }

    public List<TagBean> getTagsByFavoriteId(long favoriteId) {
        List<TagBean> tags = new ArrayList<>();
        QueryBuilder<ContentTagRelBean> qb = getContentTagRelDao().queryBuilder();
        List<ContentTagRelBean> rels = qb.where(ContentTagRelBeanDao.Properties.favId.eq(String.valueOf(favoriteId)),
                ContentTagRelBeanDao.Properties.hide.eq(false)).list();
        for (ContentTagRelBean rel : rels) {
            String name = rel.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            boolean exists = false;
            for (TagBean tag : tags) {
                if (TextUtils.equals(tag.getName(), name)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                tags.add(newTag(rel.getTagId(), name));
            }
        }
        return tags;
    }
}
