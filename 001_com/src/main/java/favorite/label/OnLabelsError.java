package favorite.label;

import app.util.FavoriteLog;
import n8.b_2;

class OnLabelsError implements b_2<Throwable> {
    final FetchLabelsTask fetchTask;

    OnLabelsError(FetchLabelsTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void call(Throwable throwable) {
        // Only logs. The cache stays empty, so the next process call fetches again.
        FavoriteLog.error("LabelSubProcess","Throwable",throwable);
    }
}
