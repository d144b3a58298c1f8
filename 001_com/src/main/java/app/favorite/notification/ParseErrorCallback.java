package app.favorite.notification;

import app.util.FavoriteLog;

import n8.b_2;

/**
 * Only logs the failure. The favorite stays as it was, and no retry happens here.
 */
class ParseErrorCallback implements b_2<Throwable> {

    final ParseTask parseTask;

    ParseErrorCallback(ParseTask parseTask) {
        this.parseTask = parseTask;
    }

    @Override
    public void call(Throwable throwable) {
        FavoriteLog.error(SyncLabelManager.TAG, "call: [checkIsNeedParse]: throwable:" + throwable);
    }
}
