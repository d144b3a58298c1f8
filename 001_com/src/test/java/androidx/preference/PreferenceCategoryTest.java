package androidx.preference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tree's PreferenceCategory on the served PreferenceGroup. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceCategoryTest {

    @Test
    public void bindTellsTheHeadingCallbackWithTheRow() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceCategory category = new PreferenceCategory(context);
        View[] told = new View[1];
        category.F(itemView -> told[0] = itemView);
        LinearLayout row = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        row.addView(title);

        category.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));

        assertSame(row, told[0]);
        assertTrue(row.isAccessibilityHeading());
    }

    @Test
    public void categoryIsNeverEnabledButKeepsDependentsOn() {
        PreferenceCategory category = new PreferenceCategory(RuntimeEnvironment.getApplication());
        assertFalse(category.isEnabled());
        assertFalse(category.shouldDisableDependents());
    }
}
