package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.Passport;
import com.vivo.favorite.persondata.skill.bean.FillFormCatchInfo;
import com.vivo.favorite.persondata.skill.bean.FillFormDataEvent;
import com.vivo.favorite.persondata.skill.manager.PersonDataInputManager;
import com.vivo.favorite.persondata.ui.dialog.CertificateDataBottomSheet;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The assistant asks to fill a visa form: once the guide is past, the fill sheet offers a page for the person who
 * keeps a passport, and choosing that person answers the assistant with the passport's number. (This build has no
 * account service, so the page's sign-in never succeeds; the test goes on from where the guide closes.)
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database")
public class VisaFillSheetTest {

    private static View rowShowing(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row != null && !row.hasOnClickListeners()) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ViewPager2 pagerIn(View view) {
        if (view instanceof ViewPager2) {
            return (ViewPager2) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager2 found = pagerIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSheetOffersThePersonsCardAndAnswersWithIt() {
        UiProcess.start();
        Person person = new Person();
        person.setId("person-li");
        person.setPersonName("Li Lei");
        Passport passport = new Passport();
        passport.setPassportNumber("E1234567A");
        PersonCard card = new PersonCard();
        card.setId("card-passport");
        card.setPersonId("person-li");
        card.setCardInfoType(202);
        card.setCardInfoJson(JsonUtils2.toJson(passport));
        assertTrue(PersonDataManager.get().addOrUpdatePerson(person, card));

        List<FillFormDataEvent> answers = new ArrayList<>();
        FillFormCatchInfo request = new FillFormCatchInfo();
        request.setTraceId("trace-visa");
        request.setDataJson("[{\"fieldName\":\"" + ResourceUtils.getString(R.string.auto_fill_match_type_passportNumber) + "\"}]");
        request.setEventListener(answers::add);
        PersonDataInputManager.getInstance().startFillForm(request);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VisaFillFormActivity activity = Robolectric.buildActivity(VisaFillFormActivity.class, intent).setup().get();
        UiProcess.settle();

        activity.onGuideClosed();
        CertificateDataBottomSheet sheet = activity.findViewById(R.id.fill_bottom_sheet);
        View decor = activity.getWindow().getDecorView();
        View row = null;
        for (int i = 0; i < 20 && row == null; i++) {
            UiProcess.settle();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 2340);
            ViewPager2 pages = pagerIn(sheet);
            if (pages != null) {
                // The user's own page comes first: swipe on to the next person's.
                pages.setCurrentItem(1, false);
            }
            row = rowShowing(sheet, "Li Lei");
        }
        assertTrue(sheet.isShowing());
        assertNotNull("the sheet offers the person", row);

        row.performClick();
        UiProcess.settle();
        FillFormDataEvent answer = answers.get(answers.size() - 1);
        assertEquals("trace-visa", answer.getTraceId());
        assertTrue(answer.getDataJson(), answer.getDataJson().contains("E1234567A"));
    }
}
