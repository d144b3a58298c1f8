// Stand-in for the skill SDK's StatusCode: the state a skill reports, sent as the int "retCode"
// (0 success, 1 failed, 2 cancelled, 3 running, -1 unknown, as the tree's callbacks read it).
package com.vivo.intentionkit.skill;

public enum StatusCode {
    UNKNOWN(-1),
    SUCCESS(0),
    FAILED(1),
    CANCELLED(2),
    RUNNING(3);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
