/*
 * Plain holder for one link between two persons: the ids of person A and person B and a
 * relationship type string, with getters, setters and a no-argument constructor.
 */
package com.vivo.favorite.persondata.db.bean;

/**
 * 类描述：人物关联关系表
 *
 */

public class PersonRelationship {

    // A人物id
    private String personIdA;

    // B人物id
    private String personIdB;

    // 关联关系类型
    private String relationShipType;

    /**
     * Sets all three fields; the no-argument constructor leaves them null for setters to fill.
     */
    public PersonRelationship(String personIdA, String personIdB, String relationShipType) {
        this.personIdA = personIdA;
        this.personIdB = personIdB;
        this.relationShipType = relationShipType;
    }

    public PersonRelationship() {
    }

    public String getPersonIdA() {
        return personIdA;
    }

    public String getPersonIdB() {
        return personIdB;
    }

    public String getRelationShipType() {
        return relationShipType;
    }

    public void setPersonIdA(String personIdA) {
        this.personIdA = personIdA;
    }

    public void setPersonIdB(String personIdB) {
        this.personIdB = personIdB;
    }

    public void setRelationShipType(String relationShipType) {
        this.relationShipType = relationShipType;
    }
}
