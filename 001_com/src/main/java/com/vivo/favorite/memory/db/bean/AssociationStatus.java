/*
 * Int codes for an association state: 0 unrelated, 1 related.
 */
package com.vivo.favorite.memory.db.bean;

public @interface AssociationStatus{
    int UNRELATED = 0;
    int RELATED = 1;
}
