package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.event.CollectLabelUpdateEvent;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.util.List;

/** Editing a saved note from the list opens the text detail page showing the note's text; a saved edit is kept. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class TextDetailsActivityTest {

    @Test
    public void showsTheNotesText() {
        UiProcess.start();
        // The user has agreed to the privacy terms.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        CollectInfoBean note = new CollectInfoBean();
        note.setDbId(5501L);
        note.setClassification(2);
        note.setTitle("Plumber");
        note.setSummary("Call the plumber on Monday");

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        TextDetailsActivity.start(list, true, note);
        Intent intent = shadowOf(list).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(TextDetailsActivity.class, intent).setup().get();
        UiProcess.settle();

        TextView content = activity.findViewById(R.id.tv_content);
        assertEquals("Call the plumber on Monday", content.getText().toString());
    }

    @Test
    public void anEditedNoteIsKept() throws InterruptedException {
        UiProcess.start();
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        // A shared text as the app saves it: its note file and its item.
        File file = FileUtils.createDocumentsFile(RuntimeEnvironment.getApplication(), "note-5502");
        FileUtils.writeText(file, "{\"title\":\"Call the plumber\",\"content\":\"Call the plumber\"}");
        CollectInfoBean note = new CollectInfoBean();
        note.setDbId(5502L);
        note.setClassification(6);
        note.setTitle("Call the plumber");
        note.setSummary("Call the plumber");
        note.setUrl(file.getAbsolutePath());
        CollectDataManager.get().saveCollect(note);

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        TextDetailsActivity.start(list, true, note);
        Activity activity = Robolectric.buildActivity(TextDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        UiProcess.settle();
        ((EditText) activity.findViewById(R.id.favorite_text)).setText("Call the electrician on Friday");
        ((VToolbar) activity.findViewById(R.id.common_tool_bar)).getRightButton().performClick();
        for (int i = 0; i < 20 && !"Call the electrician on Friday".equals(CollectDataManager.get().getCollectById(5502L).getTitle()); i++) {
            UiProcess.settle();
        }
        assertEquals("Call the electrician on Friday", CollectDataManager.get().getCollectById(5502L).getSummary());

        CollectSearchActivity search = Robolectric.buildActivity(CollectSearchActivity.class,
                new Intent(list, CollectSearchActivity.class).putExtra("need_jump_to_main", true)).setup().get();
        ((VSearchView) search.findViewById(R.id.sv_search)).getSearchEdit().setText("electrician");
        RecyclerView found = search.findViewById(R.id.rv_search_keyword);
        assertEquals(List.of("Call the electrician on Friday"), SavedItems.shownTitles((BaseQuickAdapter<?, ?>) found.getAdapter()));
    }

    @Test
    public void leavingThePageWhileALabelUpdateReloadsTheNote() throws InterruptedException {
        UiProcess.start();
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        CollectInfoBean note = new CollectInfoBean();
        note.setDbId(5503L);
        note.setClassification(2);
        note.setTitle("Plumber");
        note.setSummary("Call the plumber on Monday");
        CollectDataManager.get().saveCollect(note);

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        TextDetailsActivity.start(list, true, note);
        ActivityController<TextDetailsActivity> page = Robolectric.buildActivity(TextDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        UiProcess.settle();
        // The note's label changes; the user leaves before the menu is retitled.
        RxBus.get().post(new CollectLabelUpdateEvent("5503"));
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        page.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }
}
