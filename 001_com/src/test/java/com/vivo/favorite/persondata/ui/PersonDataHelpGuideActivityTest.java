package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import androidx.viewpager2.widget.ViewPager2;

import com.vivo.favorite.persondata.R;
import com.vivo.favorite.start.ScreenLook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The personal data help shows its five guide pages, starting at the first; on a phone the picture is not under the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class PersonDataHelpGuideActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void showsTheFiveGuidePages() {
        PersonDataHelpGuideActivity activity = Robolectric.buildActivity(PersonDataHelpGuideActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager2 pager = activity.findViewById(R.id.help_view_pager);
        assertNotNull(pager.getAdapter());
        assertEquals(5, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        assertEquals(new ArrayList<String>(), ScreenLook.faults(activity.getWindow().getDecorView()));
    }
}
