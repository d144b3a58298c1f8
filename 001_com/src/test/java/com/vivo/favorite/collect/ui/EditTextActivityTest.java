package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Renaming a saved item: the screen shows its title, and "complete" hands back the new one. */
@RunWith(RobolectricTestRunner.class)
public class EditTextActivityTest {

    @Test
    public void handsBackTheNewTitle() {
        CollectInfoBean bean = new CollectInfoBean();
        bean.setTitle("Lake walk");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class).putExtra("infoBean", bean);
        Activity activity = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        EditText text = activity.findViewById(R.id.favorite_edit_text);
        assertEquals("Lake walk", text.getText().toString());
        text.setText("  Lake walk in May ");
        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        toolbar.getRightButton().performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Lake walk in May", shadowOf(activity).getResultIntent().getStringExtra("updated_text"));
    }
}
