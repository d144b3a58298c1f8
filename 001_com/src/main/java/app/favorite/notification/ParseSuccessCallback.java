/*
 * Success handler for a ParseTask's page-parse request: it hands the result, with the task's
 * favorite and labels, to SyncLabelManager.updateFavoriteWithWebParse.
 */
package app.favorite.notification;

import com.vivo.favorite.http.bean.WebParse;

import rx.functions.Action1;

class ParseSuccessCallback implements Action1<WebParse> {

    final ParseTask parseTask;

    ParseSuccessCallback(ParseTask parseTask) {
        this.parseTask = parseTask;
    }

    @Override
    public void call(WebParse webParse) {
        parseTask.syncLabelManager.updateFavoriteWithWebParse(parseTask.favorite, parseTask.labels, webParse);
    }
}
