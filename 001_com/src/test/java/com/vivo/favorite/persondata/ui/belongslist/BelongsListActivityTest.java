package com.vivo.favorite.persondata.ui.belongslist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.listitem.VListContent;
import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.AppContext;

/**
 * Opened with the owners of the personal data (as the credential list opens it), the page lists
 * them, the user's own entry under the "self" label, and a create row last.
 */
@RunWith(RobolectricTestRunner.class)
public class BelongsListActivityTest {

    private static Person person(String id, String name, boolean self) {
        Person person = new Person();
        person.setId(id);
        person.setPersonName(name);
        person.setIsSelf(self);
        return person;
    }

    private static String title(RecyclerView list, int position) {
        VListContent row = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.belongs_name);
        return String.valueOf(row.getTitleView().getText());
    }

    @Test
    public void listsTheOwnersWithTheSelfLabel() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ArrayList<Person> persons = new ArrayList<>();
        persons.add(person("person-1", "Li Lei", true));
        persons.add(person("person-2", "Han Meimei", false));
        Intent intent = new SafeIntent(Intent.ACTION_VIEW);
        intent.setClass(RuntimeEnvironment.getApplication(), BelongsListActivity.class);
        intent.putParcelableArrayListExtra("person_data_list", persons);

        BelongsListActivity activity = Robolectric.buildActivity(BelongsListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.belongs_list_rv);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getChildCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            list.measure(1080, 2000);
            list.layout(0, 0, 1080, 2000);
        }
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(ResourceUtils.getString(R.string.belong_ship_self), title(list, 1));
        assertEquals("Han Meimei", title(list, 2));
        assertEquals(ResourceUtils.getString(R.string.create_new_person), title(list, 3));
    }
}
