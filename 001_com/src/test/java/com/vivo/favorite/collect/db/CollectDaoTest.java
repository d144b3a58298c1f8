package com.vivo.favorite.collect.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.favorite.collect.db.bean.AIClassificationBean;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.db.greendao.gen.AIClassificationBeanDao;
import com.vivo.favorite.collect.db.greendao.gen.CollectInfoBeanDao;
import com.vivo.favorite.collect.db.greendao.gen.DaoMaster;
import com.vivo.favorite.collect.db.greendao.gen.DaoSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The saved-item tables: a saved item and its group go in through the generated DAOs and come
 * back field for field; groups are keyed by their text id.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectDaoTest {

    private DaoSession session;

    @Before
    public void setUp() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null);
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    @Test
    public void savedItemRoundTrip() {
        CollectInfoBean bean = CollectInfoBean.create(2);
        bean.setTitle("Beach");
        bean.setUrl("/pictures/beach.jpg");
        bean.setAiClassificationId("trip");
        bean.setUseAITags(true);
        long rowId = session.getCollectInfoBeanDao().insert(bean);
        assertEquals(bean.getDbId().longValue(), rowId);
        session.clear();

        CollectInfoBean loaded = session.getCollectInfoBeanDao().load(bean.getDbId());
        assertNotNull(loaded);
        assertEquals("Beach", loaded.getTitle());
        assertEquals("/pictures/beach.jpg", loaded.getUrl());
        assertEquals(2, loaded.getClassification());
        assertEquals("trip", loaded.getAiClassificationId());
        assertTrue(loaded.getUseAITags());
        assertEquals("favorite://aisummary?from=com.vivo.favorite&dbId=" + bean.getDbId(), loaded.getLink());

        List<CollectInfoBean> inGroup = session.getCollectInfoBeanDao().queryBuilder()
                .where(CollectInfoBeanDao.Properties.AiClassificationId.eq("trip")).list();
        assertEquals(1, inGroup.size());
    }

    @Test
    public void groupKeyedByTextId() {
        AIClassificationBeanDao dao = session.getAIClassificationBeanDao();
        dao.insert(new AIClassificationBean("g1", "Trips", 0, 10L, 20L));
        dao.insert(new AIClassificationBean("g2", "Recipes", 0, 11L, 21L));
        session.clear();

        AIClassificationBean trips = dao.load("g1");
        assertEquals("Trips", trips.getName());
        assertEquals(10L, trips.getCreateTime());

        trips.setName("Travel");
        dao.update(trips);
        session.clear();
        assertEquals("Travel", dao.load("g1").getName());

        dao.deleteByKey("g1");
        assertNull(dao.load("g1"));
        assertEquals(1, dao.queryBuilder().list().size());
    }
}
