/*
 * Event that carries an import button action code, one of the ImportButtonEvent values 0 to 4, and
 * optionally a list of paths. The single-argument constructor leaves paths null, so callers of
 * getPaths must handle null.
 */
package com.vivo.favorite.persondata.ui.fragment.personinfo.event;

import java.util.List;

public class ImportCredentialEvent {
    private final List<String> paths;
    @ImportButtonEvent
    private final int event;


    public ImportCredentialEvent(@ImportButtonEvent int event, List<String> paths) {
        this.event = event;;
        this.paths = paths;
    }

    public ImportCredentialEvent(@ImportButtonEvent int event) {
        this.event = event;
        this.paths = null;
    }

    public List<String> getPaths() {
        return paths;
    }

    public int getEventType() {
        return event;
    }

    public @interface ImportButtonEvent {
        int IMPORT_BACKGROUND = 0;
        int IMPORT_CANCEL = 1;
        int IMPORT_SUCCESS = 2;
        int IMPORT_AGAIN = 3;
        int IMPORT_SINGLE = 4;
    }
}
