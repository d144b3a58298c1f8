/*
 * Label holds one category name together with state fields for deletion, a dirty flag, an update
 * time, a new-creation flag and a data level that defaults to "S2". FavoriteDataImplManager
 * creates labels with the two-argument constructor, either when adding a name or when splitting a
 * favorite's ":"-joined label string.
 */
package com.vivo.favorite.datapersistence.model;

public class Label {
    Long id;
    String label;
    int deleted;
    /**
     * The initializer gives 1, so an instance built by the no-argument constructor starts dirty,
     * while the two-argument constructor overwrites this with 0.
     */
    int dirty = 1;
    long updateTime;
    private String dataLevel = "S2";
    int isNewCreate = 0;

    public Label() {
    }

    /**
     * Used for new or parsed names with a null id; sets deleted and dirty to 0 and leaves
     * updateTime 0, isNewCreate 0 and dataLevel "S2".
     */
    public Label(Long id, String label) {
        this.id = id;
        this.label = label;
        this.deleted = 0;
        this.dirty = 0;
    }

    public Label(Long id, String label, int deleted, int dirty, long updateTime, String dataLevel,
            int isNewCreate) {
        this.id = id;
        this.label = label;
        this.deleted = deleted;
        this.dirty = dirty;
        this.updateTime = updateTime;
        this.dataLevel = dataLevel;
        this.isNewCreate = isNewCreate;
    }

    public String getDataLevel() {
        return dataLevel;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getDirty() {
        return dirty;
    }

    public Long getId() {
        return id;
    }

    public int getIsNewCreate() {
        return isNewCreate;
    }

    public String getLabel() {
        return label;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setDataLevel(String dataLevel) {
        this.dataLevel = dataLevel;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDirty(int dirty) {
        this.dirty = dirty;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsNewCreate(int isNewCreate) {
        this.isNewCreate = isNewCreate;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Prints only id, label and dataLevel; the state flags and updateTime are left out.
        return "Label{" +
                "id=" + id +
                ", label='" + label + '\'' +
                ", dataLevel='" + dataLevel + '\'' +
                '}';
    }
}
