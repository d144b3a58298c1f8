package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing a saved note from the list opens the text detail page showing the note's text. */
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
}
