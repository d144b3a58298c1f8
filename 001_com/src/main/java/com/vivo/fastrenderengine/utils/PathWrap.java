/*
 * Holds an untyped context, a type code and either a path or a mode, and returns them unchanged
 * through getters; nothing is validated at construction.
 */
package com.vivo.fastrenderengine.utils;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PathWrap {

    private final Object context;

    private final int type;

    private int mode;

    private String path;


    /**
     * Path-based form: mode is left at its default of 0.
     */
    public PathWrap(Object context, int type, String path) {
        this.context = context;

        this.type = type;

        this.path = path;
    }

    /**
     * Mode-based form: type is fixed at 4 and path stays null, so getPath returns null here.
     */
    public PathWrap(Object context, int mode) {
        this.context = context;
        this.type = 4;
        this.mode = mode;
    }


    /**
     * The cast runs on every call, so a non-Context object given to a constructor fails here with
     * ClassCastException, not when stored.
     */
    public Context getContext() {
        return (Context)this.context;
    }

    public String getPath() {
        return this.path;
    }

    public int getType() {
        return this.type;
    }

    public int getMode() {
        return this.mode;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PathType {
    }
}
