// Stand-in for the V5 web kernel's RenderProcessGoneDetail: why the page's render process ended.
package com.vivo.v5.webkit;

public abstract class RenderProcessGoneDetail {
    public abstract boolean didCrash();

    public abstract int rendererPriorityAtExit();

    @Override
    public String toString() {
        return "RenderProcessGoneDetail{didCrash=" + didCrash() + ", priority=" + rendererPriorityAtExit() + "}";
    }
}
