package taghide;

/**
 * greenDAO entity of a level-3 tag of the label graph and how it is hidden (table of
 * TagHideBeanDao): hideType 1 keeps the tag shown, other types hide its gallery rows;
 * galleryCount is the number of gallery contents carrying the tag.
 */
public class TagHideBean {
    private Long id;
    private String name;
    private int galleryCount;
    private int hideType;

    public TagHideBean() {
    }

    public TagHideBean(Long id, String name, int galleryCount, int hideType) {
        this.id = id;
        this.name = name;
        this.galleryCount = galleryCount;
        this.hideType = hideType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGalleryCount() {
        return galleryCount;
    }

    public void setGalleryCount(int galleryCount) {
        this.galleryCount = galleryCount;
    }

    public int getHideType() {
        return hideType;
    }

    public void setHideType(int hideType) {
        this.hideType = hideType;
    }
}
