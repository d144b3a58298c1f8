package com.vivo.favorite.memory;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.AppContext;

/** Opening a memory's birthday attachment shows the birthday card page. */
@RunWith(RobolectricTestRunner.class)
public class MemoryAttachDetailActivityTest {

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheBirthdayCard() throws InterruptedException {
        AppContext.init(RuntimeEnvironment.getApplication());
        AttachmentInfoBean birthday = new AttachmentInfoBean();
        birthday.setGuid("attachment-1");
        birthday.setType(AttachmentType.BIRTHDAY);
        ArrayList<AttachmentInfoBean> attachments = new ArrayList<>();
        attachments.add(birthday);
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid("memory-1");
        memory.setTitle("Mum");
        memory.setAttachmentInfoList(attachments);

        Bundle extras = new Bundle();
        extras.putParcelableArrayList("info_list", attachments);
        extras.putInt("position", 0);
        extras.putString("src", "details");
        extras.putParcelable("memory_id", memory);
        extras.putLong("create_time", 1765700000456L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoryAttachDetailActivity.class).putExtras(extras);

        MemoryAttachDetailActivity activity = Robolectric.buildActivity(MemoryAttachDetailActivity.class, intent).setup().get();
        // The pages are handed to the pager after a round trip through a pool thread.
        String title = activity.getString(R.string.happy_birthday);
        for (int i = 0; i < 100 && find(activity.getWindow().getDecorView(), title) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull(find(activity.getWindow().getDecorView(), title));
    }
}
