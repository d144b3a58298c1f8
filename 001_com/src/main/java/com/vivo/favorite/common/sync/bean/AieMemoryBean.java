/*
 * Carries one memory entry as plain fields: a description, memoryType, type and source strings, an
 * outerId, the personOIds and questions string lists, and a list of SlotBean slots. Every accessor
 * reads or writes its field directly with no checks, so an unset list stays null and a set list is
 * stored by reference.
 */
package com.vivo.favorite.common.sync.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AieMemoryBean {
    private String description;

    private String memoryType;

    private String outerId;

    private List<String> personOIds;

    private List<String> questions;

    /**
     * Unlike the other fields, slotList is protected, so subclasses and classes in this package
     * can reach it without the setter.
     */
    protected List<SlotBean> slotList;

    private String source;

    private String type;

    public String getDescription() {
        return description;
    }

    public String getMemoryType() {
        return memoryType;
    }

    public String getOuterId() {
        return outerId;
    }

    public List<String> getPersonOIds() {
        return personOIds;
    }

    public List<String> getQuestions() {
        return questions;
    }

    public List<SlotBean> getSlotList() {
        return slotList;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMemoryType(String memoryType) {
        this.memoryType = memoryType;
    }

    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }

    public void setPersonOIds(List<String> personOIds) {
        this.personOIds = personOIds;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    public void setSlotList(List<SlotBean> slotList) {
        this.slotList = slotList;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

}
