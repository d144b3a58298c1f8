package com.vivo.favorite.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.start.ScreenLook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/** Opening a memory's attachment shows its page: the birthday card, or a travel summary. */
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

    private static MemoryAttachDetailActivity openBirthday() throws InterruptedException {
        AttachmentInfoBean birthday = new AttachmentInfoBean();
        birthday.setGuid("attachment-1");
        birthday.setType(AttachmentType.BIRTHDAY);
        MemoryAttachDetailActivity activity = open(birthday);
        // The pages are handed to the pager after a round trip through a pool thread.
        String title = activity.getString(R.string.happy_birthday);
        for (int i = 0; i < 100 && find(activity.getWindow().getDecorView(), title) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static MemoryAttachDetailActivity open(AttachmentInfoBean attachment) {
        AppContext.init(RuntimeEnvironment.getApplication());
        ArrayList<AttachmentInfoBean> attachments = new ArrayList<>();
        attachments.add(attachment);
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

        return Robolectric.buildActivity(MemoryAttachDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheBirthdayCard() throws InterruptedException {
        MemoryAttachDetailActivity activity = openBirthday();
        assertNotNull(find(activity.getWindow().getDecorView(), activity.getString(R.string.happy_birthday)));
    }

    /** On a phone the birthday card stacks its picture, title and text, one under the other, below the bar. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void birthdayCardStacksItsViews() throws InterruptedException {
        View root = openBirthday().getWindow().getDecorView();
        View picture = root.findViewById(R.id.img_type);
        View title = root.findViewById(R.id.title_txt);
        View text = root.findViewById(R.id.time_txt);

        assertTrue(picture.getHeight() > 0 && top(title) >= top(picture) + picture.getHeight()
                && top(text) >= top(title) + title.getHeight());
        assertEquals(List.of(), ScreenLook.faults(root));
    }

    /** A travel summary shows the number of places travelled, the number its title counts. */
    @Test
    public void travelSummaryShowsThePlacesTravelled() throws InterruptedException {
        AttachmentInfoBean summary = new AttachmentInfoBean();
        summary.setGuid("attachment-2");
        summary.setType(AttachmentType.TRAVEL_SUMMARY);
        summary.setInfoJson("{\"travelCnt\":3,\"travelRegion\":5,\"startTime\":1765700000456,\"endTime\":1765800000456}");
        MemoryAttachDetailActivity activity = open(summary);
        TextView count = activity.findViewById(R.id.count_txt);
        for (int i = 0; i < 100 && (count == null || count.getText().length() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            count = activity.findViewById(R.id.count_txt);
        }
        assertEquals("3", String.valueOf(count.getText()));
    }

    /** Tapping delete twice opens one confirmation, not two. */
    @Test
    public void deleteTappedTwiceOpensOneDialog() throws InterruptedException {
        MemoryAttachDetailActivity activity = openBirthday();
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_linear);
        int shown = ShadowDialog.getShownDialogs().size();
        ReflectionHelpers.callInstanceMethod(fragment, "deleteAttachmentInfo", ReflectionHelpers.ClassParameter.from(int.class, 0));
        ReflectionHelpers.callInstanceMethod(fragment, "deleteAttachmentInfo", ReflectionHelpers.ClassParameter.from(int.class, 0));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
