/*
 * Holds the x and y of a long press plus a long trigger value, all set through the constructor and
 * kept in public fields.
 */
package com.vivo.contentcatcher.server.events;

/**
 * 长按唤醒事件
 */
public class VTouchLongPressEvent {

    public int pointX;
    public int pointY;
    public long trigger;

    public VTouchLongPressEvent(int pointX, int pointY, long trigger) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.trigger = trigger;
    }

    @Override
    public String toString() {
        // Prints pointY before pointX.
        return "VTouchLongPressEvent{" +
                "pointY=" + pointY +
                ", pointX=" + pointX +
                ", trigger=" + trigger +
                '}';
    }
}
