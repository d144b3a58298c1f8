/*
 * Error handler for the label fetch. It only logs the throwable, so the favorite's labels stay as
 * they were.
 */
package favorite.label;

import app.util.FavoriteLog;
import rx.functions.Action1;

class OnLabelsError implements Action1<Throwable> {
    final FetchLabelsTask fetchTask;

    OnLabelsError(FetchLabelsTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void call(Throwable throwable) {
        FavoriteLog.error("LabelSubProcess","Throwable",throwable);
    }
}
