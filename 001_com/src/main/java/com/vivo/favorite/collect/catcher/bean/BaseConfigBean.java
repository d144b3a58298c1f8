package com.vivo.favorite.collect.catcher.bean;

/**
 * Common head of the capture config files: the version the stored copy is compared with.
 */
public class BaseConfigBean {
    private long version;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
