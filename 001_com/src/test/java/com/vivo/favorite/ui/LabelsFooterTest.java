package com.vivo.favorite.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The label manager's footer shows how many labels there are. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class LabelsFooterTest {

    @Test
    public void footerShowsTheNumberOfLabels() throws Exception {
        UiProcess.start();
        DataAccessManager.getInstance();
        UiProcess.settle();
        Executors.newSingleThreadExecutor().submit(() ->
                DataAccessManager.getInstance().getDataAccessImpl().addNewLabel("Travel plans")).get(30, TimeUnit.SECONDS);

        Activity activity = Robolectric.buildActivity(LabelManagerActivity.class).setup().get();
        UiProcess.settle();

        RecyclerView list = activity.findViewById(R.id.rv_label_manager);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        UiProcess.settle();
        TextView footer = list.findViewById(R.id.tv_label_manager_footer);
        assertTrue(footer.getText().toString(), footer.getText().toString().matches("[1-9][0-9]* labels"));
    }
}
