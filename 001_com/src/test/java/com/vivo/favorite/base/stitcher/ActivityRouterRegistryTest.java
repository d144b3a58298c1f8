package com.vivo.favorite.base.stitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vivo.favorite.base.stitcher.lifecycle.ComponentApplication;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentLevelComparator;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentPriority;
import com.vivo.favorite.base.stitcher.pagerouter.ActivityPage;
import com.vivo.favorite.base.stitcher.pagerouter.ActivityRouterRegistry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityRouterRegistryTest {

    public static class DetailPage extends ActivityPage {
        public DetailPage() {
            super(null, null);
        }
    }

    public static class OtherPage extends ActivityPage {
        public OtherPage() {
            super(null, null);
        }
    }

    public static class DetailConsumer {
        final List<ActivityPage> opened = new ArrayList<>();

        public void open(DetailPage page) {
            opened.add(page);
        }
    }

    @Test
    public void routeHandsPageToItsConsumerOnly() {
        ActivityRouterRegistry registry = new ActivityRouterRegistry();
        DetailConsumer first = new DetailConsumer();
        DetailConsumer second = new DetailConsumer();
        registry.register(first);
        registry.register(second);

        DetailPage page = new DetailPage();
        assertTrue(registry.route(page));
        assertEquals(1, first.opened.size());
        assertSame(page, first.opened.get(0));
        assertEquals(0, second.opened.size());
        assertFalse(registry.route(new OtherPage()));
    }

    static class Level extends ComponentApplication {
        final int level;

        Level(int level) {
            this.level = level;
        }

        @Override
        public int level() {
            return level;
        }
    }

    @Test
    public void componentsSortLowestLevelFirst() {
        Level low = new Level(ComponentPriority.LEVEL_LOW);
        Level high = new Level(ComponentPriority.LEVEL_HIGH);
        Level mid = new Level(ComponentPriority.LEVEL_MID);
        List<ComponentApplication> list = new ArrayList<>(Arrays.asList(low, high, mid));
        list.sort(new ComponentLevelComparator());
        assertEquals(Arrays.asList(high, mid, low), list);
    }
}
