package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.db.bean.AIClassificationBean;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Two saved items picked on a group's add page are moved into the group, and the toast names the group. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class CollectGroupMoveToastTest {

    private static void save(long dbId, String title) {
        CollectInfoBean bean = new CollectInfoBean();
        bean.setDbId(dbId);
        bean.setClassification(6);
        bean.setTitle(title);
        // The add page lists the items of the other groups.
        bean.setAiClassificationId("kitchen");
        CollectDataManager.get().saveCollect(bean);
    }

    @Test
    public void toastNamesTheGroup() throws Exception {
        // The user has agreed to the privacy terms: the group pages load their items.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        UiProcess.start();
        save(1L, "Pasta sauce");
        save(2L, "Bread dough");
        AIClassificationBean group = new AIClassificationBean();
        group.setDbId("recipes");
        group.setName("Recipes");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectGroupAddActivity.class)
                .putExtra("PARAM_COLLECT_GROUP_PAGE_TYPE", 1)
                .putExtra("PARAM_COLLECT_GROUP_BEAN", group)
                .putExtra("PARAM_COLLECT_PAGE_SOURCE", "test");
        FragmentActivity activity = Robolectric.buildActivity(CollectGroupAddActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.favorite_recycler_view);
        for (int i = 0; i < 10 && list.getAdapter().getItemCount() < 3; i++) {
            UiProcess.settle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // The list's first row is its header; the two saved items follow.
        assertEquals(3, list.getAdapter().getItemCount());
        for (int position = 1; position <= 2; position++) {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        ((VToolbar) activity.findViewById(R.id.toolbar)).getRightButton().performClick();
        for (int i = 0; i < 10 && ShadowToast.getTextOfLatestToast() == null; i++) {
            UiProcess.settle();
        }

        assertEquals("Moved 2 items to Recipes", ShadowToast.getTextOfLatestToast());
    }
}
