/*
 * Runnable that FavoriteLabelProcessor posts to the worker thread. It carries the processor,
 * favorite and parse result so the callbacks can finish the work. run subscribes to the all-labels
 * observable with a success handler and an error handler.
 */
package favorite.label;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.http.bean.WebParse;

import rx.Observable;

class FetchLabelsTask implements Runnable {
    final FavoriteLabelProcessor processor;
    final Favorite favorite;
    final WebParse parse;

    FetchLabelsTask(FavoriteLabelProcessor processor, Favorite favorite, WebParse parse) {
        this.processor = processor;
        this.favorite = favorite;
        this.parse = parse;
    }

    @Override
    public void run() {
        ((Observable)DataApplication.getInstance().getRxFavorite().getAllLabels()).subscribe(new OnLabelsLoaded(this),new OnLabelsError(this));
    }
}
