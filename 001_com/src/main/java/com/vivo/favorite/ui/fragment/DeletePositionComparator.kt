/*
 * Orders history entities by ascending deletePosition, so multi-delete can remove rows starting
 * from the highest position.
 */
package com.vivo.favorite.ui.fragment

import com.vivo.favorite.model.EvteTraEntity

internal object DeletePositionComparator : Comparator<EvteTraEntity> {
    override fun compare(o1: EvteTraEntity, o2: EvteTraEntity): Int {
        if (o1.deletePosition < o2.deletePosition) {
            return -1
        }
        return if (o1.deletePosition == o2.deletePosition) 0 else 1
    }
}
