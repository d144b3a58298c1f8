/*
 * Orders components by ascending level(), so a level of 10 sorts before 100.
 */
package com.vivo.favorite.base.stitcher.lifecycle;

import java.util.Comparator;

public class ComponentLevelComparator implements Comparator<ComponentApplication> {

    @Override
    public int compare(ComponentApplication o1, ComponentApplication o2) {
        return o1.level() - o2.level();
    }
}
