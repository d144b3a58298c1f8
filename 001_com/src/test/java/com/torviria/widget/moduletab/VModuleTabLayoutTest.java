package com.torviria.widget.moduletab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.torviria.widget.vmoduletab.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The module tabs show one selected tab at a time. */
@RunWith(RobolectricTestRunner.class)
public class VModuleTabLayoutTest {

    @Test
    public void selectingACustomTabUnselectsThePlainOne() {
        VModuleTabLayout layout = new VModuleTabLayout(RuntimeEnvironment.getApplication());
        layout.addTabWithText("First");
        layout.addTabWithText("Second");
        VModuleTabLayout.Tab custom = layout.createTab().setCustomView(new View(RuntimeEnvironment.getApplication()));
        layout.addTab(custom, false);

        layout.selectTab(custom);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The first tab, selected until now, takes the same text color as the never selected second one.
        TextView first = layout.getTabAt(0).getView().findViewById(R.id.textView);
        TextView second = layout.getTabAt(1).getView().findViewById(R.id.textView);
        assertEquals(second.getCurrentTextColor(), first.getCurrentTextColor());
    }

    @Test
    public void aReplacedCustomViewLeavesTheTab() {
        VModuleTabLayout layout = new VModuleTabLayout(RuntimeEnvironment.getApplication());
        View first = new View(RuntimeEnvironment.getApplication());
        View second = new View(RuntimeEnvironment.getApplication());
        VModuleTabLayout.Tab tab = layout.createTab().setCustomView(first).setCustomView(second);
        assertNull(first.getParent());
        tab.setCustomView(null);
        assertNull(second.getParent());
    }
}
