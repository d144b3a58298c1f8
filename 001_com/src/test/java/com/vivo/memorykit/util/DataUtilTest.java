package com.vivo.memorykit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.memorykit.bean.Slot;
import com.vivo.memorykit.bean.service.SlotsEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataUtilTest {

    @Test
    public void slotsAreCopiedFieldByField() {
        List<Slot> slots = Collections.singletonList(new Slot("k", "n", "t", "v", "s"));
        ArrayList<SlotsEvent> events = DataUtil.INSTANCE.toSlotsEvents(slots);
        assertEquals(1, events.size());
        assertEquals(new SlotsEvent("k", "n", "t", "v", "s"), events.get(0));
    }

    @Test
    public void missingSlotsGiveAnEmptyList() {
        assertTrue(DataUtil.INSTANCE.toSlotsEvents(null).isEmpty());
    }
}
