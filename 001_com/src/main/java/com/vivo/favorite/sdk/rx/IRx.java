/*
 * Event-bus contract: post within this process, or to a named process.
 */
package com.vivo.favorite.sdk.rx;

public interface IRx {

    void post(Object object);

    void post(Object event, String processName);
}
