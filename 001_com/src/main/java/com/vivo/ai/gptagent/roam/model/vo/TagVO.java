package com.vivo.ai.gptagent.roam.model.vo;

/**
 * A level-3 tag the roam service gave a content, with its level-1 and level-2 parents.
 */
public class TagVO {
    private long id;
    private String name;
    private long idL1;
    private String nameL1;
    private long idL2;
    private String nameL2;
    private long createDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getIdL1() {
        return idL1;
    }

    public void setIdL1(long idL1) {
        this.idL1 = idL1;
    }

    public String getNameL1() {
        return nameL1;
    }

    public void setNameL1(String nameL1) {
        this.nameL1 = nameL1;
    }

    public long getIdL2() {
        return idL2;
    }

    public void setIdL2(long idL2) {
        this.idL2 = idL2;
    }

    public String getNameL2() {
        return nameL2;
    }

    public void setNameL2(String nameL2) {
        this.nameL2 = nameL2;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        return "TagVO{id=" + id + ", name='" + name + "', idL1=" + idL1 + ", nameL1='" + nameL1
                + "', idL2=" + idL2 + ", nameL2='" + nameL2 + "', createDate=" + createDate + '}';
    }
}
