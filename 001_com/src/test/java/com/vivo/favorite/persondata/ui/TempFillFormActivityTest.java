package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.ui.fragment.TempFillFormFragment;
import com.vivo.favorite.start.ScreenLook;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.FavoriteMainActivityTest;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The temporary fill page, started as the card dialog starts it, shows the person picker with its
 * title and keeps the confirm button off until a person's card is chosen.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database",
        qualifiers = "w360dp-h780dp-xxhdpi")
public class TempFillFormActivityTest {

    @Test
    public void showsThePickerWithConfirmOff() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TempFillFormActivity.start(from, "person-1", new ArrayList<>(), 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("person-1", intent.getStringExtra("person_id"));

        TempFillFormActivity activity = Robolectric.buildActivity(TempFillFormActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(page);
        assertEquals(TempFillFormFragment.class, page.getClass());
        assertEquals("person-1", page.getArguments().getString("person_id"));
        View confirm = page.getView().findViewById(R.id.bottom_confirm_btn);
        assertFalse(confirm.isEnabled());
    }

    /** On a phone, with a person stored, the page's toolbar, person tabs and rows each have their own place. */
    @Test
    public void showsToolbarTabsAndRowsApart() {
        FavoriteMainActivityTest.start();
        Person person = new Person();
        person.setId("person-1");
        person.setPersonName("Li Lei");
        PersonDataManager.get().addSinglePerson(person);
        TempFillFormActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "person-1", new ArrayList<>(), 0);
        TempFillFormActivity activity = Robolectric.buildActivity(TempFillFormActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        UiProcess.settle();

        assertEquals(new ArrayList<String>(), ScreenLook.faults(activity.getWindow().getDecorView()));
    }
}
