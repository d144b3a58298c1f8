package com.vivo.favorite.persondata.adapter.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.favorite.persondata.bean.personinfobeans.HighlightInfo;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.ui.fragment.personinfo.AddPersonFragment;
import com.vivo.favorite.persondata.ui.fragment.personinfo.PersonInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The person pager of the temp fill form gives one page per person: the placeholder "-2" becomes
 * the add page, and the highlights passed in reach only the page of the selected person.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoPagerAdapterTest {

    private static Person person(String id) {
        Person person = new Person();
        person.setId(id);
        person.setPersonName("name-" + id);
        return person;
    }

    @Test
    public void highlightsGoOnlyToTheSelectedPersonsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Person> persons = new ArrayList<>();
        persons.add(person("person-a"));
        persons.add(person("person-b"));
        persons.add(person("-2"));
        ArrayList<HighlightInfo> highlights = new ArrayList<>();
        highlights.add(new HighlightInfo(6, 201, "card-1"));
        Bundle extra = new Bundle();
        extra.putString("person_id", "person-b");
        extra.putParcelableArrayList("highLightInfoList", highlights);

        PersonalInfoPagerAdapter adapter = new PersonalInfoPagerAdapter(activity.getSupportFragmentManager(),
                activity.getLifecycle(), persons, extra);
        Fragment other = adapter.createFragment(0);
        Fragment selected = adapter.createFragment(1);
        Fragment add = adapter.createFragment(2);

        assertTrue(other instanceof PersonInfoFragment);
        assertNull(other.getArguments().getParcelableArrayList("highLightInfoList"));
        assertTrue(other.getArguments().getBoolean("is_temp_fill_form"));
        ArrayList<HighlightInfo> passed = selected.getArguments().getParcelableArrayList("highLightInfoList");
        assertEquals(1, passed.size());
        assertEquals("card-1", passed.get(0).getPersonCardId());
        assertTrue(add instanceof AddPersonFragment);
        assertSame(selected, adapter.getFragment(1));
        assertSame(add, adapter.getAddPersonFragment());
    }

    /**
     * A person added in front of the add page gets a page of its own: the ids follow the list, and
     * the new id counts as present only once its page was built. A replace outside the list
     * changes nothing.
     */
    @Test
    public void anAddedPersonGetsANewPageBeforeTheAddPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Person> persons = new ArrayList<>();
        persons.add(person("person-a"));
        persons.add(person("-2"));
        PersonalInfoPagerAdapter adapter = new PersonalInfoPagerAdapter(activity.getSupportFragmentManager(),
                activity.getLifecycle(), persons);
        adapter.createFragment(0);
        adapter.createFragment(1);

        adapter.addNewPage(person("person-b"), adapter.getItemCount() - 1);
        assertEquals(3, adapter.getItemCount());
        long newId = "person-b".hashCode();
        assertEquals(newId, adapter.getItemId(1));
        assertEquals((long) "-2".hashCode(), adapter.getItemId(2));
        assertTrue(adapter.containsItem("person-a".hashCode()));
        assertFalse(adapter.containsItem(newId));
        adapter.createFragment(1);
        assertTrue(adapter.containsItem(newId));

        adapter.replacePage(person("person-c"), 3);
        assertEquals(3, adapter.getItemCount());
        assertEquals(newId, adapter.getItemId(1));
    }

    @Test
    public void aReplacedPersonsPageIsNoLongerPresent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Person> persons = new ArrayList<>();
        persons.add(person("person-a"));
        persons.add(person("-2"));
        PersonalInfoPagerAdapter adapter = new PersonalInfoPagerAdapter(activity.getSupportFragmentManager(),
                activity.getLifecycle(), persons);
        adapter.createFragment(0);

        adapter.replacePage(person("person-b"), 0);
        assertFalse(adapter.containsItem("person-a".hashCode()));
    }
}
