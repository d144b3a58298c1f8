// Stand-in for the upgrade SDK's UpgradeConfigure: the flags of one upgrade query (for example
// whether the user asked for it by hand).
package com.vivo.upgradelibrary;

public class UpgradeConfigure {
    private final int flags;

    private UpgradeConfigure(int flags) {
        this.flags = flags;
    }

    public static UpgradeConfigure getConfigure(int flags) {
        return new UpgradeConfigure(flags);
    }

    public int getFlags() {
        return flags;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }
}
