/*
 * Worker job that requests a parse of a favorite's URL through HttpService and routes the result
 * to ParseSuccessCallback or ParseErrorCallback, which read the manager, favorite and labels held
 * here.
 */
package app.favorite.notification;

import com.vivo.favorite.datapersistence.model.Favorite;

import java.util.List;

import app.dns.HttpService;

class ParseTask implements Runnable {

    final SyncLabelManager syncLabelManager;
    final Favorite favorite;
    final List labels;

    ParseTask(SyncLabelManager syncLabelManager, Favorite favorite, List labels) {
        this.syncLabelManager = syncLabelManager;
        this.favorite = favorite;
        this.labels = labels;
    }

    @Override
    public void run() {
        HttpService.parse(favorite.getUrl())
                .subscribe(new ParseSuccessCallback(this),
                        new ParseErrorCallback(this));
    }
}
