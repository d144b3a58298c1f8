package com.vivo.favorite.memory.db.bean.attachment;

/**
 * @Description: 音乐附件
 */
public class MusicInfoBean implements IAttachment {
    private String title;
    private String artist;
    private String path;

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getVcodeLog() {
        return "MusicInfoBean{" +
                "title='" + title + '\'' +
                '}';
    }
}
