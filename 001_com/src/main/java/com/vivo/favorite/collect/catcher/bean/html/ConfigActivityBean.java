/*
 * Holds one configuration record for a package. The record has a Long id, the package name and
 * five string fields named url, title, artist, image and dp index. The bean only stores values and
 * does no parsing or checking itself.
 */
package com.vivo.favorite.collect.catcher.bean.html;

public class ConfigActivityBean {
    /**
     * The id is a boxed Long, so it stays null until it is assigned through the constructor or
     * setId.
     */
    private Long  id;
    private String packageName;
    private String urlIndex;
    private String titleIndex;
    private String artistIndex;
    private String imageIndex;
    private String dpIndex;

    /**
     * The no-argument constructor leaves every field null, for code that fills the bean through
     * its setters.
     */
    public ConfigActivityBean () {
    }

    /**
     * Copies each argument into the field of the same name without validation, so any field may
     * end up null. Argument order is id and package name, then the url, title, artist, image and
     * dp indexes.
     */
    public ConfigActivityBean (Long id, String packageName, String urlIndex, String titleIndex, String artistIndex, String imageIndex, String dpIndex) {
        this.id = id;
        this.packageName = packageName;
        this.urlIndex = urlIndex;
        this.titleIndex = titleIndex;
        this.artistIndex = artistIndex;
        this.imageIndex = imageIndex;
        this.dpIndex = dpIndex;
    }

    public String getArtistIndex () {
        return this.artistIndex;
    }

    public String getDpIndex () {
        return this.dpIndex;
    }

    public Long getId () {
        return this.id;
    }

    public String getImageIndex () {
        return this.imageIndex;
    }

    public String getPackageName () {
        return this.packageName;
    }

    public String getTitleIndex () {
        return this.titleIndex;
    }

    public String getUrlIndex () {
        return this.urlIndex;
    }

    public void setArtistIndex (String artistIndex) {
        this.artistIndex = artistIndex;
    }

    public void setDpIndex (String dpIndex) {
        this.dpIndex = dpIndex;
    }

    public void setId (Long id) {
        this.id = id;
    }

    public void setImageIndex (String imageIndex) {
        this.imageIndex = imageIndex;
    }

    public void setPackageName (String packageName) {
        this.packageName = packageName;
    }

    public void setTitleIndex (String titleIndex) {
        this.titleIndex = titleIndex;
    }

    public void setUrlIndex (String urlIndex) {
        this.urlIndex = urlIndex;
    }

}
