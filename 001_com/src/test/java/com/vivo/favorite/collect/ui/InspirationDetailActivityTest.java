package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The inspiration page builds the page it shows from the saved inspiration: its title and text are in it. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class InspirationDetailActivityTest {

    @Test
    public void pageHoldsTheInspiration() throws Exception {
        UiProcess.start();
        CollectInfoBean bean = CollectInfoBean.create(7);
        bean.setTitle("Weekend trip");
        bean.setInspirationJson("{\"title\":\"Weekend trip\",\"contentJson\":\"Pack the tent and the stove\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspirationDetailActivity.class)
                .putExtra("collect_info", bean);
        FragmentActivity activity = Robolectric.buildActivity(InspirationDetailActivity.class, intent).setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content_linear);
        String path = null;
        long deadline = System.currentTimeMillis() + 10_000;
        while (path == null && System.currentTimeMillis() < deadline) {
            UiProcess.settle();
            path = ReflectionHelpers.getField(page, "htmlFilePath");
        }
        assertNotNull(path);
        String html = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        assertTrue(html.contains("Weekend trip"));
        assertTrue(html.contains("Pack the tent and the stove"));
    }
}
