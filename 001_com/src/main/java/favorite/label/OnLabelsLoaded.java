/*
 * Success handler for the label fetch. It caches the list on the processor, then applies
 * recommendations to the saved favorite and parse.
 */
package favorite.label;

import com.vivo.favorite.datapersistence.model.Label;

import java.util.List;

import rx.functions.Action1;

class OnLabelsLoaded implements Action1<List<Label>> {
    final FetchLabelsTask fetchTask;

    OnLabelsLoaded(FetchLabelsTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void call(List<Label> labels) {
        // Must come first, because applyRecommendLabels returns early while labels is null.
        fetchTask.processor.labels = labels;
        fetchTask.processor.applyRecommendLabels(fetchTask.favorite, fetchTask.parse);
    }
}
