/*
 * Contract for exporting a favorites summary to a note callback, with an optional delay.
 */
package com.vivo.favorite.api.note;

import com.vivo.favorite.api.IApi;
import com.vivo.favorite.export.FavoriteNoteCallback;

public interface NoteApi extends IApi {

    void getNoteExport(FavoriteNoteCallback noteCallback, boolean isDelay);

}
