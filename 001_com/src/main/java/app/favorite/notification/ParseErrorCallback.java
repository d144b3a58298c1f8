/*
 * Error handler for a ParseTask's page-parse request: it only logs the throwable under
 * SyncLabelManager's tag and leaves the favorite as it was.
 */
package app.favorite.notification;

import app.util.FavoriteLog;

import rx.functions.Action1;

class ParseErrorCallback implements Action1<Throwable> {

    final ParseTask parseTask;

    ParseErrorCallback(ParseTask parseTask) {
        this.parseTask = parseTask;
    }

    @Override
    public void call(Throwable throwable) {
        FavoriteLog.error(SyncLabelManager.TAG, "call: [checkIsNeedParse]: throwable:" + throwable);
    }
}
