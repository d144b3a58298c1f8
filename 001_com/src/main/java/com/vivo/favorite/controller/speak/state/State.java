/*
 * Base state that logs its entry and exit, takes its runtime class's full name as its name, and
 * handles no message.
 */
package com.vivo.favorite.controller.speak.state;

import android.os.Message;

import util.LogUtils;

public class State implements IState {
    private static final String TAG = "State";

    /**
     * Protected, so only subclasses and this package can create states.
     */
    protected State() {}

    @Override
    public void enter() {
        LogUtils.d(TAG, "----- enter: " + getName() + " -----");
    }

    @Override
    public void exit() {
        LogUtils.d(TAG, "----- exit: " + getName() + " -----");
    }

    @Override
    public String getName() {
        String name = getClass().getName();
        return name;
    }

    @Override
    public boolean processMessage(Message msg) {
        return NOT_HANDLED;
    }
}
