// Stand-in for the V5 web kernel's WebResourceError: the error of a failed resource load.
package com.vivo.v5.webkit;

public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();

    @Override
    public String toString() {
        return "WebResourceError{" + getErrorCode() + ", " + getDescription() + "}";
    }
}
