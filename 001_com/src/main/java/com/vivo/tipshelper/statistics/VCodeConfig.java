/*
 * Serializable holder for an EditControlHost passed to the constructor, plus a support flag that
 * starts true; no method in this class changes the flag, so isVCodeSupport returns true for
 * objects built here.
 */
package com.vivo.tipshelper.statistics;

import java.io.Serializable;

import vcode.EditControlHost;

public class VCodeConfig implements Serializable {
    private boolean vCodeSupport = true;

    private EditControlHost vCodeIdentifier;

    public VCodeConfig(EditControlHost vCodeIdentifier) {
        this.vCodeIdentifier = vCodeIdentifier;
    }

    public EditControlHost getVCodeIdentifier() {
        return vCodeIdentifier;
    }

    public boolean isVCodeSupport() {
        return vCodeSupport;
    }
}
