/*
 * Event payload with one public boolean, isUpdate, copied from the constructor argument.
 */
package com.vivo.favorite.fdg.data.event;

public class GraphDataCalHashEvent {

    public GraphDataCalHashEvent(boolean b) {
        this.isUpdate = b;
    }

    public boolean isUpdate;
}
