// Stands for the host program's service API that the content-catcher plug-in is written against.
// Here the proxy is the Android service itself: the plug-in's manifest declares its subclasses and
// the system (or Robolectric) runs them; getContext() and mContext are the service's own context.
package com.vivo.contentcatcher.common;

import android.app.Service;
import android.content.Context;

public abstract class ServiceProxy extends Service {
    protected Context mContext;

    public Context getContext() {
        return mContext != null ? mContext : this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}
