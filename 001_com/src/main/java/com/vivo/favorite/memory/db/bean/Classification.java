/*
 * Describes a category with an id, display name, default flag, similarWords string and data
 * status, plus icon, name-resource and group fields held only in memory. It is Serializable, but
 * its four transient fields are not written. A deserialized copy therefore has drawResId,
 * selectedDrawResId and nameResId at 0 and groupId null. Which fields get filled depends on the
 * constructor used, and the resource ids have no setters, so they can only come from a
 * constructor.
 */
package com.vivo.favorite.memory.db.bean;

import java.io.Serializable;

public class Classification implements Serializable {
    /**
     * Fixed serialization version; changing it makes copies serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private boolean isDefault;

    private String similarWords;
    /**
     * Defaults to NORMAL. Only the five-argument constructor and setStatus change it.
     */
    private @DataStatus int status = DataStatus.NORMAL;

    private transient int drawResId;
    private transient int selectedDrawResId;
    private transient int nameResId;
    private transient String groupId;

    /**
     * Leaves the resource ids at 0 and similarWords and groupId null.
     */
    public Classification(String id, String name, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;

    }

    public Classification() {

    }

    public Classification(String id, String name, boolean isDefault, int drawResId, int selectedDrawResId, int nameResId) {
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
        this.drawResId = drawResId;
        this.selectedDrawResId = selectedDrawResId;
        this.nameResId = nameResId;
    }

    public Classification(String id, String name, boolean isDefault, int drawResId, int selectedDrawResId, int nameResId, String similarWords) {
        // Delegates to the full constructor with a null groupId.
        this(id, name, isDefault, drawResId, selectedDrawResId, nameResId, similarWords, null);
    }

    public Classification(String id, String name, boolean isDefault, int drawResId, int selectedDrawResId, int nameResId, String similarWords, String groupId) {
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
        this.drawResId = drawResId;
        this.selectedDrawResId = selectedDrawResId;
        this.nameResId = nameResId;
        this.similarWords = similarWords;
        this.groupId = groupId;
    }

    /**
     * The only constructor that sets status. It leaves every transient field at its default.
     */
    public Classification(String id, String name, boolean isDefault, String similarWords, @DataStatus int status) {
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
        this.similarWords = similarWords;
        this.status = status;
    }

    public int getDrawResId() {
        return drawResId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    /**
     * getIsDefault and isDefault return the same field, and setDefault and setIsDefault both write
     * it.
     */
    public boolean getIsDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getSelectedDrawResId() {
        return selectedDrawResId;
    }

    public String getSimilarWords() {
        return similarWords;
    }

    @DataStatus
    public int getStatus() {
        return this.status;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean b) {
        isDefault = b;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSimilarWords(String similarWords) {
        this.similarWords = similarWords;
    }

    public void setStatus(@DataStatus int status) {
        this.status = status;
    }
}
