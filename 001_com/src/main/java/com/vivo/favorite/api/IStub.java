/*
 * Contract for any object that hands out a binder for remote callers.
 */
package com.vivo.favorite.api;

import android.os.IBinder;

public interface IStub {
    IBinder getStub();
}
