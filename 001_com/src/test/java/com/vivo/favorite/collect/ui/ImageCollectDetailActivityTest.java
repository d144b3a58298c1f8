package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.fragment.DetailFragment;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import popuphelper.ItemInfo;

/** The picture detail's "more" menu offers to edit the label of a picture that has one (third row). */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class ImageCollectDetailActivityTest {

    @Test
    public void menuEditsAnExistingLabel() {
        UiProcess.start();
        CollectInfoBean bean = CollectInfoBean.create(2);
        bean.setTitle("Harbour at dusk");
        bean.setLabel("Holiday");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCollectDetailActivity.class)
                .putExtra("infoBean", bean)
                .putExtra("from", RuntimeEnvironment.getApplication().getPackageName());
        FragmentActivity activity = Robolectric.buildActivity(ImageCollectDetailActivity.class, intent).setup().get();
        UiProcess.settle();

        DetailFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DetailFragment) {
                page = (DetailFragment) f;
            }
        }
        assertNotNull(page);
        List<ItemInfo> menu = ReflectionHelpers.getField(page, "moreMenuItems");
        assertEquals(activity.getString(R.string.favorite_detail_edit_label), menu.get(2).getTitle());
    }
}
