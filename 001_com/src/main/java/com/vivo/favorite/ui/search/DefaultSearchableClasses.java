/*
 * Collects the activity classes offered for search cataloging in a hash set, which the constructor
 * seeds with four settings screens and which registerClass can extend.
 */
package com.vivo.favorite.ui.search;

import com.vivo.favorite.ui.LongPressSettingActivity;
import com.vivo.favorite.ui.SettingActivity;
import com.vivo.favorite.ui.SpeakerSettingsActivity;
import com.vivo.favorite.ui.SupportFavoriteTypeActivity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class DefaultSearchableClasses implements SearchableClassProvider {

    private final Set<Class<?>> searchableClasses = new HashSet<>();

    public DefaultSearchableClasses() {
        // add toplevel searchable classes here
        registerClass(SettingActivity.class);
        registerClass(LongPressSettingActivity.class);
        registerClass(SpeakerSettingsActivity.class);
        registerClass(SupportFavoriteTypeActivity.class);
    }

    @Override
    public Collection<Class<?>> getSearchableClasses() {
        // Returns the set itself, so classes registered later appear in it, and iteration order is
        // not the registration order.
        return searchableClasses;
    }

    public void registerClass(Class<?> clazz) {
        searchableClasses.add(clazz);
    }
}
