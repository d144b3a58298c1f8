package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.ResidentAddress;
import com.vivo.favorite.persondata.view.CustomItemEditView;
import com.vivo.favorite.start.AppStart;
import com.vivo.favorite.start.ScreenLook;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.ui.FavoriteMainActivityTest;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding a residential address for the user from the person's page: the district is picked level by level in the picker,
 * the address is stored and shows on the page when the form closes. On a phone the form shows its toolbar and fields each
 * in its own place.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database")
public class AddressEditActivityTest {

    /** Lays the window out and taps the row showing text. */
    public static void tap(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        View row = find(root, text);
        assertTrue("no row " + text, row != null && row.performClick());
        UiProcess.settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void anAddressIsChosenAndSaved() {
        FavoriteMainActivityTest.start();
        String self = PersonDataManager.get().getSelfPerson().getId();
        ActivityController<FavoriteMainActivity> controller = Robolectric.buildActivity(FavoriteMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("favorite://home?from=com.example.home&pageIndexName=tabPersonalData")));
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", AppStart.HOME);
        FavoriteMainActivity main = controller.setup().get();
        FavoriteMainActivityTest.textsShowing(main, "Add Home address");
        assertTrue(FavoriteMainActivityTest.clickText(main.getWindow().getDecorView(), "Add Home address"));
        UiProcess.settle();
        FragmentActivity activity = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        controller.pause().stop();
        UiProcess.settle();
        assertEquals(new ArrayList<String>(), ScreenLook.faults(activity.getWindow().getDecorView()));

        View district = activity.findViewById(R.id.district_select_view);
        ((View) ReflectionHelpers.getField(district, "rootLayout")).performClick();
        UiProcess.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        View sheet = picker.getWindow().getDecorView();
        tap(sheet, "广东省");
        tap(sheet, "广州市");
        tap(sheet, "天河区");

        CustomItemEditView detail = activity.findViewById(R.id.detail_address_edit_view);
        detail.getEditTextView().setText("天河路1号");
        TextView finish = ((VToolbar) activity.findViewById(R.id.common_tool_bar)).getRightButton();
        assertTrue(finish.isEnabled());
        finish.performClick();
        UiProcess.settle();

        assertTrue(activity.isFinishing());
        controller.restart().resume();
        List<String> texts = FavoriteMainActivityTest.textsShowing(main, "广东省广州市天河区天河路1号");
        assertTrue("the person's page shows it: " + texts, texts.contains("广东省广州市天河区天河路1号"));
        List<PersonCard> saved = PersonDataManager.get().queryPersonCardById(self, 103);
        assertEquals(1, saved.size());
        ResidentAddress address = JsonUtils2.fromJson(saved.get(0).getCardInfoJson(), ResidentAddress.class);
        assertEquals("广东省广州市天河区", String.join("", address.getDistrict()));
        assertEquals("天河路1号", address.getDetailAddress());
    }
}
