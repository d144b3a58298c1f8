package com.vivo.favorite.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.FileInfoBean;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A picture picked on the add page is copied and saved with the new memory; its details show its tile, which opens it; a new title is kept. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class AddMemoryPictureTest {

    /** From the app's start: a memory titled Harbour with a picture picked from the gallery, saved on the add page; its guid. */
    private static String addMemoryWithPicture() throws Exception {
        UiProcess.start();
        // What WorkManager's start-up provider does in the installed app (a saved memory queues its engine sync);
        // workers are queued, not run.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().setExecutor(command -> { }).build());
        // The user has agreed to the assistant's privacy terms, which saving needs.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "harbour.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        AddEditMemoryInfoActivity activity = Robolectric.buildActivity(AddEditMemoryInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddEditMemoryInfoActivity.class)).setup().get();
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view).getView();
        Thread.sleep(600);
        page.findViewById(R.id.img_rich_editor_console_pictruevideo).performClick();

        // The gallery is asked for at most 13 pictures and answers with them in EXTRA_STREAM.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(13, pick.intent.getIntExtra("max_count", 0));
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(picture));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Intent.EXTRA_STREAM, picked));
        UiProcess.settle();

        ((EditText) page.findViewById(R.id.edit_title)).setText("Harbour");
        Thread.sleep(600);
        ((VToolbar) page.findViewById(R.id.toolbar)).getRightButton().performClick();
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            UiProcess.settle();
        }

        assertTrue(activity.isFinishing());
        String guid = null;
        for (MemoryInfoBean memory : MemoryDataManager.get().getAllMemoryList()) {
            if ("Harbour".equals(memory.getTitle())) {
                guid = memory.getGuid();
            }
        }
        return guid;
    }

    @Test
    public void aPickedPictureIsSavedWithTheMemory() throws Exception {
        String guid = addMemoryWithPicture();
        AttachmentInfoBean attachment = MemoryDataManager.get().getMemory(guid).getAttachmentInfoList().get(0);
        assertEquals(101, attachment.getType());
        assertTrue(new File(attachment.getInfoObject(FileInfoBean.class).getPath()).exists());
    }

    @Test
    public void theDetailsShowThePictureTileAndATapOpensThePicture() throws Exception {
        String guid = addMemoryWithPicture();
        DetailsMemoryInfoActivity details = Robolectric.buildActivity(DetailsMemoryInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsMemoryInfoActivity.class).putExtra("memory_guid", guid)).setup().get();
        UiProcess.settle();
        View tile = ((ViewGroup) details.findViewById(R.id.cl_attachment)).getChildAt(0);
        assertTrue(tile.getWidth() + "x" + tile.getHeight(), tile.getWidth() > 0 && tile.getHeight() > 0);

        int[] at = new int[2];
        tile.getLocationInWindow(at);
        float x = at[0] + tile.getWidth() / 2f;
        float y = at[1] + tile.getHeight() / 2f;
        Thread.sleep(600);
        long now = SystemClock.uptimeMillis();
        details.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        details.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        UiProcess.settle();
        assertEquals(MemoryAttachDetailActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewTitleOfAMemoryWithAPictureIsKept() throws Exception {
        String guid = addMemoryWithPicture();
        AddEditMemoryInfoActivity edit = Robolectric.buildActivity(AddEditMemoryInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddEditMemoryInfoActivity.class)
                        .putExtra("memory_guid", guid).putExtra("memory_detail", true)).setup().get();
        UiProcess.settle();
        View page = edit.getSupportFragmentManager().findFragmentById(R.id.fragment_view).getView();
        ((EditText) page.findViewById(R.id.edit_title)).setText("Harbour at dusk");
        Thread.sleep(600);
        ((VToolbar) page.findViewById(R.id.toolbar)).getRightButton().performClick();
        for (int i = 0; i < 20 && !edit.isFinishing(); i++) {
            UiProcess.settle();
        }

        MemoryInfoBean stored = MemoryDataManager.get().getMemory(guid);
        assertEquals("Harbour at dusk", stored.getTitle());
        assertEquals(1, stored.getAttachmentInfoList().size());
    }
}
