package bean;

/**
 * greenDAO entity of the link between saved content and a tag of the label graph (table of
 * ContentTagRelBeanDao). uniqueKey is the primary key; the level fields name the tag's parents.
 */
public class ContentTagRelBean {
    private long contentId;
    private long tagId;
    private String name;
    private long idLevel1;
    private String nameLevel1;
    private long idLevel2;
    private String nameLevel2;
    private long createDate;
    private String uniqueKey;
    private String favId;
    private long syncId;
    private boolean hide;
    private String source;
    private boolean isSupplement;
    private int supplementOrder;
    private boolean isUsedSupplement;

    public ContentTagRelBean() {
    }

    public ContentTagRelBean(long contentId, long tagId, String name, long idLevel1, String nameLevel1, long idLevel2, String nameLevel2, long createDate, String uniqueKey, String favId, long syncId, boolean hide, String source, boolean isSupplement, int supplementOrder, boolean isUsedSupplement) {
        this.contentId = contentId;
        this.tagId = tagId;
        this.name = name;
        this.idLevel1 = idLevel1;
        this.nameLevel1 = nameLevel1;
        this.idLevel2 = idLevel2;
        this.nameLevel2 = nameLevel2;
        this.createDate = createDate;
        this.uniqueKey = uniqueKey;
        this.favId = favId;
        this.syncId = syncId;
        this.hide = hide;
        this.source = source;
        this.isSupplement = isSupplement;
        this.supplementOrder = supplementOrder;
        this.isUsedSupplement = isUsedSupplement;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getIdLevel1() {
        return idLevel1;
    }

    public void setIdLevel1(long idLevel1) {
        this.idLevel1 = idLevel1;
    }

    public String getNameLevel1() {
        return nameLevel1;
    }

    public void setNameLevel1(String nameLevel1) {
        this.nameLevel1 = nameLevel1;
    }

    public long getIdLevel2() {
        return idLevel2;
    }

    public void setIdLevel2(long idLevel2) {
        this.idLevel2 = idLevel2;
    }

    public String getNameLevel2() {
        return nameLevel2;
    }

    public void setNameLevel2(String nameLevel2) {
        this.nameLevel2 = nameLevel2;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getFavId() {
        return favId;
    }

    public void setFavId(String favId) {
        this.favId = favId;
    }

    public long getSyncId() {
        return syncId;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }

    public boolean getHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean getIsSupplement() {
        return isSupplement;
    }

    public void setIsSupplement(boolean isSupplement) {
        this.isSupplement = isSupplement;
    }

    public int getSupplementOrder() {
        return supplementOrder;
    }

    public void setSupplementOrder(int supplementOrder) {
        this.supplementOrder = supplementOrder;
    }

    public boolean getIsUsedSupplement() {
        return isUsedSupplement;
    }

    public void setIsUsedSupplement(boolean isUsedSupplement) {
        this.isUsedSupplement = isUsedSupplement;
    }

    /**
     * One row per content and tag: the key joins the two ids.
     */
    public void generateUniqueKey() {
        this.uniqueKey = contentId + "_" + tagId;
    }
}
