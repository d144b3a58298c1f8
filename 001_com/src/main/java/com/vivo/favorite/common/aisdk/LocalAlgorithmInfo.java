package com.vivo.favorite.common.aisdk;

/**
 * What the AI kit reports about a local algorithm (an on-device model): its name, its version and its download size
 * in bytes. A plain holder; every field keeps its default until set.
 */
public class LocalAlgorithmInfo {
    private String name;
    private String version;
    private long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "LocalAlgorithmInfo{name=" + name + ", version=" + version + ", size=" + size + "}";
    }
}
