/*
 * Pairs an original Person with a map from integer keys to lists of that person's cards.
 */
package com.vivo.favorite.persondata.db.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonFilterBean {


    /**
     * 原人物信息
     */
    private Person oldPerson;


    /**
     * 人物卡片数据
     */
    private Map<Integer, List<PersonCard>> itemMap;


    public PersonFilterBean(Person oldPerson, Map<Integer, List<PersonCard>> itemMap) {
        this.oldPerson = oldPerson;
        this.itemMap = itemMap;
    }

    /**
     * Creates and stores an empty HashMap when none is set, so callers never get null; the map
     * itself is returned, so changes to it change this bean.
     */
    public Map<Integer, List<PersonCard>> getItemMap() {
        if(itemMap==null) {
            itemMap = new HashMap<>();
        }
        return itemMap;
    }

    public Person getOldPerson() {
        return oldPerson;
    }

    public void setItemMap(Map<Integer, List<PersonCard>> itemMap) {
        this.itemMap = itemMap;
    }

    public void setOldPerson(Person oldPerson) {
        this.oldPerson = oldPerson;
    }
}
