package com.vivo.favorite.persondata.ui.credentialdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.ui.fragment.credentialdetail.CredentialDetailFragment;
import com.vivo.favorite.start.ScreenLook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** A card's detail page shows the card and keeps it across a recreation of the page. */
@RunWith(RobolectricTestRunner.class)
public class CredentialDetailActivityTest {

    @Test
    public void showsTheCardAndKeepsItWhenRecreated() {
        Person person = new Person();
        person.setId("person-1");
        PersonCard card = new PersonCard("card-1", 203, "person-1", "", "", "{}");
        Intent intent = new SafeIntent(Intent.ACTION_VIEW);
        intent.setClass(RuntimeEnvironment.getApplication(), CredentialDetailActivity.class);
        intent.putExtra("person", person);
        intent.putExtra("personCard", card);
        intent.putExtra("cardInfoType", 203);
        ActivityController<CredentialDetailActivity> controller =
                Robolectric.buildActivity(CredentialDetailActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        Fragment page = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof CredentialDetailFragment);

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        String json = saved.getString("KEY_DETAIL_PERSON_CARD");
        assertNotNull(json);
        assertTrue(json.contains("card-1"));
    }

    /** On a phone, a card with a picture, opened as the person's page opens it, shows toolbar, rows, headings and picture apart. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void showsEachPartInItsOwnPlace() throws Exception {
        File front = new File(RuntimeEnvironment.getApplication().getFilesDir(), "front.png");
        try (FileOutputStream out = new FileOutputStream(front)) {
            Bitmap.createBitmap(142, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Person person = new Person();
        person.setId("person-1");
        PersonCard card = new PersonCard("card-1", 201, "person-1", front.getPath(), "", "{\"idNumber\":\"110101199001011234\"}");
        CredentialDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), person, card, 201);
        Activity page = Robolectric.buildActivity(CredentialDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(page.findViewById(R.id.src_img_first).getHeight() > 0);
        assertEquals(new ArrayList<String>(), ScreenLook.faults(page.getWindow().getDecorView()));
    }
}
