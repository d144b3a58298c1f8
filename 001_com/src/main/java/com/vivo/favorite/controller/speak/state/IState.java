/*
 * Contract for a message-driven state: enter and exit hooks, a name, and processMessage returning
 * HANDLED or NOT_HANDLED.
 */
package com.vivo.favorite.controller.speak.state;

import android.os.Message;

public interface IState {
    public static final boolean HANDLED = true;
    public static final boolean NOT_HANDLED = false;

    public void enter();

    public void exit();

    public String getName();

    public boolean processMessage(Message msg);
}
