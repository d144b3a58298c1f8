/*
 * Contract pairing an error's readable description with its numeric code.
 */
package com.vivo.ic.webkit;

public interface ErrorDescriptor {
    CharSequence getDescription();
    int getErrorCode();
}
