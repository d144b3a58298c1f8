package androidx.preference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tree's TwoStatePreference under the served CheckBoxPreference. */
@RunWith(RobolectricTestRunner.class)
public class TwoStatePreferenceTest {

    private CheckBoxPreference boundRow(Context context) {
        CheckBoxPreference row = new CheckBoxPreference(context);
        row.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(new LinearLayout(context)));
        return row;
    }

    @Test
    public void rowClickTogglesAServedRow() {
        CheckBoxPreference row = boundRow(RuntimeEnvironment.getApplication());
        row.performClick();
        assertTrue(row.isChecked());
        row.performClick();
        assertFalse(row.isChecked());
    }

    @Test
    public void refusedChangeKeepsTheState() {
        CheckBoxPreference row = boundRow(RuntimeEnvironment.getApplication());
        row.setOnPreferenceChangeListener((preference, newValue) -> false);
        row.performClick();
        assertFalse(row.isChecked());
    }

    @Test
    public void dependentsFollowTheCheckedState() {
        CheckBoxPreference row = new CheckBoxPreference(RuntimeEnvironment.getApplication());
        row.setChecked(false);
        assertTrue(row.shouldDisableDependents());
        row.setChecked(true);
        assertFalse(row.shouldDisableDependents());
        row.setDisableDependentsState(true);
        assertTrue(row.shouldDisableDependents());
    }
}
