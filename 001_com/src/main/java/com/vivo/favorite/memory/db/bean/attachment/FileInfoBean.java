package com.vivo.favorite.memory.db.bean.attachment;

import android.net.Uri;
import android.text.TextUtils;

/**
 * @Description: 图片、视频等文件附件
 */
public class FileInfoBean implements IAttachment {
    /**
     * Kept as text so the bean stays plain JSON; getUri parses it.
     */
    private String uri;
    private String path;
    /**
     * A path outside the app's storage, resolved to a content Uri on first display.
     */
    private String externalPath;
    private long duration;
    private long timestamp;
    private String location;

    public FileInfoBean() {
    }

    public FileInfoBean(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public String getExternalPath() {
        return externalPath;
    }

    public String getLocation() {
        return location;
    }

    public String getPath() {
        return path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Uri getUri() {
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExternalPath(String externalPath) {
        this.externalPath = externalPath;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUri(Uri uri) {
        this.uri = uri == null ? null : uri.toString();
    }

    @Override
    public String getVcodeLog() {
        return "FileInfoBean{" +
                "uri='" + uri + '\'' +
                ", duration=" + duration +
                ", timestamp=" + timestamp +
                '}';
    }
}
