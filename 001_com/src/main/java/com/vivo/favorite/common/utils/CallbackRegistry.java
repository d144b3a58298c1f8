package com.vivo.favorite.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.SwitchListener;
import navbar.NavBarController;

/**
 * Process-wide list of the screens that want to hear when the main switch is turned off from the
 * settings. A screen adds itself while it is alive and removes itself when it goes away; the
 * settings walk a snapshot of the list.
 */
public class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();

    private final List<SwitchListener> switchListeners = new CopyOnWriteArrayList<>();

    /** The bottom navigation of the main screen now open, for pages whose host offers none. */
    private volatile NavBarController navBarController;

    private CallbackRegistry() {
    }

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void addSwitchListener(SwitchListener listener) {
        if (listener != null && !switchListeners.contains(listener)) {
            switchListeners.add(listener);
        }
    }

    public void removeSwitchListener(SwitchListener listener) {
        switchListeners.remove(listener);
    }

    /** A snapshot of the registered listeners, in the order they were added. */
    public List<SwitchListener> getSwitchListeners() {
        return new ArrayList<>(switchListeners);
    }

    public List<SwitchListener> getListeners() {
        return getSwitchListeners();
    }

    public NavBarController getNavBarController() {
        return navBarController;
    }

    public void setNavBarController(NavBarController controller) {
        navBarController = controller;
    }
}
