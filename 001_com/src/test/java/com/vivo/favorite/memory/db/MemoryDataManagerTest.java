package com.vivo.favorite.memory.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/**
 * A saved memory comes back by its guid with its live attachments; a deleted one no longer does.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryDataManagerTest {

    @Test
    public void savedMemoryLoadsWithAttachmentsUntilDeleted() {
        AppContext.init(RuntimeEnvironment.getApplication());
        MemoryDataManager manager = MemoryDataManager.get();

        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid("memory-1");
        memory.setTitle("Lake walk");
        AttachmentInfoBean image = new AttachmentInfoBean();
        image.setGuid("attachment-1");
        image.setType(AttachmentType.IMAGE);
        List<AttachmentInfoBean> attachments = new ArrayList<>();
        attachments.add(image);
        manager.saveMemory(memory, attachments, null);

        MemoryInfoBean loaded = manager.getMemory("memory-1");
        assertNotNull(loaded);
        assertEquals("Lake walk", loaded.getTitle());
        assertEquals(1, loaded.getAttachmentInfoList().size());
        assertEquals("attachment-1", loaded.getAttachmentInfoList().get(0).getGuid());
        assertEquals("memory-1", loaded.getAttachmentInfoList().get(0).getMemoryGuid());

        manager.deleteMemory(loaded, null);
        assertNull(manager.getMemory("memory-1"));
    }
}
