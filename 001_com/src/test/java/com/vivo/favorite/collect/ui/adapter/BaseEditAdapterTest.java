package com.vivo.favorite.collect.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.favorite.collect.db.bean.CollectInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The multi-select rules of the collect lists: shielded types are never selected. */
@RunWith(RobolectricTestRunner.class)
public class BaseEditAdapterTest {

    /** Classification 7 (the about card) cannot be selected in this list. */
    private static class Adapter extends BaseEditAdapter<CollectInfoBean, BaseEditViewHolder> {
        Adapter(List<CollectInfoBean> data) {
            super(data);
        }

        @Override
        protected List<Integer> getShieldedTypes() {
            return Arrays.asList(7);
        }
    }

    private static CollectInfoBean bean(int classification) {
        CollectInfoBean bean = new CollectInfoBean();
        bean.setClassification(classification);
        return bean;
    }

    private static Adapter adapterOf(int... classifications) {
        List<CollectInfoBean> list = new ArrayList<>();
        for (int c : classifications) {
            list.add(bean(c));
        }
        return new Adapter(list);
    }

    @Test
    public void selectAllSkipsShieldedTypesAndCountsAsAll() {
        Adapter adapter = adapterOf(1, 7, 2, 6);
        int[] reported = {-1};
        adapter.setSelectionListener(count -> reported[0] = count);

        adapter.selectAll();

        assertEquals(3, adapter.getSelectedCount());
        assertEquals(3, reported[0]);
        assertFalse(adapter.getData().get(1).isSelected());
        assertTrue(adapter.isAllSelected());
    }

    @Test
    public void toggleItemSelectsThenDeselectsAndIgnoresShieldedAndOutOfRange() {
        Adapter adapter = adapterOf(1, 7, 2);

        adapter.toggleItem(0);
        adapter.toggleItem(1);
        adapter.toggleItem(5);
        assertEquals(1, adapter.getSelectedCount());
        assertTrue(adapter.getData().get(0).isSelected());
        assertFalse(adapter.isAllSelected());

        adapter.toggleItem(0);
        assertEquals(0, adapter.getSelectedCount());
        assertFalse(adapter.getData().get(0).isSelected());
    }

    @Test
    public void switchingEditModeClearsTheSelection() {
        Adapter adapter = adapterOf(1, 2);
        adapter.setEditMode(258);
        adapter.selectAll();
        assertTrue(adapter.isEditMode());
        int[] reported = {-1};
        adapter.setSelectionListener(count -> reported[0] = count);

        adapter.setEditMode(257);

        assertFalse(adapter.isEditMode());
        assertEquals(0, adapter.getSelectedCount());
        assertEquals(0, reported[0]);
    }
}
