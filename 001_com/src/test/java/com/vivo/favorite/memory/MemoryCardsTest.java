package com.vivo.favorite.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The memory cards show their title and date whatever their number of attachments (here none and six). */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class MemoryCardsTest {

    private static void store(String guid, String title, int attachmentCount) {
        ArrayList<AttachmentInfoBean> attachments = new ArrayList<>();
        for (int i = 0; i < attachmentCount; i++) {
            AttachmentInfoBean birthday = new AttachmentInfoBean();
            birthday.setGuid(guid + "-attachment-" + i);
            birthday.setType(AttachmentType.BIRTHDAY);
            attachments.add(birthday);
        }
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid(guid);
        memory.setTitle(title);
        memory.setIsTop(true);
        memory.setCreateTime(1765700000123L);
        MemoryDataManager.get().saveMemory(memory, attachments, null);
    }

    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    @Test
    public void cardsShowTitleAndDate() throws Exception {
        UiProcess.start();
        store("card-0", "Lake walk", 0);
        store("card-6", "Harbour day", 6);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResidentMemoryActivity.class)
                .putExtra("resident_memory_guid_array", new String[]{"card-0", "card-6"});
        ResidentMemoryActivity activity = Robolectric.buildActivity(ResidentMemoryActivity.class, intent).setup().get();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 30 && titles.size() < 2; i++) {
            UiProcess.settle();
            titles.clear();
            collect(activity.getWindow().getDecorView(), R.id.title_fold, titles);
        }
        List<String> dates = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), R.id.date, dates);

        assertEquals(2, titles.size());
        assertEquals(true, titles.contains("Lake walk") && titles.contains("Harbour day"));
        assertEquals(2, dates.size());
        for (String date : dates) {
            assertFalse(date.isEmpty());
        }
    }
}
