package com.vivo.favorite.base.stitcher.pagerouter;

import android.content.Context;

/**
 * A request to open a page of another module. Each page type is a direct subclass; the module that
 * shows it registers an object with a public method taking that type (see PageResolveHelper), and
 * ActivityRouterRegistry.route hands the request to that method.
 */
public abstract class ActivityPage {
    private final Context context;
    private final PageParamer paramer;

    protected ActivityPage(Context context, PageParamer paramer) {
        this.context = context;
        this.paramer = paramer;
    }

    public Context getContext() {
        return context;
    }

    public PageParamer getParamer() {
        return paramer;
    }
}
