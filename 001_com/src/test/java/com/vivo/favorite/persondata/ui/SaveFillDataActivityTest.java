package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.view.IdCardItemEditView;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.AppContext;

/**
 * The save-fill page (opened from the fill notification with the typed fields, the person and the
 * time) refuses and closes when the intent lacks the fields or is older than a day; on a phone its
 * toolbar, owner row and field rows each have their own place.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database",
        qualifiers = "w360dp-h780dp-xxhdpi")
public class SaveFillDataActivityTest {

    private static Intent intent(long keyTime) {
        AiResultPositionBean name = new AiResultPositionBean("input", 10, 20,
                ResourceUtils.getString(R.string.personalName), "Li Lei");
        name.setSource(ResourceUtils.getString(R.string.basicInfo));
        name.setId("field-1");
        ArrayList<AiResultPositionBean> fields = new ArrayList<>();
        fields.add(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveFillDataActivity.class);
        intent.putParcelableArrayListExtra("list_ai_result", fields);
        intent.putExtra("person", "person-1");
        intent.putExtra("key_time", keyTime);
        return intent;
    }

    @Test
    public void closesWithoutItsFieldsOrWhenStale() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), SaveFillDataActivity.class);
        assertTrue(Robolectric.buildActivity(SaveFillDataActivity.class, empty).setup().get().isFinishing());
        assertEquals(ResourceUtils.getString(R.string.save_fill_data_fail), String.valueOf(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        long twoDaysAgo = System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000;
        assertTrue(Robolectric.buildActivity(SaveFillDataActivity.class, intent(twoDaysAgo)).setup().get().isFinishing());
        assertEquals(ResourceUtils.getString(R.string.save_fill_data_fail), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsToolbarOwnerAndFieldsApart() {
        FavoriteMainActivityTest.start();
        Person person = new Person();
        person.setId("person-1");
        person.setPersonName("Li Lei");
        PersonDataManager.get().addSinglePerson(person);
        Activity page = Robolectric.buildActivity(SaveFillDataActivity.class, intent(System.currentTimeMillis())).setup().get();
        UiProcess.settle();

        assertFalse(page.isFinishing());
        assertEquals(new ArrayList<String>(), ScreenLook.faults(page.getWindow().getDecorView()));
    }

    @Test
    public void aNameTypedIntoItsRowShowsNoLimitTip() {
        FavoriteMainActivityTest.start();
        Person person = new Person();
        person.setId("person-1");
        PersonDataManager.get().addSinglePerson(person);
        Activity page = Robolectric.buildActivity(SaveFillDataActivity.class, intent(System.currentTimeMillis())).setup().get();
        UiProcess.settle();

        IdCardItemEditView name = (IdCardItemEditView) ((ViewGroup) page.findViewById(R.id.values_layout)).getChildAt(0);
        name.getValueEditText().setText("Han Meimei");
        UiProcess.settle();
        assertFalse(name.isTipShown());
    }

    @Test
    public void finishWithoutAStoredOwnerSaysItCannotSave() {
        FavoriteMainActivityTest.start();
        Intent intent = intent(System.currentTimeMillis()).putExtra("person", "person-unknown");
        Activity page = Robolectric.buildActivity(SaveFillDataActivity.class, intent).setup().get();
        UiProcess.settle();

        ((VToolbar) page.findViewById(R.id.toolbar)).getRightButton().performClick();
        UiProcess.settle();
        assertFalse(page.isFinishing());
        assertEquals(ResourceUtils.getString(R.string.save_fill_data_fail), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
