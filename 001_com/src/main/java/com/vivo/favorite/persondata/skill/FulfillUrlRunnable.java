/*
 * Deferred step posted by WebInfoCallback.onSuccess; when run, it calls fulfillUrl with the page
 * info, both maps and the launch runnable, all read from that callback.
 */
package com.vivo.favorite.persondata.skill;

class FulfillUrlRunnable implements Runnable {
    @Override
    public void run() {
        WebInfoCallback callback = webInfoCallback;
        callback.fillFormCallback.personalData.fulfillUrl(callback.info, callback.urlComponentMap,
                callback.componentNameMap, callback.next);
    }

    final WebInfoCallback webInfoCallback;

    FulfillUrlRunnable(WebInfoCallback webInfoCallback) {
        this.webInfoCallback = webInfoCallback;
    }
}
