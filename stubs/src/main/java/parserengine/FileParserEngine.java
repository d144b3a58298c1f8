// Stand-in for the parser kernel of global search's file-parser SDK (parserengine.FileParserEngine), which
// FileParserService hands to the search app: the kernel and its transactions are not here, so it holds the
// service's context while bound and answers no transaction beyond the binder's own.
package parserengine;

import android.content.Context;
import android.os.Binder;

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
