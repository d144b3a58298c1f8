/*
 * Level constants; smaller numbers sort earlier under ComponentLevelComparator.
 */
package com.vivo.favorite.base.stitcher.lifecycle;

public interface ComponentPriority {
    int LEVEL_HIGH = 10;
    int LEVEL_MID = 100;
    int LEVEL_LOW = 1000;
}
