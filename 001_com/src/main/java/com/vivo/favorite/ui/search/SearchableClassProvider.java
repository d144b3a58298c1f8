package com.vivo.favorite.ui.search;

import java.util.Collection;

/**
 * Supplies the classes whose searchable content is to be cataloged.
 */
public interface SearchableClassProvider {

    /**
     * return all searchable class for cataloging
     */
    Collection<Class<?>> getSearchableClasses();

}
