/*
 * Groups AieMemoryBean entries into three lists: moments, notes and persons. The setters store the
 * given list reference and the getters return that same object, so callers share one list.
 */
package com.vivo.favorite.common.sync.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AieMemory {

    private List<AieMemoryBean> momentList;

    private List<AieMemoryBean> noteList;

    private List<AieMemoryBean> personList;

    public List<AieMemoryBean> getMomentList() {
        return momentList;
    }

    public List<AieMemoryBean> getNoteList() {
        return noteList;
    }

    public List<AieMemoryBean> getPersonList() {
        return personList;
    }

    public void setMomentList(List<AieMemoryBean> momentList) {
        this.momentList = momentList;
    }

    public void setNoteList(List<AieMemoryBean> noteList) {
        this.noteList = noteList;
    }

    public void setPersonList(List<AieMemoryBean> personList) {
        this.personList = personList;
    }
}
