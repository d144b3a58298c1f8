package parserengine;

import android.content.Context;
import android.os.Binder;

/**
 * The binder the file parser service hands to global search. It holds the service's context while
 * bound; the parsing itself is done by the search app's parser kernel, which is not part of this
 * app, so no transaction beyond the binder's own is answered.
 */
public class FileParserEngine extends Binder {
    private Context context;

    public void initialize(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void release() {
        context = null;
    }

    public boolean isInitialized() {
        return context != null;
    }
}
