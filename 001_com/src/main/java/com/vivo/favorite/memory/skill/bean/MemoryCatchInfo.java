/*
 * Carries one insertMemoryData call's inputs (source app, JSON payload, protocol version) together
 * with the listener through which a result bean goes back to the skill caller. Fields stay null or
 * 0 until their setters run.
 */
package com.vivo.favorite.memory.skill.bean;

public class MemoryCatchInfo {
    private DataEventListener listener;
    private String fromApp;
    private int favoriteDataProtocolVersion;
    private String json;

    /**
     * Receives a result bean; MemoryDataImpl's implementation ignores null and otherwise forwards
     * the bean to the skill callback.
     */
    public interface DataEventListener {
        void onMemoryDataEvent(MemoryDataImplResultBean dataImplResultBean);
    }

    public int getFavoriteDataProtocolVersion() {
        return favoriteDataProtocolVersion;
    }

    public String getFromApp() {
        return fromApp;
    }

    public String getJson() {
        return json;
    }

    public DataEventListener getListener() {
        return listener;
    }

    public void setFavoriteDataProtocolVersion(int favoriteDataProtocolVersion) {
        this.favoriteDataProtocolVersion = favoriteDataProtocolVersion;
    }

    public void setFromApp(String fromApp) {
        this.fromApp = fromApp;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setListener(DataEventListener listener) {
        this.listener = listener;
    }
}
