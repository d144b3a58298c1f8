package com.vivo.favorite.persondata.ui.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.vivo.favorite.persondata.visafill.bean.VisaFillStyleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The visa dialog's person page shows the new sections and one person entry after each update. */
@RunWith(RobolectricTestRunner.class)
public class VisaFillFragmentTest {

    @Test
    public void twoUpdatesShowTheSectionsAndOnePersonEntry() {
        VisaFillFragment fragment = VisaFillFragment.newInstance(new ArrayList<>(), null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        for (int i = 0; i < 2; i++) {
            fragment.updateView(new ArrayList<>(List.of(new VisaFillStyleBean())));
            assertEquals(2, fragment.getRecyclerView().getAdapter().getItemCount());
        }
    }
}
