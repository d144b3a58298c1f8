package com.torviria.widget.tabs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Moving the tab strip to a position selects that tab, and a tab's text can be changed by position. */
@RunWith(RobolectricTestRunner.class)
public class VTabLayoutTest {

    private VTabLayout tabsOf(String... titles) {
        Context context = RuntimeEnvironment.getApplication();
        VTabLayout tabs = new VTabLayout(context, null);
        for (String title : titles) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        return tabs;
    }

    @Test
    public void wholeScrollOffsetSelectsThatTab() {
        VTabLayout tabs = tabsOf("a", "b", "c");
        tabs.setScrollOffset(2f, true);
        ShadowLooper.idleMainLooper();
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void tabTextIsSetByPosition() {
        VTabLayout tabs = tabsOf("a", "b");
        tabs.setTabTextAt(1, "renamed");
        assertEquals("renamed", tabs.getTabAt(1).getText().toString());
    }
}
