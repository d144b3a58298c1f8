/*
 * RxEvent named "RestartImportAlbumDataEvent" that carries the set of album ids passed in. The set
 * is held by reference exactly as given.
 */
package com.vivo.favorite.persondata.ui.fragment.personinfo.event;

import com.vivo.favorite.base.rx.RxEvent;

import java.util.Set;

public class RestartImportAlbumDataEvent extends RxEvent {

    private final Set<String> albumIds;

    public RestartImportAlbumDataEvent(Set<String> albumIds) {
        super("RestartImportAlbumDataEvent");
        this.albumIds = albumIds;
    }

    public Set<String> getAlbumIds() {
        return albumIds;
    }
}
